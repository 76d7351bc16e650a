/*
 * Stand-in for the SponsorPay SDK's response base: the error type, code and message of an answer.
 */
package com.sponsorpay.sdk.android.publisher;

public abstract class AbstractResponse {

    public enum RequestErrorType {
        NO_ERROR, ERROR_NO_INTERNET_CONNECTION, ERROR_INVALID_RESPONSE, ERROR_OTHER
    }

    protected RequestErrorType mErrorType = RequestErrorType.NO_ERROR;
    protected String mErrorCode = "";
    protected String mErrorMessage = "";

    public RequestErrorType getErrorType() {
        return mErrorType;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public boolean hasErrorStatusCode() {
        return mErrorType != RequestErrorType.NO_ERROR;
    }
}
