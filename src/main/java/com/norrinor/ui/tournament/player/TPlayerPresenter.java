/*
 * Fetches a tournament player and that player's stats through ProManagerAPI and passes the results
 * to the attached TPlayerView. Each request runs on the io scheduler and delivers on the main
 * thread, and a result is dropped if no view is attached at that moment. The two subscriptions are
 * kept in fields so detachView can cancel them when the view is detached without being retained.
 */
package com.norrinor.ui.tournament.player;

import android.util.Log;

import com.norrinor.core.models.Player;
import com.norrinor.network.ProManagerAPI;
import com.norrinor.network.resultModels.NameValue;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class TPlayerPresenter extends MvpBasePresenter<TPlayerView> {

    private ProManagerAPI api;

    private Subscription playerSubscription;
    private Subscription statsSubscription;

    TPlayerPresenter(ProManagerAPI api){
        this.api = api;
    }

    void loadPlayer(int tournamentId, int teamId, int playerId){
        playerSubscription = api.getTPlayer(tournamentId, teamId, playerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Player>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Player player) {
                        // The attach check is needed because the result arrives later on the main
                        // thread, possibly after the fragment has detached.
                        if(isViewAttached()) getView().showPlayer(player);
                    }
                });
    }

    void loadPlayerStats(int tournamentId, int teamId, int playerId){
        statsSubscription = api.getTPlayerStats(tournamentId, teamId, playerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<NameValue>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(List<NameValue> nameValues) {
                        if(isViewAttached()) {
                            // An empty list ends here, so neither the highlighted stat nor the
                            // stats container is updated.
                            if(nameValues.isEmpty()) return;
                            // Highlighted values are shown apart from the rest of the stats
                            List<NameValue> otherValues = new ArrayList<>(nameValues);
                            // Iterates the original list while removing from the copy, which
                            // avoids a ConcurrentModificationException. For example, five values
                            // with two grouped give two showHighlightedStat calls and a three-item
                            // list to showStats.
                            for(NameValue nameValue : nameValues){
                                if(nameValue.isGrouped()) {
                                    getView().showHighlightedStat(nameValue);
                                    otherValues.remove(nameValue);
                                }
                            }

                            getView().showStats(otherValues);
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // With retainInstance true, both requests keep running; otherwise both are cancelled so no
        // callbacks arrive after the view is gone.
        if(!retainInstance) unsubscribeAll();
    }

    private void unsubscribeAll() {
        // The null checks cover loads that were never started; for example, a passed player leaves
        // playerSubscription null.
        if(playerSubscription != null && !playerSubscription.isUnsubscribed()) playerSubscription.unsubscribe();
        if(statsSubscription != null && !statsSubscription.isUnsubscribed()) statsSubscription.unsubscribe();
    }
}
