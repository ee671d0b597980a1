/*
 * Replacement for the JDK-internal com.sun.image.codec.jpeg.JPEGCodec (removed
 * from the JDK since 7). Only the member the project calls; the work is done
 * by javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {
    private JPEGCodec() {
    }

    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
        return new JPEGImageEncoder(out);
    }
}
