// Stand-in for ironSource's error object (com.ironsource.mediationsdk.logger.IronSourceError): a code and
// message handed to the failure callbacks.
package com.ironsource.mediationsdk.logger;

/**
 * Lacks the real getErrorCode and getErrorMessage.
 */
public class IronSourceError {
    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
