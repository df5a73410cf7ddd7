/*
 * Checks the fare parts that FeeVO works out from a CarModel's rates: the mileage fare, the
 * long-distance surcharge, the low-speed and wait fees, and the total from calAllFee. Each test
 * sets distances in metres and times in seconds on one fee object, calls a calculation, then reads
 * the getters. setUp fixes the car's rates before every test. The last test repeats a total under
 * a decimal-comma locale.
 */
package com.ralsaria.nan_an_driver.vo;

import static org.junit.Assert.*;

import com.ralsaria.nan_an_driver.entity.CarModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FeeVOTest {
    /**
     * JUnit builds a new test instance for each test method, so the car and the fee start empty
     * every time.
     */
    private final CarModel car = new CarModel();
    private final FeeVO fee = new FeeVO();

    @Before
    public void setUp() {
        // the rules format numbers and parse them back: pinned to a dot-decimal locale
        Locale.setDefault(Locale.US);
        car.setInitiate_price(10);
        car.setInitiate_km(3);
        car.setKm_price(2.5f);
        car.setLongdistance_km_price(3.5f);
        car.setLow_fee(0.5f);
        car.setWait_fee(0.5f);
    }

    @Test
    public void mileageIsStartPriceUpToStartDistanceThenPerTenthOfKm() {
        fee.setOdometer(2949);
        fee.milesFee(car);
        assertEquals(10, fee.getMileage(), 0);
        // 5456 m is priced as 5.5 km: 10 + 2.5 × 2.5
        fee.setOdometer(5456);
        fee.milesFee(car);
        assertEquals(16.25, fee.getMileage(), 1e-4);
        // milesFee also puts the car's start price on the fee.
        assertEquals(10, fee.getInitiate_price(), 0);
    }

    @Test
    public void longDistanceIsChargedBeyondTenKm() {
        fee.setOdometer(10000);
        fee.calLongDisFee(car);
        // Exactly 10 km adds nothing, so only the distance past 10 km counts.
        assertEquals(0, fee.getLongDisFee(), 0);
        assertEquals(0, fee.getLongDistanceKm(), 0);
        // 2.345 km beyond is charged as 2.3 km
        fee.setOdometer(12345);
        fee.calLongDisFee(car);
        assertEquals(8.05, fee.getLongDisFee(), 1e-4);
        // The fee uses 2.3 km at 3.5, which is 8.05, while the reported distance keeps the
        // unrounded 2.345.
        assertEquals(2.345, fee.getLongDistanceKm(), 1e-3);
    }

    @Test
    public void lowSpeedIsChargedPerStartedMinute() {
        fee.setLow_speed_time(61);
        fee.calLowFee(car);
        // 61 s counts as two started minutes, and 2 × 0.5 is 1.0.
        assertEquals(1.0, fee.getLow_fee(), 0);
        fee.setLow_speed_time(0);
        fee.calLowFee(car);
        // Zero time overwrites the earlier 1.0 with 0.
        assertEquals(0, fee.getLow_fee(), 0);
    }

    @Test
    public void waitIsFreeForTenMinutesThenPerStartedMinute() {
        // 690 s is 90 s past the free 600 s, which counts as two started minutes, and 2 × 0.5 is
        // 1.0.
        fee.calWaitFee(car, 690);
        assertEquals(1.0, fee.getWait_fee(), 0);
        // up to ten minutes the fee is left as it was
        fee.calWaitFee(car, 600);
        assertEquals(1.0, fee.getWait_fee(), 0);
        // Unlike 600 s, a wait of 0 s does reset the fee to 0.
        fee.calWaitFee(car, 0);
        assertEquals(0, fee.getWait_fee(), 0);
    }

    @Test
    public void totalAddsMileageLongDistanceLowSpeedAndNightButNotWaitOrTolls() {
        fee.setOdometer(12345);
        fee.setLow_speed_time(61);
        fee.setNight_odometer(5000);
        fee.setWaitSec(900);
        fee.setTolls(20);
        fee.calAllFee(car);
        // night: the default ratio 20% of 5 km at 2.5
        assertEquals(2.5, fee.getNight_fee(), 1e-4);
        // calAllFee works out the wait fee from waitSec: 900 s is 300 s past the free ten minutes,
        // so 5 minutes × 0.5 gives 2.5.
        assertEquals(2.5, fee.getWait_fee(), 1e-4);
        // 10 + 9.3 × 2.5, long distance 8.05, low speed 1.0, night 2.5
        assertEquals(44.8, fee.getMoney(), 1e-3);
    }

    @Test
    public void totalIsTheSameUnderADecimalCommaLocale() {
        // The default locale is shared by the whole JVM, so finally restores US even if an
        // assertion fails. Otherwise later tests would run under German number formats.
        Locale.setDefault(Locale.GERMANY);
        try {
            fee.setOdometer(12345);
            fee.setLow_speed_time(61);
            fee.calAllFee(car);
            // 10 + 9.3 × 2.5, long distance 8.05, low speed 1.0
            assertEquals(42.3, fee.getMoney(), 1e-3);
        } finally {
            Locale.setDefault(Locale.US);
        }
    }
}
