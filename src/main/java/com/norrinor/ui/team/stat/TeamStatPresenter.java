/*
 * Loads a team's stat list from ProManagerAPI and passes it to the attached TeamStatView, either
 * as an empty state or as results. Each loadStats call cancels the previous request first, so an
 * older response cannot overwrite a newer one. A final detach cancels the request too. The work
 * runs on the io scheduler, and results arrive on the main thread.
 */
package com.norrinor.ui.team.stat;

import com.norrinor.network.ProManagerAPI;
import com.norrinor.network.resultModels.NameValue;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeamStatPresenter extends MvpBasePresenter<TeamStatView> {

    private Subscription subscription;
    private ProManagerAPI api;

    TeamStatPresenter(ProManagerAPI api) {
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
        if (!retainInstance) {
            cancelSubscription();
        }
    }

    public void loadStats(int tournamentId, int teamId, boolean teamIsPlayer) {
        cancelSubscription();

        Observable<List<NameValue>> observable;

        // A tournamentId of 0 selects team-wide stats whatever teamIsPlayer is. Otherwise
        // teamIsPlayer chooses the endpoint: for example (7, 3, true) calls
        // getTournamentTeamIsPlayerStats(7, 3).
        if (tournamentId == 0) {
            observable = api.getTeamStats(teamId);
        } else if (teamIsPlayer) {
            observable = api.getTournamentTeamIsPlayerStats(tournamentId, teamId);
        } else {
            observable = api.getTTeamStat(tournamentId, teamId);
        }

        subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<NameValue>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onNext(List<NameValue> stats) {
                        // A response that arrives after detach is dropped, and no view method is
                        // called.
                        if (isViewAttached()) {
                            if (stats.isEmpty()) {
                                getView().showEmpty();
                            } else {
                                getView().showResults();
                                getView().showStats(stats);
                            }
                        }
                    }
                });
    }
}
