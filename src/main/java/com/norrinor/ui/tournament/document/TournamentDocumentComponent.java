/*
 * Contract for the tournament document component: it supplies the fragment's presenter.
 */
package com.norrinor.ui.tournament.document;

public interface TournamentDocumentComponent {
    TournamentDocumentPresenter getPresenter();
}
