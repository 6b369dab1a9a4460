/*
 * Reads one advertising element of a BLE scan record (a length byte, a type byte, then data) and
 * records where its data lies in the shared array.
 */
package com.ralnono.lbs.beacon.service;

import android.annotation.TargetApi;
import android.os.Build;

public class AdElement {

    private byte type;
    private int length;
    private byte[] raw;
    private int dataStart;
    private int dataEnd;

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static AdElement parseAt(byte[] data, int offset) {
        AdElement ad = null;
        int len;
        int type;
        // At least the length and type bytes must remain after the offset.
        int tail = data.length - offset;
        if (tail < 2) {
            return ad;
        }
        // The length covers the type byte plus the data. It is read as a signed byte, so values
        // above 127 are negative and, like zero, return null.
        len = data[offset];
        if (len <= 0) {
            return ad;
        }
        type = data[offset+1];
        int start = offset+2;
        if (start >= data.length) {
            // No data, only length and type. Bad formed.
            return ad;
        }
        ad = new AdElement();
        // Data spans offset+2 to offset+len inclusive, clamped to the last index. For example,
        // offset 0 with len 3 gives indices 2 to 3.
        ad.dataEnd = (offset + len);
        if (ad.dataEnd >= data.length) {
            ad.dataEnd = (data.length - 1);
        }
        ad.type = (byte) type;
        ad.length = len;
        ad.dataStart = start;
        ad.raw = data;
        return ad;
    }

    public byte getType() {
        return type;
    }

    public int getLength() {
        return length;
    }

    public int getDataStart() {
        return dataStart;
    }

    public int getDataEnd() {
        return dataEnd;
    }

}
