/*
 * View contract for the document list: toggle the loader and show the items.
 */
package com.norrinor.ui.tournament.document;

import com.norrinor.network.resultModels.lists.ExternalDocumentItem;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

public interface TournamentDocumentView extends MvpView {
    void showLoading(boolean isLoading);
    void showDocuments(List<ExternalDocumentItem> documents);
}
