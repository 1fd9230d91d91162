/*
 * Supplies five tab fragments to a pager, creating Feeds, Friends, Messages, Events or
 * Notifications for positions 0 through 4. FragmentPagerAdapter calls getItem only when it has no
 * stored fragment for a position.
 */
package sellania;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.galnolia.Events;
import com.galnolia.Feeds;
import com.galnolia.Friends;
import com.galnolia.Messages;
import com.galnolia.Notifications;

public class Tab_PagerAdapter extends FragmentPagerAdapter {
    Activity activity;

    public Tab_PagerAdapter(FragmentManager fm, Activity activity_value) {
        super(fm);
        activity = activity_value;
    }

    @Override
    public int getCount() {
        return 5;
    }

    @Override
    public Fragment getItem(int position) {
        Log.e("position=", position + "");
        // Any position outside 0 to 4 would return null; getCount of 5 keeps the pager from asking
        // for one.
        Fragment f = null;

        if (position == 0) {
            f = new Feeds();

        } else if (position == 1) {
            f = new Friends();

        } else if (position == 2) {
            f = new Messages();

        } else if (position == 3) {
            f = new Events();

        } else if (position == 4) {
            f = new Notifications();

        }
        return f;
    }
}
