/*
 * View contract for the import screen: loading, content and error states for a player list, plus
 * import confirmation and success callbacks.
 */
package com.norrinor.ui.admin.team.player.importing;

import com.norrinor.core.models.Player;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import java.util.List;

public interface PlayerImportView extends MvpLceView<List<Player>> {

    void showImportConfirmation(Player player);

    void showImportSuccess();
}
