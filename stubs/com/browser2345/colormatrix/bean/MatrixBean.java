// Stand-in for the maker's colour-filter SDK (com.browser2345.colormatrix.bean.MatrixBean): a
// colour filter for the app's pages. Each value runs from 0 to 255 and 128 leaves that property as
// it is: a saturation of 0 gives grey, a brightness of 160 lightens by 32 levels, a red scale of 64
// halves red.
package com.browser2345.colormatrix.bean;

import android.graphics.ColorMatrix;

public class MatrixBean {

    private static final float NEUTRAL = 128f;

    private final int brightness;
    private final int saturation;
    private final int redScale;
    private final int greenScale;
    private final int blueScale;
    private final int contrast;
    private final int hue;

    private MatrixBean(Builder builder) {
        brightness = builder.brightness;
        saturation = builder.saturation;
        redScale = builder.redScale;
        greenScale = builder.greenScale;
        blueScale = builder.blueScale;
        contrast = builder.contrast;
        hue = builder.hue;
    }

    /**
     * True when every value is 128, so the filter changes nothing.
     */
    public boolean isNeutral() {
        return brightness == NEUTRAL && saturation == NEUTRAL && redScale == NEUTRAL && greenScale == NEUTRAL
                && blueScale == NEUTRAL && contrast == NEUTRAL && hue == NEUTRAL;
    }

    public ColorMatrix toColorMatrix() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation / NEUTRAL);

        ColorMatrix scale = new ColorMatrix();
        scale.setScale(redScale / NEUTRAL, greenScale / NEUTRAL, blueScale / NEUTRAL, 1f);
        matrix.postConcat(scale);

        // Hue: a turn of up to half a circle each way around the grey axis, keeping luminance.
        double angle = Math.toRadians((hue - NEUTRAL) / NEUTRAL * 180);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float lumR = 0.213f;
        float lumG = 0.715f;
        float lumB = 0.072f;
        matrix.postConcat(new ColorMatrix(new float[]{
                lumR + cos * (1 - lumR) - sin * lumR, lumG - cos * lumG - sin * lumG, lumB - cos * lumB + sin * (1 - lumB), 0, 0,
                lumR - cos * lumR + sin * 0.143f, lumG + cos * (1 - lumG) + sin * 0.140f, lumB - cos * lumB - sin * 0.283f, 0, 0,
                lumR - cos * lumR - sin * (1 - lumR), lumG - cos * lumG + sin * lumG, lumB + cos * (1 - lumB) + sin * lumB, 0, 0,
                0, 0, 0, 1, 0}));

        float c = contrast / NEUTRAL;
        float offset = 128 * (1 - c) + (brightness - NEUTRAL);
        matrix.postConcat(new ColorMatrix(new float[]{
                c, 0, 0, 0, offset,
                0, c, 0, 0, offset,
                0, 0, c, 0, offset,
                0, 0, 0, 1, 0}));
        return matrix;
    }

    public static class Builder {

        private int brightness = 128;
        private int saturation = 128;
        private int redScale = 128;
        private int greenScale = 128;
        private int blueScale = 128;
        private int contrast = 128;
        private int hue = 128;

        public Builder setBrightness(int brightness) {
            this.brightness = brightness;
            return this;
        }

        public Builder setSaturation(int saturation) {
            this.saturation = saturation;
            return this;
        }

        public Builder setRedScale(int redScale) {
            this.redScale = redScale;
            return this;
        }

        public Builder setGreenScale(int greenScale) {
            this.greenScale = greenScale;
            return this;
        }

        public Builder setBlueScale(int blueScale) {
            this.blueScale = blueScale;
            return this;
        }

        public Builder setContrast(int contrast) {
            this.contrast = contrast;
            return this;
        }

        public Builder setHue(int hue) {
            this.hue = hue;
            return this;
        }

        public MatrixBean build() {
            return new MatrixBean(this);
        }
    }
}
