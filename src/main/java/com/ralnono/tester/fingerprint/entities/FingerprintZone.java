/*
 * Groups ApReading entries with a reliability, a threshold and a public label. A null entry list
 * is replaced by an empty LinkedList, so getEntries never returns null.
 */
package com.ralnono.tester.fingerprint.entities;

import java.util.LinkedList;
import java.util.List;

public class FingerprintZone
{
    private long zoneId = -1;
    private List<ApReading> entries = new LinkedList<ApReading>();
    private float reliability = -1;
    private float threshold = 0;
    /**
     * Public, so it can be changed directly as well as read through getLabel.
     */
    public String label;

    public FingerprintZone(List<ApReading> entries, float reliability, float threshold, String label)
    {
        super();
        this.reliability = reliability;
        this.threshold = threshold;
        this.label = label;
        if (entries != null)
        {
            this.entries = entries;
        }
    }

    public List<ApReading> getEntries()
    {
        return entries;
    }

    public float getReliability() {
        return reliability;
    }

    public float getThreshold() {
        return threshold;
    }

    public String getLabel() {
        return label;
    }
}
