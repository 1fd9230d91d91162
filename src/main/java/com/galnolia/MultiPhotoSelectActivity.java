/*
 * Lists every picture in the shared gallery in a grid of ticked or unticked cells and collects the
 * ticked paths in selected_Image. Both the checkbox and a tap on the picture go through Toggle,
 * which keeps that list free of duplicates. Done needs at least one path and then starts
 * Post_photos_Activity with the list and check "multiphoto"; back finishes without sending
 * anything.
 */
package com.galnolia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Lets the user tick gallery pictures and hands their paths to Post_photos_Activity as a
 * "multiphoto" post. Paths already chosen (the selectedItems extra) start ticked.
 */
public class MultiPhotoSelectActivity extends Activity {

	GridView grid_multi_photo;
	Button btn_select_done;
	ImageView img_back;
	TextView txt_no_photos;
	ArrayList<String> gallery_list = new ArrayList<String>();
	/**
	 * Ordered by the time of ticking; this order is what Post_photos_Activity receives.
	 */
	ArrayList<String> selected_Image = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multi_photo_select);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.getStringArrayList("selectedItems") != null) {
			// Copied, so ticking and unticking here does not change the list inside the caller's
			// extras.
			selected_Image = new ArrayList<String>(bundle.getStringArrayList("selectedItems"));
		}

		grid_multi_photo = (GridView) findViewById(R.id.grid_multi_photo);
		btn_select_done = (Button) findViewById(R.id.btn_select_done);
		img_back = (ImageView) findViewById(R.id.img_back);
		txt_no_photos = (TextView) findViewById(R.id.txt_no_photos);

		gallery_list = getGalleryPhotos();
		// With no pictures the grid is still set up empty and the label explains it.
		if (gallery_list.size() == 0) {
			txt_no_photos.setVisibility(View.VISIBLE);
		}
		grid_multi_photo.setAdapter(new Multi_photo_adapter(this, gallery_list));

		img_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		btn_select_done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Done with nothing ticked stays on this screen.
				if (selected_Image.size() == 0) {
					Toast.makeText(MultiPhotoSelectActivity.this, "Please select at least one photo.", Toast.LENGTH_SHORT).show();
					return;
				}
				// Clearing the top replaces a Post_photos_Activity that started this screen, so
				// only one post screen stays open.
				Intent intent = new Intent(MultiPhotoSelectActivity.this, Post_photos_Activity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putString("check", "multiphoto");
				// The list is sent whole, including any paths that came in already ticked.
				bundle.putStringArrayList("selectedItems", selected_Image);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Absolute paths of the pictures in the shared gallery, oldest first.
	 */
	private ArrayList<String> getGalleryPhotos() {
		ArrayList<String> galleryList = new ArrayList<String>();
		Cursor imagecursor = null;
		try {
			final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
			imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
					null, null, MediaStore.Images.Media._ID);
			if (imagecursor != null) {
				// Only the DATA column is read; it holds each picture's absolute file path.
				int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
				while (imagecursor.moveToNext()) {
					galleryList.add(imagecursor.getString(dataColumnIndex));
				}
			}
		} catch (Exception e) {
			Log.e("gallery_error", e.toString());
		} finally {
			if (imagecursor != null) {
				// Closed in finally, so the cursor is released even when reading a row throws.
				imagecursor.close();
			}
		}
		return galleryList;
	}

	private class Multi_photo_adapter extends ArrayAdapter<String> {

		Context context;
		ArrayList<String> photo_list;

		Multi_photo_adapter(Context context, ArrayList<String> photo_list) {
			super(context, R.layout.multi_photo_row, photo_list);
			this.context = context;
			this.photo_list = photo_list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Rows are never reused, so each cell's tick is restored from selected_Image on every
			// call rather than kept in a recycled view.
			View view = inflater.inflate(R.layout.multi_photo_row, parent, false);
			ImageView img_multi_photo = (ImageView) view.findViewById(R.id.img_multi_photo);
			final CheckBox chk_multi_photo = (CheckBox) view.findViewById(R.id.chk_multi_photo);
			final String path = photo_list.get(position);

			Glide.with(context).load("file://" + path).into(img_multi_photo);
			chk_multi_photo.setChecked(selected_Image.contains(path));

			chk_multi_photo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// By the time onClick runs the checkbox has already flipped itself, so
					// isChecked gives the new state.
					Toggle(path, chk_multi_photo.isChecked());
				}
			});
			img_multi_photo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A tap on the picture flips the checkbox by hand and then takes the same path
					// as a tap on the box.
					chk_multi_photo.setChecked(!chk_multi_photo.isChecked());
					Toggle(path, chk_multi_photo.isChecked());
				}
			});
			return view;
		}
	}

	private void Toggle(String path, boolean checked) {
		// A path already in the list is not added again, so repeated taps leave a single entry.
		if (checked && !selected_Image.contains(path)) {
			selected_Image.add(path);
		} else if (!checked) {
			// Removes the path's single entry; unchecking a path not in the list changes nothing.
			selected_Image.remove(path);
		}
	}
}
