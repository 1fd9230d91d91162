// Stand-in for the bubbles library's BubblesManager: shows bubbles over the activity's content instead of over all apps.
package com.txusballesteros.bubbles;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * initialize calls the callback at once, with no service to bind as in the bubbles library, and
 * the trash layout is stored but never shown. addBubble does nothing unless the context is an
 * Activity, and recycle removes only the bubbles this manager added.
 */
public class BubblesManager {
    private final Context context;
    private final OnInitializedCallback initializationCallback;
    private final List<BubbleLayout> bubbles = new ArrayList<BubbleLayout>();

    private BubblesManager(Builder builder) {
        context = builder.context;
        initializationCallback = builder.initializationCallback;
    }

    public void initialize() {
        if (initializationCallback != null) {
            initializationCallback.onInitialized();
        }
    }

    /** Puts the bubble at x, y (pixels) over the activity's content. */
    public void addBubble(BubbleLayout bubble, int x, int y) {
        if (!(context instanceof Activity)) {
            return;
        }
        ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        params.leftMargin = x;
        params.topMargin = y;
        content.addView(bubble, params);
        bubbles.add(bubble);
    }

    /** Takes this manager's bubbles away. */
    public void recycle() {
        for (BubbleLayout bubble : bubbles) {
            ViewGroup parent = (ViewGroup) bubble.getParent();
            if (parent != null) {
                parent.removeView(bubble);
            }
        }
        bubbles.clear();
    }

    public static class Builder {
        private final Context context;
        private OnInitializedCallback initializationCallback;
        private int trashLayoutResourceId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTrashLayout(int trashLayoutResourceId) {
            this.trashLayoutResourceId = trashLayoutResourceId;
            return this;
        }

        public Builder setInitializationCallback(OnInitializedCallback callback) {
            initializationCallback = callback;
            return this;
        }

        public BubblesManager build() {
            return new BubblesManager(this);
        }
    }
}
