/*
 * Static logging helpers that tag each message with the caller's class, line and method. Each
 * level method first compares the shared mutable logLevel with its own android.util.Log level. It
 * then reads frame 3 of the current thread's stack as the calling code and builds one line of the
 * form "[Class:line method()] - msg". That line is written to Logcat under a single tag and passed
 * to the FileLogger singleton. The ENABLE_LOG constant gates only the output, not the stack walk.
 */
package com.jalnolor.shecare.log;

import android.util.Log;

public class AppLogger {
    public static final String    VERBOSE      = "verbose";
    public static final String    DEBUG        = "debug";
    public static final String    INFO         = "info";
    public static final String    WARN         = "warn";
    public static final String    ERROR        = "error";
    // Only messages at or above this android.util.Log level are printed.
    public static int             logLevel     = Log.VERBOSE;

    private static final String   TAG          = "AppLog";
    /**
     * When this is false, the level checks and stack walks still run, and only the Logcat and
     * FileLogger writes are skipped.
     */
    private static final boolean  ENABLE_LOG   = true;



    public AppLogger() {
    }

    /**
     * Info信息
     *
     * @param msg
     */
    public static void i(String msg) {

        // The android.util.Log constants rise from VERBOSE through ERROR. Setting logLevel to
        // Log.WARN therefore makes this method return at once, while w and e still print.
        if(logLevel > Log.INFO) return;

        // Every call walks the full thread stack, so each logged line has that cost.
        final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack.length < 3) {
            Log.e(TAG, "Stack to shallow");
            return;
        }


        String className = stack[3].getClassName();
        // lastIndexOf returns -1 when there is no dot, so +1 keeps the whole name. "com.a.Foo"
        // becomes "Foo", and a nested "Outer$Inner" stays as it is.
        String simpleClassName = className.substring(className.lastIndexOf(".") + 1);
        String methodName = stack[3].getMethodName();
        int lineNumber = stack[3].getLineNumber();

        String lines = "[" + simpleClassName + ":" + lineNumber + " " + methodName + "()] - " + msg;

        if (ENABLE_LOG) {
            Log.i(TAG, lines);
            // The same formatted line goes to the file logger, so file and Logcat output match.
            FileLogger.getInstance().print(lines);
        }
    }

    /**
     * Warn信息
     *
     * @param msg
     */
    public static void w(String msg) {

        // Warnings print while logLevel is VERBOSE, DEBUG, INFO or WARN.
        if(logLevel > Log.WARN) return;

        final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack.length < 3) {
            Log.e(TAG, "Stack to shallow");
            return;
        }

        String className = stack[3].getClassName();
        String simpleClassName = className.substring(className.lastIndexOf(".") + 1);
        String methodName = stack[3].getMethodName();
        int lineNumber = stack[3].getLineNumber();

        String lines = "[" + simpleClassName + ":" + lineNumber + " " + methodName + "()] - " + msg;

        if (ENABLE_LOG) {
            Log.w(TAG, lines);
            FileLogger.getInstance().print(lines);
        }
    }

    /**
     * Verbose信息
     *
     * @param msg
     */
    public static void v(String msg) {


        // Verbose output prints only while logLevel is Log.VERBOSE, its default.
        if(logLevel > Log.VERBOSE) return;

        final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack.length < 3) {
            Log.e(TAG, "Stack to shallow");
            return;
        }

        String className = stack[3].getClassName();
        String simpleClassName = className.substring(className.lastIndexOf(".") + 1);
        String methodName = stack[3].getMethodName();
        int lineNumber = stack[3].getLineNumber();

        String lines = "[" + simpleClassName + ":" + lineNumber + " " + methodName + "()] - " + msg;

        if (ENABLE_LOG) {
            Log.v(TAG, lines);
            FileLogger.getInstance().print(lines);
        }
    }

    /**
     * Debug信息
     *
     * @param msg
     */
    public static void d(String msg) {

        // Debug output prints while logLevel is VERBOSE or DEBUG.
        if(logLevel > Log.DEBUG) return;
        final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack.length < 3) {
            Log.e(TAG, "Stack to shallow");
            return;
        }

        String className = stack[3].getClassName();
        String simpleClassName = className.substring(className.lastIndexOf(".") + 1);
        String methodName = stack[3].getMethodName();
        int lineNumber = stack[3].getLineNumber();

        String lines = "[" + simpleClassName + ":" + lineNumber + " " + methodName + "()] - " + msg;

        if (ENABLE_LOG) {
            Log.d(TAG, lines);
            FileLogger.getInstance().print(lines);
        }
    }


    /**
     * Error信息
     *
     * @param msg
     */
    public static void e(String msg) {

        // Errors print unless logLevel has been set above Log.ERROR, for example to Log.ASSERT.
        if(logLevel > Log.ERROR) return;

        final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // This guard requires at least four frames, so frame 3 exists before it is read.
        if (stack.length < 4) {
            Log.e(TAG, "Stack to shallow");
            return;
        }

        String className = stack[3].getClassName();
        String simpleClassName = className.substring(className.lastIndexOf(".") + 1);
        String methodName = stack[3].getMethodName();
        int lineNumber = stack[3].getLineNumber();

        String lines = "[" + simpleClassName + ":" + lineNumber + " " + methodName + "()] - " + msg;

        if (ENABLE_LOG) {
            Log.e(TAG, lines);
            FileLogger.getInstance().print(lines);
        }
    }

    // Long-name aliases; the stack index 3 read by i/e/d is then the line that called the alias.
    public static void info(String msg) { i(msg); }
    public static void error(String msg) { e(msg); }
    public static void debug(String msg) { d(msg); }
}
