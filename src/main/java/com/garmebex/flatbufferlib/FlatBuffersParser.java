package com.garmebex.flatbufferlib;

public class FlatBuffersParser {
    // Loads the native 'flatbuffer-lib' library when this class is initialized.
    static {
        System.loadLibrary("flatbuffer-lib");
    }

    /**
     * Backed by the native library loaded in the static block above.
     */
    public native byte[] parseJsonNative(String fbsjson, String json);
}
