package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Stand-in for it.sephiroth.android.library.tooltip (android-target-tooltip), which no registry
 * serves. Only what TooltipManager calls: a text bubble in a PopupWindow above or below its anchor,
 * closed by a touch, reporting shown and closed to its callback.
 */
public final class Tooltip {

    private Tooltip() {
    }

    public static TooltipView make(Context context, Builder builder) {
        return new PopupTooltipView(context, builder);
    }

    public enum Gravity { LEFT, RIGHT, TOP, BOTTOM, CENTER }

    /** When the tooltip closes on a touch. */
    public static final class ClosePolicy {
        public static final ClosePolicy TOUCH_ANYWHERE_CONSUME = new ClosePolicy();
    }

    /** The floating animation; this stand-in shows the bubble still. */
    public static final class AnimationBuilder {
        public static final AnimationBuilder DEFAULT = new AnimationBuilder();
    }

    public interface Callback {
        void onTooltipClose(TooltipView view, boolean fromUser, boolean containsTouch);

        void onTooltipFailed(TooltipView view);

        void onTooltipShown(TooltipView view);

        void onTooltipHidden(TooltipView view);
    }

    public interface TooltipView {
        void show();

        void hide();
    }

    public static final class Builder {
        View anchor;
        Gravity gravity = Gravity.BOTTOM;
        CharSequence text = "";
        int styleId;
        Callback callback;
        boolean overlay;

        public Builder anchor(View view, Gravity gravity) {
            this.anchor = view;
            this.gravity = gravity;
            return this;
        }

        /**
         * The close policy and its duration are ignored here, so the bubble stays until it is
         * touched, unlike the library, which also closes it on its own once the given duration has
         * passed.
         */
        public Builder closePolicy(ClosePolicy policy, long duration) {
            return this;
        }

        /**
         * No arrow is ever drawn in this stub, whatever the argument, unlike the library, which
         * draws one pointing at the anchor.
         */
        public Builder withArrow(boolean arrow) {
            return this;
        }

        public Builder withOverlay(boolean overlay) {
            this.overlay = overlay;
            return this;
        }

        public Builder fitToScreen(boolean fit) {
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder floatingAnimation(AnimationBuilder animation) {
            return this;
        }

        public Builder withCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    private static final class PopupTooltipView implements TooltipView {
        private final Builder builder;
        private final PopupWindow popup;

        PopupTooltipView(Context context, Builder builder) {
            this.builder = builder;
            TextView text = new TextView(context, null, 0, builder.styleId);
            text.setText(builder.text);
            popup = new PopupWindow(text, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popup.setBackgroundDrawable(new ColorDrawable(0));
            popup.setOutsideTouchable(true);
            popup.setTouchInterceptor((v, event) -> {
                hide();
                return true;
            });
            popup.setOnDismissListener(() -> {
                if (builder.callback != null) {
                    builder.callback.onTooltipClose(this, true, false);
                    builder.callback.onTooltipHidden(this);
                }
            });
            text.setOnClickListener(v -> hide());
        }

        @Override
        public void show() {
            View anchor = builder.anchor;
            if (anchor == null || anchor.getWindowToken() == null) {
                if (builder.callback != null) builder.callback.onTooltipFailed(this);
                return;
            }
            popup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Only TOP moves the bubble above the anchor; LEFT and RIGHT still drop it below the
            // anchor here, unlike the library, which places them beside it.
            int yOff = builder.gravity == Gravity.TOP
                    ? -(anchor.getHeight() + popup.getContentView().getMeasuredHeight()) : 0;
            popup.showAsDropDown(anchor, 0, yOff);
            if (builder.callback != null) builder.callback.onTooltipShown(this);
        }

        @Override
        public void hide() {
            if (popup.isShowing()) popup.dismiss();
        }
    }
}
