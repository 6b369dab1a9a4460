package com.ralnono.lbs.common.exception;

/**
 * Exception raised when a restricted function is called with the specified permission is not present.
 * 
 */
public class MissingPermissionException extends RuntimeException {

    /**
     * Creates a new instance.
     * @param message the message detailing the missing permission.
     */
    public MissingPermissionException(String message) {
        // The message is the only detail carried. Being a RuntimeException, callers need not
        // declare it.
        super(message);
    }
}
