package com.solnero.xbinder.runtime;

import java.math.BigDecimal;

/**
 * Exception that gets thrown in case of a totalDigits constraint validation failure.
 */

public class XBTotalDigitsVioException extends XBConsVioException
{

  /**
   * BigDecimal.toString may use exponent notation in the message, for example 1E-7.
   */
  public XBTotalDigitsVioException(final BigDecimal v)
  {
    super("value of " + v.toString() + " violates totalDigits constraint.");
  }

  public XBTotalDigitsVioException(final int v)
  {
    super("value of " + v + " violates totalDigits constraint.");
  }

  public XBTotalDigitsVioException(final long v)
  {
    super("value of " + v + " violates totalDigits constraint.");
  }
}
