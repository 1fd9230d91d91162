/*
 * Filters the Events screen's state suggestions as the user types, using static fields of Events.
 * Every entry of Events.list_state whose name starts with the typed text, ignoring case, goes into
 * a new list_state_temp, and a fresh adapter over those matches is set on
 * Events.autocomplete_select_state. Events.myAdapter is shared with the city watcher, so the
 * notifyDataSetChanged call at the start may act on the city adapter. Failures are printed and
 * leave the suggestions unchanged.
 */
package sellania;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.galnolia.Events;
import com.galnolia.R;

import java.util.ArrayList;

import pririlio.Country_item;

public class Event_state_adpter implements TextWatcher {

    public static final String TAG = "CustomAutoCompleteTextChangedListener.java";

    Context context;

    public Event_state_adpter(Context context) {
        this.context = context;
    }

    @Override
    public void onTextChanged(final CharSequence userInput, int start, int before, int count) {
        try {
            Log.e("else", "else");

            // update the adapater
            Events.myAdapter.notifyDataSetChanged();

            // filter the states by the typed prefix
            Events.list_state_temp = new ArrayList<Country_item>();
            for (int i = 0; i < Events.list_state.size(); i++) {


                Country_item item = Events.list_state.get(i);

                // Input "ca" keeps "California" and "CAROLINA" but not "Africa"; empty input keeps
                // every state.
                if (item.getName().toLowerCase().startsWith(userInput.toString().toLowerCase())) {
                    Events.list_state_temp.add(item);
                    Log.e("itemnaem", "" + item.getName());
                }
            }

            // Overwrites the adapter the city watcher may have stored, so the last field edited
            // owns Events.myAdapter.
            Events.myAdapter = new AutocompleteCustomArrayAdapter(context, R.layout.list_view_row, Events.list_state_temp);
            Events.autocomplete_select_state.setAdapter(Events.myAdapter);
            Log.e("size", "" + Events.list_state_temp.size());
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
