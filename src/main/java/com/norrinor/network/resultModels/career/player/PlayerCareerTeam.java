/*
 * Turns a team from a player's career data into a FlexibleAdapter header row that the player's
 * tournaments sit under. Gson fills role and tournaments from JSON, and the adapter drives display
 * by calling getLayoutRes, createViewHolder and then bindViewHolder. bindViewHolder shows either a
 * plain title row, when the team entry stands for the player, or the team's badge, name and
 * optional subtitle. The boolean flags hold the per-item state that the adapter reads and writes
 * through the IFlexible getters and setters.
 */
package com.norrinor.network.resultModels.career.player;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.norrinor.core.models.Team;
import com.norrinor.mauedsport.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * Serves as the header of PlayerCareerTournament items, which point back to it through setHeader
 * and getHeader.
 */
public class PlayerCareerTeam extends Team implements IHeader<PlayerCareerTeam.ViewHolder> {
    @Expose
    @SerializedName("role")
    private String role;
    @Expose
    @SerializedName("tournaments")
    private List<PlayerCareerTournament> tournaments;

	private String subtitle;

	/**
	 * Headers start disabled, unlike tournament items, which start enabled.
	 */
	private boolean enabled = false;
	private boolean expanded = false;
	private boolean selectable = false;
	private boolean hidden = false;
	private boolean draggable = false;



	@Override
    public boolean isSelectable() {
        return selectable;
    }

	@Override
	public boolean isDraggable() {
		return draggable;
	}

	/**
	 * Every branch sets the visibility of the badge and subtitle. A recycled holder may still
	 * carry the visibility left by another team, so no branch can rely on the layout defaults.
	 */
	@Override
    public void bindViewHolder(FlexibleAdapter adapter, ViewHolder holder, int position, List payloads) {
        if(getTeamIsPlayer()){
            // Dropping the drawable keeps an image from an earlier team off the hidden view.
            holder.teamBadge.setImageDrawable(null);
            holder.teamBadge.setVisibility(View.GONE);
            // Uses a fixed string resource instead of getName(), so a player entry always reads
            // the same.
            holder.teamName.setText(R.string.player_career_tournament_title);
	        holder.teamSubtitle.setVisibility(View.GONE);
        }else {
	        // Restores visibility that a previous player entry bound to this holder may have set
	        // to GONE.
	        holder.teamBadge.setVisibility(View.VISIBLE);
	        // Glide loads the badge from getBadgeImg() asynchronously and fades it in over 500 ms.
	        Glide.with(holder.itemView.getContext())
			        .load(getBadgeImg())
			        .transition(DrawableTransitionOptions.withCrossFade(500))
			        .into(holder.teamBadge);

	        holder.teamName.setText(getName());

	 		// A null or empty subtitle collapses the view with GONE, so it takes no space in the
	 		// row.
	 		if(subtitle != null && !subtitle.isEmpty()) {
	            holder.teamSubtitle.setText(subtitle);
	            holder.teamSubtitle.setVisibility(View.VISIBLE);
	        }else{
	            holder.teamSubtitle.setVisibility(View.GONE);
	        }

        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_team;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    /**
     * Gson can use this no-argument constructor when it builds teams from JSON. Being
     * package-private, it cannot be called from outside this package.
     */
    PlayerCareerTeam(){}

    public List<PlayerCareerTournament> getTournaments() {
        return tournaments;
    }

    @Override
    public boolean equals(Object o) {
        // Two teams match when the other object is a PlayerCareerTeam whose getTeamId() equals
        // this one under ==. Role, tournaments and subtitle are ignored.
        if(o instanceof PlayerCareerTeam && this.getTeamId() == ((PlayerCareerTeam) o).getTeamId()) return true;
        return false;
    }

	/**
	 * Holds the badge, name and subtitle views of one item_team row so bindViewHolder can reach
	 * them without lookups.
	 */
	static final class ViewHolder extends FlexibleViewHolder {
		@BindView(R.id.team_badge)
		ImageView teamBadge;
		@BindView(R.id.team_name)
		TextView teamName;
		@BindView(R.id.team_subtitle)
		TextView teamSubtitle;
		public ViewHolder(View view, FlexibleAdapter adapter) {
			super(view, adapter);
			// ButterKnife finds the binding class named after this holder and runs its
			// constructor, which fills the three @BindView fields from view.
			ButterKnife.bind(this, view);
		}
	}

	@Override
	public boolean isHidden() {
		return hidden;
	}

	/**
	 * Swipeability is stored in the field named expanded. setSwipeable writes that same field.
	 */
	@Override
	public boolean isSwipeable() {
		return expanded;
	}

	@Override
	public void setSwipeable(boolean expanded) {
		this.expanded = expanded;
	}

	@Override
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

    // The rest of the item contract of the served FlexibleAdapter, as AbstractFlexibleItem does it.

    @Override
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    @Override
    public int getSpanSize(int spanCount, int position) {
        // Takes one column whatever spanCount is. For example, in a grid with spanCount 3, a row
        // fits three items.
        return 1;
    }

    @Override
    public boolean shouldNotifyChange(IFlexible newItem) {
        return true;
    }

    @Override
    public String getBubbleText(int position) {
        // The fast-scroll bubble shows the one-based position, so position 0 gives "1".
        return String.valueOf(position + 1);
    }

    @Override
    public int getItemViewType() {
        // The layout id doubles as the view type, so only rows inflated from item_team share
        // holders with this item.
        return getLayoutRes();
    }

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
