/*
 * Keeps one static Writer shared by all threads. Every level method logs to logcat first and then
 * hands the line to write, which is synchronized so lines from different threads never interleave.
 * Until an init succeeds, write returns at once and only logcat receives the line.
 */
package com.jalnolor.bluetoothsdk.util;

import android.content.Context;
import android.util.Log;

import com.jalnolor.bluetoothsdk.Config;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SDK log: every line goes to logcat and, once init has been called, also to the log Writer
 * (the one the app passes in Config, or a file opened from the configured log path). Debug lines
 * are written only while Config.isDebug() is true.
 */
public class LogUtils {

    private static final String TAG = "ScBleSdk";

    private static Writer writer;

    /**
     * SimpleDateFormat is not thread-safe; this shared instance is used only inside the
     * synchronized write.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss SSS]:", Locale.US);

    /**
     * Logs into the app's own Writer.
     */
    public static void init(Writer logWriter) {
        writer = logWriter;
    }

    /**
     * Logs into a file, appending. A relative path is taken under the app's external files dir.
     */
    public static void init(Context context, String logFilePath) {
        // If the file cannot be opened, the error goes to logcat and the previous writer, or none,
        // stays in use.
        try {
            File file = new File(logFilePath);
            if (!file.isAbsolute() && context != null) {
                file = new File(context.getExternalFilesDir(null), logFilePath);
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // The file is opened in append mode, so lines from earlier runs are kept.
            writer = new BufferedWriter(new FileWriter(file, true));
        } catch (IOException e) {
            Log.e(TAG, "open log file failed: " + e.getMessage());
        }
    }

    public static void d(String msg) {
        // Debug lines are dropped from logcat as well as from the file.
        if (!Config.isDebug()) {
            return;
        }
        Log.d(TAG, msg);
        write("D", TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
        write("I", TAG, msg);
    }

    public static void i(String msg, Throwable throwable) {
        Log.i(TAG, msg, throwable);
        // The file receives the stack trace as text on the lines after the message.
        write("I", TAG, msg + "\n" + Log.getStackTraceString(throwable));
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
        write("E", TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        write("E", tag, msg);
    }

    private static synchronized void write(String level, String tag, String msg) {
        if (writer == null) {
            return;
        }
        try {
            writer.write(DATE_FORMAT.format(new Date()));
            writer.write(level + "/" + tag + ": " + msg);
            writer.write("\n");
            // Flushing after every line keeps the file complete if the process stops without
            // closing the writer.
            writer.flush();
        } catch (IOException e) {
            Log.e(TAG, "write log failed: " + e.getMessage());
        }
    }
}
