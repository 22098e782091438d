// Stand-in for the mediation SDK's ad error: a message and a code.
package com.chartboost.heliumsdk.ad;

public class HeliumAdError {
    public final String message;
    public final int code;

    public HeliumAdError(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
