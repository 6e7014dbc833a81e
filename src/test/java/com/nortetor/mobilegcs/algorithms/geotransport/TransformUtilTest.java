package com.nortetor.mobilegcs.algorithms.geotransport;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TransformUtilTest {

    @Test
    public void wgsToGcjMatchesPublishedPair() {
        // Shanghai, Pudong: a published WGS-84 / GCJ-02 pair
        GCJPointer gcj = new WGSPointer(31.1774276, 121.5272106).toGCJPointer();
        assertEquals(31.17530398364597, gcj.getLatitude(), 1e-9);
        assertEquals(121.531541859215, gcj.getLongitude(), 1e-9);
    }

    @Test
    public void exactInverseReturnsTheWgsPoint() {
        WGSPointer wgs = new GCJPointer(31.17530398364597, 121.531541859215).toExactWGSPointer();
        assertEquals(31.1774276, wgs.getLatitude(), 1e-6);
        assertEquals(121.5272106, wgs.getLongitude(), 1e-6);
    }
}
