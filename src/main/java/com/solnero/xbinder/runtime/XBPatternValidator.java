/*
 * Checks a string against compiled regular expressions. The value passes if it fully matches any
 * one of this validator's patterns, tried in the order addPattern added them, and then it must
 * also pass the parent validator, if one was given. With no patterns, or no full match, validate
 * throws XBPatternViolation naming the value.
 */
package com.solnero.xbinder.runtime;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class XBPatternValidator {
	List patterns = new ArrayList();
	XBPatternValidator parent;
	
	public void validate(String value) throws XBPatternViolation {
		int state = XBValidationException.state;
		Pattern pattern; 
		Iterator iterator = patterns.iterator();
		          
		while (iterator.hasNext()) {      
			pattern = (Pattern) iterator.next();
			if (pattern.matcher(value).matches()) {
				if (parent != null) {
					parent.validate(value);
				}
				
				return;
			}

			if (state != 0) {
				break;
			}
		}

		throw new XBPatternViolation("'" + value + "' does not match any of the pattern facets");
	}
	
	public XBPatternValidator(XBPatternValidator parentPatternValidator) {
		this.parent = parentPatternValidator;
	}
	
	public XBPatternValidator() {
	    
	}

	public void addPattern(String pattern) {
		patterns.add(Pattern.compile(pattern));
	}
}
