/*
 * Replacement for JAI's javax.media.jai.JAI (Java Advanced Imaging is not
 * served). Only the two operations the project calls, handed to javax.imageio:
 * "encode" (write an image to a stream in a format) and "stream" (read an image
 * from a SeekableStream).
 */
package javax.media.jai;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JAI {
    private JAI() {
    }

    public static RenderedOp create(String op, RenderedImage src, Object p1, Object p2, Object p3) {
        if (!"encode".equalsIgnoreCase(op))
            throw new IllegalArgumentException(op);
        try {
            String format = ((String) p2).toLowerCase();
            if (!ImageIO.write(src, format, (OutputStream) p1))
                throw new IllegalArgumentException("no image writer for " + format);
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        return null;
    }

    public static RenderedOp create(String op, Object param) {
        if (!"stream".equalsIgnoreCase(op))
            throw new IllegalArgumentException(op);
        try {
            return new RenderedOp(ImageIO.read((InputStream) param));
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
