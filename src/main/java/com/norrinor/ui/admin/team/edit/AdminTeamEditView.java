/*
 * Callbacks the presenter uses to deliver committee and sport maps, trigger form building, close
 * the screen, or report errors.
 */
package com.norrinor.ui.admin.team.edit;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.Map;

public interface AdminTeamEditView extends MvpView {


    void onFormDataReady();

    void setCommittees(Map<Integer, String> committees);

    void closeScreen();

    void showError(String message);

    void setSports(Map<Integer, String> lists);
}
