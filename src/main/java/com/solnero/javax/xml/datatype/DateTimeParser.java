/*
 * Parses an XML date/time lexical value against a pattern and writes each field into an
 * XmlCalendar as it is read. parse walks the pattern, matching plain characters literally and
 * sending '%' plus Y, M, D, h, m, s or z to a field reader. All readers share one cursor into the
 * value, so each starts where the last one stopped. Any mismatch, short field or leftover input
 * throws IllegalArgumentException carrying the whole value.
 */
package com.solnero.javax.xml.datatype;

import java.math.BigDecimal;
import java.math.BigInteger;

final class DateTimeParser {

	private final XmlCalendar calendar;
	private final String pattern;
	private final String lexical;

	private final int patternLength;
	private final int lexicalLength;

	/**
	 * patternPos and cursor only move forward and are never reset, so an instance can parse once.
	 */
	private int patternPos;
	private int cursor;

	DateTimeParser(XmlCalendar calendar, String pattern, String value) {
		this.calendar = calendar;
		this.pattern = pattern;
		this.lexical = value;
		this.patternLength = pattern.length();
		this.lexicalLength = value.length();
	}

	private void parseYear(int minLength) throws IllegalArgumentException {
		int sign = 0;
		int digits = 0;
		int start = this.cursor;
		if (peekChar() == '-') {
			this.cursor++;
			sign = 1;
		}
		while (true) {
			char ch = peekChar();
			if (!XmlCalendar.isDigit(ch)) {
				break;
			}
			this.cursor++;
			digits = digits * 10 + (ch - '0');
		}
		// The width is measured from before any '-', so the sign counts toward minLength.
		if (this.cursor - start < minLength) {
			throw new IllegalArgumentException(this.lexical);
		}
		// Widths under 7, sign included, mean at most six digits and so fit an int; e.g. "-0044"
		// gives digits 44, negated to -44. Wider years such as "12345678" are parsed from the
		// text, sign and all, as a BigInteger.
		if (this.cursor - start < 7) {
			if (sign != 0) {
				digits = -digits;
			}
			// short years are stored directly; longer ones go through BigInteger below
			XmlCalendar.setYearField(this.calendar, digits);
			XmlCalendar.setFractionalSecondField(this.calendar, null);
		} else {
			this.calendar.setYear(new BigInteger(this.lexical.substring(start, this.cursor)));
		}
	}
	
	public void parse() throws IllegalArgumentException {
		while (this.patternPos < this.patternLength) {
			char ch = this.pattern.charAt(this.patternPos++);
			if (ch != '%') {
				expectChar(ch);
			} else {
				switch (this.pattern.charAt(this.patternPos++)) {
				case 'Y':
					parseYear(4);
					break;

				case 'M':
					this.calendar.setMonth(parseDigits(2, 2));
					break;

				case 'D':
					this.calendar.setDay(parseDigits(2, 2));
					break;

				case 'h':
					XmlCalendar.setHourField(this.calendar, parseDigits(2, 2), false);
					break;

				case 'm':
					this.calendar.setMinute(parseDigits(2, 2));
					break;

				case 's':
					this.calendar.setSecond(parseDigits(2, 2));
					if (peekChar() == '.') {
						this.calendar.setFractionalSecond(parseFractionalSecond());
					}
					break;

				// The zone is optional: if the next character is not 'Z', '+' or '-', nothing is
				// consumed and no timezone is set. Offsets become minutes, e.g. "+05:30" gives 330
				// and "-01:00" gives -60.
				case 'z':
					char zoneMark = peekChar();
					if (zoneMark == 'Z') {
						this.cursor++;
						this.calendar.setTimezone(0);
					} else if (zoneMark == '+' || zoneMark == '-') {
						this.cursor++;
						int hh = parseDigits(2, 2);
						expectChar(':');
						int mm = parseDigits(2, 2);
						this.calendar.setTimezone((zoneMark == '+') ? (mm + (60 * hh)) : -(mm + (60 * hh)));
					}
					break;

				default:
					throw new InternalError();
				}
			}
		}
		if (this.cursor != this.lexicalLength) {
			throw new IllegalArgumentException(this.lexical);
		}
	}

	private BigDecimal parseFractionalSecond() throws IllegalArgumentException {
		int start = this.cursor;
		if (peekChar() != '.') {
			throw new IllegalArgumentException(this.lexical);
		}
		this.cursor++;
		while (XmlCalendar.isDigit(peekChar())) {
			this.cursor++;
		}
		// The substring keeps the leading '.', so ".250" becomes 0.250; a bare "." makes
		// BigDecimal throw NumberFormatException, which is itself an IllegalArgumentException.
		return new BigDecimal(this.lexical.substring(start, this.cursor));
	}

	/**
	 * Reads at least minLength and at most maxLength digits; with (2, 2) on "123" it returns 12
	 * and leaves '3' for the next pattern step.
	 */
	private int parseDigits(int minLength, int maxLength) throws IllegalArgumentException {
		int digits = 0;
		int start = this.cursor;
		while (true) {
			char ch = peekChar();
			if (!XmlCalendar.isDigit(ch)) {
				break;
			} else if (this.cursor - start >= maxLength) {
				break;
			}
			this.cursor++;
			digits = digits * 10 + (ch - '0');
		}
		if (this.cursor - start < minLength) {
			throw new IllegalArgumentException(this.lexical);
		}
		return digits;
	}

	private char peekChar() throws IllegalArgumentException {
		return this.cursor == this.lexicalLength ? '\uffff' : this.lexical.charAt(this.cursor);
	}

	private void expectChar(char ch) throws IllegalArgumentException {
		if (nextChar() != ch) {
			throw new IllegalArgumentException(this.lexical);
		}
	}

	private char nextChar() throws IllegalArgumentException {
		if (this.cursor == this.lexicalLength) {
			throw new IllegalArgumentException(this.lexical);
		}
		return this.lexical.charAt(this.cursor++);
	}
	
}
