/*
 * Session control events, each carrying a fixed integer code 0–5, read through getValue.
 */
package com.ralnono.tester.fingerprint.entities;

public enum EFgpEvent
{
    START(0),
    PAUSE(1),
    NEXT(2),
    STOP(3),
    RESUME(4),
    UNKNOWN(5);

    private int mValue;

    private EFgpEvent(int value) { mValue = value; }
    public int getValue() { return mValue; }
}
