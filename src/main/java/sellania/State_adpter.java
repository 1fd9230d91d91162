/*
 * Filters states as the user types into SignupActivity's state field. On each text change it
 * rebuilds SignupActivity.list_state_temp with the entries of list_state whose names start with
 * the typed text, ignoring case. It then wraps that list in a new AutocompleteCustomArrayAdapter
 * and sets it on the autocomplete field. The context passed in must be a SignupActivity; otherwise
 * the cast fails and the exception is only printed.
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

public class State_adpter implements TextWatcher {

    public static final String TAG = "CustomAutoCompleteTextChangedListener.java";
    Context context;

    public State_adpter(Context context) {
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence userInput, int start, int before, int count) {
        try {
            Log.e("else", "else");
            ((SignupActivity) context).myAdapter.notifyDataSetChanged();
            // A new list is made on every keystroke, so the matches from earlier input never carry
            // over.
            SignupActivity.list_state_temp = new ArrayList<Country_item>();
            for (int i = 0; i < SignupActivity.list_state.size(); i++) {
                Country_item item = SignupActivity.list_state.get(i);
                // Lower-casing both sides makes this a case-insensitive prefix test: typing "ne"
                // keeps "Nevada" and "New York" but drops "Kansas".
                if (item.getName().toLowerCase().startsWith(userInput.toString().toLowerCase())) {
                    SignupActivity.list_state_temp.add(item);
                    Log.e("itemnaem", "" + item.getName());
                }
            }
            ((SignupActivity) context).myAdapter = new AutocompleteCustomArrayAdapter((SignupActivity) context, R.layout.list_view_row,
                    SignupActivity.list_state_temp);
            ((SignupActivity) context).autocomplete_select_state.setAdapter(((SignupActivity) context).myAdapter);
            Log.e("size", "" + SignupActivity.list_state_temp.size());
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


}
