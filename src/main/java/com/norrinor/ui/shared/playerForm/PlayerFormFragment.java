/*
 * Shows a player form whose fields come from the presenter. On resume the presenter is asked to
 * load a new, edit or user form, depending on which ids the view state holds. showFormFields
 * stores the field list, and showForm builds and fills one form element per field. Typing in a
 * city field asks the presenter to search cities, and showCities hands the results to the city
 * field whose dialog is open. Submitting validates the form, copies its values back into the field
 * objects and sends them through one of three presenter save methods; showFormFields must run
 * before showForm, and setupViews before createPresenter.
 */
package com.norrinor.ui.shared.playerForm;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrinor.Norrinor;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.models.CityList;
import com.norrinor.core.models.IdValueResult;
import com.norrinor.core.models.Player;
import com.norrinor.core.models.Team;
import com.norrinor.core.ui.base.BaseViewStateFragment;
import com.norrinor.mauedsport.R;
import com.norrinor.network.resultModels.playerForm.PlayerFormField;
import com.norrinor.network.resultModels.playerForm.PossibleValue;
import com.facebook.FacebookSdk;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.github.dkharrat.nexusdialog.FormController;
import com.github.dkharrat.nexusdialog.MapFormModel;
import com.github.dkharrat.nexusdialog.controllers.DatePickerController;
import com.github.dkharrat.nexusdialog.controllers.EditTextController;
import com.github.dkharrat.nexusdialog.controllers.FormSectionController;
import com.github.dkharrat.nexusdialog.controllers.SelectionController;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import it.telvitec.mclibmodule.tools.Toolbox;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@FragmentWithArgs
public class PlayerFormFragment extends BaseViewStateFragment<PlayerFormView, PlayerFormPresenter> implements PlayerFormView, FilterableSearchableSelectionController.FilterChangedCallback {

    @BindView(R.id.form_view_group)
    ViewGroup formContainer;

    @BindView(R.id.progressWheel)
    ProgressBar progressWheel;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.fab_save)
    FloatingActionButton fab;

    @Arg(required = false, bundler = ParcelerArgsBundler.class)
    Team team;

    @Arg(required = false, bundler = ParcelerArgsBundler.class)
    Player player;

    @Arg(required = false)
    Integer userId;

    /**
     * Field list set by showFormFields and read by showForm, applyFieldStates and submit.
     */
    private List<PlayerFormField> formFields;
    private Integer playerId = null;
    private FragmentActivity activity;
    private PlayerFormViewState viewState;
    private FormController formController;
    /**
     * Names of CITY fields, used by showCities to find their controllers.
     */
    private List<String> cityFieldKeys = new ArrayList<>();
    private PlayerFormComponent component;
    /**
     * Keeps onResume from reloading a form that is already built.
     */
    private boolean formShown = false;


    @Override
    public void onNewViewStateInstance() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = (FragmentActivity) getActivity();
        formController = new FormController(requireContext(), new MapFormModel());
        formShown = false;

        // The player id decides the title, so it is read first.
        if(player!=null){
            playerId = player.getPlayerId();
        }

        if (toolbar != null) {
            activity.setToolbarWithNavigation(toolbar);
            if (playerId == null) {
                toolbar.setTitle("Aggiunta Giocatore");
            } else {
                toolbar.setTitle("Modifica Giocatore");
            }

            if (userId != null) {
                toolbar.setTitle("Giocatore");
            }
        }

        // The team id is stored through setPlayerId and playerId through setTeamId.
        // restoreViewState reads them back through the same getters, so its checks see the team id
        // under getPlayerId. This relies on viewState having been set by createViewState.
        if(team!=null){
            viewState.setPlayerId(team.getTeamId());
        }

        viewState.setTeamId(playerId);
        viewState.setUserId(userId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player_form;
    }

    @Override
    protected void setupViews() {
        // Built in setupViews so createPresenter can create the presenter from it.
        component = DaggerPlayerFormComponent.builder()
                .setAppComponent(((NorrinorApp) FacebookSdk.getApplicationContext()).getAppComponent())
                .build();
    }

    @Override
    public PlayerFormPresenter createPresenter() {
        return component.createPresenter();
    }

    @Override
    public ViewState createViewState() {
        this.viewState = new PlayerFormViewState();
        return viewState;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a form not yet shown is loaded. formShown is reset in onViewCreated, so a recreated
        // view loads again.
        if (!formShown)
            restoreViewState();
    }

    public void restoreViewState() {
        viewState.setStateLoading();
        showLoading();

        // Cases: team id only loads a new form for that team; team and player ids load the edit
        // form; user id only loads the user form. Any other mix loads nothing and leaves the
        // loading wheel visible.
        if (viewState.getPlayerId() != null
                && viewState.getTeamId() == null
                && viewState.getUserId() == null) {
            presenter.loadNewPlayerForm(viewState.getPlayerId());
        }

        if (viewState.getPlayerId() != null
                && viewState.getTeamId() != null
                && viewState.getUserId() == null) {
            presenter.loadEditPlayerForm(viewState.getPlayerId(), viewState.getTeamId());
        }

        if (viewState.getPlayerId() == null
                && viewState.getTeamId() == null
                && viewState.getUserId() != null) {
            presenter.loadUserPlayerForm(viewState.getUserId());
        }
    }

    @Override
    public void showForm() {
        viewState.setStateShowForm();
        formShown = true;

        fab.setVisibility(View.VISIBLE);
        progressWheel.setVisibility(View.GONE);

        FormSectionController c;
        c = new FormSectionController(requireContext(), "");

        // Each field type maps to one element keyed by the field name, which applyFieldStates and
        // submit later look up.
        for (PlayerFormField field : formFields) {
            switch (field.getType()) {
                case TEXT:
                    c.addElement(new EditTextController(requireContext(), field.getName(), field.getLabel(), "", field.getRequired(), InputType.TYPE_TEXT_FLAG_CAP_WORDS));
                    break;
                case SELECT:
                    List<String> displayValues = new ArrayList<>();
                    for (PossibleValue possibleValue : field.getPossibleValues()) {
                        displayValues.add(possibleValue.getValue());
                    }
                    List<Integer> identifiers = new ArrayList<>();
                    for (PossibleValue possibleValue : field.getPossibleValues()) {
                        // Selection value ids must parse as integers; a non-numeric id throws
                        // NumberFormatException.
                        identifiers.add(Integer.parseInt(possibleValue.getId()));
                    }
                    c.addElement(new SelectionController(requireContext(), field.getName(), field.getLabel(), field.getRequired(), "", displayValues, identifiers));
                    break;
                case DATE:
                    SimpleDateFormat dateFormat = Toolbox.getDateFormat("/", "dd", "MMM", "yyyy");
                    c.addElement(new DatePickerController(requireContext(), field.getName(), field.getLabel(), field.getRequired(), dateFormat));
                    break;
                case CITY:
                    // City options start empty and are filled by searches. The field's valueText
                    // becomes the hint, and the "Other" entry is turned off so only searched
                    // cities can be chosen.
                    cityFieldKeys.add(field.getName());
                    FilterableSearchableSelectionController cityController = new FilterableSearchableSelectionController(requireContext(),
                            field.getName(),
                            field.getLabel(),
                            field.getRequired(),
                            field.getValueText(),
                            new ArrayList<>(), this);
                    cityController.setAllowOther(false);
                    c.addElement(cityController);
                    break;
                case NUMERIC:
                    c.addElement(new EditTextController(requireContext(), field.getName(), field.getLabel(), "", field.getRequired(), InputType.TYPE_CLASS_NUMBER));
                    break;
                case PHONE:
                    c.addElement(new EditTextController(requireContext(), field.getName(), field.getLabel(), "", field.getRequired(), InputType.TYPE_CLASS_PHONE));
                    break;
                case MAIL:
                    c.addElement(new EditTextController(activity, field.getName(), field.getLabel(), "", field.getRequired(), InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS));
                    break;
            }
        }

        formController.addSection(c);

        // applyFieldStates reaches the elements' field views, so it runs after the first attach.
        // The second attach runs once the model holds the loaded values.
        attachFormView();
        applyFieldStates();
        attachFormView();
    }

    private void attachFormView() {
        if (formContainer != null)
            formController.recreateViews(formContainer);
    }

    private void applyFieldStates() {
        for (PlayerFormField field : formFields) {
            switch (field.getType()) {
                case TEXT:
                    formController.getModel().setValue(field.getName(), field.getValue());
                    View text = ((EditTextController) formController.getElement(field.getName())).getFieldView();
                    text.setEnabled(field.getEditable());
                    break;
                case SELECT:
                    // The stored value is the parsed integer, matching the identifiers list built
                    // in showForm.
                    formController.getModel().setValue(field.getName(), Integer.parseInt(field.getValue()));
                    View spinner = ((SelectionController) formController.getElement(field.getName())).getFieldView();
                    spinner.setEnabled(field.getEditable());
                    break;
                case DATE:
                    Date date = null;
                    try {
                        // An unparsable date is logged and leaves the field empty.
                        date = Norrinor.DATE_FORMAT.parse(field.getValue());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (date != null)
                        formController.getModel().setValue(field.getName(), date);
                    View dateField = ((DatePickerController) formController.getElement(field.getName())).getFieldView();
                    dateField.setEnabled(field.getEditable());
                    break;
                case CITY:
                    // A city value of "0" is stored as an empty string. Any other loaded city
                    // value is not put in the model, so the box is empty with the city name as its
                    // hint, and submit keeps the loaded value unless a new city is picked.
                    if (field.getValue().equalsIgnoreCase("0"))
                        formController.getModel().setValue(field.getName(), "");
                    View cityText = ((FilterableSearchableSelectionController) formController.getElement(field.getName())).getFieldView();
                    cityText.setEnabled(field.getEditable());
                    break;
                case NUMERIC:
                    formController.getModel().setValue(field.getName(), field.getValue());
                    View number = ((EditTextController) formController.getElement(field.getName())).getFieldView();
                    number.setEnabled(field.getEditable());
                    break;
                case PHONE:
                    formController.getModel().setValue(field.getName(), field.getValue());
                    View phone = ((EditTextController) formController.getElement(field.getName())).getFieldView();
                    phone.setEnabled(field.getEditable());
                    break;
                case MAIL:
                    formController.getModel().setValue(field.getName(), field.getValue());
                    View mail = ((EditTextController) formController.getElement(field.getName())).getFieldView();
                    mail.setEnabled(field.getEditable());
                    break;
            }
        }
    }

    @Override
    public void showSavedPlayer(Player player) {
        // The saved data is copied only into a player passed as an argument; without one nothing
        // happens.
        if (this.player != null)
            this.player.copyFrom(player);
    }

    @Override
    public void showSaveComplete() {
        // Leaves the form once the presenter reports success.
        getActivity().onBackPressed();
    }

    @OnClick(R.id.fab_save)
    public void onFormSubmitClicked() {
        if (formController.isValidInput()) {
            // Values are written back into the server field objects as strings, and dates are
            // re-formatted with Norrinor.DATE_FORMAT so the presenter receives them in the form they
            // were loaded in.
            for (PlayerFormField formField : formFields) {
                if (formField.getType() == PlayerFormField.FieldType.DATE) {
                    Date date = (Date) formController.getModel().getValue(formField.getName());
                    if (date != null)
                        formField.setValue(Norrinor.DATE_FORMAT.format(date));
                } else if (formController.getModel().getValue(formField.getName()) != null) {
                    // A field the form never filled (a city not picked again) keeps its value.
                    formField.setValue(formController.getModel().getValue(formField.getName()).toString());
                }
            }

            // With no userId, a null playerId adds a player to the team and a set one edits that
            // player. With a userId, the user's player is edited.
            if (userId == null) {
                if (playerId == null) {
                    presenter.saveNewAdminTeamPlayer(team, formFields);
                } else {
                    presenter.editAdminTeamPlayer(team, playerId, formFields);
                }
            } else {
                presenter.editUserPlayer(userId, formFields);
            }
        } else {
            // Invalid input keeps the form open and marks the failing fields.
            formController.showValidationErrors();
        }
    }

    @Override
    public void showFormFields(List<PlayerFormField> formFields) {
        // Only stores the list; showForm builds the form later.
        this.formFields = formFields;
    }

    @Override
    public void showCities(CityList cityList) {
        List<IdValueResult> cities = cityList.getCities();

        // Only the city field whose dialog is currently open receives the results
        for (String cityKey : cityFieldKeys) {
            FilterableSearchableSelectionController cityController = ((FilterableSearchableSelectionController) formController.getElement(cityKey));
            // dialog is non-null only while that field's dialog is open, so results go to the
            // field being typed in. If no dialog is open, the results are dropped.
            if (cityController.dialog != null) {
                cityController.setOptions(cities);
                break;
            }
        }
    }

    @Override
    public void showLoading() {
        progressWheel.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(Throwable e) {

    }

    @Override
    public void onFilterChanged(String s) {
        // Searches start at two characters: "R" sends nothing and "Ro" searches. This method is
        // called on the filter Timer's thread.
        if(s.length()>=2){
            presenter.searchCities(s);
        }
    }
}
