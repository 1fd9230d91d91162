/*
 * Grid for choosing friends on the Events screen. Each cell is inflated fresh and shows a square
 * avatar loaded with Glide, or a placeholder, plus the friend's name. Tapping a cell adds or
 * removes that friend's user id and username in the static Events.selected_id and
 * Events.selected_name lists, and sets a green four-wide border for selected or no border for
 * unselected. The tap tests membership in the adapter's own selected_id but edits the Events
 * lists, so the caller must pass those same list objects for repeated taps to toggle. On each bind
 * the border is set again from selected_id, so rebuilt cells show the current selection.
 */
package sellania;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnolia.Events;
import com.galnolia.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import pririlio.Friends_list_item;

public class Grid_Select_friend_adapter extends ArrayAdapter<Friends_list_item> {
    Context context;
    ArrayList<Friends_list_item> member_list;
    Typeface d_medium;
    /**
     * Applied as both width and height of the avatar's layout params, which keeps it square.
     */
    int width;
    /**
     * Replaced by the caller's list in the constructor; the initial empty lists are never used.
     */
    ArrayList<String> selected_id = new ArrayList<String>();
    ArrayList<String> selected_name = new ArrayList<String>();
    ArrayList<String> seleced_all_member_id;
    boolean flag_check;

    public Grid_Select_friend_adapter(Context context, int resourceId, ArrayList<Friends_list_item> member_list, int width, ArrayList<String> selected_id, ArrayList<String> selected_name, ArrayList<String> seleced_all_member_id) {
        super(context, resourceId, member_list);
        this.context = context;
        this.member_list = member_list;
        this.width = width;
        this.selected_id = selected_id;
        this.selected_name = selected_name;
        this.seleced_all_member_id = seleced_all_member_id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        d_medium = Typeface.createFromAsset(context.getAssets(), "Dosis_Medium.ttf");
        final Friends_list_item item = member_list.get(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent on each call, ignoring convertView, so the state of a cell comes
        // only from the code below.
        View view = inflater.inflate(R.layout.select_friend_row, null);

        final CircleImageView img_member = (CircleImageView) view.findViewById(R.id.img_member);
        img_member.getLayoutParams().width = width;
        img_member.getLayoutParams().height = width;

        TextView txt_member_name = (TextView) view.findViewById(R.id.txt_member_name);
        txt_member_name.setTypeface(d_medium);

        LinearLayout linear_friends = (LinearLayout) view.findViewById(R.id.linear_friends);
        linear_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the adapter's list; the add and remove below change the Events lists.
                if (selected_id.contains(item.getUser_id())) {

                    // remove(Object) drops the first equal entry, so if two selected friends share
                    // a username, removing either one drops the first matching name.
                    Events.selected_id.remove(item.getUser_id());
                    Events.selected_name.remove(item.getUsername());

                    Log.e("id_remove", item.getUser_id());
                    Log.e("name_remove", item.getUsername());
                    // Only this cell's border changes; no notifyDataSetChanged is called, so other
                    // cells keep their look until redrawn.
                    img_member.setBorderColor(Color.parseColor("#ffffff"));
                    img_member.setBorderWidth(0);

                } else {
                    Events.selected_id.add(item.getUser_id());
                    Log.e("id_add", item.getUser_id());
                    Events.selected_name.add(item.getUsername());
                    Log.e("name_add", item.getUsername());
                    img_member.setBorderColor(Color.parseColor("#2DE99F"));
                    img_member.setBorderWidth(4);
                }
            }
        });


        // An empty picture string shows the placeholder directly; a failed Glide load shows the
        // same placeholder.
        if (!item.getProfile_picture().equalsIgnoreCase(""))
            Glide.with(context).load(item.getProfile_picture()).error(R.drawable.no_images2).into(img_member);
        else
            img_member.setImageResource(R.drawable.no_images2);
        txt_member_name.setText(item.getUsername());
        // The tag holds the friend-record id, not the user id that the selection lists use.
        txt_member_name.setTag(item.getUser_friends_id());


        // Selection rule: the id in selected_id means a green four-wide border, otherwise a white
        // border of width 0.
        if (selected_id.contains(item.getUser_id())) {
            img_member.setBorderColor(Color.parseColor("#2DE99F"));
            img_member.setBorderWidth(4);
        } else {
            img_member.setBorderColor(Color.parseColor("#ffffff"));
            img_member.setBorderWidth(0);
        }

        return view;
    }
}
