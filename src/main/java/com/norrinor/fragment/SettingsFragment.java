/*
 * Settings screen. On view creation it wires the toolbar, the avatar and a RecyclerView backed by
 * SettingAdapter, then sends a GET for settings with the activity's auth headers as params. The
 * LegacyRestFragment callbacks drive a progress dialog: onStart hides the header and shows the
 * dialog, onSuccess fills the adapter with the response categories plus a trailing hint-reset
 * entry, and onError only dismisses the dialog. Avatar changes go through GetPhotoService (gallery
 * or camera), whose activity and permission results are forwarded here. The selected picture then
 * goes to a CutPhotoFragment that has this fragment as its listener.
 */
package com.norrinor.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.adapter.SettingAdapter;
import com.norrinor.core.utils.AppState;
import com.norrinor.mauedsport.R;
import com.norrinor.object.Category;
import com.norrinor.object.Setting;
import com.norrinor.ui.shared.cutPhoto.CutPhotoFragment;
import com.norrinor.ui.shared.cutPhoto.CutPhotoFragmentBuilder;
import com.norrinor.ui.shared.cutPhoto.UploadableImage;
import com.norrinor.ui.shared.getPhoto.GetPhotoService;
import com.norrinor.ui.shared.getPhoto.SelectableImage;

import de.hdodenhof.circleimageview.CircleImageView;

import it.telvitec.mclibmodule.tools.JsonTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFragment extends LegacyRestFragment implements SelectableImage, UploadableImage {

    private FragmentActivity activity;
    private View rootView;
    private String endpoint;
    private HashMap<String, String> params;
    private AppState appState;
    private SettingAdapter adapter;
    private AppCompatButton changePhotoButton;
    private CircleImageView avatarView;
    private LinearLayout settingsHeader;
    private Toolbar toolbar;

    private CoordinatorLayout coordinatorLayout;
    GetPhotoService<SettingsFragment> photoService;

    /**
     * Must run after onCreateView has set rootView, activity and appState. The adapter starts with
     * an empty list and is filled only by onSuccess.
     */
    private void initViews() {
        changePhotoButton = rootView.findViewById(R.id.changePhotoBtn);
        settingsHeader = rootView.findViewById(R.id.settingsHeader);
        avatarView = rootView.findViewById(R.id.avatarSettingsImage);

        toolbar = rootView.findViewById(R.id.toolbar);
        activity.setToolbarWithNavigation(toolbar);
        refreshAvatar();

        coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter = new SettingAdapter(activity, coordinatorLayout, new ArrayList<>(), appState.getCurrentUser()));

        changePhotoButton.setOnClickListener(this::showPhotoDialog);
    }

    /**
     * which is the index into the choices array built in showPhotoDialog, so 0 means gallery and 1
     * means camera, and the two must stay in the same order. Any other index does nothing.
     */
    private void onPhotoDialogChoice(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 0:
                photoService.startAction(GetPhotoService.ActionType.FROM_GALLERY);
                break;
            case 1:
                photoService.startAction(GetPhotoService.ActionType.FROM_CAMERA);
        }
    }

    private void showPhotoDialog(View view) {
        String[] choices = new String[] {
                activity.getString(R.string.gl_take_gallery),
                activity.getString(R.string.gl_take_photo)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(choices, this::onPhotoDialogChoice);
        builder.show();
    }

    /**
     * The request id is the string onSuccess compares against getRequestId() to recognise the
     * settings response.
     */
    private void requestSettings() {
        get(endpoint, "REST_GET_SETTINGS", params);
    }

    /**
     * When there is no current user, nothing is loaded and avatarView keeps whatever it showed
     * before.
     */
    private void refreshAvatar() {
        if (activity.appState.getCurrentUser() != null)
            loadAvatar(activity.appState.getCurrentUser().getAvatarUrl());
    }

    private void loadAvatar(String url) {
        Glide.with(this)
                .load(url)
                .into(avatarView);
    }

    @Override
    protected void onError(Message msg) {
        activity.dismissDialog();
    }

    @Override
    public void onImagesSelected(GetPhotoService.ActionType type, String[] images) {
        // Only images[0] is cropped. An empty array or a missing user leaves the screen unchanged.
        if (images.length > 0 && activity.appState.getCurrentUser() != null) {
            CutPhotoFragment cutPhotoFragment = new CutPhotoFragmentBuilder(activity.appState.getCurrentUser().getUserId(), CutPhotoFragment.EntityType.USER, images[0]).build();
            cutPhotoFragment.setListener(this);
            // The crop fragment replaces this one in fragment_box, and this fragment is registered
            // as its listener.
            activity.replaceFragment(cutPhotoFragment, R.id.fragment_box);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the photo service can receive the gallery or camera result it started from
        // this fragment.
        photoService.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart(Message msg) {
        // The header stays hidden until a successful settings response makes it visible again.
        settingsHeader.setVisibility(View.GONE);
        activity.showDialog();
    }

    @Override
    protected void onSuccess(Message msg) {
        String requestID = getRequestId();
        JSONObject responseJson = getResponseJson();

        try {
            if (requestID.equals("REST_GET_SETTINGS")) {
                loadAvatar(JsonTool.optString(responseJson, "avatar"));

                settingsHeader.setVisibility(View.VISIBLE);

                JSONArray categories = JsonTool.optJSONArray(responseJson, "category");

                // If the response has no "category" array, no server categories are added, but the
                // reset-hints category below is still appended.
                if (categories != null)
                    for (int i = 0; i<categories.length(); i++) {
                        Category cat = new Category(categories.getJSONObject(i));
                        adapter.addCategory(cat);
                    }

                // The last category holds a single Setting keyed "reset_tooltip" for restoring
                // hints.
                Setting setting = new Setting(getString(R.string.restore_hints), "reset_tooltip", getString(R.string.more));
                adapter.addCategory(new Category(Collections.singletonList(setting)));
            }
        }
        catch (JSONException e) {
            // A malformed category entry ends the loop early, which skips the remaining categories
            // and the reset entry. The dialog is still dismissed below.
            e.printStackTrace();
        }
        activity.dismissDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        activity = (FragmentActivity) getActivity();
        if (activity != null) {
            // appState must be set before initViews, which passes its current user to the adapter.
            appState = activity.appState;
        }

        // Created before initViews so the photo button's listener has a service to start actions
        // on.
        photoService = new GetPhotoService<>(this);

        // The auth headers are sent as the request params of the settings GET.
        params = activity.getAuthHeaders();
        endpoint = activity.getString(R.string.ep_get_setting);

        initViews();
        requestSettings();

        return rootView;
    }

    @Override
    public void setImageUrl(String url) {
        loadAvatar(url);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the photo service continue a gallery or camera action once the user has answered
        // its permission request.
        photoService.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is reapplied on every resume. refreshAvatar then reloads the current user's
        // avatar, for example after returning from the crop screen.
        toolbar.setTitle(activity.getString(R.string.drawer_settings));
        refreshAvatar();
    }
}
