/*
 * Loads a team and toggles whether the user follows it, calling ProManagerAPI off the main thread
 * and reporting back on it. Follow and unfollow results drive showFollowing and showNotFollowing.
 * A failure reports the opposite state, so the view falls back to what it showed before the click.
 * Follow and unfollow subscriptions are stored so that a newer request or a final detach can
 * cancel them.
 */
package com.norrinor.ui.team;

import com.norrinor.core.models.Team;
import com.norrinor.network.ProManagerAPI;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeamCareerPresenter extends MvpBasePresenter<TeamCareerView> {

    private Subscription followSubscription;
    private Subscription unfollowSubscription;
    private Subscription teamSubscription;

    /**
     * Cancels follow and unfollow only, so after rapid clicks only the latest toggle's reply
     * reaches the view.
     */
    private void cancelSubscriptions() {
        if (this.followSubscription != null && !this.followSubscription.isUnsubscribed()) {
            this.followSubscription.unsubscribe();
        }
        if (this.unfollowSubscription != null && !this.unfollowSubscription.isUnsubscribed()) {
            this.unfollowSubscription.unsubscribe();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // With retainInstance true the requests keep running, and their results are skipped while
        // no view is attached.
        if(!retainInstance) {
            cancelSubscriptions();
        }
    }

    private ProManagerAPI api;

    TeamCareerPresenter(ProManagerAPI api) {
        this.api = api;
    }

    void followTeam(int teamId) {
        cancelSubscriptions();

        this.followSubscription = api.followTeam(teamId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Reports not following, so the fragment leaves its pending look and shows the
                // state from before the click.
                if(isViewAttached()) getView().showNotFollowing();
            }

            @Override
            public void onNext(Void aVoid) {
                if(isViewAttached()) {
                    getView().showFollowing();
                }
            }
        });
    }

    void unfollowTeam(int teamId) {
        cancelSubscriptions();

        this.unfollowSubscription = api.unfollowTeam(teamId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Reports following, so a failed unfollow restores the button to its earlier
                // state.
                if(isViewAttached()) getView().showFollowing();
            }

            @Override
            public void onNext(Void aVoid) {
                if(isViewAttached()) {
                    getView().showNotFollowing();
                }

            }
        });
    }

    /**
     * Errors are ignored, so a failed load leaves the screen without a team and shows no message.
     */
    void loadTeam(int teamId) {
        cancelSubscriptions();
        this.teamSubscription = api.getTeam(teamId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Team>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Team team) {
                if(isViewAttached()) {
                    getView().showTeam(team);
                }
            }
        });
    }
}
