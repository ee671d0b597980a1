/*
 * Returns a copy of an image in which each pixel with zero alpha becomes opaque white and every
 * other pixel keeps its colour.
 */
package com.evdaren.base.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;

public class ImageTransparencyFilter 
		extends RGBImageFilter {

	static ImageTransparencyFilter itf = new ImageTransparencyFilter();

	public static Image filter(Image image) {
		ImageProducer ip = image.getSource();
		ip = new FilteredImageSource(ip, itf);
		return Toolkit.getDefaultToolkit().createImage(ip);
	}

	public ImageTransparencyFilter() {
		// filterRGB ignores x and y, so the filter may run once on an index colour model's palette
		// instead of on every pixel.
		canFilterIndexColorModel = true;
	}

	public int filterRGB(int x, int y, int rgb) {
		// fully transparent pixels become opaque white
		return (rgb & 0xff000000) != 0 ? rgb : 0xffffffff;
	}
}
