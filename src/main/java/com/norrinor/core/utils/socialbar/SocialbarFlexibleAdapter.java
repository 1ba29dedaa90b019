/*
 * Extends FlexibleAdapter with slots for reaction and share click listeners. The constructor fills
 * each slot from the listeners object when that object implements the matching interface, and the
 * reaction listener can also be replaced later.
 */
package com.norrinor.core.utils.socialbar;

import com.norrinor.reactions.Reaction;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

public class SocialbarFlexibleAdapter<T extends IFlexible> extends FlexibleAdapter<T> {

    public RWReactionClickListener reactionClickListener;
    public RWSocialbarShareClickListener shareClickListener;

    /**
     * One listeners object may implement both interfaces, one of them or neither. A slot stays
     * null when its interface is not implemented, and the same object is still handed to the base
     * adapter.
     */
    public SocialbarFlexibleAdapter(List<T> items, Object listeners) {
        super(items, listeners);

        if (listeners instanceof RWSocialbarShareClickListener)
            shareClickListener = (RWSocialbarShareClickListener) listeners;

        if (listeners instanceof RWReactionClickListener)
            reactionClickListener = (RWReactionClickListener) listeners;
    }


    /**
     * This replaces any reaction listener taken from the constructor's listeners object.
     */
    public void setReactionClickListener(RWReactionClickListener listener) {
        this.reactionClickListener = listener;
    }

    public interface RWReactionClickListener {
        void onReactionClick(int position, Reaction reaction);
    }

    public interface RWSocialbarShareClickListener {
        void onShareClick(int position);
    }
}
