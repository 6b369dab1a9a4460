/*
 * Unchecked base exception that keeps its own cause field and returns it from getCause. The
 * single-Throwable constructor uses the cause's toString as the message, or null for a null cause.
 */
package com.solnero.xbinder.runtime;

public class XBException extends RuntimeException {
	public static boolean logEnabled;
    private static final long serialVersionUID = -3800799388566086153L;
	
    Throwable cause;
	
	public XBException(Throwable cause) {
		super(cause == null ? null : cause.toString());
		this.cause = cause;
	}
	
	protected XBException() {
		
	}

	public XBException(String message, Throwable cause) {
		super(message);
		this.cause = cause;
	}
	
	public XBException(String message) {
		super(message);
	}

	@Override
	public Throwable getCause() {
		return cause;
	}

}
