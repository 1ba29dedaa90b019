/*
 * Remembers which team, player or user the form was opened for and which phase the screen is in,
 * so Mosby can replay that phase onto a recreated view. It starts in the loading phase, and the
 * setters move it between loading and showing the form. apply then calls the view method that
 * matches the stored phase.
 */
package com.norrinor.ui.shared.playerForm;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

public class PlayerFormViewState implements ViewState<PlayerFormView> {

    private Integer teamId;
    private Integer playerId;
    private Integer userId;

    enum State {
        STATE_LOADING, STATE_SHOW_FORM, STATE_FORM_EDITED
    }

    State state;

    public PlayerFormViewState() {
        this.state = State.STATE_LOADING;
    }

    @Override
    public void apply(PlayerFormView view, boolean retained) {
        switch (this.state) {
            case STATE_LOADING:
                view.showLoading();
                break;
            case STATE_SHOW_FORM:
                view.showForm();
                break;
            // No view method is replayed for this phase.
            case STATE_FORM_EDITED:
                break;
        }

    }

    public Integer getTeamId(){
        return this.teamId;
    }

    public Integer getPlayerId(){
        return this.playerId;
    }

    public Integer getUserId() {
        return this.userId;
    }

    public void setTeamId(Integer teamId){
        this.teamId = teamId;
    }

    public void setStateLoading(){
        state = State.STATE_LOADING;
    }

    public void setStateShowForm(){
        state = State.STATE_SHOW_FORM;
    }

    public void setPlayerId(Integer playerId){
        this.playerId = playerId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }


}
