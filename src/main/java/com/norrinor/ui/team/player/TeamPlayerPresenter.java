/*
 * Loads a team's player list through ProManagerAPI and hands it to the attached TeamPlayerView,
 * either as an empty state or as data. Each loadPlayers call first cancels the previous request,
 * so only the latest response can reach the view. detachView also cancels the request when the
 * presenter is not being retained. The request runs on the io scheduler, and results are delivered
 * on the Android main thread, where the view calls are made.
 */
package com.norrinor.ui.team.player;

import com.norrinor.core.ui.base.MvpLceRxPresenter;
import com.norrinor.network.ProManagerAPI;
import com.norrinor.network.resultModels.lists.PlayerList;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeamPlayerPresenter extends MvpLceRxPresenter<TeamPlayerView, List<PlayerList>> {

    /**
     * Handle of the request in flight. Each loadPlayers call replaces it, and cancelSubscription
     * cancels it.
     */
    private Subscription subscription;
    private ProManagerAPI api;

    TeamPlayerPresenter(ProManagerAPI api) {
        this.api = api;
    }

    private void cancelSubscription() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels only on a final detach. With retainInstance true the request keeps running, and
        // onNext ignores its result while no view is attached.
        if (!retainInstance) {
            cancelSubscription();
        }
    }

    void loadPlayers(int tournamentId, int teamId) {
        cancelSubscription();

        Observable<List<PlayerList>> observable;

        // A tournamentId of 0 selects the team-wide endpoint. Any other value, for example 12,
        // selects getTTeamPlayers(12, teamId).
        if (tournamentId == 0) {
            observable = api.getTeamPlayers(teamId);
        } else {
            observable = api.getTTeamPlayers(tournamentId, teamId);
        }

        // onErrorResumeNext replaces any failure with an empty stream, so after an error onNext
        // never runs and the view keeps its current state.
        subscription = observable
                .onErrorResumeNext(Observable.<List<PlayerList>>empty())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PlayerList>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<PlayerList> players) {
                        if (isViewAttached()) {
                            if (players.isEmpty()) {
                                getView().showEmpty();
                            } else {
                                getView().showResults();
                                getView().setData(players);
                            }
                        }
                    }
                });
    }

}
