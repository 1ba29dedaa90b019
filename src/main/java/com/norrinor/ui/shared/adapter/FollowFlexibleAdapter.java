/*
 * Sticky-header adapter that also remembers a follow-click callback: addListener keeps the last
 * OnFollowClickListener it is given in a public field and still hands every listener to the base
 * adapter.
 */
package com.norrinor.ui.shared.adapter;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

public class FollowFlexibleAdapter<T extends IFlexible> extends ManualFlexibleStickyAdapter<T> {

    public OnFollowClickListener onFollowClickListener;

    public interface OnFollowClickListener {
        void onFollowClick(int position);
    }

    protected FollowFlexibleAdapter() {
        super(null, null, null);
    }

    @Override
    public FlexibleAdapter addListener(Object listener) {
        if (listener instanceof OnFollowClickListener) {
            this.onFollowClickListener = (OnFollowClickListener) listener;
        }
        return super.addListener(listener);
    }

}
