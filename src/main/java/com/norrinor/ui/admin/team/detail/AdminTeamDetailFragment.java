/*
 * Shows one Team passed in as a Parceler-bundled argument: its name in the collapsing toolbar, its
 * photo or a placeholder, badge, jersey colours, president, phone and website, with a fallback
 * text for blank fields. The photo button opens a bottom sheet offering gallery or camera, and
 * GetPhotoService reports the chosen images through onImagesSelected, which opens CutPhotoFragment
 * with this fragment as its listener. A cropped path arrives through setImageUrl and is applied in
 * onResume. Permission and activity results are forwarded to the photo service, and the edit menu
 * item opens the team editor on the back stack.
 */
package com.norrinor.ui.admin.team.detail;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.core.models.Team;
import com.norrinor.core.ui.base.BaseFragment;
import com.norrinor.mauedsport.R;
import com.norrinor.ui.admin.team.edit.AdminTeamEditFragmentBuilder;
import com.norrinor.ui.admin.team.player.list.PlayerListFragmentBuilder;
import com.norrinor.ui.shared.cutPhoto.CutPhotoFragment;
import com.norrinor.ui.shared.cutPhoto.CutPhotoFragmentBuilder;
import com.norrinor.ui.shared.cutPhoto.UploadableImage;
import com.norrinor.ui.shared.getPhoto.GetPhotoService;
import com.norrinor.ui.shared.getPhoto.SelectableImage;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

@FragmentWithArgs
public class AdminTeamDetailFragment extends BaseFragment implements SelectableImage, UploadableImage {
    /**
     * injectArguments of the matching builder copies this from the arguments bundle; onViewCreated
     * and the handlers dereference it without a null check.
     */
    @Arg(bundler = ParcelerArgsBundler.class)
    Team team;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.teamPhoto)
    ImageView teamPhotoImageView;

    @BindView(R.id.team_detail_uniform_icon)
    ImageView uniformImageView;

    @BindView(R.id.teamBadge)
    ImageView teamBadgeImageView;

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    @BindView(R.id.team_detail_first_jeresy_color)
    TextView firstColor;

    @BindView(R.id.team_detail_second_jersey_color)
    TextView secondColor;

    @BindView(R.id.team_detail_president)
    TextView president;

    @BindView(R.id.team_detail_phone)
    TextView phoneNumber;

    @BindView(R.id.team_detail_website)
    TextView website;

    /**
     * Created in onViewCreated; the result and permission callbacks forward to it, so they rely on
     * the view having been created first.
     */
    GetPhotoService<AdminTeamDetailFragment> photoService;
    FragmentActivity activity;
    /**
     * photoChanged and pendingPhotoUrl carry a cropped photo path from setImageUrl to the next
     * onResume: the path is stored instead of loaded at once, and applied when this screen
     * resumes.
     */
    private boolean photoChanged = false;
    private String pendingPhotoUrl;
    /**
     * Created once per view in onViewCreated and reused by each photo-button click, which swaps in
     * a freshly inflated content view.
     */
    BottomSheetDialog bottomSheetDialog;

    @OnClick
    public void onChangeFotoClick(){

        View bottomSheetView = getActivity().getLayoutInflater().inflate(R.layout.sheet_dialog_change_photo_actions, null);
        LinearLayout choosePhotoButton = bottomSheetView.findViewById(R.id.choose_existing_photo);
        LinearLayout takePhotoButton = bottomSheetView.findViewById(R.id.take_new_photo);

        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();

        // Each option hides the sheet before starting its photo action, so the sheet is gone when
        // the gallery or camera opens.
        choosePhotoButton.setOnClickListener( v ->  chooseFromGallery(v));
        takePhotoButton.setOnClickListener(v -> takePhoto(v));
    }

    @OnClick
    public void onPlayerListClicked(){

        Fragment playerListFragment = new PlayerListFragmentBuilder(team, team.getName()).build();

        activity.replaceFragment(playerListFragment, R.id.fragment_box);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This cast requires the host to be the app's FragmentActivity; any other host throws
        // ClassCastException here.
        activity = (FragmentActivity) getActivity();
        photoService = new GetPhotoService<>(this);

        activity.setToolbarWithNavigation(toolbar);
        bottomSheetDialog = new BottomSheetDialog(getActivity());

        //draws team details
        collapsingToolbarLayout.setTitle(team.getName());

        //check if photo is available
        if(team.getTeamPhoto() != null && !team.getTeamPhoto().isEmpty()){
            Glide.with(getContext()).load(team.getTeamPhoto()).into(teamPhotoImageView);

        } else {
            final ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
            // 200 dp is converted to pixels for the current density, e.g. 400 px on a screen with
            // density 2.0.
            final int newHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
            params.height = newHeight;
            // Changing params.height alone does not re-measure the view, so a layout pass is
            // requested.
            appBarLayout.requestLayout();
            Glide.with(getContext()).load(R.drawable.team_no_photo).into(teamPhotoImageView);
        }

        // These values may be null or empty; showUndefinedFields then overwrites those, so it must
        // run after these setText calls.
        firstColor.setText(team.getUniformColorsA());
        secondColor.setText(team.getUniformColorsB());

        Glide.with(getContext()).load(team.getBadgeImg()).into(teamBadgeImageView);
        Glide.with(getContext()).load(R.drawable.icons_stream_match_jersey).into(uniformImageView);

        president.setText(team.getPresident());
        phoneNumber.setText(team.getTelephone());
        website.setText(team.getWebsite());

        showUndefinedFields();
    }

    private void showUndefinedFields() {
        // Each field is checked on its own, so a team with only a president set shows the fallback
        // text in the other four views.
        final String undefinedFieldText = getString(R.string.undefined_field);

        if(team.getUniformColorsA()== null || team.getUniformColorsA().isEmpty()){
            firstColor.setText(undefinedFieldText);
        }

        if(team.getUniformColorsB()== null || team.getUniformColorsB().isEmpty()){
            secondColor.setText(undefinedFieldText);
        }

        if(team.getPresident()== null || team.getPresident().isEmpty()){
            president.setText(undefinedFieldText);
        }

        if(team.getTelephone() == null || team.getTelephone().isEmpty()){
            phoneNumber.setText(undefinedFieldText);
        }

        if(team.getWebsite() == null || team.getWebsite().isEmpty()){
            website.setText(undefinedFieldText);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_admin_team;
    }

    //on image selected interface method
    @Override
    public void onImagesSelected(GetPhotoService.ActionType actionType, String[] images) {
        // Only the first selected image is cropped; an empty array leaves the screen unchanged.
        if(images.length > 0) {
            Fragment nextScreen = new CutPhotoFragmentBuilder(team.getTeamId(), CutPhotoFragment.EntityType.TEAM, images[0]).build();
            ((CutPhotoFragment)nextScreen).setListener(this);
            activity.replaceFragment(nextScreen, R.id.fragment_box);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        photoService.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the menu callbacks below are not invoked, and the edit item does not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.edit_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void chooseFromGallery(View view) {
        bottomSheetDialog.hide();
        photoService.startAction(GetPhotoService.ActionType.FROM_GALLERY);
    }

    private void takePhoto(View view) {
        bottomSheetDialog.hide();
        photoService.startAction(GetPhotoService.ActionType.FROM_CAMERA);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case R.id.menu_edit_item:
                // The editor gets the same Team object, and addToBackStack lets Back return to
                // this detail screen.
                Fragment adminTeamEditFragment = new AdminTeamEditFragmentBuilder().withTeam(team).build();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_box, adminTeamEditFragment).addToBackStack(null).commit();
            return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setImageUrl(String pathToPhoto) {
        this.photoChanged = true;
        this.pendingPhotoUrl = pathToPhoto;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The path is also written into the Team object, so screens built from it later, such as
        // the editor, see the new photo; clearing the flag makes the load happen once.
        if(photoChanged) {
            team.setTeamPhoto(pendingPhotoUrl);
            Glide.with(getContext()).load(team.getTeamPhoto()).into(teamPhotoImageView);
            photoChanged = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        photoService.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
