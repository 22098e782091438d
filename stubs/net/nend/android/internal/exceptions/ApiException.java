// Stand-in for nend's ApiException (net.nend.android.internal.exceptions): a failed ad request, with the HTTP
// status and body the server answered, or the client-side error that stopped it (code 0).
package net.nend.android.internal.exceptions;

import net.nend.android.internal.utilities.video.NendVideoAdClientError;

public class ApiException extends Exception {

    public final int code;

    public ApiException(NendVideoAdClientError error) {
        super(error.name());
        code = 0;
    }

    public ApiException(int code, String body) {
        super(code + " " + body);
        this.code = code;
    }
}
