package com.ralnono.lbs.common.utils;

import android.os.Environment;
import android.util.Log;

import com.ralnono.lbs.common.CommonConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

/**
 * This class is used to print messages in debug console during the test phase.
 */
public final class ISLog {

    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------

    private ISLog() {
    }

    // -------------------------------------------------------------------------
    // Public methods
    // -------------------------------------------------------------------------

    /**
     * Used to print debug messages
     *
     * @param tag     This tag is used to find the panel which concerns this message
     * @param message Message to print
     */
    static public void d(String tag, String message) {
        // Every console method here is a no-op unless CommonConstants.DEBUG is true.
        if (CommonConstants.DEBUG) {
            Log.d(tag, message);
        }
    }

    /**
     * Used to print error messages
     *
     * @param tag     This tag is used to find the panel which concerns this message
     * @param message Message to print
     */
    static public void e(String tag, String message) {
        if (CommonConstants.DEBUG) {
            Log.e(tag, message);
        }
    }

    /**
     * Used to print error messages
     *
     * @param tag     This tag is used to find the panel which concerns this message
     * @param message Message to print
     */
    static public void e(String tag, String message, Throwable throwable) {
        if (CommonConstants.DEBUG) {
            Log.e(tag, message, throwable);
        }
    }

    /**
     * Used to print warning messages
     *
     * @param tag       This tag is used to find the panel which concerns this message
     * @param throwable Throwable caught
     */
    static public void w(String tag, Throwable throwable) {
        if (CommonConstants.DEBUG) {
            Log.w(tag, throwable);
        }
    }

    /**
     * Used to print information messages
     *
     * @param tag     This tag is used to find the panel which concerns this message
     * @param message Message to print
     */
    static public void i(String tag, String message) {
        if (CommonConstants.DEBUG) {
            Log.i(tag, message);
        }
    }

    /**
     * Used to print warning messages
     *
     * @param tag     This tag is used to find the panel which concerns this message
     * @param message Message to print
     */
    static public void w(String tag, String message) {
        if (CommonConstants.DEBUG) {
            Log.w(tag, message);
        }
    }

    /**
     * Debug message together with the throwable's stack trace.
     */
    static public void d(String tag, String message, Throwable tr) {
        if (CommonConstants.DEBUG) {
            Log.d(tag, message, tr);
        }
    }

    /**
     * Log the memory consumption (in kilobytes)
     *
     * @param tag This tag is used to find the panel which concerns this message
     */
    static public void memory(String tag) {
        if (CommonConstants.DEBUG) {
            // Used heap is total minus free memory, shown in kilobytes next to the max heap, e.g.
            // 8388608 bytes used prints 8192.
            Log.d(tag, "Memory consumption : " + ((int) ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime()
                    .freeMemory())) / 1024) + " / " + ((long) ((int) Runtime.getRuntime().maxMemory() / 1024)));
        }
    }

    /**
     * Log the current stack trace
     *
     * @param tag This tag is used to find the panel which concerns this message
     */
    static public void stackTrace(String tag) {
        if (CommonConstants.DEBUG) {
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            int nb = stack.length;

            // Logs one line per frame, starting from the top of the current thread's stack.
            for (int i = 0; i < nb; i++) {
                Log.d(tag, stack[i].toString());
            }
        }
    }

    /**
     * Log the current time
     *
     * @param tag This tag is used to find the panel which concerns this message
     */
    static public void time(String tag) {
        if (CommonConstants.DEBUG) {
            Date now = new Date(System.currentTimeMillis());
            Log.d(tag, now.toString());
        }
    }

    /**
     * Write the specified message into a file on the SDCard
     *
     * @param message The message to log
     */
    static public void log2File(String message) {
        // Unlike the other methods, this is not gated by CommonConstants.DEBUG and always touches
        // external storage.
        String content = "";

        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ralnono/log.txt");
        try {
            if (file.exists()) {
                BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)), 8 * 1024);
                String line = br.readLine();
                while (line != null) {
                    // Rejoins the lines with "\n" and puts no separator before the first one, e.g.
                    // lines "a" and "b" give "a\nb".
                    content += (content.length() != 0 ? "\n" : "") + line;
                    line = br.readLine();
                }
                br.close();
            }
            // FileWriter without the append flag truncates the file, so the old content must be
            // read into memory first and written back ahead of the new message.
            FileWriter writer = new FileWriter(file);
            // Adds the message as a new last line, e.g. "a\nb" plus "c" gives "a\nb\nc".
            content += (content.length() != 0 ? "\n" : "") + message;
            writer.append(content);
            writer.close();
        } catch (IOException e) {
        }
    }

}
