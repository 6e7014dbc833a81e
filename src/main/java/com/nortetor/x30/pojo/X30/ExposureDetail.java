/*
 * Mutable holder for one exposure setting: the mode plus the lower and upper bounds of iris, gain
 * and shutter. A caller fills it through the setters and reads it back through the getters, and
 * the copy constructor gives a separate object it can change without touching the source.
 */
package com.nortetor.x30.pojo.X30;

/**
 * Exposure mode with its iris, gain and shutter ranges.
 */
public class ExposureDetail {

    /**
     * A new object starts in AUTO with every bound at zero until the setters fill it.
     */
    private Exposure exposure = Exposure.AUTO;
    private int irisMax = 0;
    private int irisMin = 0;
    private int gainMax = 0;
    private int gainMin = 0;
    /**
     * Shutter bounds are doubles, unlike the integer iris and gain bounds, so fractional shutter
     * values are kept.
     */
    private double shutterMax = 0;
    private double shutterMin = 0;

    public ExposureDetail() {
    }

    /**
     * Copies every field; all are primitives or an enum constant, so setters on the copy never
     * change the source, and a null source throws NullPointerException.
     */
    public ExposureDetail(ExposureDetail detail) {
        exposure = detail.exposure;
        irisMax = detail.irisMax;
        irisMin = detail.irisMin;
        gainMax = detail.gainMax;
        gainMin = detail.gainMin;
        shutterMax = detail.shutterMax;
        shutterMin = detail.shutterMin;
    }

    public Exposure getExposure() {
        return exposure;
    }

    public void setExposure(Exposure exposure) {
        this.exposure = exposure;
    }

    public int getIrisMax() {
        return irisMax;
    }

    public void setIrisMax(int irisMax) {
        this.irisMax = irisMax;
    }

    public int getIrisMin() {
        return irisMin;
    }

    public void setIrisMin(int irisMin) {
        this.irisMin = irisMin;
    }

    public int getGainMax() {
        return gainMax;
    }

    public void setGainMax(int gainMax) {
        this.gainMax = gainMax;
    }

    public int getGainMin() {
        return gainMin;
    }

    public void setGainMin(int gainMin) {
        this.gainMin = gainMin;
    }

    public double getShutterMax() {
        return shutterMax;
    }

    public void setShutterMax(double shutterMax) {
        this.shutterMax = shutterMax;
    }

    public double getShutterMin() {
        return shutterMin;
    }

    public void setShutterMin(double shutterMin) {
        this.shutterMin = shutterMin;
    }
}
