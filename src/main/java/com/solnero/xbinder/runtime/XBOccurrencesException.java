/*
 * Validation exception whose message reports an occurrence count. A count of 0 gives 'No
 * occurrences', plus ' of ' and the message when one is given; any other count states the actual
 * number.
 */
package com.solnero.xbinder.runtime;

public class XBOccurrencesException extends XBValidationException {

    private static final long serialVersionUID = 1073600000394513050L;

    public XBOccurrencesException(int occurrences, String message) {
		super(occurrences == 0 ? "No occurrences of " + message : message + " actual occurrences: " + occurrences);
	}
	
	public XBOccurrencesException(int occurrences) {
		super(occurrences == 0 ? "No occurrences" : "Actual occurrences: " + occurrences);
	}
}
