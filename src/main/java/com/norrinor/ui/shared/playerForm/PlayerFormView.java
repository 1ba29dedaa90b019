/*
 * Callbacks the player form presenter drives: field lists and city results to render, loading,
 * form, save-complete and error states, and the player returned by a team-player edit.
 */
package com.norrinor.ui.shared.playerForm;

import com.norrinor.core.models.CityList;
import com.norrinor.core.models.Player;
import com.norrinor.network.resultModels.playerForm.PlayerFormField;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

public interface PlayerFormView extends MvpView {
    void showFormFields(List<PlayerFormField> playerFormFields);
    void showCities(CityList cities);

    void showLoading();
    void showForm();
    void showSavedPlayer(Player player);
    void showSaveComplete();
    void showError(Throwable e);
}
