package com.galnolia;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Gallery_adapter extends ArrayAdapter<String> {

	ArrayList<String> image_path_list;
	Context context;
	
	public Gallery_adapter(Context context, int resourceId,ArrayList<String> image_path_list) {
		super(context, resourceId, image_path_list);
		this.context = context;
		this.image_path_list = image_path_list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			
		// A new view is inflated on every call, and convertView is not reused.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View gallery_item = inflater.inflate(R.layout.gallery_image_item,
				null);

		ImageView gallery_image = (ImageView) gallery_item.findViewById(R.id.gallery_image);

		Glide.with(context).load(Uri.parse("android.resource://com.galnolia/")).into(gallery_image);  
		
		
		Glide.with(context).load("file://"+image_path_list.get(position)).into(gallery_image);
		gallery_image.setTag("file://"+image_path_list.get(position));
		return gallery_item;
	}
		
	
}
