/*
 * Replacement for the JDK-internal com.sun.image.codec.jpeg.JPEGImageEncoder
 * (an interface there, removed from the JDK since 7). Only the members the
 * project calls; encoding is handed to the javax.imageio JPEG writer.
 */
package com.sun.image.codec.jpeg;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageOutputStream;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class JPEGImageEncoder {
    private OutputStream out;

    JPEGImageEncoder(OutputStream out) {
        this.out = out;
    }

    public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
        return new JPEGEncodeParam();
    }

    public void encode(BufferedImage image, JPEGEncodeParam param) throws IOException {
        if (image.getColorModel().hasAlpha()) {
            // the JPEG writer refuses images with alpha
            BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(),
                    BufferedImage.TYPE_INT_RGB);
            Graphics2D g = rgb.createGraphics();
            g.drawImage(image, 0, 0, null);
            g.dispose();
            image = rgb;
        }
        ImageWriter writer = (ImageWriter) ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam wp = writer.getDefaultWriteParam();
        wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        wp.setCompressionQuality(param.quality);
        IIOMetadata meta = writer.getDefaultImageMetadata(
                ImageTypeSpecifier.createFromRenderedImage(image), wp);
        if (param.densityUnit >= 0) {
            String format = "javax_imageio_jpeg_image_1.0";
            Element tree = (Element) meta.getAsTree(format);
            NodeList jfif = tree.getElementsByTagName("app0JFIF");
            if (jfif.getLength() > 0) {
                ((Element) jfif.item(0)).setAttribute("resUnits", Integer.toString(param.densityUnit));
                meta.setFromTree(format, tree);
            }
        }
        ImageOutputStream ios = ImageIO.createImageOutputStream(out);
        try {
            writer.setOutput(ios);
            writer.write(null, new IIOImage(image, null, meta), wp);
        } finally {
            writer.dispose();
            ios.close();
        }
    }
}
