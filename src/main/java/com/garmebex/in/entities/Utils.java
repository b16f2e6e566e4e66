package com.garmebex.in.entities;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here. A read or
     * write failure ends the copy and is thrown to the caller.
     */
    public static void CopyStream(InputStream is, OutputStream os) throws IOException {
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
            throw ex;
        }
    }
}
