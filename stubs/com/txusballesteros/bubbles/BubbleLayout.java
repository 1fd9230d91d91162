// Stand-in for the bubbles library's BubbleLayout: the bubble's view; a click on it tells the click listener.
package com.txusballesteros.bubbles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {

    public interface OnBubbleRemoveListener {
        void onBubbleRemoved(BubbleLayout bubble);
    }

    public interface OnBubbleClickListener {
        void onBubbleClick(BubbleLayout bubble);
    }

    /** Kept only: with no trash to drag to, nothing here removes a bubble by hand. */
    private OnBubbleRemoveListener removeListener;
    private OnBubbleClickListener clickListener;
    private boolean shouldStickToWall;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onBubbleClick(BubbleLayout.this);
                }
            }
        });
    }

    public void setOnBubbleRemoveListener(OnBubbleRemoveListener listener) {
        removeListener = listener;
    }

    public void setOnBubbleClickListener(OnBubbleClickListener listener) {
        clickListener = listener;
    }

    public void setShouldStickToWall(boolean shouldStick) {
        shouldStickToWall = shouldStick;
    }
}
