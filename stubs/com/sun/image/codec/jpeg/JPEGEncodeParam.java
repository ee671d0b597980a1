/*
 * Replacement for the JDK-internal com.sun.image.codec.jpeg.JPEGEncodeParam
 * (removed from the JDK since 7). Only the members the project calls: the
 * JFIF density unit and the quality, read by JPEGImageEncoder.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {
    public static final int DENSITY_UNIT_DOTS_INCH = 1;

    int densityUnit = -1;
    float quality = 0.75f;

    JPEGEncodeParam() {
    }

    public void setDensityUnit(int unit) {
        densityUnit = unit;
    }

    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = quality;
    }
}
