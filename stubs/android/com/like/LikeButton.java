// Stand-in for the LikeButton library's view (com.like:LikeButton, not served): a toggle that
// shows a filled gold circle when liked and a grey ring when not, flips on a tap and tells its
// OnLikeListener. setLiked changes the state without calling the listener.
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class LikeButton extends FrameLayout {
    private final ImageView icon;
    private boolean liked;
    private OnLikeListener listener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        icon = new ImageView(context);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        addView(icon, new LayoutParams(size, size, android.view.Gravity.CENTER));
        setClickable(true);
        setOnClickListener(v -> {
            setLiked(!liked);
            if (listener != null) {
                if (liked) listener.liked(this);
                else listener.unLiked(this);
            }
        });
        setLiked(false);
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }

    public void setLiked(Boolean status) {
        liked = status != null && status;
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(liked ? Color.rgb(0xF9, 0xA8, 0x25) : Color.TRANSPARENT);
        d.setStroke(4, liked ? Color.rgb(0xF9, 0xA8, 0x25) : Color.GRAY);
        icon.setImageDrawable(d);
        setContentDescription(liked ? "liked" : "not liked");
    }

    public boolean isLiked() {
        return liked;
    }
}
