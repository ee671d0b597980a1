package com.evdaren.base.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * GIF图像编码，由javax.imageio的GIF写出器完成(写出器自行量化颜色)
 */
public class GifEncoder {
    private Image image;
    private OutputStream out;

    public GifEncoder(Image img, OutputStream os) {
        image = img;
        out = os;
    }

    public void encode() throws IOException {
        if (!(image instanceof BufferedImage) || !ImageIO.write((BufferedImage) image, "gif", out)) {
            if (!ImageIO.write(toARGB(image), "gif", out)) {
                throw new IOException("没有可用的GIF编码器");
            }
        }
        out.flush();
    }

    private static BufferedImage toARGB(Image img) {
        BufferedImage bi = new BufferedImage(img.getWidth(null), img.getHeight(null),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = bi.createGraphics();
        g.drawImage(img, 0, 0, null);
        g.dispose();
        return bi;
    }
}
