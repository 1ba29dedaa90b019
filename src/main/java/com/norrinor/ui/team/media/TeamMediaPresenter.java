/*
 * Loads one page of media for the team media screen on an IO thread and delivers it to the
 * attached view on the main thread. loadMedia picks one of three API calls from the tournament id
 * and player flag, and keeps at most one request alive in the subscription field. A result for
 * page 0 decides between the empty state and setData. Any later page, and any failed later page,
 * goes through appendItems.
 */
package com.norrinor.ui.team.media;

import android.util.Log;

import com.norrinor.core.ui.base.MvpLceRxPresenter;
import com.norrinor.network.ProManagerAPI;
import com.norrinor.network.resultModels.Media;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeamMediaPresenter extends MvpLceRxPresenter<TeamMediaView, List<Media>> {

    private ProManagerAPI api;
    private Subscription subscription;

    TeamMediaPresenter(ProManagerAPI api) {
        this.api = api;
    }

    /**
     * Cancels the running request if there is one; a finished or absent one is left alone.
     */
    private void unsubscribe() {
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // A retained view will come back, so its request keeps running; only a final detach
        // cancels it.
        if (!retainInstance) {
            unsubscribe();
        }
    }

    public void loadMedia(int tournamentId, int teamId, int page, boolean isPlayer) {
        // Cancelling first means a late answer for an older page cannot reach the view after a
        // newer request has started.
        unsubscribe();

        Observable<List<Media>> baseObservable;

        //For teams
        if (tournamentId == 0) {
            baseObservable = api.getTeamMedias(teamId, page);
        } else {
            //For player if they are teams
            if (isPlayer) {
                //Load players media
                baseObservable = api.getTournamentTeamIsPlayerMedia(tournamentId, teamId, page);
            } else {
                //Load tournament teams media
                baseObservable = api.getTTeamMedia(tournamentId, teamId, page);
            }
        }

        subscription = baseObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<List<Media>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Log.e("", "Failed to load media", e);
                    if (isViewAttached()) {
                        if (page > 0) {
                            // A failed later page ends the load-more and steps the page back.
                            getView().appendItems(Collections.emptyList());
                        } else {
                            getView().showError(e, false);
                        }
                    }
                }

                @Override
                public void onNext(List<Media> media) {
                    if (isViewAttached()) {
                        if (page > 0) {
                            getView().appendItems(media);
                        } else {
                            if (media.isEmpty()) {
                                getView().showEmptyState();
                            } else {
                                getView().hideEmptyState();
                                getView().setData(media);
                            }
                        }
                    }
                }
            });
    }
}
