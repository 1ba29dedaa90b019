/*
 * Wraps a Team as a row in a FlexibleAdapter search list. The loading flag chooses the layout, and
 * that layout id also serves as the view type, so the adapter inflates the matching layout. The
 * holder binds views only for the full row. bindViewHolder shows the badge and name from the Team
 * getters and hides the follow controls, so team rows never offer following.
 */
package com.norrinor.network.resultModels.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.norrinor.core.models.Team;
import com.norrinor.mauedsport.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class TeamSearch extends Team implements IFlexible<TeamSearch.ViewHolder> {

    /**
     * These all start false: a new item is disabled, unselectable, not swipeable, shown and not
     * draggable until something sets them.
     */
    protected boolean enabled;
    protected boolean swipeable;
    protected boolean selectable;
    protected boolean hidden;
    protected boolean draggable;
    /**
     * When true, the row uses the loader layout and binding does nothing.
     */
    protected boolean loading;

    @Override
    public int getLayoutRes() {
        if (loading)
            return R.layout.item_loader;
        return R.layout.item_img_name_follow;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        // The adapter inflates getLayoutRes(), so the layout always matches the loading flag passed to the holder.
        return new ViewHolder(view, adapter, loading);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isSelectable() {
        return selectable;
    }

    @Override
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public boolean isSwipeable() {
        return swipeable;
    }

    @Override
    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public boolean isDraggable() {
        return draggable;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, ViewHolder holder, int position, List list) {

        // Loader items have no bound views
        if (loading) return;

        Context context = holder.itemView.getContext();

        // Clearing first cancels any load still pending for the team last shown in this recycled
        // holder, so its badge cannot overwrite this one.
        Glide.with(context).clear(holder.teamImage);

        Glide.with(context).load(this.getBadgeImg()).transition(DrawableTransitionOptions.withCrossFade(500)).into(holder.teamImage);
        holder.teamName.setText(this.getName());

        // INVISIBLE keeps the progress bar's space, while GONE drops the follow button from the
        // layout.
        holder.followProgress.setVisibility(View.INVISIBLE);
        holder.followImg.setVisibility(View.GONE);

        // Gives each row its own shared-element transition name, such as teamBadge_0 for the first
        // row. It depends on position, not on the team.
        ViewCompat.setTransitionName(holder.teamImage, "teamBadge_" + String.valueOf(position));
    }

    public static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.item_img)
        public ImageView teamImage;
        @BindView(R.id.item_name)
        public TextView teamName;
        @BindView(R.id.item_follow_btn)
        public ImageView followImg;
        @BindView(R.id.item_follow_progress)
        public ProgressBar followProgress;

        public ViewHolder(View view, FlexibleAdapter adapter, boolean loading) {
            super(view, adapter);
            if (!loading)
                ButterKnife.bind(this, view);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TeamSearch) {
            TeamSearch inItem = (TeamSearch) obj;
            // Two items match only when both team id and followed state agree, so a team whose
            // follow state changed counts as a different item.
            return this.getTeamId() == inItem.getTeamId() && this.isFollowed() == inItem.isFollowed();
        }
        return false;
    }

    // The rest of the item contract of the served FlexibleAdapter, as AbstractFlexibleItem does it.

    @Override
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    @Override
    public int getSpanSize(int spanCount, int position) {
        return 1;
    }

    @Override
    public boolean shouldNotifyChange(IFlexible newItem) {
        // Always true, so the adapter treats every matching item as changed when the data set is
        // updated.
        return true;
    }

    @Override
    public String getBubbleText(int position) {
        // The bubble shows the one-based position: the first row shows 1.
        return String.valueOf(position + 1);
    }

    @Override
    public int getItemViewType() {
        // Loader and full rows get separate view types, so holders are never recycled across the
        // two layouts.
        return getLayoutRes();
    }

    /**
     * Nothing is held to release; the next bind clears the Glide request.
     */
    @Override
    public void unbindViewHolder(FlexibleAdapter adapter, ViewHolder holder, int position) {
    }

    @Override
    public void onViewAttached(FlexibleAdapter adapter, ViewHolder holder, int position) {
    }

    @Override
    public void onViewDetached(FlexibleAdapter adapter, ViewHolder holder, int position) {
    }
}
