/*
 * Runs the network calls behind the tournament team screen and reports results to an attached
 * view. loadTeam picks the player or team endpoint and hands the resulting Team to setTeam.
 * followTeam and unfollowTeam send their request and report the new follow state, or restore the
 * previous one on error. Work runs on the RxJava io scheduler and results arrive on the Android
 * main thread, so view updates happen on the UI thread.
 */
package com.norrinor.ui.tournament.team;

import com.norrinor.core.models.Team;
import com.norrinor.network.ProManagerAPI;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TournamentTeamPresenter extends MvpBasePresenter<TournamentTeamView> {

    /**
     * Track the current follow request and the team load. Each new call replaces its subscription,
     * and they are unsubscribed when the view detaches without retaining the instance.
     */
    private Subscription followSubscription, teamSubscription;
    private ProManagerAPI api;

    TournamentTeamPresenter(ProManagerAPI api) {
        this.api = api;
    }

    private void cancelSubscriptions() {
        if (followSubscription != null && !followSubscription.isUnsubscribed())
            followSubscription.unsubscribe();
        if (followSubscription != null && !followSubscription.isUnsubscribed())
            followSubscription.unsubscribe();
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // With retainInstance true, requests keep running so a later attached view can still
        // receive their results.
        if (!retainInstance) {
            cancelSubscriptions();
            if (teamSubscription != null && !teamSubscription.isUnsubscribed())
                teamSubscription.unsubscribe();
        }

    }

    void loadTeam(int tournamentId, int teamId, boolean teamIsPlayer) {
        teamSubscription = (teamIsPlayer ? api.getTournamentTeamIsPlayer(tournamentId, teamId) : api.getTournamentTeam(tournamentId, teamId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Team>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Team team) {
                        // This guard is needed because the response can arrive after the view has
                        // detached.
                        if(isViewAttached())
                            getView().setTeam(team);
                    }
                });
    }

    void followTeam(int teamId) {
        // Cancels a still-pending follow request so its late answer cannot override this one.
        cancelSubscriptions();
        followSubscription = api.followTeam(teamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the button returns to unfollowed, undoing the pending state
                        // the fragment showed on click.
                        if (isViewAttached()) getView().showUnfollowed();
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        if (isViewAttached())
                            getView().showFollowed();
                    }
                });

    }

    void unfollowTeam(int teamId) {
        cancelSubscriptions();
        followSubscription = api.unfollowTeam(teamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the followed state is restored.
                        if (isViewAttached()) getView().showFollowed();
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        if (isViewAttached())
                            getView().showUnfollowed();
                    }
                });
    }
}
