// Stand-in for the square camera library's ImageUtility: decodes a picture file at about the size asked.
package com.desmond.squarecamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtility {

    public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // The largest power of two that keeps both sides at least the size asked.
        int inSampleSize = 1;
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            while ((options.outHeight / 2) / inSampleSize >= reqHeight
                    && (options.outWidth / 2) / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
