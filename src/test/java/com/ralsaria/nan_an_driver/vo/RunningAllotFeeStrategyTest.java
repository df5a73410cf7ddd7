/*
 * Checks how RunningAllotFeeStrategy judges a new sample of metres driven in some seconds against
 * its recent history. doCompute returns true and writes a replacement distance into a second
 * PointData when the sample is too fast, and returns false when it keeps the sample. addNewPoint
 * feeds the history. The tests trace how the slowest history point is left out, how a rising
 * history is scaled by speed band, and how the oldest point drops at the history limit.
 */
package com.ralsaria.nan_an_driver.vo;

import static org.junit.Assert.*;

import org.junit.Test;

public class RunningAllotFeeStrategyTest {
    private final RunningAllotFeeStrategy strategy = new RunningAllotFeeStrategy();

    private RunningAllotFeeStrategy.PointData point(double meter, long sec) {
        RunningAllotFeeStrategy.PointData p = strategy.getPointData();
        p.drivingMeter = meter;
        p.usedSec = sec;
        return p;
    }

    /** The distance put in place of a 1000 m jump in 10 s (360 km/h), or -1 if it is kept. */
    private double jump() {
        RunningAllotFeeStrategy.PointData t = strategy.getPointData();
        // 1000 m in 10 s is 100 m/s, or 360 km/h; the factor 0.2777778 in the tests turns km/h
        // into m/s.
        return strategy.doCompute(point(1000, 10), t) ? t.drivingMeter : -1;
    }

    @Test
    public void noHistoryShortSamplesAndNormalSpeedsAreKept() {
        assertEquals(-1, jump(), 0);
        strategy.addNewPoint(point(100, 10));
        assertFalse(strategy.doCompute(point(0.5, 10), strategy.getPointData()));
        // 300 m in 10 s is 108 km/h, which is kept against a single 36 km/h point.
        assertFalse(strategy.doCompute(point(300, 10), strategy.getPointData()));
    }

    @Test
    public void risingHistoryScalesByBand() {
        // 18 then 27 km/h: the slower is dropped, 27 km/h is the low band, × 1.5
        strategy.addNewPoint(point(50, 10));
        strategy.addNewPoint(point(75, 10));
        // 27 km/h × 1.5 over 10 s gives 112.5 m.
        assertEquals(10 * 27 * 0.2777778 * 1.5, jump(), 0.01);
        // 36 and 54 km/h: medium band, × 1.2
        strategy.addNewPoint(point(100, 10));
        strategy.addNewPoint(point(150, 10));
        // 54 km/h × 1.2 over 10 s gives 180 m.
        assertEquals(10 * 54 * 0.2777778 * 1.2, jump(), 0.01);
    }

    @Test
    public void fallingHistoryIsNotScaled() {
        strategy.addNewPoint(point(150, 10));
        strategy.addNewPoint(point(100, 10));
        // the average of 54 and 36 without the slower one: 54 km/h
        assertEquals(10 * 54 * 0.2777778, jump(), 0.01);
    }

    @Test
    public void oldestPointDropsAndEstimateAboveTheSampleIsHalved() {
        strategy.setMAX_PRIVIOUS_POINT(2);
        // 1111.1 m in 10 s is about 400 km/h, 300 m is 108 km/h and 555.6 m is 200 km/h.
        strategy.addNewPoint(point(1111.1, 10));
        strategy.addNewPoint(point(300, 10));
        strategy.addNewPoint(point(555.6, 10));
        // 400 km/h has dropped out: 108 and 200 km/h give 200 km/h, 555.6 m in 10 s, more than
        // the 417 m sample, so halved
        RunningAllotFeeStrategy.PointData t = strategy.getPointData();
        assertTrue(strategy.doCompute(point(417, 10), t));
        assertEquals(555.6 / 2, t.drivingMeter, 0.01);
    }
}
