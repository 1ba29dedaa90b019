/*
 * Binds the views of an inflated MatchFragment layout into the fragment's fields and wires one
 * click handler, then undoes all of it on demand. The constructor looks up each view by id in the
 * given source view and assigns it to the matching field on the target, and routes clicks on the
 * manageAdviseBtn view to target.hideManageAdviseButton. unbind nulls those same fields and
 * detaches the click listener. The constructor must run once with the inflated root before the
 * fields are used, and unbind may run only once per instance.
 */
package com.norrinor.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;

public class MatchFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null here is the marker that the bindings were already cleared.
   */
  private MatchFragment target;

  /**
   * Kept so unbind can remove the click listener that was set on it.
   */
  private View manageAdviseBtn;

  /**
   * Each required lookup fails with an exception naming the quoted field if the id is missing from
   * the source or the view has a different type, so the layout must contain every id below.
   */
  public MatchFragment_ViewBinding(final MatchFragment target, View source) {
    this.target = target;

    View view;
    target.matchBody = Utils.findRequiredViewAsType(source, R.id.matchBody, "field 'matchBody'", LinearLayout.class);
    target.manageAdvise = Utils.findRequiredViewAsType(source, R.id.manageAdvise, "field 'manageAdvise'", LinearLayout.class);
    target.nDayText = Utils.findRequiredViewAsType(source, R.id.nDayText, "field 'nDayText'", TextView.class);
    target.fieldBox = Utils.findRequiredViewAsType(source, R.id.fieldBox, "field 'fieldBox'", LinearLayout.class);
    // The field name and the view id differ here (fieldTexView vs fieldText), so search by the id
    // when renaming views in the layout.
    target.fieldTexView = Utils.findRequiredViewAsType(source, R.id.fieldText, "field 'fieldTexView'", TextView.class);
    target.refereeBox = Utils.findRequiredViewAsType(source, R.id.refereeBox, "field 'refereeBox'", LinearLayout.class);
    target.refereeTextView = Utils.findRequiredViewAsType(source, R.id.refereeText, "field 'refereeTextView'", TextView.class);
    target.resultBox = Utils.findRequiredViewAsType(source, R.id.resultBox, "field 'resultBox'", RelativeLayout.class);
    target.boxALayout = Utils.findRequiredViewAsType(source, R.id.boxA, "field 'boxALayout'", LinearLayout.class);
    target.boxBlayout = Utils.findRequiredViewAsType(source, R.id.boxB, "field 'boxBlayout'", LinearLayout.class);
    target.placeholderImageView = Utils.findRequiredViewAsType(source, R.id.placeholderImage, "field 'placeholderImageView'", ImageView.class);
    target.placeholderTitle = Utils.findRequiredViewAsType(source, R.id.placeholderTitle, "field 'placeholderTitle'", TextView.class);
    target.placeholderDesription = Utils.findRequiredViewAsType(source, R.id.placeholderDesc, "field 'placeholderDesription'", TextView.class);
    target.placeholderBoxLayout = Utils.findRequiredViewAsType(source, R.id.placeholderBox, "field 'placeholderBoxLayout'", RelativeLayout.class);
    target.teamATextView = Utils.findRequiredViewAsType(source, R.id.teamAText, "field 'teamATextView'", TextView.class);
    target.teamAImageView = Utils.findRequiredViewAsType(source, R.id.teamAImg, "field 'teamAImageView'", ImageView.class);
    target.teamBTextView = Utils.findRequiredViewAsType(source, R.id.teamBText, "field 'teamBTextView'", TextView.class);
    target.teamBImageView = Utils.findRequiredViewAsType(source, R.id.teamBImg, "field 'teamBImageView'", ImageView.class);
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.statusText, "field 'statusTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'dateTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.timeText, "field 'timeTextView'", TextView.class);
    target.resultATextView = Utils.findRequiredViewAsType(source, R.id.resultAText, "field 'resultATextView'", TextView.class);
    target.resultBTextView = Utils.findRequiredViewAsType(source, R.id.resultBText, "field 'resultBTextView'", TextView.class);
    // The description string names the target method so a missing view reports which handler could
    // not be wired.
    view = Utils.findRequiredView(source, R.id.manageAdviseBtn, "method 'hideManageAdviseButton'");
    manageAdviseBtn = view;
    // The debouncing listener filters rapid repeat clicks before calling doClick, so the handler
    // is not run twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.hideManageAdviseButton();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the field be cleared first while the old target is still reachable for
    // nulling its views.
    MatchFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing before the field resets means a second unbind call hits the check above and throws
    // instead of touching a released fragment.
    this.target = null;

    target.matchBody = null;
    target.manageAdvise = null;
    target.nDayText = null;
    target.fieldBox = null;
    target.fieldTexView = null;
    target.refereeBox = null;
    target.refereeTextView = null;
    target.resultBox = null;
    target.boxALayout = null;
    target.boxBlayout = null;
    target.placeholderImageView = null;
    target.placeholderTitle = null;
    target.placeholderDesription = null;
    target.placeholderBoxLayout = null;
    target.teamATextView = null;
    target.teamAImageView = null;
    target.teamBTextView = null;
    target.teamBImageView = null;
    target.statusTextView = null;
    target.dateTextView = null;
    target.timeTextView = null;
    target.resultATextView = null;
    target.resultBTextView = null;

    // Removing the listener drops the anonymous class that captures target, so the view no longer
    // keeps the fragment reachable.
    manageAdviseBtn.setOnClickListener(null);
    manageAdviseBtn = null;
  }
}
