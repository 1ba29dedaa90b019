/*
 * Loads the committee and sport lists for the team form and sends team creates and updates to the
 * API. loadCommittees runs a single chain: committees, then sports, then setCommittees, setSports
 * and onFormDataReady on the view. createTeam and updateTeam each keep a subscriber, and starting
 * either one cancels both. Success closes the screen; errors are shown through showError. Each
 * view call is guarded by isViewAttached.
 */
package com.norrinor.ui.admin.team.edit;

import com.norrinor.core.models.Committee;
import com.norrinor.core.models.IdName;
import com.norrinor.core.models.SuccessResult;
import com.norrinor.core.models.Team;
import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Single;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdminTeamEditPresenter extends MvpBasePresenter<AdminTeamEditView> {

    private ProManagerAPI api;
    private AppState appState;

    public AdminTeamEditPresenter(ProManagerAPI api, AppState appState) {
        this.api = api;
        this.appState = appState;
    }

    /**
     * Cancels a pending create or update before a new one starts. After a second save tap, only
     * the newest request can close the screen.
     */
    private void unsubscribeAll() {
        if (updateSubscriber != null && !updateSubscriber.isUnsubscribed())
            updateSubscriber.unsubscribe();
        if (saveSubscriber != null && !saveSubscriber.isUnsubscribed())
            saveSubscriber.unsubscribe();
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // A retained detach keeps requests running. Results that arrive while detached are dropped
        // by the isViewAttached checks in the subscribers.
        if (!retainInstance) {
            unsubscribeAll();
        }
    }

    /**
     * Ignores the error. A failed committee request becomes an empty list, so the sports request
     * still runs and the form is built without a committee picker.
     */
    private static List<Committee> emptyListOnError(final Throwable throwable) {
        return Collections.emptyList();
    }

    private Subscriber<SuccessResult> updateSubscriber;

    public void updateTeam(Team team) {
        unsubscribeAll();
        updateSubscriber = new Subscriber<SuccessResult>() {

            @Override
            public void onCompleted() {
                if (AdminTeamEditPresenter.this.isViewAttached())
                    AdminTeamEditPresenter.this.getView().closeScreen();

            }

            @Override
            public void onError(Throwable e) {
                onRequestError(e);
            }

            @Override
            public void onNext(SuccessResult successResult) {

            }
        };

        // The team id goes into the request as a string. Work runs on the io scheduler and results
        // come back on the main thread.
        api.editTeam(appState.getSelectedOrgId(), String.valueOf(team.getTeamId()), team)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(updateSubscriber);
    }

    public void loadCommittees() {
        // observeOn comes before onErrorReturn and flatMap, so onCommitteesLoaded runs on the main
        // thread and can touch the view. A sports failure skips onErrorReturn and reaches
        // onRequestError.
        api.getCommittees(appState.getSelectedOrgId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(AdminTeamEditPresenter::emptyListOnError)
                .flatMap(this::onCommitteesLoaded)
                .subscribe(this::onSportsLoaded, this::onRequestError);
    }

    /** A failed save, or a sports list that does not load, is told to the user; the screen stays open. */
    private void onRequestError(Throwable throwable) {
        throwable.printStackTrace();
        // The error is only logged when the view has gone.
        if (isViewAttached()) getView().showError(throwable.getLocalizedMessage());
    }

    private Single<List<IdName>> onCommitteesLoaded(List<Committee> result) {
        // When isViewAttached() is false, the committees are not stored, but the sports request is still
        // returned so the chain continues.
        if (!isViewAttached()) return api.getSportList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // LinkedHashMap keeps the order the server sent. A repeated id keeps its first position
        // but takes the later name; ids 1 "A", 2 "B", 1 "C" become {1 "C", 2 "B"}.
        Map<Integer, String> committees = new LinkedHashMap<>();
        for (IdName board : result) {
            committees.put(board.getId(), board.getName());
        }

        getView().setCommittees(committees);
        // The inner request also returns on the main thread, so onSportsLoaded can safely call the
        // view.
        return api.getSportList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void onSportsLoaded(List<IdName> result) {
        // When isViewAttached() is false, nothing is stored and no form is built.
        if (!isViewAttached()) return;
        Map<Integer, String> sports = new LinkedHashMap<>();
        for (IdName sport : result) {
            sports.put(sport.getId(), sport.getName());
        }

        // Must come before onFormDataReady, because buildForm reads the sports map without a null
        // check.
        getView().setSports(sports);

        getView().onFormDataReady();


    }

    private Subscriber<SuccessResult> saveSubscriber;

    public void createTeam(Team team) {
        // Creating a team also cancels a pending update, and an update cancels a pending create,
        // because both share unsubscribeAll.
        unsubscribeAll();
        saveSubscriber = new Subscriber<SuccessResult>() {

            @Override
            public void onCompleted() {
                // The screen closes only after completion, and only when isViewAttached() holds.
                if (AdminTeamEditPresenter.this.isViewAttached())
                    AdminTeamEditPresenter.this.getView().closeScreen();
            }

            @Override
            public void onError(Throwable e) {
                onRequestError(e);
            }

            @Override
            public void onNext(SuccessResult  result) {

            }
        };
        api.saveNewTeam(appState.getSelectedOrgId(), team)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(saveSubscriber);
    }

}
