/*
 * Shows a progress bar as an item in a flexible adapter list that uses endless scrolling. Each
 * bind hides the bar, then picks a status from the adapter's endless flag and the bind payloads,
 * and shows the bar only in the MORE_TO_LOAD state. The NO_MORE_LOAD, ON_CANCEL and ON_ERROR
 * states last for a single bind and are then reset to MORE_TO_LOAD.
 */
package com.norrinor.core.ui.items;

import android.animation.Animator;
import android.view.View;
import android.widget.ProgressBar;

import com.norrinor.core.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.Payload;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class ProgressItem
        extends AbstractFlexibleItem<ProgressItem.ViewHolder> {

    private StatusEnum status = StatusEnum.MORE_TO_LOAD;

    public ProgressItem() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.c;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        // The adapter inflates getLayoutRes() into view.
        return new ViewHolder(view, adapter);
    }

    /**
     * Equality is by identity, so an instance equals only itself.
     */
    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    public void setStatus(StatusEnum status) {
        this.status = status;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter,
                               ProgressItem.ViewHolder holder,
                               int position, List payloads) {
        // The bar starts hidden, so every branch below except MORE_TO_LOAD leaves it hidden.
        holder.progressBar.setVisibility(View.GONE);
        // A disabled endless mode is checked first, so it overrides a NO_MORE_LOAD payload in the
        // same bind.
        if (!adapter.isEndlessScrollEnabled()){
            setStatus(StatusEnum.DISABLE_ENDLESS);
        } else if (payloads.contains(Payload.NO_MORE_LOAD)){
            setStatus(StatusEnum.NO_MORE_LOAD);
        }

        switch (status) {
            case NO_MORE_LOAD:
                // A bind with a NO_MORE_LOAD payload hides the bar and resets the status, so a
                // later bind without that payload shows the bar again.
                setStatus(StatusEnum.MORE_TO_LOAD);
                break;
            case MORE_TO_LOAD:
            default:
                holder.progressBar.setVisibility(View.VISIBLE);
                break;
            case ON_CANCEL:
                setStatus(StatusEnum.MORE_TO_LOAD);
                break;
            case ON_ERROR:
                setStatus(StatusEnum.MORE_TO_LOAD);
                break;
            case DISABLE_ENDLESS:
                break;
        }
    }

    public static class ViewHolder
            extends FlexibleViewHolder {

        ProgressBar progressBar;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // The bar is looked up once here and reused on every bind of this holder.
            progressBar = view.findViewById(R.id.n);
        }

        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isSelected) {
            // The item scales up from zero size when it scrolls into view.
            AnimatorHelper.scaleAnimator(animators, itemView, 0f);
        }

    }

    enum StatusEnum {
        MORE_TO_LOAD,
        DISABLE_ENDLESS,
        NO_MORE_LOAD,
        ON_CANCEL,
        ON_ERROR
    }


}
