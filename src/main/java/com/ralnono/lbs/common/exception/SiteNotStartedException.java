package com.ralnono.lbs.common.exception;

/**
 * Exception raised when a function using Site access is called but the site is not started.
 * 
 */
public class SiteNotStartedException extends RuntimeException {
}
