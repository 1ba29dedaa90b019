/*
 * Connects each @BindView field of ReportMainFragment to its view in the inflated layout and
 * clears those fields again on unbind. The constructor runs through ButterKnife.bind(this,
 * rootView), looks up every id in source and casts the view to the field's type. unbind nulls the
 * same fields and refuses to run twice. coordinatorLayout and toolbar are not handled here; the
 * fragment looks them up itself.
 */
package com.norrinor.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.mauedsport.R;

public class ReportMainFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between construction and unbind; null means the bindings were already
   * cleared.
   */
  private ReportMainFragment target;

  public ReportMainFragment_ViewBinding(ReportMainFragment target, View source) {
    this.target = target;

    // Writes the fragment's fields directly, so they must stay non-private. A missing id or wrong
    // view type fails with the quoted field name in the message.
    target.reportBodyLinearLayout = Utils.findRequiredViewAsType(source, R.id.reportBody, "field 'reportBodyLinearLayout'", LinearLayout.class);
    target.plusAImageView = Utils.findRequiredViewAsType(source, R.id.plusAImg, "field 'plusAImageView'", ImageView.class);
    target.plusBImageView = Utils.findRequiredViewAsType(source, R.id.plusBImg, "field 'plusBImageView'", ImageView.class);
    target.minusAImageView = Utils.findRequiredViewAsType(source, R.id.minusAImg, "field 'minusAImageView'", ImageView.class);
    target.minusBImageView = Utils.findRequiredViewAsType(source, R.id.minusBImg, "field 'minusBImageView'", ImageView.class);
    target.scoreAEditText = Utils.findRequiredViewAsType(source, R.id.scoreAText, "field 'scoreAEditText'", EditText.class);
    target.scoreBEditText = Utils.findRequiredViewAsType(source, R.id.scoreBText, "field 'scoreBEditText'", EditText.class);
    target.cancelAImageView = Utils.findRequiredViewAsType(source, R.id.cancelAImg, "field 'cancelAImageView'", ImageView.class);
    target.cancelBImageView = Utils.findRequiredViewAsType(source, R.id.cancelBImg, "field 'cancelBImageView'", ImageView.class);
    target.reportInfoLinearLayout = Utils.findRequiredViewAsType(source, R.id.reportInfoMatchBtn, "field 'reportInfoLinearLayout'", LinearLayout.class);
    target.reportPlayerLinearLayout = Utils.findRequiredViewAsType(source, R.id.reportPlayerBtn, "field 'reportPlayerLinearLayout'", LinearLayout.class);
    target.saveLinearLayout = Utils.findRequiredViewAsType(source, R.id.saveBtn, "field 'saveLinearLayout'", LinearLayout.class);
    target.emptyLinearLayout = Utils.findRequiredViewAsType(source, R.id.emptyBtn, "field 'emptyLinearLayout'", LinearLayout.class);
    target.scoreBoxLinearLayout = Utils.findRequiredViewAsType(source, R.id.scoreBoxLayer, "field 'scoreBoxLinearLayout'", LinearLayout.class);
    target.bonusBoxLinearLayout = Utils.findRequiredViewAsType(source, R.id.bonusBox, "field 'bonusBoxLinearLayout'", LinearLayout.class);
    target.bonusTextview = Utils.findRequiredViewAsType(source, R.id.bonusText, "field 'bonusTextview'", TextView.class);
    target.bonusACheckBox = Utils.findRequiredViewAsType(source, R.id.bonusAcheck, "field 'bonusACheckBox'", CheckBox.class);
    target.bonusBCheckBox = Utils.findRequiredViewAsType(source, R.id.bonusBcheck, "field 'bonusBCheckBox'", CheckBox.class);
    target.nDayTextView = Utils.findRequiredViewAsType(source, R.id.nDayText, "field 'nDayTextView'", TextView.class);
    target.teamATextView = Utils.findRequiredViewAsType(source, R.id.teamAText, "field 'teamATextView'", TextView.class);
    target.teamBTextView = Utils.findRequiredViewAsType(source, R.id.teamBText, "field 'teamBTextView'", TextView.class);
    target.selectStatusLinearLayout = Utils.findRequiredViewAsType(source, R.id.selectStatusBtn, "field 'selectStatusLinearLayout'", LinearLayout.class);
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.labelStatusText, "field 'statusTextView'", TextView.class);
    // Each @BindView field in the fragment needs a matching lookup here and a matching null
    // assignment in unbind.
    target.matchStatusImageView = Utils.findRequiredViewAsType(source, R.id.matchStatusImg, "field 'matchStatusImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ReportMainFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the fragment.
    this.target = null;

    // Drops the view references so the fragment does not keep the destroyed layout reachable.
    target.reportBodyLinearLayout = null;
    target.plusAImageView = null;
    target.plusBImageView = null;
    target.minusAImageView = null;
    target.minusBImageView = null;
    target.scoreAEditText = null;
    target.scoreBEditText = null;
    target.cancelAImageView = null;
    target.cancelBImageView = null;
    target.reportInfoLinearLayout = null;
    target.reportPlayerLinearLayout = null;
    target.saveLinearLayout = null;
    target.emptyLinearLayout = null;
    target.scoreBoxLinearLayout = null;
    target.bonusBoxLinearLayout = null;
    target.bonusTextview = null;
    target.bonusACheckBox = null;
    target.bonusBCheckBox = null;
    target.nDayTextView = null;
    target.teamATextView = null;
    target.teamBTextView = null;
    target.selectStatusLinearLayout = null;
    target.statusTextView = null;
    target.matchStatusImageView = null;
  }
}
