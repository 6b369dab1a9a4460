/*
 * Formats float and double values as decimal text under limits on total, integer and fraction
 * digits, with optional exponent, sign and decimal-point settings. format builds a fresh
 * FormatState holding the total digit budget (7 for float, 12 for double when totalDigits is -1)
 * and hands it to formatValue. formatValue derives per-call integer and fraction limits, then has
 * splitMantissa break the value into sign, mantissa and decimal exponent. One of clampExponent,
 * computeSignificantPoint, adjustIntegerDigits or adjustSmallExponent then fixes where the point
 * falls and what exponent remains, each rounding a nonzero mantissa through roundMantissa, before
 * formatValue writes the digits. Many branches also read XBValidationException.state; the notes
 * describe the path taken when it is 0.
 */
package com.solnero.xbinder.runtime;

public class XBDoubleFormat {
	/**
	 * Configured limits. fractionDigits and integerMaxDigits hold Integer.MAX_VALUE when
	 * unlimited. expDigits picks the layout step in formatValue (positive, 0 or -1), and when
	 * positive it is also the width the exponent is zero-padded to.
	 */
	private int totalDigits, fractionDigits, minFractionDigits, integerMaxDigits, integerMinDigits,
		minExponent, maxExponent, expDigits;
	private char expSymbol;
	private boolean alwaysShowSign, showDecimalPoint, forceExponent, expPlusSign;
	
	private static final int FLOAT_WIDTH = 6, DOUBLE_WIDTH = 11;
	private static final int RADIX = 10;
	
	/**
	 * Writes the sign, any leading zeros, then the mantissa digits one at a time, inserting the
	 * point as fracPos reaches 0; it then trims trailing zeros and appends the exponent.
	 * f.tmp_totalDigits must be set by the caller, and f is consumed, since its counters and
	 * exponent change while writing.
	 */
	private String formatValue(double value, FormatState f) {
		int state = XBValidationException.state;
		
		// the integer part can never use more digits than the total
		if (integerMaxDigits >= f.tmp_totalDigits) {
			// For example the default Integer.MAX_VALUE with a 12-digit budget gives 12.
			f.tmp_integerMaxDigits = 
				state == 0 ? f.tmp_totalDigits : integerMaxDigits;
		} else {
			f.tmp_integerMaxDigits = integerMaxDigits;
		}

		// nor can the fraction part
		if (fractionDigits >= f.tmp_totalDigits) {
			f.tmp_fractionDigits = 
				state == 0 ? f.tmp_totalDigits : fractionDigits;
		} else {
			f.tmp_fractionDigits = fractionDigits;
		}
		StringBuilder str = new StringBuilder(512);
		int expDigitsLeft = expDigits;
		int intDigits, minIntDigits, padCount, leadZeros, trailStart, fracPos,
			digit, totalLength, trailCount, expWidth, divisor, place;
		String result;
		
		// Infinities and NaN return fixed spellings before any digit, sign or exponent setting is
		// applied.
		if (value == Double.POSITIVE_INFINITY) {
			result = "INF";
			return result;
		}

		if (value == Double.NEGATIVE_INFINITY) {
			result = "-INF";
			return result;
		}
		
		if (Double.isNaN(value)) {
			result = "NaN";
			return result;
		}

		splitMantissa(value, f);
		
		// decide where the decimal point goes and which exponent remains
		do {
			if (minExponent > -32768 || maxExponent < 32767) {
				clampExponent(f);
				if (state == 0) {
					break;
				}
			}

			if (expDigitsLeft >= 1) {
				computeSignificantPoint(f);
				if (state == 0) {
					break;
				}
			}

			if (expDigitsLeft == 0) {
				adjustIntegerDigits(f);
				if (state != 0) {
					adjustSmallExponent(f);
				}
			} else {
				adjustSmallExponent(f);
			}
		} while (false);

		if (f.sign < 0 || alwaysShowSign) {
			str.append(f.sign < 0 ? '-' : '+');
		}

		// Digits before the point; 0 when the point precedes the first mantissa digit.
		intDigits = f.pointLocation >= 1 ? f.pointLocation : 0;
		
		minIntDigits = integerMinDigits;

		if (intDigits == 0 && f.tmp_fractionDigits == 0 && minIntDigits == 0 && minFractionDigits == 0) {
			minIntDigits = 1;
		}

		// Pads with zeros so at least integerMinDigits digits precede the point; e.g.
		// pointLocation 0 with the default minimum of 1 writes '0' before the '.'.
		if (intDigits < minIntDigits) {
			padCount = minIntDigits - intDigits;
			do {
				if (padCount <= 0) {
					break;
				}
				
				--padCount;
				str.append('0');
			} while (state == 0);
		}

		// fracPos is the digit position relative to the point, negative inside the integer part
		if (f.pointLocation < 1) {
			// A point location of zero or less means -pointLocation zeros follow the point before
			// the first significant digit, each using one fraction digit and one total digit; e.g.
			// pointLocation -2 writes '.00'.
			leadZeros = -f.pointLocation;
			str.append('.');
			// Opening the trailing-zero run right after the point lets these zeros be trimmed if
			// no nonzero digit follows them.
			trailStart = str.length();
			fracPos = 0;
			while (leadZeros > 0 && fracPos < f.tmp_fractionDigits && f.tmp_totalDigits > 0) {
				str.append('0');
				++fracPos;
				--f.tmp_totalDigits;
				--leadZeros;
				if (state != 0) {
					break;
				}
			}
			if (state != 0) {
				fracPos = -f.pointLocation;
			}
		} else {
			// fracPos starts negative so it reaches 0 just after the last integer digit.
			// trailStart 0 means no trailing run is open, which works because position 0 never
			// holds a fraction digit.
			fracPos = -f.pointLocation;
			trailStart = 0;
		}

		if (fracPos < f.tmp_fractionDigits && f.tmp_totalDigits > 0) {
			do {
				// The mantissa is kept below 10, so its integer part is the next digit;
				// subtracting it and multiplying by 10 at the end of the loop exposes the
				// following one.
				digit = (int) f.mantissa;
				str.append(digit);

				// trailStart marks where the current run of trailing zeros begins
				do {
					// Past the point, a zero opens a trailing run if none is open, and a nonzero
					// digit closes it. Before the point, each digit counts down
					// tmp_integerMaxDigits, and the point is written after the last one.
					if (++fracPos > 0) {
						if (digit == 0) {
							if (trailStart != 0) {
								break;
							}
							trailStart = str.length() - 1;
							if (state == 0) {
								break;
							}
						}
						trailStart = 0;
						if (state == 0) {
							break;
						}
					}
					--f.tmp_integerMaxDigits;

					if (fracPos == 0) {
						str.append('.');
					}
				} while (false);

				--f.tmp_totalDigits;
				// Stops when the digit budget is spent, the fraction limit is reached, or the
				// allowed integer digits are used up while still left of the point.
				if (f.tmp_totalDigits == 0 || fracPos == f.tmp_fractionDigits
						|| fracPos < 0 && f.tmp_integerMaxDigits == 0 && state == 0) {
					break;
				}
				f.mantissa -= digit;
				f.mantissa *= RADIX;
			} while (state == 0);
		}

		// Fills skipped integer places with zeros; e.g. 12345 with 3 total digits writes '123',
		// then '00.', and the point is dropped later to give '12300'.
		while (fracPos < 0) {
			str.append('0');
			if (++fracPos != 0) {
				continue;
			}
			
			str.append('.');
			if (state != 0) {
				break;
			}
		}

		// drop trailing zeros beyond the minimum fraction digits
		if (trailStart != 0 && fracPos > minFractionDigits) {
			totalLength = str.length();
			trailCount = totalLength - trailStart;

			// If removing the whole run would leave fewer than minFractionDigits, only the excess
			// is cut; e.g. fracPos 4, a run of 3 and a minimum of 2 keep one of the three zeros.
			if (minFractionDigits > fracPos - trailCount) {
				trailStart = minFractionDigits - fracPos + totalLength;
				fracPos = minFractionDigits;

				if (state != 0) {
					fracPos -= trailCount;
				}
			} else {
				fracPos -= trailCount;
			}

			str.setLength(trailStart);
		}

		while (fracPos < minFractionDigits) {
			str.append('0');
			++fracPos;
			if (state != 0) {
				break;
			}
		}

		// With no fraction digits left the last character is the point, which is removed unless
		// showDecimalPoint is set.
		if (fracPos == 0 && !showDecimalPoint) {
			str.setLength(str.length() - 1);
		}

		// A negative exponent is written as '-' and made positive so the digit loop below works on
		// its magnitude; expPlusSign adds '+' only to an exponent that is not negative.
		if (f.exp != 0 || forceExponent) {
			str.append(expSymbol);
			do {
				if (f.exp < 0) {
					str.append('-');
					f.exp = -f.exp;
					if (state == 0) {
						break;
					}
				}
				
				if (expPlusSign) {
					str.append('+');
				}
			} while (false);

			// number of exponent digits and the power of ten just above the exponent
			do {
				// e.g. exponent 45 gives width 2 and divisor 100.
				if (f.exp >= 1000) {
					expWidth = 4;
					divisor = 10000;
					if (state == 0) {
						break;
					}
				}

				if (f.exp >= 100) {
					expWidth = 3;
					divisor = 1000;
					if (state == 0) {
						break;
					}
				}

				if (f.exp >= 10) {
					expWidth = 2;
					divisor = 100;
					if (state != 0) {
						expWidth = 1;
						divisor = 10;
					}
				} else {
					expWidth = 1;
					divisor = 10;
				}
			} while (false);

			// Zero-pads the exponent to expDigits places; e.g. expDigits 3 turns exponent 5 into
			// '005'.
			if (expDigitsLeft > 0) {
				do {
					if (expDigitsLeft <= expWidth) {
						break;
					}
					
					--expDigitsLeft;
					str.append('0');
				} while (state == 0);
			}

			// Each digit is exp % divisor / (divisor / 10), most significant first; for 45 with
			// divisor 100 this yields 4, then 5.
			do {
				if (divisor <= 1) {
					break;
				}

				place = divisor / RADIX;
				digit = f.exp % divisor / place;
				str.append((char) (digit + '0'));
				divisor /= RADIX;
			} while (state == 0);
		}

		result = str.toString();
		return result;
	}

	// used when no exponent digits are requested
	private void adjustIntegerDigits(FormatState f) {
		int state = XBValidationException.state;
		int intPart = f.exp + 1;
		
		if (intPart <= f.tmp_integerMaxDigits || expSymbol == '0') {
			f.pointLocation = f.exp + 1;
			f.exp = 0;
		} else {
			f.pointLocation = f.tmp_integerMaxDigits;
			f.exp -= f.pointLocation - 1;
			if (state != 0) {
				f.pointLocation = f.exp + 1;
				f.exp = 0;
			}
		}

		if (f.mantissa != 0.0) {
			roundMantissa(f);
			if (f.mantissa == 0.0) {
				f.exp = 0; 
				if (state == 0) {
					return;
				}
			}
			
			if (f.mantissa < 10.0) {
				return;
			}
			
			f.mantissa /= 10.0;

			if (f.exp != 0) {
				++f.exp;
				if (state == 0) {
					return;
				}
			} 

			if (expSymbol == '0' || f.pointLocation < f.tmp_integerMaxDigits) {
				++f.pointLocation;
				if (state == 0) {
					return;
				}
			}

			f.exp = 1;
		}
	}

	// keeps the exponent within [minExponent, maxExponent]
	private void clampExponent(FormatState f) {
		int state = XBValidationException.state;
		// Integer digits here are limited only by the total digit budget.
		f.tmp_integerMaxDigits = f.tmp_totalDigits;
		
		do {
			if (f.exp < minExponent) {
				// Raising exp to the minimum moves the point left by the same amount; e.g. exp -5
				// with minimum -2 gives pointLocation -2.
				f.pointLocation = 1 - (minExponent - f.exp);
				f.exp = minExponent;
				if (state == 0) {
					break;
				}
			}

			if (f.exp <= maxExponent) {
				f.pointLocation = 1;
			} else {
				// Lowering exp to the maximum moves the point right; e.g. exp 12 with maximum 10
				// gives pointLocation 3.
				f.pointLocation = f.exp - maxExponent + 1;

				f.exp = maxExponent;
				if (state != 0) {
					f.pointLocation = 1;
				}
			}
		} while (false);

		if (f.mantissa != 0.0) {
			roundMantissa(f);
			if (f.mantissa < 10.0) {
				return;
			}
			
			f.mantissa /= 10.0;
			// A rounding carry goes into the point when exp is pinned at the maximum, and into exp
			// otherwise.
			if (f.exp == maxExponent) {
				++f.pointLocation;
				if (state == 0) {
					return;
				}
			} 
			++f.exp;
		}
	}

	// used when a fixed number of exponent digits is requested
	private void computeSignificantPoint(FormatState f) {
		int state = XBValidationException.state;
		int intPart;
		
		do {
			if (f.tmp_integerMaxDigits == 1 || integerMaxDigits == Integer.MAX_VALUE) {
				f.pointLocation = 1;
				if (state == 0) {
					break;
				}
			}
			 
			if (f.tmp_integerMaxDigits == 0) {
				f.pointLocation = 0;
				++f.exp;
				if (state == 0) {
					break;
				}
			}

			f.pointLocation = 1;

			// e.g. 6 total and 2 fraction digits give 4 integer digits, so 12345.6 with exp 4 is
			// laid out as 1234.56 with exp 1, given an integer limit of at least 4.
			intPart = f.tmp_totalDigits - f.tmp_fractionDigits;

			do {
				if (intPart >= f.tmp_integerMaxDigits) {
					f.pointLocation = f.tmp_integerMaxDigits;
					if (state == 0) {
						break;
					}
				}

				if (f.pointLocation < intPart) {
					f.pointLocation = intPart;
				}

				do {
					if (f.pointLocation < integerMinDigits && integerMinDigits <= f.exp + 1) {
						f.pointLocation = integerMinDigits;
						if (state == 0) {
							break;
						}
					}

					if (f.pointLocation < f.exp + 1 && f.exp + 1 < integerMinDigits) {
						f.pointLocation = f.exp + 1;
					}
				} while (false);

				if (f.pointLocation > f.tmp_integerMaxDigits) {
					f.pointLocation = f.tmp_integerMaxDigits;
				}
			} while (false);

			f.exp -= f.pointLocation - 1;
		} while (false);

		if (f.mantissa != 0.0) {
			roundMantissa(f);
			if (f.mantissa >= 10.0) {
				f.mantissa /= 10.0;
				++f.exp;
			}
		}
	}

	// moves small exponents into the integer part
	private void adjustSmallExponent(FormatState f) {
		int state = XBValidationException.state;

		do {
			if (f.exp <= 0 || f.exp >= 10) {
			    f.pointLocation = 1;
				break;
			}
			
			f.pointLocation = f.exp + 1;
			f.exp = 0;

			if (state != 0) {
				f.pointLocation = 1;
			}
		} while (false);

		if (f.mantissa != 0.0) {
			roundMantissa(f);

			if (f.mantissa >= 10.0) {
				f.mantissa /= 10.0;

				if (f.exp != 0) {
					++f.exp;
					if (state == 0) {
						return;
					}
				}

				if (f.pointLocation == 10) {
					f.exp = f.pointLocation;
					f.pointLocation = 1;
					if (state == 0) {
						return;
					}
				}
				++f.pointLocation;
			}
		}
	}

	// splits the value into sign, mantissa in [1, 10) and decimal exponent
	private void splitMantissa(double v, FormatState f) {
		int state = XBValidationException.state;
		
		// -0.0 is not below 0.0, so its sign is recovered from its bits further down.
		if (v < 0.0) {
			f.sign = -1;
			
			v = -v;
			
			if (state != 0) {
				f.sign = 1;
			}
		} else {
			f.sign = 1;
		}

		// The zero mantissa makes each layout step skip rounding.
		if (v == 0.0) {
			f.mantissa = 0.0;
			f.exp = 0;
			// negative zero keeps its sign
			f.sign = Double.doubleToLongBits(v) != Long.MIN_VALUE ? 1 : -1;
			if (state == 0) {
				return;
			}
		}

		// Values already in [1, 10) are used as they are, without the logarithm and division.
		if (v >= 1.0 && v < 10.0) {
			f.mantissa = v;
			f.exp = 0;
			if (state == 0) {
				return;
			}
		}

		f.exp = NumericUtil.intLog10(v);
		f.mantissa = v / NumericUtil.pow10(f.exp);
	}
	
	// rounds the mantissa at the last digit that will be written
	private void roundMantissa(FormatState f) {
		int state = XBValidationException.state;
		int shift;
		
		// The number of digits to be written is tmp_integerMaxDigits when the point lies beyond
		// that limit. It is min(total, pointLocation + fraction) when the point follows at least
		// one digit, and fraction + pointLocation otherwise. shift is 1 minus that count, and
		// adding 0.5 * 10^shift rounds half up; e.g. 3 digits give shift -2 and add 0.005. A shift
		// of 1 means nothing is written, so the mantissa becomes 10 when at least 5 and 0
		// otherwise; larger shifts give 0.
		do {
			if (f.pointLocation > f.tmp_integerMaxDigits) {
				shift = 1 - f.tmp_integerMaxDigits;
				if (state == 0) {
					break;
				}
			}

			if (f.pointLocation >= 1) {
				int lastDigit = f.pointLocation + f.tmp_fractionDigits;
				shift = 1 - (f.tmp_totalDigits < lastDigit ? f.tmp_totalDigits : lastDigit);
				if (state != 0) {
					shift = 1 - (f.tmp_fractionDigits + f.pointLocation);
				}
			} else {
				// e.g. pointLocation -2 with 4 fraction digits leaves 2 significant digits and
				// shift -1.
				shift = 1 - (f.tmp_fractionDigits + f.pointLocation);
			}
		} while (false);

		if (shift < 1) {
			f.mantissa = 0.5 * NumericUtil.pow10(shift) + f.mantissa;
			if (state == 0) {
				return;
			}
		}

		if (shift == 1 && f.mantissa >= 5.0) {
			f.mantissa = 10.0;
			if (state == 0) {
				return;
			}
		}

		f.mantissa = 0.0;
	}

	/**
	 * Defaults are a digit budget that depends on the type, unlimited integer and fraction digits,
	 * one minimum integer digit, 'E', the full exponent range and expDigits -1, so formatValue
	 * lays the value out through adjustSmallExponent.
	 */
	public XBDoubleFormat() {
		this(
			-1, Integer.MAX_VALUE, 0, Integer.MAX_VALUE,
			1, 'E', -32768, 32767,
			-1, false, false,
			false, false);
	}

	/**
	 * Checks arguments in order and throws IllegalArgumentException for the first one out of
	 * range. -1 for fractionDigits or integerDigits is stored as Integer.MAX_VALUE. A minimum
	 * integer count of 0 or less becomes 1, minFractionDigits is kept only when positive, and the
	 * exponent bounds are stored as given.
	 */
	public XBDoubleFormat(
		int totalDigits,
		int fractionDigits,
		int minFractionDigits,
		int integerDigits,
		int hackMinIntegerDigits,
		char exponentSymbol,
		int minExponent,
		int maxExponent,
		int hackExponentDigits,
		boolean alwaysShowSign,
		boolean hackAlwaysShowDecimal,
		boolean hackAlwaysShowExp,
		boolean hackAlwaysShowExpSign) {
		int state = XBValidationException.state;
		if (totalDigits == -1 || totalDigits >= 1) {
			if (fractionDigits >= 0 || fractionDigits == -1) {
				if (integerDigits >= 0 || integerDigits == -1) {
					if (exponentSymbol == 'E' || exponentSymbol == 'e' || exponentSymbol == '0') {
						if (hackExponentDigits >= -1) {
							this.totalDigits = totalDigits;
							
							if (fractionDigits == -1) {
								this.fractionDigits = Integer.MAX_VALUE;
								if (state != 0) {
									this.fractionDigits = fractionDigits;
								}
							} else {
								this.fractionDigits = fractionDigits;
							}

							if (minFractionDigits > 0) {
								this.minFractionDigits = minFractionDigits;
							}

							if (integerDigits == -1) {
								this.integerMaxDigits = Integer.MAX_VALUE;

								if (state != 0) {
									this.integerMaxDigits = integerDigits;
								}
							} else {
								this.integerMaxDigits = integerDigits;
							}

							if (hackMinIntegerDigits <= 0) {
								this.integerMinDigits = 1;
							} else {
								this.integerMinDigits = hackMinIntegerDigits;

								if (state != 0) {
									this.integerMinDigits = 1;
								}
							}

							this.expSymbol = exponentSymbol;

							this.minExponent = minExponent;
							this.maxExponent = maxExponent;
							
							this.expDigits = hackExponentDigits;
							
							this.alwaysShowSign = alwaysShowSign;
							this.showDecimalPoint = hackAlwaysShowDecimal;
							this.forceExponent = hackAlwaysShowExp;
							
							this.expPlusSign = hackAlwaysShowExpSign;
						} else {
							throw new IllegalArgumentException("expDigits must be >= -1");
						}
					} else {
						throw new IllegalArgumentException("expSymbol must be one of 'E', 'e', '0'");
					}
				} else {
					throw new IllegalArgumentException("integerMaxDigits must -1 or >= 0");
				}
			} else {
				throw new IllegalArgumentException("fractionDigits must be -1 or >= 0");
			}
		} else {
			throw new IllegalArgumentException("totalDigits must be -1 or >= 1");
		}
	}

	public String format(float value) {
		// Each call gets its own FormatState, so formatting only reads the instance fields, which
		// are set solely in the constructor.
		FormatState formatState = new FormatState();
		
		if (totalDigits == -1) {
			int defaultDigits = 7;
			
			formatState.tmp_totalDigits = XBValidationException.state == 0 ? defaultDigits : totalDigits;
		} else {
			formatState.tmp_totalDigits = totalDigits;
		}

		return formatValue(value, formatState);
	}

	public String format(double value) {
		FormatState formatState = new FormatState();
		
		if (totalDigits == -1) {
			int defaultDigits = 12;
			
			formatState.tmp_totalDigits = XBValidationException.state == 0 ? defaultDigits : totalDigits;
		} else {
			formatState.tmp_totalDigits = totalDigits;
		}

		return formatValue(value, formatState);
	}

	/**
	 * Per-call working copies of the digit limits, and the value split into sign, mantissa and
	 * exponent with the decimal point's place.
	 */
	private static class FormatState {
		/**
		 * The tmp_ counts are decremented as digits are written. pointLocation is how many
		 * mantissa digits precede the point, and is zero or negative when zeros follow the point
		 * first.
		 */
		int tmp_totalDigits, tmp_integerMaxDigits, tmp_fractionDigits, sign, exp, pointLocation;
		double mantissa;
	}
}
