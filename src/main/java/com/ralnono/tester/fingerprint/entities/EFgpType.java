/*
 * Session kinds, each holding an integer code and an order value; the order of UNKNOWN is -1.
 */
package com.ralnono.tester.fingerprint.entities;

public enum EFgpType
{
    UNKNOWN(0, -1),
    STATIC(1, 0),
    DYNAMIC(2, 1);

    private int mValue;
    private int mOrder = -1;

    private EFgpType(int value, int order) { mValue = value; mOrder = order; }
}
