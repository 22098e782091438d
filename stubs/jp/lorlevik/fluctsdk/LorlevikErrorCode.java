// Stand-in for the fluct SDK's error codes (jp.lorlevik.fluctsdk.LorlevikErrorCode): the one code the
// stand-in reports, a show with no video loaded.
package jp.lorlevik.fluctsdk;

public enum LorlevikErrorCode {
    NOT_READY
}
