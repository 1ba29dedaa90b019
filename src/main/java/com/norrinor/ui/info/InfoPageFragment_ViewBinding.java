/*
 * Connects InfoPageFragment's annotated fields and click methods to the views of an inflated
 * layout, and later disconnects them. The constructor finds each view by id, stores it on the
 * fragment and wraps each click target in a debounced listener. If a view is missing or has the
 * wrong type, the lookup fails with the given description. The five clickable views are kept in
 * fields so unbind can detach their listeners. unbind nulls every field and listener, and it may
 * run only once.
 */
package com.norrinor.ui.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;

public class InfoPageFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the already-unbound marker.
   */
  private InfoPageFragment target;

  /**
   * Each of these five views holds a click listener that refers to the fragment; they are kept
   * only so unbind can remove those listeners.
   */
  private View viewInfoSite;

  private View viewInfoVote;

  private View viewBadgeImg;

  private View viewInfoBug;

  private View viewInfoProManager;

  public InfoPageFragment_ViewBinding(final InfoPageFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.infoSiteLabel = Utils.findRequiredViewAsType(source, R.id.infoSiteLabel, "field 'infoSiteLabel'", TextView.class);
    // infoSite is both a field and a click target, so it is found once, cast to TextView for the
    // field and also kept in viewInfoSite.
    view = Utils.findRequiredView(source, R.id.infoSite, "field 'infoSite' and method 'websiteUrlClicked'");
    target.infoSite = Utils.castView(view, R.id.infoSite, "field 'infoSite'", TextView.class);
    viewInfoSite = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the next
    // main-thread pass, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.websiteUrlClicked();
      }
    });
    target.facebookIcon = Utils.findRequiredViewAsType(source, R.id.infoFacebookIcon, "field 'facebookIcon'", ImageView.class);
    target.googleIcon = Utils.findRequiredViewAsType(source, R.id.infoGoogleIcon, "field 'googleIcon'", ImageView.class);
    target.twitterIcon = Utils.findRequiredViewAsType(source, R.id.infoTwitterIcon, "field 'twitterIcon'", ImageView.class);
    target.youtubeIcon = Utils.findRequiredViewAsType(source, R.id.infoYoutubeIcon, "field 'youtubeIcon'", ImageView.class);
    target.socialText = Utils.findRequiredViewAsType(source, R.id.socialText, "field 'socialText'", TextView.class);
    target.appVersionName = Utils.findRequiredViewAsType(source, R.id.appVersionName, "field 'appVersionName'", TextView.class);
    // The badge has no field; the clicked view is passed on so logoClicked can animate it.
    view = Utils.findRequiredView(source, R.id.badgeImg, "method 'logoClicked'");
    viewBadgeImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logoClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.infoVote, "method 'rateClicked'");
    viewInfoVote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.infoBug, "method 'reportBugClicked'");
    viewInfoBug = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reportBugClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.infoProManager, "method 'proManagerClicked'");
    viewInfoProManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.proManagerClicked();
      }
    });
  }

  @Override
  public void unbind() {
    InfoPageFragment target = this.target;
    // A second unbind fails here instead of dereferencing fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.infoSiteLabel = null;
    target.infoSite = null;
    target.facebookIcon = null;
    target.googleIcon = null;
    target.twitterIcon = null;
    target.youtubeIcon = null;
    target.socialText = null;
    target.appVersionName = null;

    // Removing the listeners breaks the views' references back to the fragment through the
    // anonymous listeners.
    viewInfoSite.setOnClickListener(null);
    viewInfoSite = null;
    viewBadgeImg.setOnClickListener(null);
    viewBadgeImg = null;
    viewInfoVote.setOnClickListener(null);
    viewInfoVote = null;
    viewInfoBug.setOnClickListener(null);
    viewInfoBug = null;
    viewInfoProManager.setOnClickListener(null);
    viewInfoProManager = null;
  }
}
