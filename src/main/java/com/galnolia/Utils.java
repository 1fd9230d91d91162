/*
 * Turns a file path into a file Uri and holds one public static Bitmap slot.
 */
package com.galnolia;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

public class Utils {

	public static Uri getImageUri(String path) {
        return Uri.fromFile(new File(path));
	}

	public static Bitmap Image_bitmap=null;
}
