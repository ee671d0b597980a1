/*
 * Replacement for JAI's com.sun.media.jai.codec.SeekableStream (Java Advanced
 * Imaging is not served). Only the member the project calls: it wraps an
 * InputStream, to be read by javax.media.jai.JAI's "stream" operation.
 */
package com.sun.media.jai.codec;

import java.io.IOException;
import java.io.InputStream;

public class SeekableStream extends InputStream {
    private InputStream in;

    private SeekableStream(InputStream in) {
        this.in = in;
    }

    public static SeekableStream wrapInputStream(InputStream in, boolean canSeekBackwards) {
        return new SeekableStream(in);
    }

    public int read() throws IOException {
        return in.read();
    }

    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    public void close() throws IOException {
        in.close();
    }
}
