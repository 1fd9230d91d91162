/*
 * Renders each Country_item as one autocomplete row, showing its name in the Dosis Medium typeface
 * from assets and storing its id as the TextView tag, so selection code can read the id back from
 * the view. Rows come from the data list by position, so the list passed in decides what the
 * dropdown shows.
 */
package sellania;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galnolia.R;

import java.util.ArrayList;

import pririlio.Country_item;

/**
 * Custom adapter for displaying an array of Country_item objects.
 */
public class AutocompleteCustomArrayAdapter extends ArrayAdapter<Country_item> {
    final String TAG = "AutocompleteCustomArrayAdapter.java";
    Typeface d_medium;
    Context mContext;
    int layoutResourceId;
    /**
     * The same list handed to the base adapter; getView looks rows up in it by position.
     */
    ArrayList<Country_item> data;

    public AutocompleteCustomArrayAdapter(Context mContext, int layoutResourceId, ArrayList<Country_item> data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // Loaded from assets again on each call. If loading fails, the exception is caught
            // below and the row is returned without its text set.
            d_medium = Typeface.createFromAsset(mContext.getAssets(), "Dosis_Medium.ttf");
            // A non-null convertView is reused, so a layout is inflated only for new rows.
            if (convertView == null) {
                // inflate the layout
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(layoutResourceId, parent, false);
            }

            // get the listitem
            Country_item objectItem = data.get(position);

            // get the TextView and then set the text (item name) and tag (item ID) values
            TextView textViewItem = (TextView) convertView.findViewById(R.id.textViewItem);
            textViewItem.setTypeface(d_medium);
            textViewItem.setText(objectItem.getName());
            textViewItem.setTag(objectItem.getId());

        } catch (NullPointerException e) {
            // Any failure is printed and the view, possibly unfilled, is still returned.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return convertView;

    }

}
