package com.solnero.xbinder.runtime;

/**
 * Common exception thrown in validation of constraints.
 */

public class XBValidationException extends XBException
{
  /**
   * Guard flag checked by the runtime's parsing and formatting loops; normally zero.
   */

  public static int state;

  /**
   * A fixed serialVersionUID keeps serialized instances compatible while the class shape is
   * unchanged.
   */
  private static final long serialVersionUID = 9075034458021281157L;

  /**
   * Lets subclasses construct the exception without a message.
   */
  protected XBValidationException()
  {
  }

  public XBValidationException(final String errString)
  {
    super(errString);
  }

  public XBValidationException(final Throwable cause)
  {
    super(cause);
  }

  public XBValidationException(final String errString, final Throwable cause)
  {
    super(errString, cause);
  }
}
