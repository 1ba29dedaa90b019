/*
 * Loads a team's seasons from the API on an I/O thread and delivers them to the view on the main
 * thread. At most one request is held at a time. A new load cancels the last one, and so does a
 * detach that does not retain the instance. An empty list shows the empty state. Any other list
 * hides it and is passed to setData.
 */
package com.norrinor.ui.team.tournament;

import com.norrinor.core.ui.base.MvpLceRxPresenter;
import com.norrinor.network.ProManagerAPI;
import com.norrinor.network.resultModels.Season;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeamTournamentPresenter extends MvpLceRxPresenter<TeamTournamentView, List<Season>> {
    private ProManagerAPI proManagerAPI;
    /**
     * Holds the request in flight, if any. It is null until the first load.
     */
    private Subscription subscription;

    TeamTournamentPresenter(ProManagerAPI proManagerAPI) {
        this.proManagerAPI = proManagerAPI;
    }

    private void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (!retainInstance) {
            unsubscribe();
        }
    }

    void loadTeamSeasons(int teamId) {
        // Cancels any earlier request, so an older answer cannot overwrite a newer one.
        unsubscribe();

        subscription = proManagerAPI
                .getTeamSeasons(teamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Season>>() {
                    @Override public void onCompleted() { }

                    @Override public void onError(Throwable e) { }

                    @Override public void onNext(List<Season> response) {
                        // A result that arrives while no view is attached is dropped.
                        if(isViewAttached()) {
                            if(response.isEmpty()) {
                                getView().showEmptyState();
                            } else {
                                getView().hideEmptyState();
                                getView().setData(response);
                            }
                        }
                    }
                });
    }
}
