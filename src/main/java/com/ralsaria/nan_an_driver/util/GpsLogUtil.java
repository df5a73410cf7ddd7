/*
 * Appends GPS diagnostics to per-phone text files under DIR_LOG on external storage, through a
 * lazily created shared instance. saveGpsInfoMeter writes a timestamped header plus a
 * caller-supplied line to gpsmeter_<phone>.txt. saveGpsInfo passes an AMapLocation's longitude and
 * latitude to saveGps, which writes an interval header, a timestamp and, when a previous location
 * is given, coordinates, speed and distances to gpslog_<phone>.txt. Both writers skip the write
 * when external storage is not mounted, and they only print exceptions.
 */
package com.ralsaria.nan_an_driver.util;

import android.os.Environment;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.ralsaria.nan_an_driver.ApiConstants;
import com.ralsaria.nan_an_driver.db.entity.LocationBean;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * GPS定位日志记录文件
 *
 */

public class GpsLogUtil {
    /**
     * Set on the first getInstance call and reused afterwards.
     */
    private static GpsLogUtil mInstance = null;
    /**
     * Shared folder for both log files, built from ApiConstants.appDir.
     */
    public static final String DIR_LOG = ApiConstants.appDir + "/gpslog/";

    /**
     * Private so that instances come only from getInstance.
     */
    private GpsLogUtil() {

    }

    public static GpsLogUtil getInstance() {
        if (mInstance == null) {
            mInstance = new GpsLogUtil();

        }
        return mInstance;
    }

    /**
     * 保存原始相关信息的Log
     * @param phonenum
     */
    public void saveGpsInfoMeter(String phonenum,String line) {

        PrintWriter writer = null;
        FileWriter fileWriter = null;
        try {
            // 写入日志
            String fileName = "gpsmeter_"+phonenum+".txt";
            String logpath="";

            // Only mounted external storage yields a path; otherwise logpath stays empty and the
            // method returns before touching any file.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File logDir = new File(DIR_LOG);
                if (!logDir.exists()) {
                    logDir.mkdirs();
                }
                logpath = DIR_LOG + fileName;
            }
            if (TextUtils.isEmpty(logpath))
                return;

            File logFile = new File(logpath);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }

            // Append mode keeps earlier entries; each call adds a header with the local time,
            // followed by line.
            fileWriter = new FileWriter(logFile, true);
            writer = new PrintWriter(fileWriter);
            StringBuffer sb=new StringBuffer();
            sb.append("------------- 时间："+new Date().toLocaleString()+"----------\n");
            sb.append(line);
            writer.println(sb.toString());
            // These closes handle the normal path; the finally block closes the writers again when
            // an exception skips them, and closing twice has no further effect.
            writer.close();
            fileWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                writer.close();
            }
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                }
            }
        }

    }
    /**
     * 保存定位信息的Log
     */
    public void saveGpsInfo(String phonenum ,AMapLocation gps, double customAccumlatedDistance,
                            double gpsAccumlatedDistance, long currentPeriod,float scaleSpeed,LocationBean mLocation) {
        saveGps(phonenum ,gps.getLongitude(), gps.getLatitude(), customAccumlatedDistance, gpsAccumlatedDistance, currentPeriod,scaleSpeed,mLocation);
    }
    /**
     * 具体输出到文件的位置
     *
     * @param customAccumlatedDistance
     * @param gpsAccumlatedDistance
     */
    private void saveGps(String phonenum ,double longitude, double latitude,
                         double customAccumlatedDistance, double gpsAccumlatedDistance, long currentPeriod,float scaleSpeed,LocationBean mLocation) {
        String period_text = "应用开启";
        // currentPeriod is in milliseconds and 0 marks the first record; 12500 gives 12 seconds
        // after integer division.
        if (currentPeriod != 0) {
            period_text = "距离上次" + currentPeriod / 1000 + "秒";
        }
        PrintWriter writer = null;
        FileWriter fileWriter = null;
        try {
            // 写入日志
            String fileName = "gpslog_"+phonenum+".txt";
            String logpath="";

            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File logDir = new File(DIR_LOG);
                if (!logDir.exists()) {
                    logDir.mkdirs();
                }
                logpath = DIR_LOG + fileName;
            }
            if (TextUtils.isEmpty(logpath))
                return;

            File logFile = new File(logpath);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }

            fileWriter = new FileWriter(logFile, true);
            writer = new PrintWriter(fileWriter);
            writer.println("---------------" + period_text + "---------------");
            StringBuffer sb = new StringBuffer();

            sb.append(" 时间："+new Date().toLocaleString()+"\n");

            // The coordinate and distance block appears only when a previous location is given and
            // both Common.isNull checks return false; otherwise the entry holds just the header
            // and time.
            if(mLocation != null  && !Common.isNull(String.valueOf(scaleSpeed)) && !Common.isNull(String.valueOf(gpsAccumlatedDistance))){
                // scaleSpeed is multiplied by 1000/3600, so 36 prints as 10.00 m/s; the distances
                // that follow are printed in metres with a kilometre figure beside each.
                sb.append("经度:" + longitude+ "  纬度：" + latitude+" 上个经度:"+mLocation.getLongitude()+"  上个纬度："+mLocation.getLatitude()+"  速度："+String.format("%.2f",(scaleSpeed*1000/3600))+"m/s"+"\n");
                sb.append("公里数:"+customAccumlatedDistance+"米("+customAccumlatedDistance/1000+"公里)"+"累计公里数："+String.format("%.2f",gpsAccumlatedDistance) +"米("+String.format("%.2f",gpsAccumlatedDistance/1000)+"公里)"+"\n");

            }

            writer.println(sb.toString());
            writer.close();
            fileWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                writer.close();
            }
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                }
            }
        }
    }

}
