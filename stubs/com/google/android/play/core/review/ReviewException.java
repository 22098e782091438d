// Stand-in for Play in-app review's ReviewException (com.google.android.play.core.review): a failed review
// request, with its error code. The stand-in's request fails only when a test sets an error code.
package com.google.android.play.core.review;

public class ReviewException extends Exception {
    private final int errorCode;

    public ReviewException(int errorCode) {
        super("Review error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
