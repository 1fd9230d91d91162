package sellania;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.galnolia.R;
import com.galnolia.SignupActivity;

import java.util.ArrayList;

import pririlio.Country_item;

/**
 * Watcher that filters SignupActivity's country list by prefix and sets a new adapter on the
 * country autocomplete field. The context must be a SignupActivity, or the casts throw.
 */
public class CustomAutoCompleteTextChangedListener implements TextWatcher {

    public static final String TAG = "CustomAutoCompleteTextChangedListener.java";
    Context context;

    public CustomAutoCompleteTextChangedListener(Context context) {
        this.context = context;
        // SignupActivity reads the filtered list's size before anything is typed.
        if (SignupActivity.list_country_temp == null) {
            SignupActivity.list_country_temp = new ArrayList<Country_item>();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence userInput, int start, int before, int count) {
        try {
            SignupActivity.list_country_temp = new ArrayList<Country_item>();
            for (int i = 0; i < SignupActivity.list_country.size(); i++) {
                Country_item item = SignupActivity.list_country.get(i);
                // Case-insensitive prefix match; empty input keeps every item.
                if (item.getName().toLowerCase().startsWith(userInput.toString().toLowerCase())) {
                    SignupActivity.list_country_temp.add(item);
                }
            }
            ((SignupActivity) context).myAdapter = new AutocompleteCustomArrayAdapter((SignupActivity) context, R.layout.list_view_row,
                    SignupActivity.list_country_temp);
            ((SignupActivity) context).myAutoComplete.setAdapter(((SignupActivity) context).myAdapter);
            Log.e("size", "" + SignupActivity.list_country_temp.size());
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
