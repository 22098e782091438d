// Stand-in for nend's ResultCode (net.nend.android.internal.utilities): the HTTP status of a successful request,
// and the code of a request that failed without one.
package net.nend.android.internal.utilities;

public enum ResultCode {
    SUCCESS(200),
    ERR_HTTP_REQUEST(0);

    public final int code;

    ResultCode(int code) {
        this.code = code;
    }
}
