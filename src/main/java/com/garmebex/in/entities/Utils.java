package com.garmebex.in.entities;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here. Any
     * exception ends the copy, and the method then returns normally.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024;
        try {
            byte[] bytes = new byte[buffer_size];
            for (; ; ) {
      /* Read bytes from the input stream */
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    break;

                 /* Write bytes to the output stream */
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
        }
    }
}
