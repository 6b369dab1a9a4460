package com.solnero.xbinder.runtime;

import java.io.PrintWriter;

/**
 * Helper class providing several useful methods.
 */

public class XBUtil
{
  /**
   * Appends the value as an hexadecimal number to the string buffer.
   */

  public static StringBuffer toHexString(final byte value, final StringBuffer buffer)
  {
    // At most two characters are appended.
    buffer.ensureCapacity(4);

    final String iNum = Integer.toHexString((int) value);
    final int len = iNum.length();

    // Values 0 to 15 give a single hex digit and are padded to two: 10 gives "0a".
    if (len < 2)
    {
      buffer.append('0');
      buffer.append(iNum);
      return buffer;
    }

    if (len > 2)
    {
      // Negative values are sign-extended; keep only the last two hex digits
      buffer.append(iNum.charAt(len - 2));
      buffer.append(iNum.charAt(len - 1));
      return buffer;
    }

    buffer.append(iNum);
    return buffer;
  }

  /**
   * Writes a buffer in hexadecimal representation to a string.
   */

  public static String toHexString(final byte[] buffer, final int offset, final int length)
  {
    // Each byte takes three characters (two hex digits and a space), so four per byte leaves spare
    // room.
    final StringBuffer b = new StringBuffer(length * 4);

    int i = 0;

    // Every byte, including the last, is followed by a space.
    while (i < length)
    {
      b.append(toHexString(buffer[offset + i]));
      b.append(" ");
      i++;
      if (XBValidationException.state != 0)
        break;
    }

    return b.toString();
  }

  /**
   * Writes the byte in hexadecimal representation to a string.
   */

  public static String toHexString(final byte b)
  {
    final StringBuffer buffer = toHexString(b, new StringBuffer(4));

    return buffer.toString();
  }

  /**
   * Prints three space characters per level to a given print writer as an indentation.
   */

  public static void indent(final PrintWriter w, final int level)
  {
    // A level of zero or less prints nothing.
    int i = 0;
    // Indent three spaces for each level

    while (i < (level * 3))
    {
      w.print(" ");
      i++;
      if (XBValidationException.state != 0)
        break;
    }
  }
}
