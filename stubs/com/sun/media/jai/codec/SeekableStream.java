/*
 * Replacement for JAI's com.sun.media.jai.codec.SeekableStream (Java Advanced
 * Imaging is not served). Only the member the project calls: it wraps an
 * InputStream, to be read by javax.media.jai.JAI's "stream" operation.
 */
package com.sun.media.jai.codec;

import java.io.FilterInputStream;
import java.io.InputStream;

public class SeekableStream extends FilterInputStream {
    private SeekableStream(InputStream in) {
        super(in);
    }

    public static SeekableStream wrapInputStream(InputStream in, boolean canSeekBackwards) {
        return new SeekableStream(in);
    }
}
