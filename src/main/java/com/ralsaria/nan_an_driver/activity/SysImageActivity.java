package com.ralsaria.nan_an_driver.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.ralsaria.nan_an_driver.R;

import java.io.InputStream;

/**
 * Photo picker: takes a photo or picks one from the album and hands it back, at most SIZE pixels a
 * side, as the Bitmap extra "circlePhoto"; a head photo (no "card" extra) is cut to a square.
 */
public class SysImageActivity extends MyActivity {
	private static final int CAMERA = 1, ALBUM = 2, SIZE = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_image_menu);
		bindClick(R.id.sys_image_tv_take_photo);
		bindClick(R.id.sys_image_tv_from_album);
		bindClick(R.id.sys_image_tv_cancel);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sys_image_tv_take_photo) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
		} else if (v.getId() == R.id.sys_image_tv_from_album) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ALBUM);
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		try {
			bitmap = requestCode == CAMERA ? (Bitmap) data.getParcelableExtra("data") : load(data.getData());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			return;
		}
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		if (!getIntent().getBooleanExtra("card", false)) {
			int side = Math.min(w, h);
			bitmap = Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
			w = h = side;
		}
		float scale = Math.min(1f, (float) SIZE / Math.max(w, h));
		bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
		setResult(RESULT_OK, new Intent().putExtra("circlePhoto", bitmap));
		finish();
	}

	/** Decodes the picked picture, sampled down so that a large photo does not fill the memory. */
	private Bitmap load(Uri uri) throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			BitmapFactory.decodeStream(in, null, options);
		}
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / SIZE);
		options.inJustDecodeBounds = false;
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(in, null, options);
		}
	}
}
