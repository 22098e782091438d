// Stand-in for nend's HttpResponse (net.nend.android.internal.networks): an HTTP answer's status and body.
package net.nend.android.internal.networks;

public class HttpResponse {

    public final int code;
    public final byte[] body;

    public HttpResponse(int code, byte[] body) {
        this.code = code;
        this.body = body;
    }
}
