/*
 * Fills a grid with video items. getView inflates a fresh video_grid_item row for each position,
 * parses the item's address into a Uri, and wires the play icon to open that Uri. Tapping play
 * starts an ACTION_VIEW intent through the owning Activity. If starting it throws, a short toast
 * is shown instead.
 */
package sellania;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import com.galnolia.R;

import java.util.ArrayList;

import pririlio.Videos_item;

public class Grid_adapter_videos extends ArrayAdapter<Videos_item> {
    /**
     * Held as an Activity rather than a plain Context so startActivity from the click listener
     * works without adding a new-task flag.
     */
    Activity context;
    ArrayList<Videos_item> video_list;

    public Grid_adapter_videos(Activity context, int textViewResourceId, ArrayList<Videos_item> video_list_value) {
        super(context, textViewResourceId, video_list_value);
        this.context = context;
        video_list = video_list_value;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Videos_item video_item = video_list.get(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View returnView = inflater.inflate(R.layout.video_grid_item, null);

        final VideoView view_video = (VideoView) returnView.findViewById(R.id.video_view);
        ImageView img_play = (ImageView) returnView.findViewById(R.id.img_play);
        // Parsed once when the row is built, so the listener below reuses the same Uri on every
        // tap.
        final Uri new_video_uri = Uri.parse(video_item.getVideourl());
        // Playback is handed off to an external player
        img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Intent intent = new Intent(Intent.ACTION_VIEW, new_video_uri);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, "Sorry, seems like the video don't want to entertain you currently, please try again in sometime or contact the user who posted it!", Toast.LENGTH_SHORT).show();

                }
            }
        });

        return returnView;
    }


}
