package com.ralnono.lbs.common.exception;

/**
 * Exception raised when a module is used but the associated package is not found.
 * 
 */
public class MissingPackageException extends RuntimeException {
}
