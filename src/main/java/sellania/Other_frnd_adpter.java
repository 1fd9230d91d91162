/*
 * Lists friends in select_friend_row rows. getView builds a new row for each position, sizes the
 * circular avatar to a square of the width passed in, and sets the name in the Dosis Medium font.
 * It loads the profile picture with Glide only when the address is non-empty. Each name view
 * carries the friend's id as its tag.
 */
package sellania;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnolia.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import pririlio.Friends_list_item;

public class Other_frnd_adpter extends ArrayAdapter<Friends_list_item> {
    Context context;
    ArrayList<Friends_list_item> member_list;
  Typeface d_medium;
    ArrayList<String> selected_id = new ArrayList<String>();
    ArrayList<String> selected_name = new ArrayList<String>();
    ArrayList<String> seleced_all_member_id;
    boolean flag_check;
     /**
      * Used for both the width and the height of the avatar, so it is in pixels and the avatar
      * stays square.
      */
     int width;
    public Other_frnd_adpter(Context context, int textViewResourceId, ArrayList<Friends_list_item> member_list,int width_screen) {
        super(context, textViewResourceId, member_list);
        this.context = context;
        width=width_screen;
        this.member_list = member_list;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The font is loaded from assets again on every call and kept in a field; the asset file
        // must exist, or createFromAsset throws.
        d_medium = Typeface.createFromAsset(context.getAssets(), "Dosis_Medium.ttf");

        final Friends_list_item member = member_list.get(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View returnView = inflater.inflate(R.layout.select_friend_row, null);


        final CircleImageView img_member = (CircleImageView) returnView.findViewById(R.id.img_member);
        img_member.getLayoutParams().width=width;
        img_member.getLayoutParams().height=width;
        final TextView txt_member_name = (TextView) returnView.findViewById(R.id.txt_member_name);
        txt_member_name.setTypeface(d_medium);
        LinearLayout linear_friends = (LinearLayout) returnView.findViewById(R.id.linear_friends);

        // An empty picture address skips the Glide load and leaves the layout's default image; a
        // null value would throw here, since equalsIgnoreCase is called on it.
        if (!member.getProfile_picture().equalsIgnoreCase("")) {
            Glide.with(context).load(member.getProfile_picture()).into(img_member);
        }
        txt_member_name.setText(member.getUsername());
        // The tag is the friend id, not the row position, so it stays correct even if the list is
        // reordered.
        txt_member_name.setTag(member.getUser_friends_id());
        return returnView;
    }


}
