/*
 * Appends timestamped text lines to one log file through a lazily created singleton.
 * initLogWriterPath must run first to open the writer in append mode. Until that succeeds, both
 * print methods do nothing because the writer is null. Each write is flushed at once, and
 * setAllowWrite can mute print(String) without closing the file.
 */
package com.jalnolor.shecare.log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile FileLogger instance = null;

    private Writer writer;

    private SimpleDateFormat dateFormat;

    private String logPath;

    private boolean allowWrite = true;

    private FileLogger() {
    }

    public static FileLogger getInstance() {

        if (instance == null) {

            synchronized (FileLogger.class) {
                if (instance == null) {
                    instance = new FileLogger();
                }
            }

        }

        return instance;
    }

    public void close() throws IOException {
        if (null != writer) {
            writer.close();
        }
    }

    public Writer getLogWriter() {
        return this.writer;
    }

    public String getLogWriterPath() {
        return this.logPath;
    }

    public void initLogWriterPath(String path) {
        try {

            logPath = path;

            File file = new File(logPath);

            // Missing parent directories are created first because FileWriter cannot create them
            // and would throw.
            if (!file.exists()) {

                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }

                file.createNewFile();
            }

            // Append mode keeps earlier content. The 2048-char buffer never holds more than one
            // line, because every print flushes it.
            writer = new BufferedWriter(new FileWriter(logPath, true), 2048);

            dateFormat = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss SSS]:");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * synchronized so lines from concurrent callers do not interleave. Each line is the bracketed
     * timestamp, then the message, then a newline.
     */
    public synchronized void print(String msg) {

        if (!allowWrite) {
            return;
        }

        try {

            if (null != writer) {

                // Covers the case where the writer exists but the timestamp format was never
                // created.
                if (dateFormat == null) {
                    dateFormat = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss SSS]:");
                }

                writer.write(dateFormat.format(System.currentTimeMillis()));
                writer.write(msg);
                writer.write("\n");
                writer.flush();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAllowWrite(boolean allowWrite) {
        this.allowWrite = allowWrite;
    }

    /**
     * Unlike print(String), this overload is not synchronized, ignores allowWrite and lets
     * IOException reach the caller. It writes the class's simple name and a space between the
     * timestamp and the message.
     */
    public void print(Class clazz, String msg) throws IOException {
        if (null != writer) {
            writer.write(dateFormat.format(new Date()));
            writer.write(clazz.getSimpleName() + " ");
            writer.write(msg);
            writer.write("\n");
            writer.flush();
        }
    }
}
