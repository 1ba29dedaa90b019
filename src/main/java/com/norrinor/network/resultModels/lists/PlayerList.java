/*
 * Makes a Player a FlexibleAdapter section item under a TextHeader, showing the player's photo,
 * name, role and jersey number. The loader flag switches the whole item to a loading row: a
 * different layout, a holder whose views are never bound, and a bindViewHolder that does nothing.
 * The remaining boolean fields are per-item adapter state read and written through the IFlexible
 * getters and setters.
 */
package com.norrinor.network.resultModels.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.norrinor.core.models.Player;
import com.norrinor.mauedsport.R;
import com.norrinor.network.resultModels.TextHeader;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.ISectionable;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * Because it extends Player, the name, role, jersey number and photo url come from the parent
 * class.
 */
public class PlayerList extends Player implements ISectionable<PlayerList.ViewHolder, TextHeader>, IFlexible<PlayerList.ViewHolder> {
	/**
	 * The section this player belongs to. It is null until setHeader is called.
	 */
	private TextHeader header;
	protected boolean enabled;
	protected boolean expanded;
	protected boolean selectable;
	protected boolean hidden;
	protected boolean draggable;
	// when set, the item shows the loader layout and binds no player views
	protected boolean loader;

	@Override
    public void bindViewHolder(FlexibleAdapter adapter, ViewHolder holder, int position, List payloads) {
        // Loader holders were created without binding their view fields, so returning here keeps
        // them from being touched.
        if(loader) return;

		Context context = holder.itemView.getContext();

        holder.mPlayerName.setText(getName());
        holder.mPlayerRole.setText(getRole());
		// A null or empty number collapses the view with GONE. Any non-empty value, such as "10",
		// is shown as is.
		if(getJerseyNumber() != null && !getJerseyNumber().isEmpty()) {
			holder.mPlayerJerseyNumber.setVisibility(View.VISIBLE);
            holder.mPlayerJerseyNumber.setText(getJerseyNumber());
        }else{
			holder.mPlayerJerseyNumber.setVisibility(View.GONE);
			// The placeholder text is set even though the view is hidden, so no number from an
			// earlier player stays in it.
			holder.mPlayerJerseyNumber.setText("-");
        }
		// Cancels any pending load into this recycled image before the new one starts, so an
		// earlier player's photo cannot arrive late.
		Glide.with(context).clear(holder.mPlayerImage);
	    // Glide loads getPhotoUrl() into the circular view with a 500 ms cross-fade.
	    Glide.with(context)
		        .load(getPhotoUrl())
		        .transition(DrawableTransitionOptions.withCrossFade(500))
		        .into(holder.mPlayerImage);
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        // Passes the loader flag on, so the holder knows whether it has player views to bind.
        return new ViewHolder(view, adapter, loader);
    }

	@Override
	public TextHeader getHeader() {
		return header;
	}

	@Override
	public void setHeader(TextHeader header) {
		this.header = header;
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
	    // The layout follows the loader flag, and getItemViewType returns this same id, so loader
	    // rows and player rows never share holders.
	    return loader ? R.layout.item_loader : R.layout.item_player;
    }

    @Override
    public boolean equals(Object o) {
	    // Accepts any Player, not only a PlayerList, and compares player ids with equals. Other
	    // fields and the loader flag do not count.
	    if(o instanceof Player){
	        Player p = (Player) o;
	        return getPlayerId().equals(p.getPlayerId());
        }else return false;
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

	static final class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.player_image) CircleImageView mPlayerImage;
		@BindView(R.id.player_name) TextView mPlayerName;
		@BindView(R.id.player_role) TextView mPlayerRole;
		@BindView(R.id.player_jersey_number) TextView mPlayerJerseyNumber;

		public ViewHolder(View view, FlexibleAdapter adapter, boolean loader) {
			super(view, adapter);
			// In a loader holder the four view fields stay null, because binding is skipped.
			if(!loader)ButterKnife.bind(this, view);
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
        // Shows the one-based position, so position 9 gives "10".
        return String.valueOf(position + 1);
    }

    @Override
    public int getItemViewType() {
        // The view type is the layout id, which separates loader rows from player rows.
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
