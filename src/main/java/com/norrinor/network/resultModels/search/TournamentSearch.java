/*
 * Wraps a Tournament as a row in a FlexibleAdapter search list, with a loader layout chosen by the
 * loading flag and used as the view type. bindViewHolder shows the badge, the title and an
 * optional season subtitle. It shows the follow button only for tournaments not yet followed. A
 * tap on that button runs onFollowClick, which marks the item followed, hides the button and
 * passes the action on as a long click on the row. equals compares the id and the following state.
 */
package com.norrinor.network.resultModels.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.norrinor.mauedsport.R;
import com.norrinor.network.resultModels.tournaments.Tournament;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class TournamentSearch extends Tournament implements IFlexible<TournamentSearch.ViewHolder> {

    /**
     * All start false, so a new item is disabled, unselectable, not swipeable, shown and not
     * draggable until set.
     */
    private boolean enabled;
    private boolean swipeable;
    private boolean selectable;
    private boolean hidden;
    private boolean draggable;
    /**
     * When true, the row uses the loader layout and binding does nothing.
     */
    private boolean loading;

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

        // Clearing first cancels any load still pending for the tournament last shown in this
        // recycled holder, so its badge cannot replace this one.
        Glide.with(context).clear(holder.tournamentBadge);

        Glide.with(context).load(this.getBadge()).transition(DrawableTransitionOptions.withCrossFade(500)).into(holder.tournamentBadge);
        holder.tournamentName.setText(this.getTitle());

        // INVISIBLE keeps the progress bar's space in the row without showing it.
        holder.followProgress.setVisibility(View.INVISIBLE);

        // getFollowing() is unboxed here, so null throws. A tournament that is not followed shows
        // the button.
        if (this.getFollowing())
            holder.followImg.setVisibility(View.GONE);
        else
            holder.followImg.setVisibility(View.VISIBLE);

        // The subtitle is set only when a season exists. Otherwise it is hidden.
        if (this.getSeason() != null) {
            // Both branches set visibility because a recycled holder keeps whatever the previous
            // tournament left.
            holder.tournamentSeasonName.setVisibility(View.VISIBLE);
            holder.tournamentSeasonName.setText(this.getSeason().getTitle());
        } else {
            holder.tournamentSeasonName.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so a recycled button always acts on the
        // tournament bound last and never on an earlier one.
        holder.followImg.setOnClickListener(v -> onFollowClick(holder, v));
    }

    // Marks the tournament as followed and hands the action on as a long click on the item
    private void onFollowClick(ViewHolder holder, View view) {
        // Setting following to TRUE changes equals, so after the tap this item no longer matches
        // an unfollowed copy with the same id.
        this.setFollowing(Boolean.TRUE);
        holder.followImg.setVisibility(View.GONE);
        // The progress bar is left invisible; the row's long-click handling receives the follow
        // action.
        holder.itemView.performLongClick();
    }

    public static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.item_img)
        ImageView tournamentBadge;
        @BindView(R.id.item_name)
        TextView tournamentName;
        @BindView(R.id.item_subtitle)
        TextView tournamentSeasonName;
        @BindView(R.id.item_follow_btn)
        ImageView followImg;
        @BindView(R.id.item_follow_progress)
        ProgressBar followProgress;

        public ViewHolder(View view, FlexibleAdapter adapter, boolean loading) {
            super(view, adapter);
            if (!loading)
                ButterKnife.bind(this, view);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TournamentSearch) {
            Tournament inItem = (TournamentSearch) obj;
            // Both getters are dereferenced, so a null id or a null following value on this item
            // throws. Two items with the same id but different following states are not equal.
            return this.getTournamentId().equals(inItem.getTournamentId())
                    && this.getFollowing().equals(inItem.getFollowing());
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
        // Loader and full rows get separate view types, so neither layout's holder is recycled for
        // the other.
        return getLayoutRes();
    }

    /**
     * Nothing is held to release; the click listener and Glide request are replaced on the next
     * bind.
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
