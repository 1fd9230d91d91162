/*
 * Shows a list of photos one per page in a pager. instantiateItem inflates the image_load layout,
 * fixes the image height to the value given at construction, hides the like and comment sections,
 * and loads the photo bitmap with Glide, hiding the progress wheel once it arrives. The page view
 * itself is the key object handed back to the pager, so isViewFromObject compares it directly, and
 * destroyItem removes that same view.
 */
package sellania;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.galnolia.R;

import java.util.ArrayList;

import pririlio.Photo_bean;

import dravalix.Comman_Dialog;
import dravalix.Request_loader;
import dravalix.SharedPrefs;

public class NotificationPagerAdapter extends PagerAdapter {

    // Declare Variables
    Activity mContext;
    ArrayList<Photo_bean> image_list;
    Display display;
    Comman_Dialog Comman_dialog;
    SharedPrefs sharedPrefs;
    Request_loader Loader;
    int heights = 0;

    /**
     * height is assigned straight to the image's layout params, so it is in pixels; image_list
     * must not be null because its size is read here.
     */
    public NotificationPagerAdapter(Activity mContext, ArrayList<Photo_bean> image_list, int height) {
        this.mContext = mContext;
        this.image_list = image_list;
        heights = height;
        Log.e("height",""+height);
        Log.e("image_size",""+image_list.size());
    }

    @Override
    public int getCount() {
        return image_list.size();
    }



    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast means the root of image_load must be a LinearLayout, or a ClassCastException is
        // thrown; destroyItem relies on the same cast.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        display = mContext.getWindowManager().getDefaultDisplay();
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing the container with attachToRoot false gives layout params that match the
        // container type, and the view is then added explicitly further down.
        View itemView = inflater.inflate(R.layout.image_load, container, false);
        sharedPrefs=new SharedPrefs(mContext);
        Loader=new Request_loader(mContext);
        Comman_dialog=new Comman_Dialog(mContext);
        final Photo_bean photo = image_list.get(position);

        final ImageView imge_view = (ImageView) itemView.findViewById(R.id.imageView);
        final ProgressWheel progress_wheel = (ProgressWheel) itemView.findViewById(R.id.progress_wheel);
        // Changing the existing params object takes effect because the view is only measured after
        // it is added to the container below.
        imge_view.getLayoutParams().height=heights;
        TextView txt_like,txt_comment,txt_like_count,txt_comment_count;
        txt_like=(TextView) itemView.findViewById(R.id.txt_like);
        txt_comment=(TextView) itemView.findViewById(R.id.txt_comment);
        txt_like_count=(TextView) itemView.findViewById(R.id.txt_like_count);
        txt_comment_count=(TextView) itemView.findViewById(R.id.txt_comment_count_view_more);
        LinearLayout linear_view_comments,linear_view_likes;
        linear_view_comments=(LinearLayout) itemView.findViewById(R.id.linear_view_comments);
        linear_view_likes=(LinearLayout) itemView.findViewById(R.id.linear_likes);

        // The like and comment rows are hidden on every page, so each page shows only the image
        // and its progress wheel.
        linear_view_likes.setVisibility(View.GONE);
        linear_view_comments.setVisibility(View.GONE);


        Glide.with(mContext).load(photo.getImage_url()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                imge_view.setImageBitmap(resource);
                progress_wheel.setVisibility(View.GONE);
            }
        });

        // PagerAdapter requires the page to be added to the container here; the returned view is
        // the key later passed to isViewFromObject and destroyItem.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
