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

/**
 * A Tournament that is also a list item. One class draws either a result row or a loader row,
 * chosen by loading.
 */
public class TournamentSearch extends Tournament implements IFlexible<TournamentSearch.ViewHolder> {

    private boolean enabled;
    private boolean swipeable;
    private boolean selectable;
    private boolean hidden;
    private boolean draggable;
    private boolean loading;

    @Override
    public int d() {
        // Loader items use their own layout. Bind and the holder constructor both skip view
        // lookups for them.
        if (loading)
            return R.layout.item_loader;
        return R.layout.item_img_name_follow;
    }

    @Override
    public ViewHolder k(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // Calls d() so the inflated layout always matches the loading flag passed to the holder.
        return new ViewHolder(inflater.inflate(d(), parent, false), adapter, loading);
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
    public boolean a() {
        return selectable;
    }

    @Override
    public void p(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public boolean g() {
        return swipeable;
    }

    @Override
    public void h(boolean swipeable) {
        this.swipeable = swipeable;
    }

    @Override
    public boolean f() {
        return hidden;
    }

    @Override
    public void i(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public boolean b() {
        return draggable;
    }

    @Override
    public void l(FlexibleAdapter adapter, ViewHolder holder, int position, List list) {

        // Loader items have no bound views
        if (loading) return;

        Context context = holder.b.getContext();

        Glide.t(context).l(holder.tournamentBadge);

        Glide.t(context).t(this.getBadge()).H0(DrawableTransitionOptions.k(500)).x0(holder.tournamentBadge);
        holder.tournamentName.setText(this.getTitle());

        holder.followProgress.setVisibility(View.INVISIBLE);

        // getFollowing() is unboxed here, so null throws. A tournament that is not followed leaves
        // the button's visibility as it was.
        if (this.getFollowing())
            holder.followImg.setVisibility(View.GONE);

        // The subtitle is set only when a season exists. Otherwise it keeps whatever visibility
        // and text it had.
        if (this.getSeason() != null) {
            holder.tournamentSeasonName.setVisibility(View.VISIBLE);
            holder.tournamentSeasonName.setText(this.getSeason().getName());
        }

        // Set on every bind so the listener refers to the holder now showing this item.
        holder.followImg.setOnClickListener(v -> onFollowClick(holder, v));
    }

    // Marks the tournament as followed and hands the action on as a long click on the item
    private void onFollowClick(ViewHolder holder, View view) {
        // Marked before the long click, so whatever handles it already sees the item as followed.
        this.setFollowing(Boolean.TRUE);
        holder.followImg.setVisibility(View.GONE);
        holder.b.performLongClick();
    }

    public static class ViewHolder extends FlexibleViewHolder {
        /**
         * Package-private, so only code in this package reads these fields.
         */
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
                ButterKnife.b(this, view);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TournamentSearch) {
            Tournament inItem = (TournamentSearch) obj;
            // Equal only when tournament id and following both match. A null id or following on
            // this item throws.
            return this.getTournamentId().equals(inItem.getTournamentId())
                    && this.getFollowing().equals(inItem.getFollowing());
        }
        return false;
    }
}
