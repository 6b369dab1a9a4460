package com.ralnono.lbs.common.exception;

/**
 * Exception raised when an operation requiring authentication is called without previous authentication.
 * 
 */
public class NotAuthenticatedException extends RuntimeException {
}
