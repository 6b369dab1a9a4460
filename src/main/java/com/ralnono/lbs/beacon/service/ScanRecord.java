/*
 * Splits a raw BLE scan record into its advertising elements.
 */
package com.ralnono.lbs.beacon.service;

import java.util.ArrayList;
import java.util.List;

public class ScanRecord {

    private byte[] data;
    private List<AdElement> elements;

    public ScanRecord(byte[] data) {
        this.data = data;
        elements = parseElements();
    }

    private List<AdElement> parseElements() {
        List<AdElement> ads = new ArrayList<>();
        int offset = 0;
        AdElement ad;
        do {
            ad = AdElement.parseAt(data, offset);
            if (ad != null) {
                // Skips the length byte plus len bytes; for example, a length of 2 at offset 0
                // puts the next element at 3.
                offset = offset + ad.getLength() + 1;
                ads.add(ad);
            }
        } while (ad != null && offset < data.length);
        return ads;
    }

    public List<AdElement> getElements() {
        return elements;
    }
}
