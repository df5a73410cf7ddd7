/*
 * Picasso transformation that draws the source through a clamped bitmap shader into a new square
 * bitmap, as a rounded rectangle inset by margin. It then recycles the source and returns the new
 * bitmap; key encodes both settings so results with different shapes are cached apart.
 */
package com.ralsaria.nan_an_driver.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Crops an image to a square with rounded corners; a radius of 0 makes it a circle. The margin is
 * left transparent around it.
 */
public class RoundTransform implements Transformation {
	private final int radius;
	private final int margin;

	public RoundTransform(int radius, int margin) {
		this.radius = radius;
		this.margin = margin;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		// A radius of 0 falls back to half the side: for a 200×300 source that is 100 px.
		float r = radius > 0 ? radius : size / 2f;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The shader has no matrix, so the image is drawn from its top-left corner and a
		// non-square source is cut to its top-left square.
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(output).drawRoundRect(new RectF(margin, margin, size - margin, size - margin), r, r, paint);
		// Picasso expects the source to be recycled when a new bitmap is returned.
		source.recycle();
		return output;
	}

	@Override
	public String key() {
		// For radius 0 and margin 10 this gives "round(0,10)".
		return "round(" + radius + "," + margin + ")";
	}
}
