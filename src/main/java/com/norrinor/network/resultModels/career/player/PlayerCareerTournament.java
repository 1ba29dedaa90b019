/*
 * Shows one tournament of a player's career as a section item under its PlayerCareerTeam header in
 * a FlexibleAdapter list. The adapter asks for the layout, creates a ViewHolder and calls
 * bindViewHolder, which picks between a gold-tinted medal and a Glide-loaded image based on the
 * golden flag. The header link and the boolean flags are plain per-item state that the adapter and
 * callers set through the setters.
 */
package com.norrinor.network.resultModels.career.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.norrinor.mauedsport.R;
import com.norrinor.network.resultModels.tournaments.Tournament;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.ISectionable;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * Extends Tournament, so getTitle() and the other tournament data come from the parent class, and
 * adds only section and display state.
 */
public class PlayerCareerTournament extends Tournament implements ISectionable<PlayerCareerTournament.ViewHolder, PlayerCareerTeam> {
    /**
     * The team this tournament is grouped under. It stays null until setHeader is called.
     */
    private PlayerCareerTeam team;
    /**
     * Defaults to false, so tournaments show the normal image until setGolden(true) is called.
     */
    private boolean golden;

	/**
	 * Tournament items start enabled, while their team headers start disabled.
	 */
	private boolean enabled = true;
	private boolean expanded = false;
	private boolean selectable = false;
	private boolean hidden = false;
	private boolean draggable = false;

    @Override
    public PlayerCareerTeam getHeader() {
        return team;
    }

	public boolean isGolden() {
        return golden;
    }

    @Override
    public void setHeader(PlayerCareerTeam header) {
        this.team = header;
    }

	public void setGolden(boolean golden) {
		this.golden = golden;
	}

    @Override
    public boolean isSelectable() {
        return selectable;
    }

	@Override
	public boolean isDraggable() {
		return draggable;
	}

	@Override
    public int getLayoutRes() {
        return R.layout.item_tournament_small;
    }

	@Override
	public boolean isHidden() {
		return hidden;
	}

	@Override
	public boolean isSwipeable() {
		// Swipeability is stored in the field named expanded. setSwipeable writes that same field.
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

	/**
	 * Both branches undo what the other one sets, because a recycled holder may come from a golden
	 * or a non-golden tournament.
	 */
	@Override
    public void bindViewHolder(FlexibleAdapter adapter, ViewHolder holder, int position, List payloads) {
        Context context = holder.itemView.getContext();
        if(isGolden()) {
	        // Cancels any Glide load still pending for this view, so a late result cannot
	        // overwrite the medal set next.
	        Glide.with(context).clear(holder.tournamentImage);
	        holder.tournamentImage.setImageResource(R.drawable.ic_golden_medal);
	        // The tint is applied as a color filter on top of the medal drawable and stays on the
	        // view until clearColorFilter removes it.
	        holder.tournamentImage.setColorFilter(ContextCompat.getColor(context, R.color.gold));
        } else {
	        // Removes the gold tint that a golden tournament bound to this holder before may have
	        // left.
	        holder.tournamentImage.clearColorFilter();
	        // Glide loads the numeric resource id into the image and fades it in over 500 ms.
	        Glide.with(context)
                    .load(2131230909)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(holder.tournamentImage);
        }
        holder.tournamentName.setText(getTitle());
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

	static final class ViewHolder extends FlexibleViewHolder {
		/**
		 * ButterKnife fills these two fields from the item_tournament_small row during bind.
		 */
		@BindView(R.id.tournament_image) ImageView tournamentImage;
		@BindView(R.id.tournament_name) TextView tournamentName;
		public ViewHolder(View view, FlexibleAdapter adapter) {
			super(view, adapter);
			ButterKnife.bind(this, view);
		}
	}

    // The rest of the item contract of the served FlexibleAdapter, as AbstractFlexibleItem does it.

    @Override
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    @Override
    public int getSpanSize(int spanCount, int position) {
        // Takes one column whatever the span count is.
        return 1;
    }

    @Override
    public boolean shouldNotifyChange(IFlexible newItem) {
        return true;
    }

    @Override
    public String getBubbleText(int position) {
        // The bubble text is the one-based position, so position 4 shows "5".
        return String.valueOf(position + 1);
    }

    @Override
    public int getItemViewType() {
        // Returning the layout id as the view type makes holders shared only among rows using
        // item_tournament_small.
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
