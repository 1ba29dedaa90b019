/*
 * Fetches an advert for the team-list view through the API client and hands it to the view on the
 * main thread. One request at a time is tracked in subscription. It is cancelled when a new load
 * starts or when the view is detached without the instance being retained.
 */
package com.norrinor.ui.tournament.teamList;

import com.norrinor.network.ProManagerAPI;
import com.norrinor.network.resultModels.AdvKeyPath;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeamListPresenter extends MvpBasePresenter<TeamListView> {
    private ProManagerAPI api;
    private Subscription  subscription;

    TeamListPresenter(final ProManagerAPI api) {
        this.api = api;
    }

    @Override public void detachView(final boolean retainInstance) {
        super.detachView(retainInstance);
        // When retainInstance is true the presenter survives the detach, so the request keeps
        // running and its result is checked against isViewAttached.
        if (!retainInstance) {
            cancelAdvRequest();
        }
    }

    private void cancelAdvRequest() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void loadAdvert() {
        cancelAdvRequest();

        // debounce drops any advert followed within 500 ms by a newer one. The work runs on the io
        // scheduler and results arrive on the main thread, where showAdvert touches views.
        subscription = api.getAdv()
            .debounce(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onAdvertLoaded, TeamListPresenter::logError);
    }

    private void onAdvertLoaded(final AdvKeyPath result) {
        // Nothing is shown if the view detached in the meantime or if the result carries no
        // advert.
        if (isViewAttached() && result.getAdv() != null) {
            getView().showAdvert(result.getAdv());
        }
    }

    private static void logError(Throwable throwable) {
        // errors are ignored
    }
}
