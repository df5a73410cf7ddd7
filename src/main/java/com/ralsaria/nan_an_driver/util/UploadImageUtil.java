/*
 * Compresses a bitmap as a quality-90 JPEG into <name>.jpg under the application's cache directory
 * and returns that file.
 */
package com.ralsaria.nan_an_driver.util;

import android.graphics.Bitmap;

import com.ralsaria.nan_an_driver.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a picked picture to a JPEG file in the cache dir, for uploading.
 */
public class UploadImageUtil {
    public static File saveBitmapFile(Bitmap bitmap, String name) throws IOException {
        // A file with the same name is overwritten.
        File file = new File(MyApplication.getInstance().getCacheDir(), name + ".jpg");
        // try-with-resources closes the stream even when writing throws; the IOException is passed
        // to the caller.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
