package it.telvitec.mclibmodule.tools;

import android.util.Log;

/**
 * The library's log: debug lines at DEBUG, others at INFO.
 */
public class MyLog {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
