// Stand-in for the emojicon library's EmojiconsFragment: a row of emoji buttons and a backspace button.
package com.rockerhieu.emojicon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * Shows nine fixed emoji in one scrolling row and ignores newInstance's useSystemDefault, unlike
 * the emojicon library's paged emoji grids. Emoji and backspace clicks reach only a hosting
 * activity that implements the listener interface, and are dropped otherwise. Backspace edits the
 * text directly, where the library sends the EditText a delete key event.
 */
public class EmojiconsFragment extends Fragment {

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    /** The emoji offered: smile, tears of joy, heart eyes, wink, crying, thumbs up, red heart, party popper, folded hands. */
    static final String[] EMOJI = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE09", "\uD83D\uDE22",
            "\uD83D\uDC4D", "\u2764\uFE0F", "\uD83C\uDF89", "\uD83D\uDE4F"
    };

    public static EmojiconsFragment newInstance(boolean useSystemDefault) {
        return new EmojiconsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout row = new LinearLayout(getActivity());
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (String emoji : EMOJI) {
            final Emojicon emojicon = new Emojicon(emoji);
            TextView button = key(emoji);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof EmojiconGridFragment.OnEmojiconClickedListener) {
                        ((EmojiconGridFragment.OnEmojiconClickedListener) getActivity()).onEmojiconClicked(emojicon);
                    }
                }
            });
            row.addView(button);
        }
        TextView backspace = key("\u232B");
        backspace.setContentDescription("backspace");
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof OnEmojiconBackspaceClickedListener) {
                    ((OnEmojiconBackspaceClickedListener) getActivity()).onEmojiconBackspaceClicked(v);
                }
            }
        });
        row.addView(backspace);
        HorizontalScrollView scroll = new HorizontalScrollView(getActivity());
        scroll.addView(row);
        return scroll;
    }

    private TextView key(String text) {
        TextView key = new TextView(getActivity());
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        key.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        key.setGravity(Gravity.CENTER);
        key.setTextSize(24);
        key.setText(text);
        key.setClickable(true);
        return key;
    }

    /** Puts the emoji in place of the selection, or at the cursor. */
    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        Editable text = editText.getText();
        if (start < 0) {
            text.append(emojicon.getEmoji());
        } else {
            text.replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
        }
    }

    /** Deletes the selection, or the character (whole code point) before the cursor. */
    public static void backspace(EditText editText) {
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0) {
            start = end = text.length();
        }
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            int from = Character.offsetByCodePoints(text, start, -1);
            // An emoji's variation selector goes with the character before it.
            if (text.charAt(from) == '\uFE0F' && from > 0) {
                from = Character.offsetByCodePoints(text, from, -1);
            }
            text.delete(from, start);
        }
    }
}
