/*
 * Lets the user pick one of an organization's committees from a spinner and saves that choice for
 * the current user, in a dialog that can't be cancelled. newInstance puts the organization id in
 * the arguments. onCreate injects the API and app state and reads the id back. onCreateView shows
 * the loading overlay and starts the committee request. Replies are handled on the main thread: a
 * successful save dismisses the dialog, while a load failure or an empty list shows a toast and
 * then dismisses. onDestroyView cancels whatever requests are still pending.
 */
package com.norrinor.ui.committee;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.norrinor.application.NorrinorApp;
import com.norrinor.core.models.Committee;
import com.norrinor.core.utils.AppState;
import com.norrinor.mauedsport.R;
import com.norrinor.network.ProManagerAPI;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CommitteeChoiceDialog extends DialogFragment {

    /**
     * Package-private so an injector can assign it; the app component's injection call in onCreate
     * sets it before onCreateView uses it.
     */
    ProManagerAPI proManagerApi;

    AppState appState;

    /**
     * Stays null until onCreateView runs, which is why showLoading and hideLoading both check it.
     */
    private FrameLayout loadingView;
    /**
     * Built from the loaded list; the spinner shows each item through ArrayAdapter's default text
     * view, and getSelectedItem returns the Committee itself.
     */
    private ArrayAdapter<Committee> committeeAdapter;
    /**
     * Default used when newInstance was not the creator or the argument key is absent.
     */
    private int organizationId = 1;
    /** The load and save requests, cancelled with the view so no reply reaches a dialog that is gone. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * The overlay goes up before the selection is checked, so the else branch relies on showError
     * to take it down again, for example when the spinner holds no item.
     */
    private void onConfirmClicked(Spinner spinner, View view) {
        showLoading();
        Object selectedObject = spinner.getSelectedItem();
        if (selectedObject instanceof Committee) {
            saveCommittee(((Committee) selectedObject).getId());
        } else {
            showError("An error has occurred while retrieving the selected committee");
        }
    }

    private void onCancelClicked(View v) {
        showLoading();
        // Cancel still makes a save request with 0 as the committee id, and reaches dismiss only after
        // that request succeeds.
        saveCommittee(0);
    }

    /**
     * A null list and an empty list are treated alike: a toast, then dismiss, because there would
     * be nothing to choose.
     */
    private void onCommitteesLoaded(Spinner spinner, List<Committee> committees) {
        if (committees != null && !committees.isEmpty()) {
            committeeAdapter = new ArrayAdapter<Committee>(getContext(), android.R.layout.simple_spinner_item, committees);
            committeeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(committeeAdapter);
            hideLoading();
        } else {
            showError("No committees available.");
            dismiss();
        }
    }

    /**
     * A failed load also closes the dialog, since setCancelable(false) leaves the user no other
     * way out.
     */
    private void onCommitteesLoadError(Throwable throwable) {
        showError("An error has occurred while retrieving the committee list");
        dismiss();
    }

    private void onSaveError(Throwable throwable) {
        // Unlike a successful save, no dismiss call follows a failed one.
        showError("An error has occurred while saving the selected committee");

    }

    /**
     * Stores the id under "ORGANIZATION_ID", the same key onCreate reads; fragment arguments
     * survive recreation, unlike constructor parameters.
     */
    public static CommitteeChoiceDialog newInstance(int organizationId) {
        Bundle bundle = new Bundle();
        bundle.putInt("ORGANIZATION_ID", organizationId);

        CommitteeChoiceDialog dialog = new CommitteeChoiceDialog();
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((NorrinorApp) getContext().getApplicationContext())
                .getAppComponent().injectCommitteeChoiceDialog(this);

        // organizationId comes from the arguments set by newInstance; without them it stays 1, the
        // field default.
        if (getArguments() != null) {
            organizationId = getArguments().getInt("ORGANIZATION_ID", 1);
        }
        // Back presses and outside touches no longer close the dialog, so only a saved choice or a
        // failed or empty load dismisses it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_committee_choice_dialog, container, false);

        Spinner spinner = (Spinner) v.findViewById(R.id.spinner);
        Button canc = (Button) v.findViewById(R.id.btnCancel);
        Button conf = (Button) v.findViewById(R.id.btnConfirm);
        loadingView = (FrameLayout) v.findViewById(R.id.loadingView);

        // Both listeners capture the local spinner, so no spinner field is needed.
        conf.setOnClickListener((View) -> onConfirmClicked(spinner, View));
        canc.setOnClickListener((View) -> onCancelClicked(View));
        showLoading();
        // subscribeOn runs the request on the IO scheduler and observeOn brings the result back to
        // the main thread, where the callbacks may touch views and call dismiss.
        subscriptions.add(proManagerApi.getCommittees(organizationId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((committees) -> onCommitteesLoaded(spinner, committees),
                        (throwable) -> onCommitteesLoadError(throwable)));
        return v;
    }

    @Override
    public void onDestroyView() {
        // clear() cancels and removes the pending requests but leaves the composite usable, so a
        // view created again later can still add new requests; unsubscribe() would cancel every
        // later add at once.
        subscriptions.clear();
        super.onDestroyView();
    }

    /**
     * Requires appState to already hold a current user, whose id is sent together with
     * committeeId; success dismisses the dialog and failure goes to onSaveError.
     */
    private void saveCommittee(int committeeId) {
        subscriptions.add(proManagerApi.setChoosenCommittee(appState.getCurrentUser().getUserId(), committeeId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    dismiss();
                }, (throwable) -> {
                    onSaveError(throwable);
                }));

    }

    /**
     * Every error path ends here, so the overlay is always taken down after a toast.
     */
    private void showError(String errorMessage) {
        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        hideLoading();
    }

}
