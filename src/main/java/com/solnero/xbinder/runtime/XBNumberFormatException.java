/*
 * XBValidationException subclass that adds no state; its four constructors pass message and cause
 * unchanged to the matching superclass constructors, so callers can catch this narrower type.
 */
package com.solnero.xbinder.runtime;

public class XBNumberFormatException extends XBValidationException {

    private static final long serialVersionUID = -7149646139516647977L;

    public XBNumberFormatException() {
        super();
    }

    public XBNumberFormatException(String message, Throwable cause) {
        super(message, cause);
    }

    public XBNumberFormatException(String message) {
        super(message);
    }

    public XBNumberFormatException(Throwable cause) {
        super(cause);
    }
}
