/*
 * Resolves the primary color from the context's theme. On Lollipop and later, the app's own
 * attributes are first mapped to the platform colorPrimary and colorAccent attributes, and a fixed
 * fallback chain covers themes that define neither.
 */
package com.norrinor.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.norrinor.core.R;

public class ColorUtils {

    public static int getPrimaryColor(Context context) {
        return resolveThemeColor(context, R.attr.b);
    }

    private static int resolveThemeColor(Context context, int attr) {
        Resources.Theme theme = context.getTheme();

        // On older API levels the app attribute is queried unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(attr == R.attr.b) {
                attr = android.R.attr.colorPrimary;
            }
            if(attr == R.attr.a) {
                attr = android.R.attr.colorAccent;
            }
        }

        TypedArray arr = theme.obtainStyledAttributes(new int[] {
                attr,
                R.attr.a
        });
        // The requested attribute at index 0 wins when the theme defines it. Otherwise R.attr.a is
        // used, then holo_red_dark.
        int color = arr.getColor(0, arr.getColor(1, ContextCompat.getColor(context, android.R.color.holo_red_dark)));
        // The styled attribute array has to be recycled after its values are read, and the color
        // has already been copied out by this point.
        arr.recycle();
        return color;
    }
}
