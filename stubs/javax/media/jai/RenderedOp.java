/*
 * Replacement for JAI's javax.media.jai.RenderedOp (Java Advanced Imaging is
 * not served). Only the member the project calls: the image an operation of
 * javax.media.jai.JAI produced.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;

public class RenderedOp {
    private BufferedImage image;

    RenderedOp(BufferedImage image) {
        this.image = image;
    }

    public BufferedImage getAsBufferedImage() {
        return image;
    }
}
