/*
 * Loads a player's certificate and current memberships for the detail view, gated by the user's
 * permissions in AppState, and handles membership-type lookup and membership requests. Each API
 * call does its work on the io scheduler and delivers results on the Android main thread. Every
 * callback checks isViewAttached first, so results that arrive after the view detaches are
 * dropped. Both loads hide the loading indicator when they finish or fail, and a successful
 * membership request triggers a fresh membership load.
 */
package com.norrinor.ui.admin.team.player.detail;

import com.norrinor.core.models.Certificate;
import com.norrinor.core.models.User;
import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;
import com.norrinor.network.resultModels.Membership;
import com.norrinor.network.resultModels.MembershipType;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlayerDetailPresenter extends MvpBasePresenter<PlayerDetailView> {

    private ProManagerAPI api;
    private AppState appState;

    public PlayerDetailPresenter(ProManagerAPI api, AppState appState) {
        this.api = api;
        this.appState = appState;
    }

    /**
     * Loading is hidden on completion or error, not in onNext, so it stays visible until the
     * stream ends.
     */
    private void loadCertificate(int playerId) {
        api.getPlayerCertificate(playerId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Certificate>() {
                @Override
                public void onCompleted() {
                    if (isViewAttached()) {
                        getView().hideLoading();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    if (isViewAttached()) {
                        getView().hideLoading();
                    }
                }

                @Override
                public void onNext(Certificate certificate) {
                    if (isViewAttached()) {
                        getView().showCertificate(certificate);
                    }
                }
            });
    }

    /**
     * The observeOn/subscribeOn order makes no difference here: the request still runs on io and
     * results arrive on the main thread. On error only the indicator is hidden and the list is
     * left as it was.
     */
    private void loadMemberships(int teamId, int playerId) {
        api.getCurrentMemberships(teamId, playerId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onMembershipsLoaded, error -> {
                    error.printStackTrace();
                    if (isViewAttached()) {
                        getView().hideLoading();
                    }
                });

    }

    private void onMembershipTypesLoaded(int seasonId, List<MembershipType> membershipTypes) {
        if(isViewAttached()) {
            getView().showMembershipTypes(seasonId, membershipTypes);
        }
    }

    /**
     * Hides loading before showing the list; when certificates are also loading, whichever call
     * finishes first hides the indicator.
     */
    private void onMembershipsLoaded(List<Membership> memberships) {
        if(isViewAttached()) {
            getView().hideLoading();
            getView().showMemberships(memberships);
        }
    }

    /**
     * Reloads memberships so the new request appears, and only while a view is attached.
     */
    private void onMembershipRequestSuccess(int teamId, int playerId) {
        if(isViewAttached()) {
            loadMemberships(teamId, playerId);
            getView().showMembershipRequestResult(true);
        }
    }

    private void onMembershipRequestError(Throwable e) {
        if(isViewAttached()) {
            getView().showMembershipRequestResult(false);
            e.printStackTrace();
        }
    }

    /**
     * Success reloads memberships for the same team and player; failure shows the negative result.
     */
    void sendMembershipRequest(int seasonId, int teamId, int playerId, MembershipType membershipType) {
        api.sendMembershipRequest(seasonId, teamId, playerId, membershipType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> onMembershipRequestSuccess(teamId, playerId), error -> onMembershipRequestError(error));
    }

    /**
     * Errors are only printed, so the view is not called, the sheet stays hidden and no message
     * appears.
     */
    void loadMembershipTypes(int seasonId, int teamId, int playerId) {
        api.getAvailablePlayerMembershipTypes(seasonId, teamId, playerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onMembershipTypesLoaded(seasonId, result), Throwable::printStackTrace);
    }

    /**
     * With neither permission, loading is shown and hidden straight away and nothing is fetched.
     * With MANAGE_CERTIFICATE only, the certificate section is revealed before its data arrives;
     * with MANAGE_MEMBERSHIP only, just memberships load; with both, both loads run in parallel.
     */
    public void loadPlayerDetails(int teamId, int playerId) {

      if (isViewAttached()) {
        getView().showLoading();
      }

      boolean canAccessCertificates = appState.hasPermission(User.UserPermissions.MANAGE_CERTIFICATE);
      boolean canAccessMemberships = appState.hasPermission(User.UserPermissions.MANAGE_MEMBERSHIP);

      if(!canAccessCertificates && !canAccessMemberships) {
        if (isViewAttached()) {
          getView().hideLoading();
        }
        return;
      }

      if(canAccessCertificates) {
        if (isViewAttached()) {
          getView().showCertificateSection();
        }
        loadCertificate(playerId);
      }

      if(canAccessMemberships) {
        loadMemberships(teamId, playerId);
      }

    }
}
