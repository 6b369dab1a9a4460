package com.ralnono.lbs.common.exception;

/**
 * Exception raised when the API key is invalid.
 * 
 */
public class WrongApiKeyException extends RuntimeException {
}
