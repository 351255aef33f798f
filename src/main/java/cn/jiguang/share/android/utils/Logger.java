/*
 * Thin wrappers over android.util.Log. The gated methods ask the core SDK for its debug flag on
 * every call, so a change of mode takes effect for the next message. The ungated dd, ww and ee are
 * used where a message must show whatever the mode is, such as ShareReporter's failure log.
 */
package cn.jiguang.share.android.utils;

import android.util.Log;

import cn.jiguang.api.JCoreInterface;

/**
 * d, v, i, w and e print only in debug mode; dd, ee and ww always print.
 */
public class Logger {

    /**
     * Not cached: each logging call asks the core SDK again.
     */
    private static boolean isDebug() {
        return JCoreInterface.getDebugMode();
    }

    public static void v(String tag, String msg) {
        if (isDebug()) {
            Log.v(tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable t) {
        if (isDebug()) {
            Log.v(tag, msg, t);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable t) {
        if (isDebug()) {
            Log.d(tag, msg, t);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug()) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug()) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug()) {
            Log.e(tag, msg);
        }
    }

    /**
     * Ungated: prints even when debug mode is off.
     */
    public static void dd(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void ww(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void ee(String tag, String msg) {
        Log.e(tag, msg);
    }
}
