package sellania;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * Autocomplete field whose list is filtered by its text watcher (which sets a new adapter per
 * change), so its own filtering passes every item of the current adapter through.
 */
public class CustomAutoCompleteView extends AutoCompleteTextView {

    public CustomAutoCompleteView(Context context) {
        super(context);
    }

    public CustomAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAutoCompleteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // An empty filter text keeps every item the watcher left in the adapter.
    @Override
    protected void performFiltering(final CharSequence text, final int keyCode) {
        super.performFiltering("", keyCode);
    }

    // The item click listeners set the chosen name themselves.
    @Override
    protected void replaceText(final CharSequence text) {
    }
}
