package com.ralnono.lbs.common.exception;

import com.ralnono.lbs.common.ISError;

import java.security.InvalidParameterException;

/**
 * Exception raised when parameters passed to the SDK are incorrect.
 *
 */
public class BadParameterException extends InvalidParameterException {

    private ISError mError;

    /**
     * Builds a new BadParameterException instance
     */
    public BadParameterException() {
        // Unchecked, since InvalidParameterException is an IllegalArgumentException, so callers
        // need not declare it.
        super();
    }

    /**
     * Builds a new BadParameterException instance
     * @param detailMessage message
     */
    public BadParameterException(String detailMessage) {
        super(detailMessage);
    }

    
}
