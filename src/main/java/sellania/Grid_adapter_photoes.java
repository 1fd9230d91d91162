/*
 * Fills a grid with photos. For each position, getView inflates a fresh photo_grid_item view,
 * shows its progress wheel, and asks Glide to load the item's image address as a bitmap. When the
 * bitmap arrives, the callback puts it on the image view and hides the wheel. The list given to
 * the constructor is the same one the ArrayAdapter superclass reads.
 */
package sellania;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.galnolia.R;

import java.util.ArrayList;

import pririlio.User_photo_detail_item;

public class Grid_adapter_photoes extends ArrayAdapter<User_photo_detail_item> {
    Context context;
    ArrayList<User_photo_detail_item> photo_list;

    public Grid_adapter_photoes(Context context, int textViewResourceId, ArrayList<User_photo_detail_item> photo_list_value) {
        super(context, textViewResourceId, photo_list_value);
        this.context = context;
        photo_list = photo_list_value;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final User_photo_detail_item photo_item = photo_list.get(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, so every call inflates a new row; with a null root, the XML
        // root's layout attributes are not turned into layout params here.
        View returnView = inflater.inflate(R.layout.photo_grid_item, null);

        final ProgressWheel progress_wheel = (ProgressWheel) returnView.findViewById(R.id.progress_wheel);

        final ImageView img_photo = (ImageView) returnView.findViewById(R.id.img_photo);

        // The target is a SimpleTarget rather than the ImageView itself, so the image view and the
        // wheel are captured as final locals for the callback to update.
        Glide.with(context).load(photo_item.getImgurl()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                img_photo.setImageBitmap(resource);
              progress_wheel.setVisibility(View.GONE);
            }
        });
        return returnView;
    }


}
