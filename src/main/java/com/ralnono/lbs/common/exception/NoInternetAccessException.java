package com.ralnono.lbs.common.exception;

/**
 * Exception raised when a function using internet access is called when the SDK network access is not okay.
 * 
 */
public class NoInternetAccessException extends RuntimeException {

}
