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

/**
 * A Team that is also a list item. One class draws either a result row or a loader row, chosen by
 * loading.
 */
public class TeamSearch extends Team implements IFlexible<TeamSearch.ViewHolder> {

    protected boolean enabled;
    protected boolean swipeable;
    protected boolean selectable;
    protected boolean hidden;
    protected boolean draggable;
    protected boolean loading;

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

        Glide.t(context).l(holder.teamImage);

        Glide.t(context).t(this.getBadgeImg()).H0(DrawableTransitionOptions.k(500)).x0(holder.teamImage);
        holder.teamName.setText(this.getName());

        // Teams never show the follow controls. The progress bar is INVISIBLE and keeps its space,
        // while the button is GONE and takes none.
        holder.followProgress.setVisibility(View.INVISIBLE);
        holder.followImg.setVisibility(View.GONE);

        // The string depends on position, so position 3 gives "teamBadge_3". It changes whenever
        // the item moves.
        ViewCompat.u0(holder.teamImage, "teamBadge_" + String.valueOf(position));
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
            // Loader layouts lack these views, so binding is skipped and the fields stay null.
            if (!loading)
                ButterKnife.b(this, view);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TeamSearch) {
            TeamSearch inItem = (TeamSearch) obj;
            // Equal only when team id and followed state both match. After a follow change the
            // same team no longer compares equal.
            return this.getTeamId() == inItem.getTeamId() && this.isFollowed() == inItem.isFollowed();
        }
        return false;
    }
}
