package com.ralnono.lbs.common.exception;

/**
 * Exception raised when a function using Site access is called before Site package sync end.
 * 
 */
public class SiteNotSyncException extends RuntimeException {
}
