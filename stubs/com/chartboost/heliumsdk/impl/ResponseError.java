// Stand-in for the mediation SDK's request error: a code (see ApiRequest) and a message.
package com.chartboost.heliumsdk.impl;

public class ResponseError {
    public final int code;
    public final String message;

    public ResponseError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
