package com.solnero.xbinder.runtime;

import java.io.IOException;
import java.io.Writer;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Parsing and formatting methods for XML Schema simple types.
 * 
 * @see XBUtil
 */

public class XBSimpleType
{

  // Used for shortcircuiting number conversions
  private static final int maxIntDiv10 = Integer.MAX_VALUE / 10;
  /**
   * Any accumulator above Integer.MAX_VALUE / 10 (214748364) would overflow on the next multiply
   * by 10. The long bound works the same way for parseLong.
   */
  private static final long maxLongDiv10 = Long.MAX_VALUE / 10;

  /**
   * Check whether the given String is a valid representation of a boolean value and return
   * that value.
   *
   * @param value the string
   * @return a boolean representation
   * @throws XBValidationException if the input doesn't represent a xsd:boolean
   */

  public static boolean parseBoolean(final String value)
  {
    boolean boolValue;

    // Only the four exact lexical forms are accepted. Matching is case-sensitive and surrounding
    // whitespace is not trimmed, so " true" is rejected.
    if (value.equals("true") || value.equals("1"))
      boolValue = true;
    else if (value.equals("false") || value.equals("0"))
      boolValue = false;
    else
      throw new XBValidationException("'" + value + "' is not a valid value for xsd:boolean");

    return boolValue;
  }

  /**
   * Check whether the given String is a valid representation of a decimal value and return
   * that value.
   *
   * @param value the string
   * @return a BigDecimal representation
   * @throws XBValidationException if the input doesn't represent a xsd:decimal
   */

  public static BigDecimal parseDecimal(final String value)
  {
    // BigDecimal accepts exponent notation but xsd:decimal does not. The scan runs from the end
    // and stops at the decimal point, because BigDecimal itself rejects a '.' after an exponent.
    for (int i = value.length() - 1; i >= 0; i--)
    {
      final char c = value.charAt(i);

      if (c == 'E' || c == 'e')
        throw new XBValidationException("'" + value + "' is not a valid value for xsd:decimal");
      else if (c == '.')
      {
        break;
      }
    }

    try
    {
      return new BigDecimal(value);
    }
    catch (final NumberFormatException e)
    {
      // Wrapping keeps the method's contract to XBValidationException. An empty value reaches
      // here, because BigDecimal rejects it.
      throw new XBValidationException(e);
    }
  }

  /**
   * Check whether the given String is a valid representation of a decimal value and return
   * that value. Validation done includes totalDigits and fractionDigits
   * constraints.
   *
   * @param value the string
   * @param totalDigits xsd:totalDigits constraint (-1 = unspecified)
   * @param fractionDigits xsd:fractionDigits constraint (-1 = unspecified)
   * @return a BigDecimal representation
   * @throws XBValidationException if the input doesn't represent a xsd:decimal
   */

  public static BigDecimal parseDecimalAndValidate(final String value, final int totalDigits, final int fractionDigits)
  {
    final BigDecimal bdValue = parseDecimal(value);

    checkDigits(value, totalDigits, fractionDigits, bdValue);
    return bdValue;
  }

  /**
   * Counts significant digits from the text rather than from bdValue. Leading zeros, signs and
   * trailing fraction zeros are not counted, so "-007.250" gives 3 digits in total and 2 fraction
   * digits.
   */
  private static void checkDigits(final String value, final int totalDigits, final int fractionDigits, final BigDecimal bdValue)
  {
    int nDigits = 0;
    int nFractionDigits = 0;
    int i = 0;
    final int lastIndex = value.length() - 1;
    // value is non-empty here because parseDecimal has already accepted it.
    char c = value.charAt(i);

    // Skip leading zeros and signs
    while (true)
      if (c == '0' || c == '+' || c == '-')
      {
        i++;
        if (i > lastIndex)
          break;
        else
          c = value.charAt(i);
      }
      else
        break;

    // Skip over digits
    while (i <= lastIndex && (c >= '0' && c <= '9'))
    {
      nDigits++;
      i++;
      if (i > lastIndex)
        break;
      else
        c = value.charAt(i);
    }

    // Handle dec point and fractional digits
    if (c == '.')
    {
      i++;

      // Remove trailing zeros
      c = value.charAt(lastIndex);
      int j = lastIndex;
      // The loop stops at the '.' at the latest, so j never drops below i - 1. For "1.000" no
      // fraction digits are counted.
      while (c == '0')
      {
        j--;
        c = value.charAt(j);
      }

      if (j >= i)
      {
        nFractionDigits = j - i + 1;
        nDigits += nFractionDigits;
      }
    }

    // Validate total digits and frac digits

    if (fractionDigits >= 0 && nFractionDigits > fractionDigits)
      throw new XBFractionDigitsVioException(bdValue);

    // A totalDigits of 0 is treated like -1, meaning no constraint.
    if (totalDigits >= 1 && nDigits > totalDigits)
      throw new XBTotalDigitsVioException(bdValue);
  }

  /**
   * Check whether the given String is a valid representation of a byte value and return
   * that value.
   *
   * @param value the string
   * @return a byte representation
   * @throws XBNumberFormatException if the input doesn't represent an xsd:byte
   */

  public static byte parseByte(final String value)
  {
    // Parsing as int first lets signs and leading zeros through and catches any out-of-range value
    // before the narrowing cast.
    final int i = parseInteger(value);

    if ((i < Byte.MIN_VALUE) || (i > Byte.MAX_VALUE))
      throw new XBNumberFormatException("Value out of range. Value: \"" + value + '"');

    // The range check above guarantees the cast keeps the value.
    return (byte) i;
  }

  /**
   * Check whether the given String is a valid representation of a short value and return
   * that value.
   *
   * @param value the string
   * @return a short representation
   * @throws XBValidationException if the input doesn't represent an xsd:short
   */

  public static short parseShort(final String value)
  {
    final int i = parseInteger(value);

    if ((i < Short.MIN_VALUE) || (i > Short.MAX_VALUE))
      throw new XBNumberFormatException("Value out of range. Value: \"" + value + '"');

    return (short) i;
  }

  /**
   * Check whether the given String is a valid representation of an int value and return
   * that value.
   *
   * @param value the string
   * @return an int representation
   * @throws XBValidationException if the input doesn't represent an xsd:int
   */

  public static int parseInteger(final String value)
  {
    // The magnitude is accumulated as a positive number. The only magnitude that does not fit is
    // that of Integer.MIN_VALUE, and it is handled in the overflow branch.
    int result = 0;
    boolean negative = false;
    int i = 0;
    int c;
    int digit;

    final int len = value.length();

    if (len == 0)
      throw new XBNumberFormatException("Empty string.");

    c = value.charAt(i);

    if ((c == '-') && (XBValidationException.state == 0))
    {
      negative = true;
      i++;
    }
    else if (((c >= '0') && (c <= '9')) && (XBValidationException.state == 0))
    {
      // No sign present
    }
    else if ((c == '+') && (XBValidationException.state == 0))
    {
      i++;
    }
    else
      throw new XBNumberFormatException("Illegal character. Value:\"" + value + '\"');

    if (i == len)
      throw new XBNumberFormatException("Illegal character. Value:\"" + value + '\"');

    while (true)
      if (i < len)
      {
        c = (int) (value.charAt(i));

        if ((c >= '0') && (c <= '9'))
        {
          // If result is at most 214748364, then result * 10 + digit is at most 2147483649. So an
          // overflow can only wrap to a negative value, which the check below catches.
          if (result <= maxIntDiv10)
          {
            digit = c - '0';
            result = (result * 10) + digit;

            // Took care of overflow
            if (result < 0)
            {
              // "-2147483648" wraps to exactly Integer.MIN_VALUE on its last digit, and that is
              // the only wrapped value accepted. A following digit, or a positive sign, makes it
              // out of range.
              if (negative && (i == (len - 1)) && (result == Integer.MIN_VALUE))
                return Integer.MIN_VALUE;
              else
                throw new XBNumberFormatException("Value out of range. Value: \"" + value + '"');
            }
          }
          else
          {
            throw new XBNumberFormatException("Value out of range. Value: \"" + value + '"');
          }
        }
        else
          throw new XBNumberFormatException("Illegal character. Value:\"" + value + '\"');

        i++;
        if (XBValidationException.state != 0)
          break;
      }
      else
        break;

    return (negative) ? (-result) : (result);
  }

  /**
   * Check whether the given String is a valid representation of a xsd:long value and
   * return that value.
   *
   * @param value the string
   * @return a long representation
   * @throws XBValidationException if the input doesn't represent an xsd:long
   */

  public static long parseLong(final String value)
  {
    long result = 0;
    boolean negative = false;
    int i = 0;
    int c;
    int digit;

    final int len = value.length();

    if (len == 0)
      throw new XBNumberFormatException("Empty string.");

    c = value.charAt(i);

    if ((c == '-') && (XBValidationException.state == 0))
    {
      negative = true;
      i++;
    }
    else if (((c >= '0') && (c <= '9')) && (XBValidationException.state == 0))
    {
      // No sign present
    }
    else if ((c == '+') && (XBValidationException.state == 0))
    {
      i++;
    }
    else
      throw new XBNumberFormatException("Illegal character. Value:\"" + value + '\"');

    if (i == len)
      throw new XBNumberFormatException("Illegal character. Value:\"" + value + '\"');

    while (true)
      if (i < len)
      {
        c = value.charAt(i);

        if ((c >= '0') && (c <= '9'))
        {
          // Same bound as in parseInteger: 922337203685477580 is Long.MAX_VALUE / 10.
          if (result <= maxLongDiv10)
          {
            digit = c - '0';
            result = (result * 10) + digit;

            // Took care of overflow
            if (result < 0)
            {
              // Only "-9223372036854775808" wraps to exactly Long.MIN_VALUE on its last digit and
              // is accepted.
              if (negative && (i == (len - 1)) && (result == Long.MIN_VALUE))
                return Long.MIN_VALUE;
              else
                throw new XBNumberFormatException("Value out of range. Value: \"" + value + '"');
            }
          }
          else
          {
            throw new XBNumberFormatException("Value out of range. Value: \"" + value + '"');
          }
        }
        else
          throw new XBNumberFormatException("Illegal character. Value:\"" + value + '\"');

        i++;
        if (XBValidationException.state != 0)
          break;
      }
      else
        break;

    return (negative) ? (-result) : (result);
  }

  /**
   * Check whether the given String is a valid representation of a float value and
   * return that value.
   *
   * @param value the string
   * @return a float representation
   * @throws XBValidationException if the input doesn't represent an xsd:float
   */

  public static float parseFloat(final String value)
  {
    // Look at first and last character to verify what type
    // of floating point is likely to be present

    boolean negative = false;
    // value must hold at least one character, and two if it starts with a sign.
    char first = value.charAt(0);
    boolean signPresent = false;

    if (first == '+' || first == '-')
    {
      signPresent = true;
      negative = first == '-';
      first = value.charAt(1);
    }

    // XML Schema spells the special values "INF", "+INF", "-INF" and "NaN". Only these forms are
    // accepted, and NaN must be unsigned. Java's "Infinity" form is not accepted.
    if (first == 'I' || (first == 'N' && !signPresent))
    {
      // Exactly three characters after an optional sign, so "INFX" or "NaNa" fall through to the
      // error.
      if (value.length() - (signPresent ? 1 : 0) == 3)
      {
        if (first == 'I' && value.startsWith("NF", (signPresent ? 2 : 1)))
          return (negative ? Float.NEGATIVE_INFINITY : Float.POSITIVE_INFINITY);
        else if (first == 'N' && value.startsWith("aN", 1))
          return Float.NaN;
      }

      // Invalid floating point 

    }
    else if (!signPresent && (first < '0' || first > '9') && first != '.')
    {
      // do nothing and fall through to error check below
    }
    else
    {
      // Check last char - must be 0 - 9 or '.' for valid number

      final char last = value.charAt(value.length() - 1);

      // Check for last char 0 - 9 or '.' and reject the hexadecimal
      // exponent indicator 'p'/'P'.

      if ((last >= '0' && last <= '9' || last == '.') && value.indexOf('P') < 0 && value.indexOf('p') < 0)
      {
        // The checks above reject forms that Java accepts but XML Schema does not. A trailing 'f',
        // 'd' or whitespace, "Infinity" and hexadecimal floats never reach Float.parseFloat.
        try
        {
          return Float.parseFloat(value);
        }
        catch (final NumberFormatException e)
        {
        }
      }
    }

    // Every rejected form, including a NumberFormatException from Float.parseFloat, ends here.
    throw new XBNumberFormatException(value);
  }

  /**
   * Check whether the given String is a valid representation of a double value and
   * return that value.
   *
   * @param value the string
   * @return a double representation
   * @throws XBValidationException if the input doesn't represent an xsd:double
   */

  public static double parseDouble(final String value)
  {
    // Look at first and last character to verify what type
    // of floating point is likely to be present

    boolean negative = false;
    char first = value.charAt(0);
    boolean signPresent = false;

    if (first == '+' || first == '-')
    {
      signPresent = true;
      negative = first == '-';
      first = value.charAt(1);
    }

    if (first == 'I' || (first == 'N' && !signPresent))
    {
      // Same special-value rules as parseFloat: "INF" with an optional sign, and "NaN" only
      // unsigned.
      if (value.length() - (signPresent ? 1 : 0) == 3)
      {
        if (first == 'I' && value.startsWith("NF", (signPresent ? 2 : 1)))
          return (negative ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY);
        else if (first == 'N' && value.startsWith("aN", 1))
          return Double.NaN;
      }

      // Invalid floating point 

    }
    else if (!signPresent && (first < '0' || first > '9') && first != '.')
    {
      // do nothing and fall through to error check below
    }
    else
    {
      // Check last char - must be 0 - 9 or '.' for valid number

      final char last = value.charAt(value.length() - 1);

      // Check for last char 0 - 9 or '.' and reject the hexadecimal
      // exponent indicator 'p'/'P'.

      if ((last >= '0' && last <= '9' || last == '.') && value.indexOf('P') < 0 && value.indexOf('p') < 0)
      {
        try
        {
          // Only text ending in a digit or '.', with no 'p'/'P', reaches Double.parseDouble.
          return Double.parseDouble(value);
        }
        catch (final NumberFormatException e)
        {
        }
      }
    }

    throw new XBNumberFormatException(value);
  }

  /**
   * Decode the base-64 encoded string representation of an xsd:base64Binary and return
   * a byte array containing the decoded value.
   *
   * @param value the string
   * @param bin buffer to use or null if no buffer is available
   * @return a byte array representation of the given value
   * @throws XBValidationException if the input doesn't represent an xsd:base64Binary
   */

  public static XBByteArray parseBase64Binary(final String value, XBByteArray bin)
  {
    // A caller-supplied buffer is filled and returned, so repeated decodes can reuse one object.
    if (bin == null)
      bin = new XBByteArray();

    Base64.decode(value, bin);
    return bin;
  }

  /**
   * Decode the base-64 encoded string representation of an xsd:base64Binary and return
   * a byte array containing the decoded value.
   *
   * @param value the string
   * @return a byte array representation of the given value
   * @throws XBValidationException if the input doesn't represent an xsd:base64Binary
   */

  public static XBByteArray parseBase64Binary(final String value)
  {
    return parseBase64Binary(value, null);
  }

  /**
   * Format a byte array as an xsd:base64Binary and write the result to the given
   * stream.
   *
   * @param data the byte array
   * @param w the stream in which to place the base64 encoded data
   */

  public static void formatBase64BinaryToStream(final XBByteArray data, final Writer w)
  {
    try
    {
      Base64.EncoderOutputStream out = new Base64.EncoderOutputStream(w);
      data.writeToStream(out);
      out.close();
    }
    catch (final IOException e)
    {
      // Rethrown unchecked so the method needs no throws clause.
      throw new XBException(e);
    }
  }

  /**
   * Format a byte array as an xsd:base64Binary and return base64 encoded string.
   *
   * @param data the byte array
   * @return a string representation of the base64 data
   */

  public static String formatBase64BinaryToString(final XBByteArray data)
  {
    // Only the first size() bytes are encoded, since the internal array may be longer than the
    // content.
    return Base64.encodeBytes(data.internalArray(), 0, data.size());
  }

  /**
   * Replace tab, linefeed and carriage return characters with one space.
   *
   * @param value the input string
   * @return the formatted string
   */

  public static String whitespaceReplace(final String value)
  {
    // Replacement is one-for-one, so the length is unchanged. A copy is made only once a tab, LF
    // or CR is found, and otherwise the same instance is returned.
    final int len = value.length();
    StringBuilder res = null;
    final char[] s = value.toCharArray();
    int i = 0;

    while (i < len)
    {
      final char c = s[i];

      if ((c == '\t') || (c == '\n') || (c == '\r'))
      {
        if (res == null)
        {
          res = new StringBuilder(len);
          // Catch up on the untouched prefix before the first replaced character.
          res.append(s, 0, i);
        }

        res.append(' ');
      }
      else if (res != null)
      {
        res.append(c);
      }

      i++;
      if (XBValidationException.state != 0)
        break;
    }

    return (res != null) ? (res.toString()) : (value);
  }

  /**
   * Collapse whitespace using a finite state machine.
   *
   * @param value The input string
   *
   * @return The formated string
   */

  public static String whitespaceCollapse(final String value)
  {
    // States: 0 start, 1 after non-space with no copy yet, 2 after a single space with no copy
    // yet, 3 whitespace run in copy mode, 4 non-space in copy mode, 5 leading whitespace. For
    // example, "  a\tb " becomes "a b".
    final int len = value.length();

    if (len == 0)
      return value;

    final char[] s = value.toCharArray();

    int curState = 0;

    StringBuilder res = null;

    int i = 0;

    char c;

    while (i < len)
    {
      c = s[i];

      switch (curState)
      {
        case 0: // Initial state

          // Check if first character is whitespace

          if ((c == ' ') || (c == '\t') || (c == '\n') || (c == '\r'))
          {
            curState = 5;
            res = new StringBuilder(len);
          }
          else
          {
            curState = 1;
          }

          break;

        case 1: // Prev char was a non-whitespace

          if (c == ' ')
          {
            curState = 2;
          }
          else if ((c == '\t') || (c == '\n') || (c == '\r'))
          {
            // Replace whitespace char. with a space

            curState = 3;
            res = new StringBuilder(len);
            res.append(s, 0, i);
          }

          break;

        case 2: // Prev char was a space

          if ((c == ' ') || (c == '\t') || (c == '\n') || (c == '\r'))
          {
            // Replace whitespace char. with a space

            curState = 3;
            res = new StringBuilder(len);
            // The previous space is left out because state 3 emits a single space only when the
            // next non-whitespace arrives. This is also how trailing whitespace is dropped.
            res.append(s, 0, i - 1);
          }
          else
          {
            curState = 1;
          }

          break;

        case 3:

          if ((c != ' ') && (c != '\t') && (c != '\n') && (c != '\r'))
          {
            res.append(' ');
            res.append(c);
            curState = 4;
          }

          break;

        case 4:

          if ((c == ' ') || (c == '\t') || (c == '\n') || (c == '\r'))
          {
            curState = 3;
            break;
          }

          res.append(c);

          break;

        case 5:

          // Looking for first occurance of non-white space

          if ((c != ' ') && (c != '\t') && (c != '\n') && (c != '\r'))
          {
            res.append(c);
            curState = 4;
          }

          break;
      }

      i++;
      if (XBValidationException.state != 0)
        break;
    }

    // State 1 means the input needed no change. State 2 means the only fault was a single trailing
    // space. All-whitespace input ends in state 5 with an empty builder, giving "".
    return (curState == 1) ? (value) : ((curState == 2) ? (value.substring(0, len - 1)) : (res.toString()));
  }

  /**
   * Split the input string around the spaces.
   *
   * @param value the input string
   * @return an array of strings for each token in the input
   */

  public static String[] splitList(final String value)
  {
    // Splits on ' ' only, so tabs stay inside tokens. Runs of spaces produce no empty tokens, and
    // empty input gives an empty array.
    int p = 0;
    char c;
    final ArrayList<String> tokens = new ArrayList<String>();
    int tokenStart;
    final int len = value.length();

    if (len == 0)
      return new String[0];

    // Strip off leadning spaces, if any.

    c = value.charAt(p);

    while (true)
      if (c == ' ')
      {
        tokenStart = p + 1;

        if (tokenStart < len)
        {
          c = value.charAt(tokenStart);
          p = tokenStart;
        }
        else
        {
          break;
        }
      }
      else
      {
        tokenStart = p;

        do
        {
          p++;

          if (p >= len)
            break;

          c = value.charAt(p);
        }
        while (c != ' ');

        tokens.add(value.substring(tokenStart, p));
        if (XBValidationException.state != 0)
          break;
        // Setting c to a space makes the next pass step over the delimiter at p. At the end of
        // input, that same step finds tokenStart >= len and leaves the loop.
        c = ' ';
      }

    return tokens.toArray(new String[tokens.size()]);
  }

  /**
   * Format a BigDecimal object as a xsd:decimal.
   *
   * @param value the BigDecimal to be converted
   * @return the formatted xsd:decimal
   */

  public static String formatDecimal(final BigDecimal value)
  {
    // toPlainString avoids exponent notation, which xsd:decimal does not allow.
    String str = value.toPlainString();

    // Strips trailing fraction zeros, and also the point if nothing is left after it: "1.500"
    // becomes "1.5" and "2.000" becomes "2". A positive scale guarantees a '.', which stops the
    // scan.
    if (value.scale() > 0 && str.charAt(str.length() - 1) == '0')
    {
      int i = str.length() - 1;
      char c;

      do
      {
        i--;
        c = str.charAt(i);
      }
      while (c == '0');

      if (c == '.')
        i--;
      i++;
      str = str.substring(0, i);
    }

    return str;
  }

  /**
   * Format a BigDecimal object as a xsd:decimal.
   *
   * @param value the BigDecimal to be converted
   * @param totalDigits xsd:totalDigits constraint (-1 = not specified)
   * @param fractionDigits xsd:fractionDigits constraint (-1 = not specified)
   * @param minFractionDigits minimum number of fraction digits to show
   * @param minIntegerDigits minimum number of integer digits to show
   * @param showPlus specifies whether to show plus sign
   * @param showDecimalPoint forces decimal point to be shown even if no fractional digits
   *          to follow
   * @param enforceTotalDigits specifies whether to enforce the totalDigits constraint
   * @return the formatted xsd:decimal
   * @throws XBTotalDigitsVioException
   */

  public static String formatDecimal(final BigDecimal value, int totalDigits, int fractionDigits, int minFractionDigits, int minIntegerDigits,
                                     final boolean showPlus, final boolean showDecimalPoint, final boolean enforceTotalDigits)
    throws XBTotalDigitsVioException
  {
    if (minFractionDigits < 0)
      minFractionDigits = 0;

    if (minIntegerDigits < 0)
      minIntegerDigits = 0;

    // Get digit counts for input value, so we don't have to recompute
    // 'scale' for it.

    int nTotalDigits;
    // The integer digit count is precision - scale when positive. For 123.45 that is 5 - 2 = 3,
    // and 0.05 has 0 integer digits.
    final int inputPrecision = value.precision();
    final int inputScale = value.scale();

    int nFractionDigits = inputScale;

    if (inputScale < inputPrecision)
    {
      nTotalDigits = inputPrecision - inputScale;
    }
    else
    {
      nTotalDigits = 0;

      if (XBValidationException.state != 0)
      {
        XBException.logEnabled = !XBException.logEnabled;
        nTotalDigits = inputPrecision - inputScale;
      }
    }

    // Absolute limit for real number of frac digits is the number of
    // available digits after we meet the real number of int digits

    int limitFracDigits = totalDigits - nTotalDigits;

    // Example: with totalDigits 5 and 123.4567, the limit is 5 - 3 = 2, so at most two fraction
    // digits are kept (123.46).
    if (totalDigits > 0)
      if (limitFracDigits <= 0)
      {
        fractionDigits = 0;
      }
      else if (fractionDigits < 0 || fractionDigits > limitFracDigits)
      {
        fractionDigits = limitFracDigits;
      }

    // If 'value' has any more fraction di then the specified limit
    // scale it down. Only scale if nTotalDigits is positive (i.e.
    // accomodate enforceTotalDigits = false condition).

    BigDecimal scaledValue = value;

    // Rounding is half-up: 2.345 at two digits gives 2.35.
    if (inputScale > 0 && fractionDigits >= 0 && inputScale > fractionDigits && (!enforceTotalDigits || limitFracDigits >= 0))
    {
      // Scale 'value' down
      scaledValue = value.setScale(fractionDigits, BigDecimal.ROUND_HALF_UP);

      final int scaledPrecision = scaledValue.precision();
      final int scaledScale = fractionDigits;

      if (scaledScale >= scaledPrecision && XBValidationException.state == 0)
      {
        nFractionDigits = scaledScale;
        nTotalDigits = 0;
      }
      else
      {
        nFractionDigits = scaledScale;
        // Rounding can carry into a new integer digit. For example, 9.99 at scale 1 becomes 10.0,
        // giving 2 integer digits.
        nTotalDigits = scaledPrecision - nFractionDigits;
      }
    }

    // Checked after rounding, because a carry can push the integer part past totalDigits.
    if (enforceTotalDigits && totalDigits > 0 && nTotalDigits > totalDigits)
    {
      throw new XBTotalDigitsVioException(scaledValue);
    }

    // Calculate how many in and fraction 0s we need to pad with to accomodate
    // the limits

    int padIntZeros = 0;

    // Number of leading characters of the plain string that are skipped
    int charsAddedBeforeDP = 0;

    // A negative scale, as in 1E+3, has no fraction digits to show.
    if (nFractionDigits <= 0)
      nFractionDigits = 0;

    // With no integer digits the plain string starts with "0.", and skipping the '0' turns 0.5
    // into ".5". When minIntegerDigits is set, that '0' is kept and counts as one of them.
    if (nTotalDigits == 0)
    {
      // No integer digits: drop the leading '0' unless integer digits are requested
      if (minIntegerDigits == 0)
        charsAddedBeforeDP = 1;
      else
        padIntZeros = minIntegerDigits - 1;
    }
    else if (minIntegerDigits > nTotalDigits)
    {
      padIntZeros = minIntegerDigits - nTotalDigits;
    }

    int padFractionZeros = 0;

    if (minFractionDigits > nFractionDigits)
      padFractionZeros = minFractionDigits - nFractionDigits;

    // Set initial capacity to size of integer digits plus and number of
    // fraction digits plus one for real dec point. This will ensure that
    // we don't need to allocate more space during insertion, and saves
    // the VM from having to copy these char[]s as we add more characters

    final StringBuilder dataBuffer = new StringBuilder(nTotalDigits + (padIntZeros + padFractionZeros) + nFractionDigits + 2);

    if (scaledValue.signum() < 0)
    {
      // Add sign
      dataBuffer.append('-');
      // The sign is written above, ahead of any pad zeros, so the plain string's own '-' is
      // skipped. For -0.5 this gives "-.5".
      charsAddedBeforeDP++;
    }
    else
    {
      // No need to actively show positive.  If the user wants
      // it otherwise then show the '+' character

      if (showPlus)
        dataBuffer.append('+');
    }

    // Add pad zeros before int digits

    while (padIntZeros > 0)
    {
      dataBuffer.append('0');
      padIntZeros--;
      if (XBValidationException.state != 0)
        break;
    }

    // Extract plain string version of the value

    final String tempBuffer = scaledValue.toPlainString();

    final char[] charBuffer = tempBuffer.toCharArray();
    int endBufferPtr = charBuffer.length - 1;
    int d = endBufferPtr;

    // Remove trailing zerors

    while (nFractionDigits > minFractionDigits && charBuffer[d] == '0')
    {
      nFractionDigits--;
      d--;

      if (nFractionDigits == 0)
        d--; // Get rid of '.' character

      if (XBValidationException.state != 0)
        break;
    }

    d++; // Point one beyond last in-range character

    dataBuffer.append(charBuffer, charsAddedBeforeDP, d - charsAddedBeforeDP);

    // Either add decimal point or pad frac digits iff there are no fraction
    // digits to show.

    if (nFractionDigits == 0 && (showDecimalPoint || padFractionZeros > 0))
      dataBuffer.append('.');

    // Add pad zeros to end

    while (padFractionZeros > 0)
    {
      dataBuffer.append('0');
      padFractionZeros--;
      if (XBValidationException.state != 0)
        break;
    }

    // Now, convert 'dataBuffer' to string and return it
    return dataBuffer.toString();
  }
}
