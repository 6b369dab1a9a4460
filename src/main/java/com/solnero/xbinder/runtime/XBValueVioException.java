/*
 * Builds a constraint-violation message from the offending value and passes it to the
 * XBConsVioException superclass; each constructor overload yields "value of X violates defined
 * constraint." for its argument type.
 */
package com.solnero.xbinder.runtime;

/**
 * Exception that gets thrown when a value violates a defined constraint.
 */

public class XBValueVioException extends XBConsVioException
{
  public XBValueVioException(final boolean v)
  {
    super("value of " + v + " violates defined constraint.");
  }

  public XBValueVioException(final double v)
  {
    super("value of " + v + " violates defined constraint.");
  }

  /**
   * A float argument picks this overload, so it prints in float form: 0.1f gives "0.1", not
   * "0.10000000149011612".
   */
  public XBValueVioException(final float v)
  {
    super("value of " + v + " violates defined constraint.");
  }

  public XBValueVioException(final int v)
  {
    super("value of " + v + " violates defined constraint.");
  }

  public XBValueVioException(final long v)
  {
    super("value of " + v + " violates defined constraint.");
  }

  public XBValueVioException(final Object v)
  {
    // A null argument makes v.toString() throw NullPointerException before the superclass
    // constructor runs.
    super("value of " + v.toString() + " violates defined constraint.");
  }
}
