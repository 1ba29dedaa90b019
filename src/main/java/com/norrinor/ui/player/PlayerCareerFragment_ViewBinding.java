/*
 * Connects the layout's views to PlayerCareerFragment's @BindView fields and clears them again.
 * The constructor looks up each view by id in the given root and casts it to the field's type.
 * unbind nulls every field so the fragment holds no views after teardown, and it may be called
 * only once.
 */
package com.norrinor.ui.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PlayerCareerFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind. unbind relies on it to detect a second call.
   */
  private PlayerCareerFragment target;

  public PlayerCareerFragment_ViewBinding(PlayerCareerFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view has a different
    // type. The quoted field name goes into that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.playerPhoto = Utils.findRequiredViewAsType(source, R.id.player_photo, "field 'playerPhoto'", CircleImageView.class);
    target.playerAgeSexLabel = Utils.findRequiredViewAsType(source, R.id.player_age_sex_label, "field 'playerAgeSexLabel'", TextView.class);
    target.playerAgeSexValue = Utils.findRequiredViewAsType(source, R.id.player_age_sex_value, "field 'playerAgeSexValue'", TextView.class);
    target.playerNationalityLabel = Utils.findRequiredViewAsType(source, R.id.player_nationality_label, "field 'playerNationalityLabel'", TextView.class);
    target.playerNationalityValue = Utils.findRequiredViewAsType(source, R.id.player_nationality_value, "field 'playerNationalityValue'", TextView.class);
    target.playerNationalityFlag = Utils.findRequiredViewAsType(source, R.id.country_flag, "field 'playerNationalityFlag'", ImageView.class);
    target.playerFirstStatValue = Utils.findRequiredViewAsType(source, R.id.player_first_stat_value, "field 'playerFirstStatValue'", TextView.class);
    target.playerFirstStatLabel = Utils.findRequiredViewAsType(source, R.id.player_first_stat_label, "field 'playerFirstStatLabel'", TextView.class);
    target.playerSecondaryStatValue = Utils.findRequiredViewAsType(source, R.id.player_secondary_stat_value, "field 'playerSecondaryStatValue'", TextView.class);
    target.playerSecondaryStatLabel = Utils.findRequiredViewAsType(source, R.id.player_secondary_stat_label, "field 'playerSecondaryStatLabel'", TextView.class);
    // The RecyclerView that setupRecyclerView configures, and the swipe layout that showLoading
    // and hideLoading toggle.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Placeholder views that showEmptyState shows and hidePlaceholder hides.
    target.placeholderLayout = Utils.findRequiredViewAsType(source, R.id.placeholderBox, "field 'placeholderLayout'", RelativeLayout.class);
    target.placeholderImage = Utils.findRequiredViewAsType(source, R.id.placeholderImage, "field 'placeholderImage'", ImageView.class);
    target.placeholderTtile = Utils.findRequiredViewAsType(source, R.id.placeholderTitle, "field 'placeholderTtile'", TextView.class);
    target.placeholderDesc = Utils.findRequiredViewAsType(source, R.id.placeholderDesc, "field 'placeholderDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerCareerFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the binding also stops referencing the fragment.
    this.target = null;

    // Each field assigned in the constructor is nulled here, so a new @BindView field needs a line
    // in both places.
    target.toolbar = null;
    target.playerPhoto = null;
    target.playerAgeSexLabel = null;
    target.playerAgeSexValue = null;
    target.playerNationalityLabel = null;
    target.playerNationalityValue = null;
    target.playerNationalityFlag = null;
    target.playerFirstStatValue = null;
    target.playerFirstStatLabel = null;
    target.playerSecondaryStatValue = null;
    target.playerSecondaryStatLabel = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.placeholderLayout = null;
    target.placeholderImage = null;
    target.placeholderTtile = null;
    target.placeholderDesc = null;
  }
}
