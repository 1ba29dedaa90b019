/*
 * Drives a player form screen: it fetches the form's field list from ProManagerAPI, saves the
 * edited fields back, and looks up cities as the user types. Three modes share the code: a new
 * player on a team, an existing team player, and the signed-in user's own player. The mode is
 * picked by which of the team, player and user ids are non-null. Each request runs on the io
 * scheduler and reports on the Android main thread, and every call into the view is guarded by
 * isViewAttached. The three subscriber fields are the shared state that later requests and detach
 * cancel.
 */
package com.norrinor.ui.shared.playerForm;

import com.norrinor.core.models.CityList;
import com.norrinor.core.models.Player;
import com.norrinor.core.models.Team;
import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;
import com.norrinor.network.resultModels.playerForm.PlayerFormField;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlayerFormPresenter extends MvpBasePresenter<PlayerFormView> {

    /**
     * One subscriber per request kind; each is kept so a newer request or a final detach can
     * unsubscribe it before it reaches the view.
     */
    private Subscriber<List<PlayerFormField>> playerFormSubscriber;
    private Subscriber<Player> playerSubscriber;
    private Subscriber<CityList> citiesSubscriber;
    ProManagerAPI api;
    /**
     * Supplies the selected organisation id, which the user-player mode sends instead of any id
     * passed in.
     */
    AppState appState;

    public PlayerFormPresenter(ProManagerAPI api, AppState appState) {
        this.api = api;
        this.appState = appState;
    }

    /**
     * Each load and save calls this first, so starting any request drops whichever
     * one was still in flight.
     */
    private void cancelSubscriptions() {
        if (this.playerFormSubscriber != null && !this.playerFormSubscriber.isUnsubscribed()) {
            this.playerFormSubscriber.unsubscribe();
        }
        if(this.playerSubscriber != null && !this.playerSubscriber.isUnsubscribed()) {
            this.playerSubscriber.unsubscribe();
        }

        if(this.citiesSubscriber != null && !this.citiesSubscriber.isUnsubscribed()) {
            this.citiesSubscriber.unsubscribe();
        }
    }

    /**
     * Exactly one id pattern selects an endpoint: teamId alone gives the new-player form, teamId
     * with playerId gives the edit form, and userId alone gives the user form. Any other mix, such
     * as all three null, leaves fieldsObservable null, so nothing is subscribed and the view gets
     * no callback at all.
     */
    private void loadPlayerForm(Integer teamId, Integer playerId, Integer userId){

        this.cancelSubscriptions();
        // Fields arrive through onNext, then onCompleted switches the view to the form; an error
        // goes to showError instead, and showForm is then not called.
        this.playerFormSubscriber = new Subscriber<List<PlayerFormField>>() {
            @Override
            public void onCompleted() {
                if(isViewAttached()) {
                    getView().showForm();
                }
            }

            @Override
            public void onError(Throwable e) {
                if(isViewAttached()) {
                    getView().showError(e);
                }
            }

            @Override
            public void onNext(List<PlayerFormField> playerFormFields) {
                if(isViewAttached()) {
                    getView().showFormFields(playerFormFields);
                }
            }
        };

        Observable<List<PlayerFormField>> fieldsObservable = null;
        if (teamId != null && playerId == null && userId == null) {  //NEW
            fieldsObservable = api.getAdminTeamNewPlayerFormFields(teamId);
        }
        if (teamId != null && playerId != null && userId == null) { //EDIT
            fieldsObservable = api.getAdminTeamEditPlayerFormFields(teamId, playerId);
        }
        if (teamId == null && playerId == null && userId != null) {
            // userId only chooses this branch; the request itself is keyed by the organisation
            // selected in AppState.
            fieldsObservable = api.getUserPlayerFormFields(appState.getSelectedOrgId());
        }
        if(fieldsObservable != null) {
            fieldsObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(playerFormSubscriber);
        }
    }

    /**
     * Chooses the endpoint from the same null pattern as loadPlayerForm. Null fields, or a mix
     * such as both adminTeamPlayerId and userId set, subscribe nothing. For example,
     * saveNewAdminTeamPlayer passes only a team, so the new-player endpoint runs with that team's
     * id.
     */
    private void savePlayer(Team adminTeam, Integer adminTeamPlayerId, Integer userId, List<PlayerFormField> fields) {
        this.cancelSubscriptions();
        this.playerSubscriber = new Subscriber<Player>() {
            @Override
            public void onCompleted() {
                if(isViewAttached()) {
                    getView().showSaveComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                if(isViewAttached()) {
                    getView().showError(e);
                }
            }

            @Override
            public void onNext(Player player) {
                // The saved player is handed back to the view only in the team-player edit mode.
                if (adminTeamPlayerId != null && isViewAttached()) {
                    getView().showSavedPlayer(player);
                }
                // A new player was added to the team
                if (adminTeam != null && adminTeamPlayerId == null && userId == null) {
                    // Updates the caller's Team object in place even when no view is attached, so
                    // a count of 11 becomes 12 after one successful add.
                    adminTeam.setPlayersCount(adminTeam.getPlayersCount() +1);
                }
            }
        };

        Observable<Player> playerObservable = null;
        if(fields != null) {
            //NEW
            if (adminTeamPlayerId == null && userId == null) {
                playerObservable = api.saveNewAdminTeamPlayer(adminTeam.getTeamId(), fields);
            }
            //EDIT TEAM PLAYER
            if (adminTeamPlayerId != null && userId == null) {
                playerObservable = api.editExistingAdminTeamPlayer(adminTeam.getTeamId(), adminTeamPlayerId, fields);
            }
            //EDIT USER
            if(adminTeamPlayerId == null && userId != null) {
                playerObservable = api.editUserPlayer(appState.getSelectedOrgId(), fields);
            }
        }
        if(playerObservable != null) {
            playerObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this.playerSubscriber);
        }
    }

    /**
     * With retainInstance true the requests keep running and their results are skipped while no
     * view is attached; only a final detach cancels them.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if(!retainInstance) {
            this.cancelSubscriptions();
        }
    }

    /**
     * Cancels only an earlier city search, so a running load or save goes on. Search errors are
     * ignored.
     */
    public void searchCities(String searchText) {
        if(this.citiesSubscriber != null && !this.citiesSubscriber.isUnsubscribed()) {
            this.citiesSubscriber.unsubscribe();
        }
        this.citiesSubscriber = new Subscriber<CityList>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onNext(CityList cities) {
                if(isViewAttached()) {
                    getView().showCities(cities);
                }
            }
        };
        this.api.getFilteredCities(searchText).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(this.citiesSubscriber);
    }

    /**
     * The public entry points fix the id pattern that loadPlayerForm and savePlayer use to pick a
     * mode.
     */
    public void loadNewPlayerForm(Integer teamId){
        this.loadPlayerForm(teamId ,null, null);
    }

    public void loadEditPlayerForm(Integer teamId, Integer playerId){
        this.loadPlayerForm(teamId, playerId, null);
    }

    public void loadUserPlayerForm(Integer playerId){
        this.loadPlayerForm(null, null, playerId);
    }

    public void editAdminTeamPlayer(Team adminTeam, Integer adminTeamPlayerId, List<PlayerFormField> fields) {
        this.savePlayer(adminTeam, adminTeamPlayerId, null, fields);
    }

    public void saveNewAdminTeamPlayer(Team adminTeam, List<PlayerFormField> fields){
       this.savePlayer(adminTeam, null, null, fields);
    }

    public void editUserPlayer(Integer userId, List<PlayerFormField> fields) {
        this.savePlayer(null,null, userId, fields);
    }
}
