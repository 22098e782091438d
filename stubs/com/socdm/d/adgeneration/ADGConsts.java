// Stand-in for Ad Generation's constants (com.socdm.d.adgeneration.ADGConsts): the error codes handed to
// ADGListener.onFailedToReceiveAd.
package com.socdm.d.adgeneration;

public class ADGConsts {
    public enum ADGErrorCode {
        EXCEED_LIMIT,
        NEED_CONNECTION,
        NO_AD
    }
}
