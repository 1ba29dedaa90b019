/*
 * Connects an AdminTeamDetailFragment to its inflated view. The constructor looks up each required
 * view by id, casts it to the field's type and stores it, then wires the player list button and
 * the photo button to the fragment's click handlers. unbind clears every field and listener the
 * constructor set, and a second call throws. A missing view or a wrong type fails inside Butter
 * Knife's lookup helpers, with the given description naming the field or method.
 */
package com.norrinor.ui.admin.team.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class AdminTeamDetailFragment_ViewBinding implements Unbinder {
    private AdminTeamDetailFragment target;
    /**
     * The two button views are kept only so that unbind can remove the click listeners installed
     * on them.
     */
    private View playerListButton;
    private View photoFab;

    @UiThread
    public AdminTeamDetailFragment_ViewBinding(final AdminTeamDetailFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.teamPhotoImageView = Utils.findRequiredViewAsType(source, R.id.teamPhoto, "field 'teamPhotoImageView'", ImageView.class);
        target.uniformImageView = Utils.findRequiredViewAsType(source, R.id.team_detail_uniform_icon, "field 'uniformImageView'", ImageView.class);
        target.teamBadgeImageView = Utils.findRequiredViewAsType(source, R.id.teamBadge, "field 'teamBadgeImageView'", ImageView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        target.firstColor = Utils.findRequiredViewAsType(source, R.id.team_detail_first_jeresy_color, "field 'firstColor'", TextView.class);
        target.secondColor = Utils.findRequiredViewAsType(source, R.id.team_detail_second_jersey_color, "field 'secondColor'", TextView.class);
        target.president = Utils.findRequiredViewAsType(source, R.id.team_detail_president, "field 'president'", TextView.class);
        target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.team_detail_phone, "field 'phoneNumber'", TextView.class);
        target.website = Utils.findRequiredViewAsType(source, R.id.team_detail_website, "field 'website'", TextView.class);

        View view;
        // The description names the handler method, so a failed lookup reports which binding
        // needed this view.
        view = Utils.findRequiredView(source, R.id.playerListButton, "method 'onPlayerListClicked'");
        playerListButton = view;
        // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap opens the
        // player list only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayerListClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.team_photo_fab, "method 'onChangeFotoClick'");
        photoFab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeFotoClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AdminTeamDetailFragment target = this.target;
        // Clearing target first makes a second unbind fail at once instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.collapsingToolbarLayout = null;
        target.teamPhotoImageView = null;
        target.uniformImageView = null;
        target.teamBadgeImageView = null;
        target.appBarLayout = null;
        target.firstColor = null;
        target.secondColor = null;
        target.president = null;
        target.phoneNumber = null;
        target.website = null;

        // The listeners capture the fragment through target, so removing them stops the views from
        // holding a reference to it.
        playerListButton.setOnClickListener(null);
        playerListButton = null;
        photoFab.setOnClickListener(null);
        photoFab = null;
    }
}
