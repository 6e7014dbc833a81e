package com.nortetor.mobilegcs.algorithms;

/**
 * 线段 begin-end 及其所在直线 paramsA * x + paramsB * y + paramsC = 0
 */
public class LinePoint {

    public MercatorPoint begin;
    public MercatorPoint end;
    public double paramsA;
    public double paramsB;
    public double paramsC;
}
