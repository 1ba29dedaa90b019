/*
 * A tournament row for FlexibleAdapter lists that adds display state and a section header to
 * Tournament. Follow rows wire their follow button to a FollowFlexibleAdapter's listener. The
 * row's current position is sent when the button is tapped. Loader rows bind nothing. The other
 * IFlexible methods are backed by private fields or return fixed defaults.
 */
package com.norrinor.network.resultModels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.norrinor.mauedsport.R;
import com.norrinor.network.resultModels.tournaments.Tournament;
import com.norrinor.ui.shared.adapter.FollowFlexibleAdapter;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.ISectionable;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * One class serves two row kinds chosen by team: a team tournament row, or a followable row that
 * can also show a loader. getLayoutRes, createViewHolder and bindViewHolder all branch on the same flags.
 */
public class TournamentList extends Tournament implements ISectionable<TournamentList.ViewHolder, TextHeader>, IFlexible<TournamentList.ViewHolder> {

    /**
     * Shown only in team rows, as the medal icon.
     */
    private boolean won;
    /**
     * Defaults to false, which gives the follow layout; set it before the adapter creates the
     * row's view.
     */
    private boolean team;
    /**
     * Backing fields for the IFlexible flags. With these defaults a row is enabled and selectable
     * but not hidden, draggable or swipeable.
     */
    private boolean enabled = true;
    private boolean selected = false;
    private boolean expanded = true;
    private boolean draggable = false;
    private boolean swipeable = false;
    /**
     * While true, a non-team row uses item_loader and bindViewHolder returns before touching any
     * view.
     */
    private boolean loading = false;
    /**
     * The section this row belongs to, used by the adapter to group rows under a TextHeader.
     */
    private TextHeader header;

    /**
     * Only the fields for the chosen row kind are set, and the others stay null, so binding must
     * follow the same team flag.
     */
    public static final class ViewHolder extends FlexibleViewHolder {
        public ImageView badge;
        public ImageView wonMedal;
        public TextView name;
        public TextView subtitle;
        public TextView secondaryText;
        public ProgressBar progress;
        public ImageView followButton;

        public ViewHolder(View view, FlexibleAdapter adapter, boolean team) {
            super(view, adapter);
            // Team rows look up ids from item_team_tournament and other rows ids from
            // item_img_name_follow. findViewById gives null for an id missing from the inflated
            // layout.
            if (team) {
                name = (TextView) view.findViewById(R.id.tournament_name);
                badge = (ImageView) view.findViewById(R.id.tournament_badge);
                wonMedal = (ImageView) view.findViewById(R.id.tournament_won_medal);
            } else {
                badge = (ImageView) view.findViewById(R.id.item_img);
                name = (TextView) view.findViewById(R.id.item_name);
                subtitle = (TextView) view.findViewById(R.id.item_subtitle);
                secondaryText = (TextView) view.findViewById(R.id.item_secondary_text);
                followButton = (ImageView) view.findViewById(R.id.item_follow_btn);
                progress = (ProgressBar) view.findViewById(R.id.item_follow_progress);
            }
        }
    }
    /**
     * The position is read when the button is tapped, so it reflects moves since binding. Adapters
     * other than FollowFlexibleAdapter ignore the tap.
     */
    private static void onFollowClicked(FlexibleAdapter adapter, ViewHolder holder, View view){
        if(adapter instanceof FollowFlexibleAdapter){
            ((FollowFlexibleAdapter) adapter).onFollowClickListener.onFollowClick(holder.getFlexibleAdapterPosition());
        }
    }

    @Override
    public TournamentList.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        // The holder's lookups depend on team, so team must match the layout getLayoutRes returns when the
        // view is created.
        return new TournamentList.ViewHolder(view, adapter, team);
    }

    @Override
    public TextHeader getHeader() {
        return header;
    }

    @Override
    public void setHeader(TextHeader header) {
        this.header = header;
    }

    public void setTeam(boolean team) {
        this.team = team;
    }

    public void setWon(boolean won) {
        this.won = won;
    }

    public boolean isWon() {
        return won;
    }

    @Override
    public boolean isSelectable() {
        return expanded;
    }

    @Override
    public boolean isDraggable() {
        return swipeable;
    }

    /**
     * team takes precedence over loading, so a team row never shows the loader. Example: team
     * false and loading true gives item_loader.
     */
    @Override
    public int getLayoutRes() {
        if (team) {
            return R.layout.item_team_tournament;
        } else if (loading) {
            return R.layout.item_loader;
        }
        return R.layout.item_img_name_follow;
    }

    @Override
    public boolean equals(Object o) {
        // Rows are equal when their tournament ids match. getTournamentId() must be non-null on the
        // row equals is called on.
        if (o instanceof TournamentList) {
            return ((TournamentList) o).getTournamentId().equals(getTournamentId());
        }
        return false;
    }

    @Override
    public boolean isHidden() {
        return draggable;
    }

    @Override
    public boolean isSwipeable() {
        return selected;
    }

    @Override
    public void setSwipeable(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void setHidden(boolean draggable) {
        this.draggable = draggable;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setSelectable(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, TournamentList.ViewHolder holder, int position, List payloads) {

        // A loader row's holder ran the follow-row lookups against item_loader, so its fields are
        // null and must not be touched.
        if (loading) {
            return;
        }

        Context context = holder.itemView.getContext();
        if (team) {
            holder.name.setText(getTitle());
            // Clearing first stops a pending load for the holder's previous row from landing in
            // the recycled badge view.
            Glide.with(context).clear(holder.badge);
            Glide.with(context).load(getBadge()).transition(DrawableTransitionOptions.withCrossFade(500)).into(holder.badge);
            holder.wonMedal.setVisibility(isWon() ? View.VISIBLE : View.GONE);
        } else {
            Glide.with(context).clear(holder.badge);
            Glide.with(context).load(getBadge()).transition(DrawableTransitionOptions.withCrossFade(500)).into(holder.badge);
            holder.name.setText(getTitle());
            // The follow spinner is hidden on every bind, still keeping its space, so a recycled
            // holder does not keep showing it.
            holder.progress.setVisibility(View.INVISIBLE);

            // Followed tournaments hide the follow button and others show it, which also resets
            // recycled holders.
            if (getFollowing()) {
                holder.followButton.setVisibility(View.GONE);
            } else {
                holder.followButton.setVisibility(View.VISIBLE);
            }


            // getSeason() must not be null here. With a sport, the subtitle is the season title, "
            // - ", then the sport, or just the sport when the title is null or empty. For example,
            // "Winter" and "Volleyball" give "Winter - Volleyball".
            if (getSport() != null) {
                holder.subtitle.setVisibility(View.VISIBLE);
                String season = getSeason().getTitle() != null && !getSeason().getTitle().isEmpty() ? getSeason().getTitle() + " - " : "";
                holder.subtitle.setText(season + getSport());
            } else {
                holder.subtitle.setVisibility(View.GONE);
            }
            holder.secondaryText.setVisibility(View.VISIBLE);
            // Always shown as the localised season label, a space, then the season title;
            // String.format prints a null title as "null".
            holder.secondaryText.setText(String.format("%s %s", context.getString(R.string.season), getSeason().getTitle()));

            // The listener is set again on every bind, replacing the one from the holder's
            // previous row.
            holder.followButton.setOnClickListener(v -> {
                onFollowClicked(adapter,holder,v);
            });
        }
    }

    // The rest of the item contract of the served FlexibleAdapter, as AbstractFlexibleItem does it.

    @Override
    public void setDraggable(boolean draggable) {
        this.swipeable = draggable;
    }

    @Override
    public int getSpanSize(int spanCount, int position) {
        // Each row takes one span in a grid.
        return 1;
    }

    @Override
    public boolean shouldNotifyChange(IFlexible newItem) {
        // Returning true makes the adapter treat this row as changed on every data update.
        return true;
    }

    @Override
    public String getBubbleText(int position) {
        // The fast-scroll bubble shows the 1-based position; for example, position 0 shows "1".
        return String.valueOf(position + 1);
    }

    @Override
    public int getItemViewType() {
        // The layout id doubles as the view type, so team, follow and loader rows are recycled
        // only among their own kind.
        return getLayoutRes();
    }

    /**
     * No cleanup here; the next bind clears the badge's Glide load and resets visibility instead.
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
