package com.ralsaria.nan_an_driver.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into ImageViews off the main thread and keeps them in memory by URL.
 */
public class ImageDownloader {
	private static ImageDownloader instance;
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized ImageDownloader getInstance() {
		if (instance == null) {
			instance = new ImageDownloader();
		}
		return instance;
	}

	public void download(final String url, final ImageView view) {
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = new URL(url).openStream()) {
					final Bitmap loaded = BitmapFactory.decodeStream(in);
					if (loaded != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								saveImage(url, loaded);
								view.setImageBitmap(loaded);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void saveImage(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
