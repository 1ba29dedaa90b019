/*
 * Shows one player's detail screen (photo, name, birth date, team name, jersey and role) plus the
 * certificate status and current memberships, which arrive through the presenter's callbacks. The
 * team, player and teamName arguments are injected before the views are filled. On each resume it
 * applies a pending photo change, clears the membership list and asks the presenter to reload
 * details. Tapping a membership loads that season's available types into a bottom sheet, and
 * tapping a type sends a membership request whose outcome appears in a snackbar. Tapping the photo
 * offers gallery or camera through GetPhotoService; the chosen image goes to a crop screen whose
 * new URL is applied on the next resume. The single bottomSheet is reused for both the photo
 * actions and the membership types, so its content is replaced each time.
 */
package com.norrinor.ui.admin.team.player.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norrinor.Norrinor;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.models.Certificate;
import com.norrinor.core.models.Player;
import com.norrinor.core.models.Team;
import com.norrinor.core.ui.base.BaseMvpFragment;
import com.norrinor.mauedsport.R;
import com.norrinor.network.resultModels.Membership;
import com.norrinor.network.resultModels.MembershipType;
import com.norrinor.network.resultModels.lists.MembershipItem;
import com.norrinor.network.resultModels.lists.MembershipTypeItem;
import com.norrinor.ui.admin.team.list.DetailsTransition;
import com.norrinor.ui.admin.team.player.certificate.PlayerCertificateFragmentBuilder;
import com.norrinor.ui.shared.cutPhoto.CutPhotoFragment;
import com.norrinor.ui.shared.cutPhoto.CutPhotoFragmentBuilder;
import com.norrinor.ui.shared.cutPhoto.UploadableImage;
import com.norrinor.ui.shared.getPhoto.GetPhotoService;
import com.norrinor.ui.shared.getPhoto.SelectableImage;
import com.norrinor.ui.shared.playerForm.PlayerFormFragmentBuilder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@FragmentWithArgs
public class PlayerDetailFragment extends BaseMvpFragment<PlayerDetailView, PlayerDetailPresenter> implements PlayerDetailView, SelectableImage, UploadableImage, FlexibleAdapter.OnItemClickListener {

  @Arg(bundler = ParcelerArgsBundler.class)
  Team team;

  @Arg(bundler = ParcelerArgsBundler.class)
  Player player;

  @Arg
  String teamName;

  /**
   * Host activity, cast in onViewCreated; the host must be this FragmentActivity type or the cast
   * throws.
   */
  FragmentActivity activity;

  /**
   * Must be built in setupViews before createPresenter runs, because createPresenter dereferences
   * it.
   */
  PlayerDetailComponent component;

  /**
   * Last certificate received from the presenter; it is passed on when opening the certificate
   * screen.
   */
  Certificate certificate;

  /**
   * Shared sheet whose content is swapped between photo actions and membership types.
   */
  BottomSheetDialog bottomSheet;

  @BindView(R.id.loadingView) ProgressBar loadingView;
  @BindView(R.id.certificate_status_text) TextView certificateStatusTextView;
  @BindView(R.id.coordinatorLayout) CoordinatorLayout coordinatorLayout;
  @BindView(R.id.certificate_status_dot) ImageView certificateStatusImageView;
  @BindView(R.id.certificate_button) LinearLayout certificateView;
  /**
   * Set together with newPhotoUrl by setImageUrl and consumed once by reloadPhotoIfChanged.
   */
  private boolean photoUpdated = false;
  private GetPhotoService<PlayerDetailFragment> photoService;
  private String newPhotoUrl;
  @BindView(R.id.player_photo) ImageView playerImageView;
  @BindView(R.id.player_birth_date) TextView playerBirthDateView;
  @BindView(R.id.player_name) TextView playerNameView;
  @BindView(R.id.player_team_name) TextView playerTeamNameView;
  @BindView(R.id.player_role) TextView playerRoleView;
  @BindView(R.id.player_jersey_number) TextView playerJerseyNumberView;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.recyclerview) RecyclerView membershipRecyclerView;
  @BindView(R.id.membership_header) TextView membershipHeader;
  @BindView(R.id.certificate_icon) ImageView certificateIcon;
  private List<MembershipItem> memberships;
  private FlexibleAdapter<MembershipItem> membershipAdapter;
  private FlexibleAdapter<MembershipTypeItem> membershipTypeAdapter;

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    activity = (FragmentActivity) getActivity();
    photoService = new GetPhotoService<>(this);
    bottomSheet = new BottomSheetDialog(getActivity());
    if (toolbar != null) {
      activity.setToolbarWithNavigation(toolbar);
      toolbar.setTitle(player.getName());
    }

    Glide.with(this).load(player.getPhotoUrl()).into(playerImageView);

    // If parsing fails, the raw string from the player is shown unchanged; otherwise it is
    // reformatted as day/month/year, e.g. 5 March 2010 becomes "05/03/2010".
    String formattedBirthDate = player.getBirthDate();

    try {
      final Date parse = Norrinor.DATE_FORMAT.parse(formattedBirthDate);

      SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
      formattedBirthDate = outputDateFormat.format(parse);

    } catch (ParseException e) {
      e.printStackTrace();
    }

    playerBirthDateView.setText(formattedBirthDate);

    playerNameView.setText(player.getName());

    playerTeamNameView.setText(teamName);

    // An empty jersey number or role shows "-" instead of a blank field.
    if (player.getJerseyNumber().isEmpty()) {
      playerJerseyNumberView.setText("-");
    } else {
      playerJerseyNumberView.setText(player.getJerseyNumber());
    }

    if (player.getRole().isEmpty()) {
      playerRoleView.setText("-");
    } else {
      playerRoleView.setText(player.getRole());
    }

    // The adapters are created only once and are reused when the view is recreated. The type
    // adapter starts with no items until showMembershipTypes fills it.
    if (membershipTypeAdapter == null) {
      membershipTypeAdapter = new FlexibleAdapter<>(null);
    }

    if (membershipAdapter == null) {
      // The fragment itself receives membership row clicks through onItemClick.
      membershipAdapter = new FlexibleAdapter<>(memberships, this);
    }

    membershipRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    membershipRecyclerView.setHasFixedSize(true);
    membershipRecyclerView.setAdapter(membershipAdapter);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_admin_team_player_detail;
  }

  @Override
  protected void setupViews() {
    super.setupViews();
    component = DaggerPlayerDetailComponent.builder().setAppComponent(((NorrinorApp)getActivity().getApplication()).getAppComponent()).build();
  }

  @Override
  public void showCertificate(Certificate certificate) {
    this.certificate = certificate;
    certificateView.setVisibility(View.VISIBLE);
    // MISSING sets no text colour, so the text keeps whatever colour the view already had.
    switch (certificate.getStatus()) {
      case VALID:
        certificateStatusTextView.setText(R.string.admin_player_certificate_status_valid);
        certificateStatusTextView.setTextColor(getResources().getColor(R.color.green_500));
        Glide.with(this).load(R.drawable.status_dot_valid).into(certificateStatusImageView);
        break;
      case EXPIRED:
        certificateStatusTextView.setText(R.string.admin_player_certificate_status_expired);
        certificateStatusTextView.setTextColor(getResources().getColor(R.color.red_500));
        Glide.with(this).load(R.drawable.status_dot_expired).into(certificateStatusImageView);
        break;
      case PENDING:
        certificateStatusTextView.setText(R.string.admin_player_certificate_status_pending);
        certificateStatusTextView.setTextColor(getResources().getColor(R.color.yellow_500));
        Glide.with(this).load(R.drawable.status_dot_pending).into(certificateStatusImageView);
        break;
      case MISSING:
        certificateStatusTextView.setText(R.string.admin_player_certificate_status_missing);
        Glide.with(this).load(R.drawable.status_dot_missing).into(certificateStatusImageView);
    }
  }

  /**
   * Applies the URL stored by setImageUrl and then clears the flag, so later resumes do not reload
   * the same image.
   */
  public void reloadPhotoIfChanged() {
    if (photoUpdated) {
      player.setPhotoUrl(newPhotoUrl);
      Glide.with(getContext()).load(player.getPhotoUrl()).into(playerImageView);
      photoUpdated = false;
    }
  }

  @Override
  public PlayerDetailPresenter createPresenter() {
    return component.createPresenter();
  }

  /**
   * Puts the type list into the sheet but does not show it. The sheet appears only when
   * showMembershipTypes receives a non-empty list for this membership's season.
   */
  @Override
  public boolean onItemClick(View view, int position) {
    MembershipItem membershipItem = membershipAdapter.getItem(position);
    Membership membership = membershipItem.getMembership();

    View item = getActivity().getLayoutInflater().inflate(R.layout.sheet_dialog_membership_types, null);
    RecyclerView recyclerView = item.findViewById(R.id.recyclerview);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(membershipTypeAdapter);
    bottomSheet.setContentView(item);
    presenter.loadMembershipTypes(membership.getSeason().getId(), team.getTeamId(), player.getPlayerId());
    return false;
  }

  /**
   * The snackbar stays until the user taps OK. Green or red action text marks success or failure.
   */
  @Override
  public void showMembershipRequestResult(boolean success) {
    Snackbar.make(coordinatorLayout, success ? R.string.membership_request_successful : R.string.mc_something_wrong, Snackbar.LENGTH_INDEFINITE)
        .setAction(R.string.mc_ok, view -> onSnackbarAction()).setActionTextColor(ContextCompat.getColor(getContext(), success ? R.color.green_500 : R.color.red_500))
        .show();
  }

  /**
   * Only the first selected path is cropped, and an empty selection does nothing. The crop
   * fragment reports the uploaded URL back through setImageUrl.
   */
  @Override
  public void onImagesSelected(GetPhotoService.ActionType actionType, String[] imagePaths) {
    if (imagePaths.length > 0) {
      CutPhotoFragment fragment = new CutPhotoFragmentBuilder(player.getPlayerId(), CutPhotoFragment.EntityType.PLAYER, imagePaths[0]).teamId(player.getTmId()).build();
      fragment.setListener(this);
      activity.replaceFragment(fragment, R.id.fragment_box);
    }
  }

  /**
   * Forwarded so the photo service can finish a gallery or camera action and call
   * onImagesSelected.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    photoService.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void showLoading() {
    loadingView.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideLoading() {
    loadingView.setVisibility(View.GONE);
  }

  /**
   * Needed for onCreateOptionsMenu to be called and the edit item to appear.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.edit_menu, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  /**
   * The View parameter exists only to fit the click-listener signature. The sheet is hidden before
   * the picker starts.
   */
  private void pickFromGallery(View view) {
    bottomSheet.hide();
    photoService.startAction(GetPhotoService.ActionType.FROM_GALLERY);
  }

  /**
   * Opens the certificate screen with the last received certificate and the player. The icon is
   * shared under the name "certificate_detail_image", and transitions are set only on API 21 and
   * above.
   */
  @OnClick(R.id.certificate_button)
  public void onGoToCertificateClicked() {
    Fragment fragment = new PlayerCertificateFragmentBuilder(certificate, player).build();

    ViewCompat.setTransitionName(certificateIcon, "certificate_icon");

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      fragment.setSharedElementEnterTransition(new DetailsTransition());
      fragment.setEnterTransition(new Fade());
      setExitTransition(new Fade());
      fragment.setSharedElementReturnTransition(new DetailsTransition());
    }

    getActivity().getSupportFragmentManager().beginTransaction().addSharedElement(certificateIcon, "certificate_detail_image").replace(R.id.fragment_box, fragment).addToBackStack(null)
        .commit();

  }

  /**
   * An empty list shows an alert and the sheet stays hidden. The adapter is still updated, and the
   * click listener is replaced each time so that it captures the latest seasonId.
   */
  @Override
  public void showMembershipTypes(int seasonId, List<MembershipType> membershipTypes) {
    if(membershipTypes.isEmpty()) {
      new AlertDialog.Builder(getContext()).setTitle(R.string.mc_something_wrong).setMessage(R.string.membership_unavailable)
          .setPositiveButton(R.string.mc_ok, PlayerDetailFragment::dismissDialog).show();
    } else {
      bottomSheet.show();
    }
    membershipTypeAdapter.mItemClickListener = (view, position) -> sendMembershipRequest(seasonId, position);
    List<MembershipTypeItem> items = new ArrayList<>();

    for (MembershipType membershipType : membershipTypes) {
      items.add(new MembershipTypeItem(membershipType));
    }

    membershipTypeAdapter.updateDataSet(items);
  }

  @Override
  public void showCertificateSection() {
    certificateView.setVisibility(View.VISIBLE);

  }

  /**
   * Replaces the shared sheet's content with the two photo actions and shows it at once.
   */
  @OnClick(R.id.player_photo)
  public void onPlayerPhotoClicked() {
    View item = getActivity().getLayoutInflater().inflate(R.layout.sheet_dialog_change_photo_actions, null);
    View choosePhotoView = item.findViewById(R.id.choose_existing_photo);
    View takePhotoView = item.findViewById(R.id.take_new_photo);

    bottomSheet.setContentView(item);
    bottomSheet.show();

    choosePhotoView.setOnClickListener(this::pickFromGallery);
    takePhotoView.setOnClickListener(this::takePhoto);
  }

  /**
   * A null list is ignored. The header is only ever made visible here, never hidden, and the
   * adapter is filled only once it exists.
   */
  @Override
  public void showMemberships(List<Membership> memberships) {
    if (memberships == null) return;
    if (!memberships.isEmpty()) membershipHeader.setVisibility(View.VISIBLE);
    List<MembershipItem> membershipItems = new ArrayList<>();
    for (Membership membership : memberships) {
      membershipItems.add(new MembershipItem(membership));
    }

    if(membershipAdapter != null) {
      membershipAdapter.updateDataSet(membershipItems);
    }
  }

  private void takePhoto(View view) {
    bottomSheet.hide();
    photoService.startAction(GetPhotoService.ActionType.FROM_CAMERA);
  }

  /**
   * Fits DialogInterface.OnClickListener so it can be passed as a method reference.
   */
  private static void dismissDialog(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  /**
   * The edit item opens the player form tagged "PLAYER_FORM", prefilled with this team and player.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_edit_item) {
      activity.replaceFragmentWithTag(new PlayerFormFragmentBuilder().withTeam(team).withPlayer(player).build(), R.id.fragment_box, "PLAYER_FORM");
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Only records the URL; the image is reloaded by reloadPhotoIfChanged on the next resume.
   */
  @Override
  public void setImageUrl(String url) {
    photoUpdated = true;
    newPhotoUrl = url;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    photoService.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * Looks up the tapped type by its position in the type adapter, then hides the sheet. Returns
   * false like onItemClick.
   */
  private boolean sendMembershipRequest(int seasonId, int position) {
    presenter.sendMembershipRequest(seasonId, team.getTeamId(), player.getPlayerId(), membershipTypeAdapter.getItem(position).getMembershipType());
    bottomSheet.hide();
    return false;
  }

  /**
   * Empty: tapping the action only dismisses the snackbar.
   */
  private static void onSnackbarAction() {
  }

  /**
   * The photo is applied first, then the list is cleared so stale memberships vanish before the
   * reload. membershipAdapter is non-null here because onViewCreated created it earlier.
   */
  @Override
  public void onResume() {
    super.onResume();
    reloadPhotoIfChanged();
    membershipAdapter.updateDataSet(Collections.emptyList());
    presenter.loadPlayerDetails(team.getTeamId(), player.getPlayerId());
  }
}
