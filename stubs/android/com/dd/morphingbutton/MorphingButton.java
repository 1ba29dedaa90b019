// Stand-in for the morphing-button library (com.dd.morphingbutton, not served): a Button that
// "morphs" into the shape given by Params (size, corner radius, colours, an icon or a text). The
// end state is applied at once instead of being animated over the given duration.
package com.dd.morphingbutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

public class MorphingButton extends AppCompatButton {

    public MorphingButton(Context context) {
        super(context);
    }

    public MorphingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void morph(Params params) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, shape(params.colorPressed, params.cornerRadius));
        background.addState(new int[]{}, shape(params.color, params.cornerRadius));
        setBackground(background);

        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = params.width;
            lp.height = params.height;
            setLayoutParams(lp);
        }
        if (params.icon != 0) {
            setText("");
            setCompoundDrawablesWithIntrinsicBounds(0, params.icon, 0, 0);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (params.text != null) setText(params.text);
    }

    private static GradientDrawable shape(int color, int cornerRadius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(cornerRadius);
        return d;
    }

    public static class Params {
        private int cornerRadius;
        private int width;
        private int height;
        private int color;
        private int colorPressed;
        private int duration;
        private int icon;
        private String text;

        private Params() {
        }

        public static Params create() {
            return new Params();
        }

        public Params text(String text) {
            this.text = text;
            return this;
        }

        public Params icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Params cornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Params width(int width) {
            this.width = width;
            return this;
        }

        public Params height(int height) {
            this.height = height;
            return this;
        }

        public Params color(int color) {
            this.color = color;
            return this;
        }

        public Params colorPressed(int colorPressed) {
            this.colorPressed = colorPressed;
            return this;
        }

        public Params duration(int duration) {
            this.duration = duration;
            return this;
        }
    }
}
