/*
 * Keeps a short sliding window of recent driving segments, each a distance in meters over a number
 * of seconds with a derived speed in km/h. It uses that window to replace the distance of a new
 * segment whose speed looks too high. Callers record segments with addNewPoint and check a new one
 * with doCompute, passing an output PointData. doCompute reads the window but never adds to it, so
 * the caller decides whether the raw or corrected segment is recorded. The setters change how the
 * window is averaged and weighted, and gps2m supplies great-circle distances in meters between
 * coordinates.
 */
package com.ralsaria.nan_an_driver.vo;

import java.util.Comparator;
import java.util.LinkedList;

public class RunningAllotFeeStrategy {

    //平均海拔半径
    private static final double EARTH_RADIUS = 6378137.0;

    private final double LOW_SPEED = 30.0d;
    private final double MEDIUM_SPEED = 60.0d;
    private final double HIGH_SPEED= 120.0d;

    /**
     * Multipliers that doCompute applies to an estimated distance when the history speed falls in
     * the low or medium band and the window is not strictly slowing down.
     */
    private double LowSpeedFactor = 1.5d;
    private double MediumSpeedFactor = 1.2f;
    private double HighSpeedFactor = 1.0f;

    /**
     * Number of segments kept in the window. With the default of 5, adding a sixth segment drops
     * the oldest one.
     */
    private int MAX_PRIVIOUS_POINT = 5;

    private int INCLUDE_ZERO_SPEED = 0;

    private int ELIMINATE_MIN_SPEED = 1;

    public void setINCLUDE_ZERO_SPEED(int includeZeroSpeed){
        this.INCLUDE_ZERO_SPEED = includeZeroSpeed;
    }
    public void setMAX_PRIVIOUS_POINT(int maxPriviousPoint){
        this.MAX_PRIVIOUS_POINT = maxPriviousPoint;
    }
    public void setELIMINATE_MIN_SPEED(int eliminateMinSpeed){
        this.ELIMINATE_MIN_SPEED = eliminateMinSpeed;
    }
    public void setLowSpeedFactor(double factor){
        this.LowSpeedFactor = factor;
    }
    public void setMediumSpeedFactor(double factor){
        MediumSpeedFactor = factor;
    }
    public void setHighSpeedFactor(double factor)
    {
        HighSpeedFactor = factor;
    }
    /**
     * This is an inner, non-static class, so instances need an enclosing strategy. Callers obtain
     * one through getPointData.
     */
    public class PointData{
        public long usedSec = 0;
        public double drivingMeter = 0d;
        public double speedKm = 0d;
        public void dump() {
            System.out.print(drivingMeter);
        }
        public void clear() {
            this.usedSec = 0l;
            this.drivingMeter = 0l;
            this.speedKm = 0d;
        }
    }

    class TreeNodeComparator implements Comparator<PointData> {
        @Override
        public int compare(PointData o1,PointData o2) {
            // 按速度降序排列
            return (int)(o2.speedKm*1000 - o1.speedKm*1000);
        }

    }

    /**
     * Equals 1/3.6 and converts km/h to m/s, so speed in km/h is meters / seconds / this factor.
     * For example, 100 m in 10 s gives 36 km/h.
     */
    private final float KM_SPEED_FACTOR = 0.2777778f;

    private TreeNodeComparator compareObj = new TreeNodeComparator();

    private LinkedList<PointData> historyDrivingPoint = new LinkedList<PointData>();

    public PointData getPointData() {
        return new PointData();
    }

    public void dumpHistoryPoint(){
        for (PointData p : historyDrivingPoint){
            System.out.printf("meter:%f,sec:%d,km:%.2f\n",p.drivingMeter,p.usedSec,p.speedKm);
        }
    }

    public void addNewPoint(PointData p){
        // Segments shorter than one second are skipped, which avoids a division by zero. The
        // stored copy always has its speed recomputed from distance and time, so any speedKm
        // supplied by the caller is overwritten.
        if(p.usedSec >= 1) {
            PointData tmpObj = new PointData();
            tmpObj.drivingMeter = p.drivingMeter;
            tmpObj.speedKm = p.speedKm;
            tmpObj.usedSec = p.usedSec;
            tmpObj.speedKm = (tmpObj.drivingMeter / tmpObj.usedSec / KM_SPEED_FACTOR);
            // 超过保留数量时移除最早的点
            if (historyDrivingPoint.size() >= MAX_PRIVIOUS_POINT) {
                historyDrivingPoint.pop();
            }
            historyDrivingPoint.add(tmpObj);
        }
    }
    /**
     * 返回单位是米的两点间距离
     *
     * @param lat1
     * @param lng1
     * @param lat2
     * @param lng2
     * @return
     */
    public double gps2m(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = (lat1 * Math.PI / 180.0);
        double radLat2 = (lat2 * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng1 * Math.PI / 180.0) - (lng2 * Math.PI / 180.0);
        // Haversine formula on a sphere of EARTH_RADIUS. The result is then rounded to four
        // decimal places of a meter.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }
    public boolean doCompute(PointData f,PointData t){
        // Rejects a segment under one meter or one second before touching t. Past this check, t is
        // zeroed, so a later false return leaves t empty.
        if(f.drivingMeter < 1.0 || f.usedSec < 1){
            return false;
        }
        t.usedSec = 0;
        t.speedKm = 0;
        t.drivingMeter = 0;

        int u1=0,u2=0,u3=0;

        if(!historyDrivingPoint.isEmpty())
        {
            int finish = 0;
            int i;
            int pointCount = historyDrivingPoint.size();
            int continueZeroTime = 0;
            int speedCount = 0;
            double sumSpeed = 0;
            double minSpeed = HIGH_SPEED;
            finish = pointCount;
            // p walks the window from oldest to newest, and p2 walks it from newest to oldest.
            // finish tracks where the unbroken run of zero speeds at the newest end stops, so
            // continueZeroTime sums only that trailing run.
            for(i = 0; i<pointCount; ++i) {
                PointData p = historyDrivingPoint.get(i);

                PointData p2 = historyDrivingPoint.get(pointCount - i - 1);

                if (p2.speedKm < 0.0000001) {
                    if (pointCount - i - 1 + 1 == finish) {
                        continueZeroTime += p2.usedSec;
                        finish = pointCount - i - 1;
                    }
                }
                // speedCount counts the samples that go into the average speed.
                if (INCLUDE_ZERO_SPEED == 1 || p.speedKm > 0.0000001) {
                    sumSpeed += p.speedKm;
                    ++speedCount;
                }
                // minSpeed is the lowest positive speed in the window. It starts at HIGH_SPEED, so
                // speeds at or above that never become the minimum.
                if (p.speedKm > 0.0000001 && p.speedKm < minSpeed) {
                    minSpeed = p.speedKm;
                }

                // Neighbouring pairs are counted as rising (u1), falling (u2) or equal (u3). These
                // counts decide the trend check below.
                if (i < pointCount - 1) {
                    if (historyDrivingPoint.get(i).speedKm < historyDrivingPoint.get(i + 1).speedKm) {
                        u1++;
                    } else if (historyDrivingPoint.get(i).speedKm > historyDrivingPoint.get(i + 1).speedKm) {
                        u2++;
                    } else if (Math.abs(historyDrivingPoint.get(i).speedKm - historyDrivingPoint.get(i + 1).speedKm) < 0.0000001) {
                        u3++;
                    }
                }

            }

            // The incoming segment's speed is written back into the caller's object.
            f.speedKm = f.drivingMeter/f.usedSec/KM_SPEED_FACTOR;

            if(speedCount > 0) {
                // Drops the slowest sample from the average when more than one is present. For
                // example, speeds of 20, 30 and 40 average to 35.
                if(ELIMINATE_MIN_SPEED == 1 && speedCount > 1)
                {
                    sumSpeed -= minSpeed;
                    --speedCount;
                }
                sumSpeed /= speedCount;
            }

                int u1enable = 1;

                int u2enable = 0;
                // u1enable stays set unless every neighbouring pair in the window is falling. In
                // that case the speed factors are not applied.
                if(u1 == pointCount -1 && u1 > 0){
                    u2enable = 0;
                }else if(u2 == pointCount -1 && u2 > 0){
                    u1enable = 0;
                    u2enable = 1;
                }

                if (f.speedKm > HIGH_SPEED) {// 速度超过高速上限时按历史速度修正里程

                    // The estimate uses the larger of the window average and the newest speed. For
                    // example, 60 s at 24 km/h gives 400 m, which the low factor of 1.5 raises to
                    // 600 m.
                    double tmpSpeed = Math.max(sumSpeed, historyDrivingPoint.get(pointCount - 1).speedKm);
                    if (tmpSpeed <= LOW_SPEED && u1enable == 1) {// 判断是否应该低速计费
                        t.drivingMeter = (f.usedSec * tmpSpeed * KM_SPEED_FACTOR) * LowSpeedFactor;
                    } else if (tmpSpeed <= LOW_SPEED && u2enable == 1) {
                        t.drivingMeter = (f.usedSec * tmpSpeed * KM_SPEED_FACTOR) ;
                    } else if(tmpSpeed <= MEDIUM_SPEED && u1enable == 1) {
                        t.drivingMeter = (f.usedSec * tmpSpeed * KM_SPEED_FACTOR) * MediumSpeedFactor;
                    }else if(tmpSpeed <= MEDIUM_SPEED && u2enable == 1) {
                        t.drivingMeter = (f.usedSec * tmpSpeed * KM_SPEED_FACTOR);
                    }else {
                        t.drivingMeter = (f.usedSec * tmpSpeed * KM_SPEED_FACTOR);
                    }

                    // An estimate larger than the reported distance is halved rather than kept.
                    if (t.drivingMeter > f.drivingMeter) {
                        t.drivingMeter = t.drivingMeter / 2.0f;
                    }

                    t.usedSec = f.usedSec;
                    t.speedKm = t.drivingMeter / t.usedSec / KM_SPEED_FACTOR;
                    return true;
                }
            // The segment is within HIGH_SPEED, so no correction is made and t stays zeroed.
            return false;
        }
        else
        {
            return false;
        }
    }


}
