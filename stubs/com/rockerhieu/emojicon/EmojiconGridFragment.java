// Stand-in for the emojicon library's EmojiconGridFragment: only its click listener is used (EmojiconsFragment shows the emoji).
package com.rockerhieu.emojicon;

import android.support.v4.app.Fragment;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconGridFragment extends Fragment {
    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
