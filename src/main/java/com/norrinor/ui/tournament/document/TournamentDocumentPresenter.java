/*
 * Fetches a tournament's statement or form documents on an I/O thread, wraps each in a list item
 * and hands the items to the view on the main thread. The loader is shown before the request. It
 * is hidden on success or failure if a view is still attached at that point.
 */
package com.norrinor.ui.tournament.document;

import com.norrinor.network.ProManagerAPI;
import com.norrinor.network.resultModels.ExternalDocument;
import com.norrinor.network.resultModels.lists.ExternalDocumentItem;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TournamentDocumentPresenter extends MvpBasePresenter<TournamentDocumentView> {
    private ProManagerAPI proManagerAPI;

    public TournamentDocumentPresenter(ProManagerAPI proManagerAPI) {
        this.proManagerAPI = proManagerAPI;
    }

    /**
     * Does nothing without an attached view. Order is kept, with one item per document, so three
     * documents give three items.
     */
    private void handleDocuments(List<ExternalDocument> externalDocuments) {
        if(isViewAttached()) {
            List<ExternalDocumentItem> items = new ArrayList<>();

            for(ExternalDocument document : externalDocuments)
                items.add(new ExternalDocumentItem(document));

            getView().showDocuments(items);
            getView().showLoading(false);
        }
    }

    public void loadDocuments(int tournamentID, TournamentDocumentFragment.DocumentType documentType) {
        if(isViewAttached()) {
            getView().showLoading(true);
        }

        Single<List<ExternalDocument>> request = null;

        // documentType must not be null, because a switch on null throws NullPointerException.
        switch (documentType) {
            case STATEMENT: request = proManagerAPI.getTournamentStatement(tournamentID);
                break;
            case FORM: request = proManagerAPI.getTournamentFormList(tournamentID);
            break;
        }

        // A constant without a case leaves request null, and the method returns with the loader
        // still shown.
        if(request == null)
            return;

        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleDocuments, throwable -> {
                    // a failed request must not crash the app; just stop the loader
                    if(isViewAttached()) {
                        getView().showLoading(false);
                    }
                });
    }
}
