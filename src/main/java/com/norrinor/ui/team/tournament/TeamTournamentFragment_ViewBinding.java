/*
 * Binds the team tournament fragment's seven view fields to views in its layout, and clears them
 * again. The constructor looks each one up by id in the given root. unbind sets them all to null
 * and may run only once per binding.
 */
package com.norrinor.ui.team.tournament;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;

public class TeamTournamentFragment_ViewBinding implements Unbinder {
    private TeamTournamentFragment target;

    @UiThread
    public TeamTournamentFragment_ViewBinding(TeamTournamentFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the given
        // class. The text names the field in the error message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.placeholderLayout = Utils.findRequiredViewAsType(source, R.id.placeholderBox, "field 'placeholderLayout'", RelativeLayout.class);
        target.placeholderImage = Utils.findRequiredViewAsType(source, R.id.placeholderImage, "field 'placeholderImage'", ImageView.class);
        target.placeholderTtile = Utils.findRequiredViewAsType(source, R.id.placeholderTitle, "field 'placeholderTtile'", TextView.class);
        target.placeholderDesc = Utils.findRequiredViewAsType(source, R.id.placeholderDesc, "field 'placeholderDesc'", TextView.class);
        target.stickyContainer = Utils.findRequiredViewAsType(source, R.id.sticky_header_container_1, "field 'stickyContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TeamTournamentFragment target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Dropping these references lets the old views be collected while the retained fragment
        // itself lives on.
        target.recyclerView = null;
        target.refreshLayout = null;
        target.placeholderLayout = null;
        target.placeholderImage = null;
        target.placeholderTtile = null;
        target.placeholderDesc = null;
        target.stickyContainer = null;
    }
}
