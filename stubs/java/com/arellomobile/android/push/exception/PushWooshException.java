/*
 * Stand-in for the Pushwoosh SDK's exception type.
 */
package com.arellomobile.android.push.exception;

public class PushWooshException extends Exception {

    private static final long serialVersionUID = 1L;

    public PushWooshException(String message) {
        super(message);
    }
}
