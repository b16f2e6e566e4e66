package com.garmebex.in.common;

/**
 * The debug log of the newer screens; writes through DeBug so that one switch controls both.
 */
public class DebugLog {

    public static void log(String tag, String message) {
        DeBug.showLog(tag, message);
    }
}
