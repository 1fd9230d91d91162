/*
 * Filters the sign-up city suggestions as the user types. On each text change it casts its context
 * to SignupActivity and copies every entry of the static list_city whose name starts with the
 * typed text, ignoring case, into a new list_city_temp. It then sets a fresh
 * AutocompleteCustomArrayAdapter over those matches on the activity's autocomplete_select_city.
 * The context must be a SignupActivity; otherwise the cast fails, the exception is printed and
 * nothing is filtered.
 */
package sellania;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.galnolia.R;
import com.galnolia.SignupActivity;

import java.util.ArrayList;

import pririlio.Country_item;

public class City_adpter implements TextWatcher {

    public static final String TAG = "CustomAutoCompleteTextChangedListener.java";

    Context context;


    public City_adpter(Context context) {
        this.context = context;
    }

    @Override
    public void onTextChanged(final CharSequence userInput, int start, int before, int count) {
        try {
            Log.e("else", "else");

            SignupActivity mainActivity = ((SignupActivity) context);

            // update the adapater
            mainActivity.myAdapter.notifyDataSetChanged();

            // filter the cities by the typed prefix
            SignupActivity.list_city_temp = new ArrayList<Country_item>();
            for (int i = 0; i < SignupActivity.list_city.size(); i++) {


                Country_item item = SignupActivity.list_city.get(i);

                // Input "sa" keeps "San Jose" and "SALEM" but not "Pisa"; empty input keeps every
                // city.
                if (item.getName().toLowerCase().startsWith(userInput.toString().toLowerCase())) {
                    SignupActivity.list_city_temp.add(item);
                    Log.e("itemnaem", "" + item.getName());
                }
            }

            // A new adapter replaces myAdapter on each keystroke, so the notifyDataSetChanged call
            // above acts on the previous one.
            mainActivity.myAdapter = new AutocompleteCustomArrayAdapter(mainActivity, R.layout.list_view_row, SignupActivity.list_city_temp);
            mainActivity.autocomplete_select_city.setAdapter(mainActivity.myAdapter);
            Log.e("size", "" + SignupActivity.list_city_temp.size());
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only onTextChanged filters; this method and afterTextChanged do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }



    @Override
    public void afterTextChanged(Editable editable) {
    }


}
