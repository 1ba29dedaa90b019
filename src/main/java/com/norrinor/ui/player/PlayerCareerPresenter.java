/*
 * Fetches a player's profile, country, statistics and career from two APIs and passes each result
 * to the attached view. Each load runs its request on the io scheduler, delivers on the main
 * thread and keeps its Subscription in its own field. Each one checks isViewAttached before
 * touching the view, so results that arrive after detachment are dropped. Only loadCareer drives
 * the loading indicator and the empty state. Player and country failures are only logged. When the
 * view detaches for good, unsubscribeAll cancels whichever requests are still running.
 */
package com.norrinor.ui.player;

import android.util.Log;

import com.norrinor.core.models.Country;
import com.norrinor.core.models.Player;
import com.norrinor.core.network.NorrinorAPI;
import com.norrinor.network.ProManagerAPI;
import com.norrinor.network.resultModels.NameValue;
import com.norrinor.network.resultModels.career.player.PlayerCareerTeam;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlayerCareerPresenter extends MvpBasePresenter<PlayerCareerView> {

    private ProManagerAPI proManagerApi;
    private NorrinorAPI norrinorApi;
    private Subscription careerSubscription;
    private Subscription statsSubscription;
    private Subscription playerSubscription;
    private Subscription countrySubscription;

    PlayerCareerPresenter(ProManagerAPI proManagerApi, NorrinorAPI norrinorApi) {
        this.proManagerApi = proManagerApi;
        this.norrinorApi = norrinorApi;
    }

    /**
     * The null checks cover loads that never started, and finished subscriptions are skipped.
     */
    private void unsubscribeAll() {
        if (playerSubscription != null && !playerSubscription.isUnsubscribed())
            playerSubscription.unsubscribe();

        if (statsSubscription != null && !statsSubscription.isUnsubscribed())
            statsSubscription.unsubscribe();

        if (careerSubscription != null && !careerSubscription.isUnsubscribed())
            careerSubscription.unsubscribe();

        if (countrySubscription != null && !countrySubscription.isUnsubscribed())
            countrySubscription.unsubscribe();
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // With retainInstance true the presenter survives, so requests still in flight are kept
        // for the view that re-attaches.
        if (!retainInstance) {
            // Fragment is being destroyed
            unsubscribeAll();
        }
    }

    private void deliverPlayer(Player player) {
        if (isViewAttached())
            getView().showPlayer(player);
    }

    private static void logError(Throwable e) {
        Log.e("", e.getMessage(), e);
    }

    void loadPlayer(int playerId) {
        // Each call overwrites the stored subscription, so unsubscribeAll can cancel only the
        // latest request of each kind.
        playerSubscription = norrinorApi.getPlayer(playerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::deliverPlayer, PlayerCareerPresenter::logError);
    }

    void loadCareer(int playerId) {
        // The spinner is shown before subscribing. The onNext and onError paths both hide it again
        // when the view is still attached.
        if (isViewAttached())
            getView().showLoading();

        careerSubscription = proManagerApi
                .getPlayerCareerList(playerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PlayerCareerTeam>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        logError(e);
                        if (isViewAttached()) {
                            // A failed career load shows the same empty state as an empty result.
                            getView().showEmptyState();
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onNext(List<PlayerCareerTeam> teams) {
                        if (isViewAttached()) {
                            // For example, an empty list shows the placeholder, while a list of
                            // two teams hides it and shows two sections.
                            if (teams.isEmpty())
                                getView().showEmptyState();
                            else {
                                getView().hidePlaceholder();
                                getView().showTeams(teams);
                            }

                            // Runs in both branches, after the view has been updated.
                            getView().hideLoading();
                        }
                    }
                });
    }

    private void deliverCountry(Country value) {
        if (isViewAttached())
            getView().showNationality(value);
    }

    private static void logCountryError(Throwable e) {
        Log.e("PlayerCareer", e.getMessage(), e);
    }

    void loadCountry(String countryCode) {
        countrySubscription = proManagerApi.getCountryDetails(countryCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::deliverCountry, PlayerCareerPresenter::logCountryError);
    }

    void loadStats(int playerId) {
        statsSubscription = proManagerApi
                .getPlayerStats(playerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<NameValue>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<NameValue> nameValues) {
                        // An empty list leaves the stat views untouched, and errors reach the
                        // empty onError without any view update.
                        if (isViewAttached() && !nameValues.isEmpty()) {
                            getView().showStats(nameValues);
                        }
                    }
                });

    }
}
