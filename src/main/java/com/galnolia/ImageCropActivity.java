/*
 * Shows one picked picture scaled to about the screen's size and, on Crop, cuts out its centred
 * square. The square and the picture's path are written to Comman_message's static fields before
 * the screen finishes with RESULT_OK, so the calling screen reads them from there rather than from
 * the result Intent. Cancel, or Crop when the picture could not be decoded, finishes with
 * RESULT_CANCELED.
 */
package com.galnolia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import dravalix.Comman_message;

/**
 * Shows a gallery picture picked in Camera_activity (the "Imae_path" extra, a file:// path) and
 * crops it to its centre square. The square is left in Comman_message for the profile and event
 * screens.
 */
public class ImageCropActivity extends Activity {

	ImageView img_crop;
	Button btn_crop, btn_crop_cancel;
	String image_path = "";
	Bitmap bitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_crop);

		img_crop = (ImageView) findViewById(R.id.img_crop);
		btn_crop = (Button) findViewById(R.id.btn_crop);
		btn_crop_cancel = (Button) findViewById(R.id.btn_crop_cancel);

		String path = getIntent().getStringExtra("Imae_path");
		if (path != null) {
			// BitmapFactory.decodeFile needs a file system path, so a file: URI is reduced to its
			// path; any other string is used as given.
			image_path = path.startsWith("file:") ? Uri.parse(path).getPath() : path;
		}

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// The longer screen side caps the decode, so a portrait or landscape picture is judged the
		// same way.
		bitmap = decode_bitmap(image_path, Math.max(size.x, size.y));
		if (bitmap != null) {
			img_crop.setImageBitmap(bitmap);
		} else {
			Toast.makeText(this, "Sorry, this picture can't be opened.", Toast.LENGTH_LONG).show();
		}

		btn_crop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (bitmap == null) {
					setResult(RESULT_CANCELED);
					finish();
					return;
				}
				Bitmap cropped = crop_square(bitmap);
				// The same cropped bitmap goes to both bitmap fields, so the profile and event
				// screens read the same picture.
				Comman_message.image_path = image_path;
				Comman_message.bitmap = cropped;
				Comman_message.bitmap_event = cropped;
				setResult(RESULT_OK);
				finish();
			}
		});

		btn_crop_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	/**
	 * Decodes the file scaled down by powers of two until its longer side fits max_side.
	 */
	private Bitmap decode_bitmap(String path, int max_side) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the picture's size and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sample = 1;
			// A picture 4000 pixels on its longer side on a 1920 screen: 4000/2 = 2000 ≥ 1920
			// gives sample 2; 4000/4 = 1000 < 1920 stops, so it decodes at 2000. An unreadable
			// file leaves the sizes negative and the loop never runs.
			while (max_side > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= max_side) {
				sample *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			// Returns null when the file cannot be decoded, which onCreate reports with the toast.
			return BitmapFactory.decodeFile(path, options);
		} catch (Exception e) {
			Log.e("crop_decode", e.toString());
			return null;
		}
	}

	private Bitmap crop_square(Bitmap source) {
		int side = Math.min(source.getWidth(), source.getHeight());
		// For 1200x800 the side is 800, x is 200 and y is 0, cutting the middle of the wider side.
		int x = (source.getWidth() - side) / 2;
		int y = (source.getHeight() - side) / 2;
		return Bitmap.createBitmap(source, x, y, side, side);
	}
}
