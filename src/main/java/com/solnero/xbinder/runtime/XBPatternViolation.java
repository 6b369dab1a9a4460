/*
 * XBValidationException subclass with no extra state, thrown by XBPatternValidator when a value
 * fits none of its patterns; its constructors forward message and cause unchanged.
 */
package com.solnero.xbinder.runtime;

public class XBPatternViolation extends XBValidationException {
    private static final long serialVersionUID = -3493542016244092800L;

    public XBPatternViolation() {
    }

    public XBPatternViolation(Throwable cause) {
        super(cause);
    }

    public XBPatternViolation(String message) {
        super(message);
    }
    
    public XBPatternViolation(String message, Throwable cause) {
        super(message, cause);
    }

}
