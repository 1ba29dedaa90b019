/*
 * Shows a form that adds a new team, or edits the team passed in as an argument, and sends the
 * result to the presenter. onViewCreated prepares the toolbar, the form controller and two
 * progress dialogs, then asks the presenter to load data. The presenter returns committee and
 * sport maps through setCommittees and setSports and then calls onFormDataReady, which builds the
 * form. The form is filled from the team if there is one, and the save button is enabled only
 * while a name is present. A tap on save turns the form model into a Team for createTeam or
 * updateTeam; the presenter later calls closeScreen or showError.
 */
package com.norrinor.ui.admin.team.edit;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.models.Committee;
import com.norrinor.core.models.IdName;
import com.norrinor.core.models.Team;
import com.norrinor.core.ui.base.BaseMvpFragment;
import com.norrinor.mauedsport.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.github.dkharrat.nexusdialog.FormController;
import com.github.dkharrat.nexusdialog.MapFormModel;
import com.github.dkharrat.nexusdialog.controllers.EditTextController;
import com.github.dkharrat.nexusdialog.controllers.FormSectionController;
import com.github.dkharrat.nexusdialog.controllers.SelectionController;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

import java.util.ArrayList;
import java.util.Map;

@FragmentWithArgs
public class AdminTeamEditFragment extends BaseMvpFragment<AdminTeamEditView, AdminTeamEditPresenter> implements AdminTeamEditView {
    AdminTeamEditComponent component;
    FragmentActivity activity;
    /**
     * Optional: null means add mode and a non-null team means edit mode. The choice drives the
     * toolbar title, whether the form is prefilled, and which branch saveTeam takes.
     */
    @Arg(bundler = ParcelerArgsBundler.class, required = false)
    Team team;
    @BindView(R.id.form_elements_container)
    ViewGroup containerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.fab_save)
    FloatingActionButton saveButton;
    /**
     * Holds a MapFormModel keyed by the field names buildForm registers ("sport", "team_name" and
     * so on). saveTeam reads values back by those same keys.
     */
    private FormController formController;
    private ProgressDialog uploadDialog;
    private ProgressDialog loadingDialog;
    /**
     * Maps id to display name, in the order the presenter received them. It stays null until
     * setCommittees runs and may be empty; buildForm checks both cases before using it.
     */
    private Map<Integer, String> committees;
    /**
     * Must be set before buildForm runs, because buildForm and saveTeam read it without a null
     * check. The presenter calls setSports before onFormDataReady to meet this.
     */
    private Map<Integer, String> sports;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity must be this app's FragmentActivity, otherwise this cast throws;
        // setupViews2 needs it for setToolbarWithNavigation.
        activity = (FragmentActivity) getActivity();
        setupViews2();
        // Runs after setupViews2 so that activity and formController exist by the time the loaded
        // data calls back into buildForm.
        presenter.loadCommittees();
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain form_elements_container, toolbar and fab_save, because the view
        // binding looks up all three as required views.
        return R.layout.fragment_user_player;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // The application object must be NorrinorApp. The component built here is what
        // createPresenter reads, so this assignment has to happen before the presenter is
        // requested.
        component = DaggerAdminTeamEditComponent.builder()
                .appComponent(((NorrinorApp) getActivity().getApplication()).getAppComponent()).build();
    }

    /**
     * Create the presenter
     */
    @Override
    public AdminTeamEditPresenter createPresenter() {
        // Returns null-dereferences if component is still unset, so it relies on setupViews having
        // run first. Each call yields a fresh presenter from the component.
        return component.getPresenter();
    }


    public void setupViews2() {
        if (mToolbar != null) {
            String title = team != null ? getString(R.string.admin_team_edit) : getString(R.string.admin_team_add);
            mToolbar.setTitle(title);
            activity.setToolbarWithNavigation(mToolbar);

        }
        // Starts with an empty model; every value saveTeam reads comes from fields registered in
        // buildForm or from setValue calls there.
        formController = new FormController(activity, new MapFormModel());
        uploadDialog = new ProgressDialog(activity);
        uploadDialog.setIndeterminate(false);
        uploadDialog.setMessage(activity.getString(R.string.mc_uploading));
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage(activity.getString(R.string.splashscreen_extra_msg));
        loadingDialog.setIndeterminate(false);
    }

    public void buildForm() {
        // A single untitled section holds every field of the form.
        FormSectionController twitterSectionController = new FormSectionController(activity, "");
        // The committee picker is added only when at least one committee was loaded. If the
        // committee request failed, the presenter passes an empty map, the picker is left out, and
        // saveTeam sets no committee. Labels and ids come from the same map's values() and
        // keySet(), so position i pairs each name with its id.
        if (committees != null && committees.size() > 0)
            twitterSectionController.addElement(new SelectionController(activity, "committee", getString(R.string.committee), true, "", new ArrayList<>(committees.values()), new ArrayList<>(committees.keySet())));
        twitterSectionController.addElement(new SelectionController(activity, "sport", getString(R.string.sport), false, "", new ArrayList<>(sports.values()), new ArrayList<>(sports.keySet())));
        // The trailing " *" marks the name as the required text field; the save-button logic below
        // enforces it.
        twitterSectionController.addElement(new EditTextController(activity, "team_name", getString(R.string.setting_name_phname) + " *", "", true, InputType.TYPE_TEXT_FLAG_CAP_WORDS));
        twitterSectionController.addElement(new EditTextController(activity, "jersey_color_first", getString(R.string.admin_team_jersey_first), "", false, InputType.TYPE_TEXT_FLAG_CAP_WORDS));
        twitterSectionController.addElement(new EditTextController(activity, "jersey_color_second", getString(R.string.admin_team_jeresy_second), "", false, InputType.TYPE_TEXT_FLAG_CAP_WORDS));
        twitterSectionController.addElement(new EditTextController(activity, "president", getString(R.string.admin_team_president), "", false, InputType.TYPE_TEXT_FLAG_CAP_WORDS));
        twitterSectionController.addElement(new EditTextController(activity, "telephone", getString(R.string.admin_team_telephone), "", false, InputType.TYPE_TEXT_FLAG_CAP_WORDS));
        twitterSectionController.addElement(new EditTextController(activity, "website", getString(R.string.admin_team_website), "", false, InputType.TYPE_TEXT_FLAG_CAP_WORDS));
        formController.addSection(twitterSectionController);
        // Must follow addSection: this step inflates the registered elements into containerView,
        // and getElement below relies on those views existing.
        formController.recreateViews(containerView);
        //handle default
        formController.getModel().setValue("sport", 0);

        if (team != null) {

            if (committees != null && committees.size() > 0 && team.getCommittee() != null) {
                int commitID = team.getCommittee().getId();
                formController.getModel().setValue("committee", commitID);
            }
            // team.getSport() is read without a null check, so an edited team needs a sport.
            formController.getModel().setValue("sport", team.getSport().getId());
            formController.getModel().setValue("team_name", team.getName());
            formController.getModel().setValue("jersey_color_first", team.getUniformColorsA());
            formController.getModel().setValue("jersey_color_second", team.getUniformColorsB());
            formController.getModel().setValue("president", team.getPresident());
            formController.getModel().setValue("telephone", team.getTelephone());
            formController.getModel().setValue("website", team.getWebsite());

            if (committees != null && committees.size() > 0)
                ((SelectionController) formController.getElement("committee")).getSpinner().setEnabled(false);
        }
        // Sets the starting state before any typing happens. A new team begins with the button
        // disabled; an edited team with a non-empty name keeps it enabled.
        if (formController.getModel().getValue("team_name") == null || formController.getModel().getValue("team_name").toString().length() < 1) {
            saveButton.setEnabled(false);
        }
        ((EditTextController) formController.getElement("team_name")).getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trims before checking, so a name of only spaces such as "   " leaves the button
                // disabled.
                if (s.toString().trim().length() > 0) {
                    saveButton.setEnabled(true);
                } else {
                    saveButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Copies the form model into a Team. A null text field becomes "" rather than null. With no
     * team, a new Team is built and createTeam is called. Otherwise the existing team object is
     * changed in place, keeping its id and committee, and updateTeam is called.
     */
    public void saveTeam() {
        if (team == null) {
            Team newTeam = new Team();
            // The model may hold an Integer (the default 0) or a value set by the picker, so it is
            // read through toString. For example, 3 becomes "3" and then 3, and the name is looked
            // up in sports under key 3.
            int sportId = Integer.parseInt(formController.getModel().getValue("sport").toString());
            newTeam.setSport(new IdName(sportId, sports.get(sportId)));
            newTeam.setName(formController.getModel().getValue("team_name") == null ? "" : formController.getModel().getValue("team_name").toString());
            newTeam.setUniformColorsA(formController.getModel().getValue("jersey_color_first") == null ? "" : formController.getModel().getValue("jersey_color_first").toString());
            newTeam.setUniformColorsB(formController.getModel().getValue("jersey_color_second") == null ? "" : formController.getModel().getValue("jersey_color_second").toString());
            newTeam.setPresident(formController.getModel().getValue("president") == null ? "" : formController.getModel().getValue("president").toString());
            newTeam.setTelephone(formController.getModel().getValue("telephone") == null ? "" : formController.getModel().getValue("telephone").toString());
            newTeam.setWebsite(formController.getModel().getValue("website") == null ? "" : formController.getModel().getValue("website").toString());
            // The committee value stays null when the picker was never added or nothing was
            // chosen. In that case the new team gets no committee.
            if (formController.getModel().getValue("committee") != null) {
                int commitID = Integer.parseInt(formController.getModel().getValue("committee").toString());
                newTeam.setCommittee(new Committee(commitID, committees.get(commitID)));
            }
            presenter.createTeam(newTeam);
        } else {
            int sportId = Integer.parseInt(formController.getModel().getValue("sport").toString());
            team.setSport(new IdName(sportId, sports.get(sportId)));
            team.setName(formController.getModel().getValue("team_name") == null ? "" : formController.getModel().getValue("team_name").toString());
            team.setUniformColorsA(formController.getModel().getValue("jersey_color_first") == null ? "" : formController.getModel().getValue("jersey_color_first").toString());
            team.setUniformColorsB(formController.getModel().getValue("jersey_color_second") == null ? "" : formController.getModel().getValue("jersey_color_second").toString());
            team.setPresident(formController.getModel().getValue("president") == null ? "" : formController.getModel().getValue("president").toString());
            team.setTelephone(formController.getModel().getValue("telephone") == null ? "" : formController.getModel().getValue("telephone").toString());
            team.setWebsite(formController.getModel().getValue("website") == null ? "" : formController.getModel().getValue("website").toString());
            presenter.updateTeam(team);
        }
    }

    @Override
    public void onFormDataReady() {
        // The presenter calls this after both setCommittees and setSports, so buildForm sees the
        // final maps.
        buildForm();
    }

    @Override
    public void setCommittees(Map<Integer, String> committees) {
        this.committees = committees;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home/up item is consumed here without any navigation in this method. Every
                // other item goes to the superclass.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.fab_save)
    public void saveClicked() {
        saveTeam();
    }

    @Override
    public void closeScreen() {
        // Leaves the screen through the activity's normal back handling once a save has completed.
        getActivity().onBackPressed();
    }

    @Override
    public void showError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setSports(Map<Integer, String> sports) {
        this.sports = sports;
    }
}
