/*
 * Carries the running counters of a trip in progress: distance, elapsed minute and second counts,
 * start time, low-speed seconds and night distance, with plain accessors. displayLowSecond renders
 * the low-speed seconds as minutes and seconds padded to two digits.
 */
package com.ralsaria.nan_an_driver.vo;

import com.ralsaria.nan_an_driver.entity.ParentBean;

public class RunningAllotVO extends ParentBean {
    private float odometer=0;
    private int minute;
    private long second;
    private long startTime;
    private int lowSecond=0;
    private int nightOdometer=0;

    public String displayLowSecond() {
        int ss = this.lowSecond % 60;
        // For example, 135 s becomes "02:15". The minutes are not capped at 59, so 6000 s becomes
        // "100:00".
        return String.format("%1$02d:%2$02d", this.lowSecond / 60, ss);
    }

    public float getOdometer() {
        return odometer;
    }

    public void setOdometer(float odometer) {
        this.odometer = odometer;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setSecond(long second) {
        this.second = second;
    }

    public long getSecond() {
        return second;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getLowSecond() {
        return lowSecond;
    }

    public void setLowSecond(int lowSecond) {
        this.lowSecond = lowSecond;
    }

    public int getNightOdometer() {
        return nightOdometer;
    }

    public void setNightOdometer(int nightOdometer) {
        this.nightOdometer = nightOdometer;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
