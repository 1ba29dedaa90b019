/*
 * Callbacks the presenter invokes on the player detail screen to show or hide loading, reveal the
 * certificate section and status, list current memberships, offer a season's membership types and
 * report a membership request's outcome.
 */
package com.norrinor.ui.admin.team.player.detail;

import com.norrinor.core.models.Certificate;
import com.norrinor.network.resultModels.Membership;
import com.norrinor.network.resultModels.MembershipType;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

public interface PlayerDetailView extends MvpView {

  void showCertificate(Certificate certificate);

  void showLoading();

  void hideLoading();

  void showCertificateSection();

  void showMemberships(List<Membership> memberships);

  void showMembershipTypes(int seasonId, List<MembershipType> membershipTypes);

  void showMembershipRequestResult(boolean ok);

}
