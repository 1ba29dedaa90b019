/*
 * Runs the import screen's network calls and reports the results to an attached view.
 * loadPlayersToImport fetches players matching a search for a team, and importPlayer adds one
 * player to a team. Both subscribe on the io scheduler and deliver on the Android main thread.
 * Each callback checks isViewAttached, so results that arrive while no view is attached are
 * dropped. confirmImport only asks the view to confirm, and the view calls importPlayer after the
 * user agrees.
 */
package com.norrinor.ui.admin.team.player.importing;

import com.norrinor.core.models.Player;
import com.norrinor.core.models.SuccessResult;
import com.norrinor.core.models.Team;
import com.norrinor.network.ProManagerAPI;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlayerImportPresenter extends MvpBasePresenter<PlayerImportView> {

    /**
     * Holds the latest search so that a new search or an import can cancel the one still running.
     */
    Subscriber<List<Player>> playersSubscriber;
    Subscriber<SuccessResult> importSubscriber;

    ProManagerAPI api;

    public PlayerImportPresenter(ProManagerAPI api) {
        this.api = api;
    }

    private void unsubscribePlayers() {
        if ( playersSubscriber != null && !playersSubscriber.isUnsubscribed() ) {
            playersSubscriber.unsubscribe();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // A retained view leaves the running search alone; otherwise it is cancelled once the view
        // goes away.
        if ( !retainInstance ) {
            unsubscribePlayers();
        }
    }

    public void loadPlayersToImport(Integer teamId, String searchText) {

        // Cancelling first means only the newest query can call setData, so a slow earlier
        // response cannot overwrite later results.
        unsubscribePlayers();

        playersSubscriber = new Subscriber<List<Player>>() {
            @Override
            public void onNext(List<Player> playerList) {
                if ( isViewAttached() ) {
                    getView().setData(playerList);
                }
            }

            @Override
            public void onCompleted() {
                if ( isViewAttached() ) {
                    // Switches the view to its content state after setData has filled the list.
                    getView().showContent();
                }
            }

            @Override
            public void onError(Throwable e) {
                if ( isViewAttached() ) {
                    // Errors are reported as a full load failure, not as a pull-to-refresh
                    // failure.
                    getView().showError(e, false);
                }
            }
        };

        api.getFilteredPlayersToImportTeam(teamId, searchText)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(playersSubscriber);
    }

    public void importPlayer(Team team, Integer playerId) {
        // Stops any pending search so its results cannot refresh the list once the import has
        // started.
        unsubscribePlayers();

        importSubscriber = new Subscriber<SuccessResult>() {
            @Override
            public void onNext(SuccessResult result) {
                // Updates the passed Team in place even if no view is attached; a count of 11
                // becomes 12.
                team.setPlayersCount(team.getPlayersCount() + 1);
            }

            @Override
            public void onCompleted() {
                if ( isViewAttached() ) {
                    getView().showImportSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                if ( isViewAttached() ) {
                    getView().showError(e, false);
                }
            }
        };

        api.importPlayerIntoTeam(team.getTeamId(), playerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(importSubscriber);
    }

    public void confirmImport(Player player) {
        if (isViewAttached()) {
            getView().showImportConfirmation(player);
        }
    }
}
