/*
 * Session lifecycle states that FgpScanSession moves through in its FSM methods.
 */
package com.ralnono.tester.fingerprint.entities;

public enum EFgpState
{
    IDLE(0),
    READY(1),
    RUNNING(2),
    PAUSED(3),
    UNKNOWN(4);

    private int mValue;

    private EFgpState(int value) { mValue = value; }
}
