/*
 * Lets the user pick a photo, either by taking one with a camera or by tapping a thumbnail in a
 * grid of the device's images. The orientation resource decides at creation which camera is
 * launched. A tapped thumbnail goes to the crop screen under request code 200, and this screen
 * closes when that returns. A capture returns under request code 0. It is decoded into the shared
 * bitmap fields of Comman_message and this screen closes, while a cancelled capture only restores
 * the button colours.
 */
package com.galnolia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.desmond.squarecamera.CameraActivity;
import com.desmond.squarecamera.ImageUtility;

import java.util.ArrayList;

import dravalix.Comman_message;

public class Camera_activity extends Activity {

	private TextView txt_photo, txt_gallery;
	/**
	 * Screen size in pixels, read in onCreate; its x value serves as both the target width and the
	 * target height when a captured photo is decoded.
	 */
	private Point mSize;
	private GridView grid_image;
	String shop;
	/**
	 * Category id forwarded to the crop screen; it stays empty only when the launching intent
	 * carries no extras at all.
	 */
	String Id = "";
	Bitmap bitmap = null;
	/**
	 * True launches the system capture intent, false the square camera screen; set once from the
	 * portrait_only resource.
	 */
	boolean check_camera = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			check_camera = false;
		} else {
			// Landscape devices use the system camera instead of the square camera
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			check_camera = true;
		}
		setContentView(R.layout.camera);
		shop = getIntent().getStringExtra("shop");
		Display display = getWindowManager().getDefaultDisplay();
		mSize = new Point();
		display.getSize(mSize);
		grid_image = (GridView) findViewById(R.id.grid_image);
		txt_gallery = (TextView) findViewById(R.id.txt_gallery);
		txt_photo = (TextView) findViewById(R.id.txt_photo);
		// The gallery list is queried once here, so photos added while the screen is open do not
		// appear until it is recreated.
		Gallery_adapter gal_adapter = new Gallery_adapter(this, R.layout.gallery_image_item, getGalleryPhotos());
		grid_image.setAdapter(gal_adapter);
		txt_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				txt_gallery.setBackgroundColor(getResources().getColor(R.color.green_btn));
				txt_photo.setBackgroundColor(getResources().getColor(R.color.actionbar));
				if (check_camera) {
					Log.e("if_condition", "if_yes");
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
              		startActivityForResult(intent, 0);
				} else {
					Log.e("else_condition", "else_yes");
              		Intent startCustomCameraIntent = new Intent(Camera_activity.this, CameraActivity.class);
              		startActivityForResult(startCustomCameraIntent, 0);
				}
			}
		});
		txt_gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				grid_image.setVisibility(View.VISIBLE);
				txt_gallery.setBackgroundColor(getResources().getColor(R.color.actionbar));
				txt_photo.setBackgroundColor(getResources().getColor(R.color.green_btn));
			}
		});
		grid_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter_view, View view, int position, long id) {
				// The file path comes from the tag of the tapped cell's image view, so the adapter
				// has to store the path there before a tap can work.
				ImageView img_art = (ImageView) view.findViewById(R.id.gallery_image);
				Intent iv = new Intent(Camera_activity.this, ImageCropActivity.class);
				iv.putExtra("shop", shop);
				iv.putExtra("Imae_path", img_art.getTag().toString());
				iv.putExtra("Category_id", Id);
				startActivityForResult(iv, 200);
			}
		});
		// Id is read after the listeners are attached, which works because the click handler reads
		// the field only at tap time.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			Id = bundle.getString("Id");
		}
	}

	/**
	 * Returns the file paths of all external images in ascending _ID order, or an empty list when
	 * the query finds nothing or throws.
	 */
	private ArrayList<String> getGalleryPhotos() {
		ArrayList<String> galleryList = new ArrayList<String>();

		try {
			final String[] columns = {
					MediaStore.Images.Media.DATA,
					MediaStore.Images.Media._ID
			};
			final String orderBy = MediaStore.Images.Media._ID;

			// managedQuery hands the cursor to the activity to manage, so it is not closed here.
			Cursor imagecursor = managedQuery(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
					null, null, orderBy);

			if (imagecursor != null && imagecursor.getCount() > 0) {

				while (imagecursor.moveToNext()) {
					int dataColumnIndex = imagecursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					galleryList.add(imagecursor.getString(dataColumnIndex));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return galleryList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("Image upload", "" + requestCode);
		// Any return from the crop screen closes this screen too, whatever its result code.
		if (requestCode == 200) {
			finish();
			Log.e("req_code", "200");
		}
		if (requestCode == 0) {
			Log.e("Success", "camera_result");
			if (resultCode == RESULT_OK) {
				Log.e("Success", "camera_result_ok");

				Uri photoUri = data.getData();
				if (photoUri == null) {
					// The system camera, given no output location, hands back only a thumbnail
					Comman_message.bitmap = Comman_message.bitmap_event = (Bitmap) data.getExtras().get("data");
				} else {
					Comman_message.image_path=photoUri.getPath();
					Log.e("camera_activity", photoUri.getPath());
					// Each field gets its own decoded bitmap from the same path, sized against the
					// screen width in both directions; on a 1080-pixel-wide screen, for example,
					// that asks for about 1080 by 1080.
					Comman_message.bitmap = ImageUtility.decodeSampledBitmapFromPath(photoUri.getPath(), mSize.x, mSize.x);
					Comman_message.bitmap_event = ImageUtility.decodeSampledBitmapFromPath(photoUri.getPath(), mSize.x, mSize.x);
				}
				if (check_camera) {
				}
				finish();
			} else {
				// A cancelled or failed capture swaps the colours back so the gallery button looks
				// selected again, matching the gallery click handler.
				txt_gallery.setBackgroundColor(getResources().getColor(R.color.actionbar));
				txt_photo.setBackgroundColor(getResources().getColor(R.color.green_btn));
			}
		}
	}
}
