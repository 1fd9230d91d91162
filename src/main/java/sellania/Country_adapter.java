/*
 * Spinner adapter that shows Country_item names. The closed view and every dropdown row both go
 * through getCustomView, which builds the row with the Dosis Medium typeface, the item's name as
 * text and its id as tag. Selection code can read the chosen id back from the view's tag.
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

public class Country_adapter extends ArrayAdapter<Country_item> {
    Context context;
    ArrayList<Country_item> country_list;
    Typeface d_medium;

    public Country_adapter(Context ctx, int txtViewResourceId, ArrayList<Country_item> objects) {
        super(ctx, txtViewResourceId, objects);
        this.context = ctx;
        this.country_list = objects;
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt);
    }

    /**
     * Ignores convertView and inflates a new spinner_item row on each call, reloading the typeface
     * from assets each time. The position must lie within country_list, or get throws.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        d_medium = Typeface.createFromAsset(context.getAssets(), "Dosis_Medium.ttf");
        Country_item countryList_item = country_list.get(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mySpinner = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView main_text = (TextView) mySpinner.findViewById(R.id.txt_spiner_text);
        main_text.setTypeface(d_medium);
        main_text.setText(countryList_item.getName());
        // The tag carries the item id, so a selection listener can get the id from the row view.
        main_text.setTag(countryList_item.getId());
        return mySpinner;

    }

}
