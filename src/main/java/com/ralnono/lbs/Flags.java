package com.ralnono.lbs;

/**
 * Flags to enable/disable
 */
public final class Flags {
	public static final boolean ENABLED = Boolean.parseBoolean("true");

}
