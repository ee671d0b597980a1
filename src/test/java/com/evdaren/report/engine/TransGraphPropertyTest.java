package com.evdaren.report.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdaren.base.graph.GraphDataSource;
import com.evdaren.report.graph.GraphProperty;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.Test;

/**
 * Every chart type drawn through TransGraphProperty.drawImage from the same small data,
 * in each output format, with the legend's link map.
 */
public class TransGraphPropertyTest {
    private static final String[] CATS = {"A", "B", "C", "D"};
    private static final String[] DAYS = {"2020-01-01 00:00:00", "2020-01-02 00:00:00", "2020-01-03 00:00:00"};

    /**
     * Every type shares these settings; only the type and the format vary.
     */
    static GraphProperty props(int type, String format) {
        GraphProperty gp = new GraphProperty(null);
        gp.setPropertyValue("type", "" + type);
        gp.setPropertyValue("graphFormat", format);
        gp.setPropertyValue("displayValue", "2");
        gp.setPropertyValue("graphTransparent", "0");
        // 0xFFFFFFFF is the int -1, so the text is "-1": opaque white, the background the pixel
        // count below measures against.
        gp.setPropertyValue("backColor", "" + 0xFFFFFFFF);
        gp.setPropertyValue("yUnit", "1");
        gp.setPropertyValue("statusBarHeight", "6");
        gp.setPropertyValue("statusTimeType", "4");
        gp.setPropertyValue("graphTitle", "Sales");
        gp.setPropertyValue("link", "show.jsp?k=@legend");
        gp.setPropertyValue("xValues", DAYS[0] + "\t" + DAYS[2] + "\t3\t3");
        return gp;
    }

    static GraphDataSource data(int type) {
        GraphDataSource ds = new GraphDataSource();
        // Types 18 and 23 take state data: per state, three vectors of category, start time and
        // end time.
        if (type == 18 || type == 23) {
            String[] states = {"run", "stop"};
            for (int s = 0; s < states.length; s++) {
                Vector[] v = {new Vector(), new Vector(), new Vector()};
                for (int i = 0; i < 3; i++) {
                    v[0].add(CATS[i]);
                    // The hour 2*i+s runs up to 5, and the end hour up to 6. Both stay single
                    // digits, so the "0" prefix keeps the time well formed. For s=0 and i=1, the
                    // span runs from 02:00 to 03:30.
                    v[1].add("2020-01-01 0" + (2 * i + s) + ":00:00");
                    v[2].add("2020-01-01 0" + (2 * i + s + 1) + ":30:00");
                }
                ds.add(states[s], v);
            }
            return ds;
        }
        // Type 19 takes dates as its categories, within the xValues range set in props.
        String[] keys = type == 19 ? DAYS : CATS;
        for (int i = 0; i < keys.length; i++) {
            GraphDataSource s = new GraphDataSource();
            // All values stay positive: at i=3 they are 31, 13.0 and 8.
            s.add("s1", new Integer(10 + 7 * i));
            s.add("s2", new Double(25 - 4 * i));
            s.add("s3", new Integer(5 + i));
            ds.add(keys[i], s);
        }
        return ds;
    }

    @Test
    public void everyTypeDrawsInEachFormat() throws Exception {
        String[] formats = {"JPG", "GIF", "PNG"};
        String[] readers = {"jpeg", "gif", "png"};
        // Types 1 to 23 inclusive.
        for (int type = 1; type <= 23; type++) {
            for (int f = 0; f < formats.length; f++) {
                String what = "type " + type + " " + formats[f];
                StringBuffer map = new StringBuffer();
                byte[] b = TransGraphProperty.drawImage(props(type, formats[f]), data(type), 320, 240, map);

                // The reader is picked from the bytes, so this checks the format actually written,
                // not the one asked for.
                ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(b));
                Iterator it = ImageIO.getImageReaders(in);
                assertTrue(what, it.hasNext());
                ImageReader reader = (ImageReader) it.next();
                assertEquals(what, readers[f], reader.getFormatName().toLowerCase());
                reader.setInput(in);
                BufferedImage img = reader.read(0);
                assertEquals(what, 320, img.getWidth());
                assertEquals(what, 240, img.getHeight());
                // non-blank: a good share of the picture differs from the white background
                int drawn = 0;
                // Every second pixel is sampled: 160*120 is 19200 samples, so more than 500 means
                // roughly 2.6% is drawn.
                for (int x = 0; x < 320; x += 2) {
                    for (int y = 0; y < 240; y += 2) {
                        int rgb = img.getRGB(x, y);
                        // Fully transparent pixels do not count, even when their colour bits are
                        // not white.
                        if ((rgb >>> 24) > 0 && (rgb & 0xFFFFFF) != 0xFFFFFF) {
                            drawn++;
                        }
                    }
                }
                assertTrue(what + ": " + drawn, drawn > 500);
                // The link property is what makes the legend write its areas into map.
                assertTrue(what, map.indexOf("<area shape=\"rect\"") >= 0);
            }
        }
    }

    // a two-axis chart with only the second axis's range set still works out its first axis
    @Test
    public void secondAxisRangeAloneDraws() throws Exception {
        for (int type = 20; type <= 21; type++) {
            GraphProperty gp = props(type, "PNG");
            // The leading comma leaves the first axis empty; only the second axis gets 0 to 40 in
            // steps of 10.
            gp.setPropertyValue("yStartValue", ",0");
            gp.setPropertyValue("yEndValue", ",40");
            gp.setPropertyValue("yInterval", ",10");
            byte[] b = TransGraphProperty.drawImage(gp, data(type), 320, 240, new StringBuffer());
            assertEquals("type " + type, 320, ImageIO.read(new ByteArrayInputStream(b)).getWidth());
        }
    }

    // a radar chart over no rows draws its empty frame
    @Test
    public void radarOfNoRowsDraws() throws Exception {
        byte[] b = TransGraphProperty.drawImage(props(22, "PNG"), new GraphDataSource(), 320, 240, new StringBuffer());
        assertEquals(320, ImageIO.read(new ByteArrayInputStream(b)).getWidth());
    }
}
