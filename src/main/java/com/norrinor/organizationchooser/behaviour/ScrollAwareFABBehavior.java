/*
 * Hides a FloatingActionButton while the content under it scrolls down and shows it again on
 * scroll up, as a CoordinatorLayout behaviour. onStartNestedScroll accepts vertical scrolls so
 * that onNestedScroll receives the consumed deltas and can switch the button's visibility.
 */
package com.norrinor.organizationchooser.behaviour;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {


    /**
     * CoordinatorLayout uses this constructor when the behaviour is named in a layout attribute;
     * context and attrs are not used.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int axes, int type) {
        // Returning true for vertical scrolls is what makes CoordinatorLayout send the following
        // onNestedScroll calls for this child.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // A positive dyConsumed means the scrolling view moved its content upward, that is, the
        // user scrolled down.
        if (dyConsumed > 0) {
            if (child.getVisibility() == View.VISIBLE) {
                child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                    @Override
                    public void onHidden(FloatingActionButton fab) {
                        super.onHidden(fab);
                        // INVISIBLE is used instead of the GONE that hide would leave, because
                        // CoordinatorLayout skips GONE children when dispatching nested scrolls
                        // and the button would never be shown again.
                        fab.setVisibility(View.INVISIBLE);
                    }
                });
            }
        } else if (dyConsumed < 0) {
            // Showing only when the button is not visible keeps repeated upward scroll events from
            // restarting the show animation.
            if (child.getVisibility() != View.VISIBLE) {
                child.show();
            }
        }
    }

    public ScrollAwareFABBehavior() {
    }

}
