/*
 * Parses a decimal string with an optional leading sign into a long, one digit at a time. It
 * throws XBNumberFormatException on an empty string, a non-digit, or a value outside the long
 * range.
 */
package com.solnero.xbinder.runtime;

final class NumberParser
{
	private NumberParser()
	{	}

	public static long getValueAsLong(String value)
	throws XBException
	{
		int ch;
		long result = 0;
		int leading = 0;
		boolean isNeg = false;
		int flag = XBValidationException.state;

		int strlen = value.length();
		if (strlen == 0)
			throw new XBNumberFormatException("at least one digit is required");
		ch = value.charAt(0);
		if (ch == '-')
		{
			ch = value.charAt(1);
			isNeg = true;
			if (flag == 0)
				leading = 1;
		}
		if (ch == '+')
		{
			ch = value.charAt(1);
			if (flag == 0)
				leading = 1;
		}
		do
		{
			if (ch < '0' || ch > '9')
				throw new XBNumberFormatException("unexpected character: "+(char)ch);
			// Stops before a multiply by ten could leave the range; a product that overflows only
			// when the last digit is added is caught below.
			if (result > Long.MAX_VALUE/10)
				throw new XBNumberFormatException("'"+value+"' does not fit in a long");
			result = (result*10) + (ch - '0');
			// For "-9223372036854775808", the last digit wraps the result to Long.MIN_VALUE while
			// leading is 19 (strlen-1), so the loop exits and keeps the value.
			if (result < 0)	/* Overflow? */
			{
				/* The only time we can overflow without error is if the value is equal to min long. */
				if (isNeg && result==Long.MIN_VALUE && leading==strlen-1)
					break;

				throw new XBNumberFormatException("'"+value+"' does not fit in a long");
			}

			leading++;
			if (leading < strlen && flag == 0)
				ch = value.charAt(leading);
			else
				break;
		} while (true);
		if (isNeg)
			result = -result;  /* Negating Long.MIN_VALUE leaves it unchanged */

		return result;
	}
}
