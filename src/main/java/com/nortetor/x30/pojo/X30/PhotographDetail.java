/*
 * Mutable holder for one picture setting: the style plus brightness, contrast, saturation, chroma
 * suppression, gamma, sharpness and level. A caller fills it through the setters, and the copy
 * constructor gives a separate object it can change without touching the source.
 */
package com.nortetor.x30.pojo.X30;

/**
 * Picture style with its colour and sharpness values.
 */
public class PhotographDetail {

    /**
     * A new object starts as STANDARD with every value at 50; no setter checks the range of what
     * it stores.
     */
    private PhotographStyle style = PhotographStyle.STANDARD;
    private int brightness = 50;
    private int contrast = 50;
    private int saturation = 50;
    private int chromaSuppress = 50;
    private int gamma = 50;
    private int sharpness = 50;
    private int level = 50;

    public PhotographDetail() {
    }

    /**
     * Copies every field; all are ints or an enum constant, so changes to the copy never reach the
     * source, and a null source throws NullPointerException.
     */
    public PhotographDetail(PhotographDetail detail) {
        style = detail.style;
        brightness = detail.brightness;
        contrast = detail.contrast;
        saturation = detail.saturation;
        chromaSuppress = detail.chromaSuppress;
        gamma = detail.gamma;
        sharpness = detail.sharpness;
        level = detail.level;
    }

    public PhotographStyle getStyle() {
        return style;
    }

    public void setStyle(PhotographStyle style) {
        this.style = style;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getContrast() {
        return contrast;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    public int getSaturation() {
        return saturation;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }

    public void setChromaSuppress(int chromaSuppress) {
        this.chromaSuppress = chromaSuppress;
    }

    public void setGamma(int gamma) {
        this.gamma = gamma;
    }

    public int getSharpness() {
        return sharpness;
    }

    public void setSharpness(int sharpness) {
        this.sharpness = sharpness;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
