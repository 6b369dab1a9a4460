/*
 * Per-point scan state that FgpScanPoint switches between through its mark methods.
 */
package com.ralnono.tester.fingerprint.entities;

public enum EFgpPositionState
{
	IDLE,
	SCANNING,
	PAUSED
}
