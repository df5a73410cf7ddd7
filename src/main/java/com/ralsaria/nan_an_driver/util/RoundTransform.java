package com.ralsaria.nan_an_driver.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the picture's corners (radius 0: an eighth of the smaller
 * side) and leaves margin pixels around it.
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
        int w = source.getWidth(), h = source.getHeight();
        float r = radius > 0 ? radius : Math.min(w, h) / 8f;
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(margin, margin, w - margin, h - margin), r, r, paint);
        source.recycle();
        return out;
    }

    @Override
    public String key() {
        return "round(" + radius + "," + margin + ")";
    }
}
