/*
 * Contract for getting the import screen's presenter from a dependency graph.
 */
package com.norrinor.ui.admin.team.player.importing;

public interface PlayerImportComponent {
    PlayerImportPresenter getPresenter();
}
