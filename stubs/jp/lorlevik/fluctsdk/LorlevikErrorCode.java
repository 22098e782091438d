// Stand-in for the fluct SDK's error codes (jp.lorlevik.fluctsdk.LorlevikErrorCode): the codes the
// stand-in reports, a show with no video loaded and a load that finds no ad.
package jp.lorlevik.fluctsdk;

public enum LorlevikErrorCode {
    NOT_READY,
    NO_ADS
}
