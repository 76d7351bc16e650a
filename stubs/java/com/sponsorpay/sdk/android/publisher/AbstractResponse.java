/* SKELETON: to be written by the outside-services issue. */
package com.sponsorpay.sdk.android.publisher;

public abstract class AbstractResponse {

    public enum RequestErrorType {
        NO_ERROR, ERROR_OTHER
    }

    public RequestErrorType getErrorType() {
        return RequestErrorType.NO_ERROR;
    }

    public String getErrorCode() {
        return "";
    }

    public String getErrorMessage() {
        return "";
    }

    public boolean hasErrorStatusCode() {
        return false;
    }
}
