/*
 * Shows one player's certificate (name, expiry date, colored status and a link to the file) and
 * lets an admin open the file, set a new expiry date or upload a new photo of it. A new photo
 * comes from the gallery or camera through GetPhotoService, is converted to grayscale and
 * JPEG-compressed into photoBytes, and the admin is then asked whether to set an expiry date as
 * well. Both answers end in uploadCertificate, which passes photoBytes and expiryDate to the
 * presenter; the menu's date button reaches it through the same date picker. The presenter replies
 * through the PlayerCertificateView callbacks, and a success copies the returned certificate into
 * the local one and redraws.
 */
package com.norrinor.ui.admin.team.player.certificate;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter;
import com.norrinor.Norrinor;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.models.Certificate;
import com.norrinor.core.models.Player;
import com.norrinor.core.ui.base.BaseMvpFragment;
import com.norrinor.mauedsport.R;
import com.norrinor.ui.shared.getPhoto.GetPhotoService;
import com.norrinor.ui.shared.getPhoto.SelectableImage;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import me.zhanghai.android.customtabshelper.CustomTabsHelperFragment;

@FragmentWithArgs
public class PlayerCertificateFragment extends BaseMvpFragment<PlayerCertificateView, PlayerCertificatePresenter>
        implements CalendarDatePickerDialogFragment.OnDateSetListener, SelectableImage, PlayerCertificateView
{
    /**
     * Both are filled from the fragment arguments by
     * PlayerCertificateFragmentBuilder.injectArguments; updateViews reads them, so they must be
     * set before onViewCreated runs.
     */
    @Arg(bundler = ParcelerArgsBundler.class) Player player;
    @Arg(bundler = ParcelerArgsBundler.class) Certificate certificate;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.player_name) TextView playerNameView;
    @BindView(R.id.certificate_expiry_text) TextView certificateExpiryView;
    @BindView(R.id.certificate_status_text) TextView certificateStatusView;
    @BindView(R.id.fabMenu) FloatingActionsMenu fabMenu;
    @BindView(R.id.openPlayerCertificate) FloatingActionButton fabOpenCertificate;
    @BindView(R.id.coordinatorLayout) CoordinatorLayout coordinatorLayout;
    @BindView(R.id.loadingMask) FrameLayout loadingMask;
    @BindView(R.id.loadingView) ProgressBar loadingWheel;

    /**
     * Built in setupViews and read by createPresenter.
     */
    PlayerCertificateComponent component;
    FragmentActivity activity;
    private GetPhotoService<PlayerCertificateFragment> photoService;
    BottomSheetDialog photoSheet;
    private CustomTabsHelperFragment customTabsHelper;
    private CustomTabsIntent customTabsIntent;
    /**
     * Set by updateViews from a non-empty certificate file URL and opened by the open-certificate
     * button, which is visible only in that case.
     */
    private Uri certificateUri;
    /**
     * Upload inputs read by uploadCertificate: a null expiryDate sends no date and null photoBytes
     * sends no photo, and the presenter picks its request from which of the two are set.
     */
    private Date expiryDate = null;
    private byte[] photoBytes = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_admin_player_certificate;
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // createPresenter reads this component, so it has to be built before the presenter is
        // created. The cast requires the application to be an NorrinorApp.
        component = DaggerPlayerCertificateComponent.builder()
                .setAppComponent(((NorrinorApp) getActivity().getApplication()).getAppComponent())
                .build();
    }

    @Override
    public PlayerCertificatePresenter createPresenter() {
        return component.getPresenter();
    }

    @Override
    public void onDateSet(CalendarDatePickerDialogFragment fragment, int year, int monthOfYear, int dayOfMonth) {
        // Calendar.getInstance keeps the current time of day; only the date fields are replaced,
        // and monthOfYear goes straight to Calendar.set, which counts January as 0.
        Calendar selected = Calendar.getInstance();
        selected.set(year, monthOfYear, dayOfMonth);

        // Nothing is stored until the admin confirms; No just closes the dialog and leaves
        // expiryDate and photoBytes as they were.
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.warning))
                .setCancelable(false)
                .setMessage(getString(R.string.admin_player_certificate_expiry_date_confirm))
                .setIcon(R.drawable.ic_help_small_dark)
                .setPositiveButton(R.string.mc_yes, (dialog, which) -> onExpiryDateConfirmed(selected, dialog, which))
                .setNegativeButton(R.string.mc_no, null)
                .show();
    }

    private void onExpiryDateConfirmed(Calendar selected, DialogInterface dialog, int which)
    {
        expiryDate = selected.getTime();

        // Whatever photoBytes holds goes along with the date, so the photo from the Yes branch of
        // askEditExpiry is uploaded together with it.
        uploadCertificate();
        // Sent once: a later date-only change must not send this photo again.
        photoBytes = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast requires the host to be com.norrinor.activity.FragmentActivity, which supplies
        // setToolbarWithNavigation.
        activity = (FragmentActivity) getActivity();
        photoService = new GetPhotoService<>(this);
        photoSheet = new BottomSheetDialog(getActivity());

        if (toolbar != null) {
            activity.setToolbarWithNavigation(toolbar);
            toolbar.setTitle(R.string.admin_player_certificate);
        }

        // The views are filled from the injected arguments here and again after each successful
        // upload.
        updateViews();
    }

    @OnClick void onEditCertificateExpiryClicked()
    {
        fabMenu.collapse();

        // 2 matches Calendar.MONDAY; the range starts at today, so past dates cannot be chosen as
        // an expiry.
        CalendarDatePickerDialogFragment datePickerDialogFragment = new CalendarDatePickerDialogFragment()
            .setOnDateSetListener(this)
            .setFirstDayOfWeek(2)
            .setDateRange(new MonthAdapter.CalendarDay(Calendar.getInstance()), null)
            .setDoneText(getString(R.string.mc_ok))
            .setCancelText(getString(R.string.mc_cancel));

        // Back and outside taps do not close the picker, so it is closed through its Done or
        // Cancel buttons.
        datePickerDialogFragment.setCancelable(false);
        datePickerDialogFragment.show(getActivity().getSupportFragmentManager(), "DATEPICKER");
    }

    @OnClick void onOpenCertificateClicked()
    {
        fabMenu.collapse();

        // The button is visible only after updateViews has set certificateUri from a non-empty
        // file URL.
        CustomTabsHelperFragment.open(activity, customTabsIntent, certificateUri, null);
    }

    @OnClick void onUploadNewCertificateClicked()
    {
        fabMenu.collapse();

        // The sheet layout is inflated anew on each tap and replaces the shared photoSheet's
        // content; attaching the listeners after show works because clicks are handled only after
        // this method returns.
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.sheet_dialog_change_photo_actions, null);
        LinearLayout choosePhoto = (LinearLayout) dialogView.findViewById(R.id.choose_existing_photo);
        LinearLayout takePhoto = (LinearLayout) dialogView.findViewById(R.id.take_new_photo);

        photoSheet.setContentView(dialogView);
        photoSheet.show();

        choosePhoto.setOnClickListener(this::onChooseGalleryClicked);
        takePhoto.setOnClickListener(this::onTakePhotoClicked);
    }

    private void onChooseGalleryClicked(View v) {
        photoSheet.hide();
        // The fragment was given to photoService as its SelectableImage, and activity and
        // permission results are forwarded to it further down.
        photoService.startAction(GetPhotoService.ActionType.FROM_GALLERY);
    }

    private void onTakePhotoClicked(View v) {
        photoSheet.hide();
        photoService.startAction(GetPhotoService.ActionType.FROM_CAMERA);
    }

    @Override
    public void onImagesSelected(GetPhotoService.ActionType actionType, String[] path) {
        // Only the first path is used; an empty array leaves everything unchanged.
        if (path.length > 0)
        {
            Bitmap bitmap = null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            // content: URIs have to be read through the ContentResolver; any other string is
            // treated as a file path.
            if (path[0].startsWith("content:")) {
                Uri contentUri = Uri.parse(path[0]);

                InputStream inputStream = null;
                try {
                    inputStream = getContext().getContentResolver().openInputStream(contentUri);
                } catch (FileNotFoundException e) {
                    // On failure inputStream stays null, BitmapFactory returns null for it, and
                    // the bitmap check below drops the selection.
                    e.printStackTrace();
                }

                bitmap = BitmapFactory.decodeStream(inputStream);
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            else {
                bitmap = BitmapFactory.decodeFile(path[0]);
            }

            if (bitmap != null) {
                // toGrayscale returns a new bitmap of the same size, so the decoded original can
                // be recycled immediately to free its pixels.
                Bitmap resized = toGrayscale(bitmap);

                bitmap.recycle();

                // JPEG at quality 50 on the 0 to 100 scale; the grayscale copy is freed once its
                // bytes are in out.
                resized.compress(Bitmap.CompressFormat.JPEG, 50, out);
                resized.recycle();
                photoBytes = out.toByteArray();

                // The upload waits for the admin's answer to this question.
                askEditExpiry();
            }
        }
    }

    private void askEditExpiry()
    {
        // Not cancelable, so the back button cannot leave the question unanswered.
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.warning))
                .setCancelable(false)
                .setMessage(getString(R.string.admin_player_certificate_expiry_edit_question))
                .setIcon(R.drawable.ic_help_small_dark)
                .setPositiveButton(R.string.mc_yes, (dialog, which) -> onEditExpiryConfirmed(dialog, which))
                .setNegativeButton(R.string.mc_no, (dialog, which) -> onEditExpiryCancelled(dialog, which))
                .show();
    }

    private void onEditExpiryConfirmed(DialogInterface dialog, int which)
    {
        // Let the user pick an expiry date, the upload happens once it is confirmed
        onEditCertificateExpiryClicked();
    }

    private void onEditExpiryCancelled(DialogInterface dialog, int which)
    {
        // We don't set any expiry date, and upload the certificate now
        expiryDate = null;

        uploadCertificate();
        photoBytes = null;
    }

    /**
     * Draws the original once onto a blank ARGB_8888 bitmap of the same width and height through a
     * color matrix with saturation 0, which maps every pixel's RGB to a single weighted grey while
     * keeping alpha. The original is left untouched and the caller owns both bitmaps.
     */
    public Bitmap toGrayscale(Bitmap bmpOriginal)
    {
        int width = bmpOriginal.getWidth();
        int height = bmpOriginal.getHeight();

        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();

        ColorMatrix cm = new ColorMatrix();

        cm.setSaturation(0);

        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    public void uploadCertificate()
    {
        // Only the player's id identifies the target; if both photoBytes and expiryDate are null
        // the presenter builds no request.
        presenter.uploadCertificate(player.getPlayerId(), photoBytes, expiryDate);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded so photoService gets the camera or gallery result it asked for.
        photoService.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarded so photoService sees permission answers too.
        photoService.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void showLoading(boolean show) {
        // Mask and wheel are always shown or hidden together.
        loadingMask.setVisibility(show ? View.VISIBLE : View.GONE);
        loadingWheel.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Attached here, before onViewCreated, so updateViews can call mayLaunchUrl to warm up the
        // certificate URL.
        customTabsHelper = CustomTabsHelperFragment.attachTo(this);
        customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(getResources().getColor(R.color.apptheme))
                .setShowTitle(false)
                .build();
    }

    private void updateViews()
    {
        playerNameView.setText(player.getName());

        // An empty expiry string shows a dash; the check expects getExpireDate never to return
        // null.
        if (certificate.getExpireDate().isEmpty())
            certificateExpiryView.setText("-");
        else
        {
            String dateStr = certificate.getExpireDate();
            try {
                // Parsed with the app-wide Norrinor.DATE_FORMAT and shown as dd/MM/yyyy; if
                // parsing fails the raw server string is displayed unchanged.
                Date date = Norrinor.DATE_FORMAT.parse(dateStr);
                DateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                dateStr = format.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            certificateExpiryView.setText(dateStr);
        }

        // Four statuses, each with its own text and color; a status outside these cases leaves the
        // previous text and color in place.
        switch (certificate.getStatus()) {
            case VALID:
                certificateStatusView.setText(R.string.admin_player_certificate_status_valid);
                certificateStatusView.setTextColor(getResources().getColor(R.color.green_500));
                break;

            case EXPIRED:
                certificateStatusView.setText(R.string.admin_player_certificate_status_expired);
                certificateStatusView.setTextColor(getResources().getColor(R.color.red_500));
                break;

            case PENDING:
                certificateStatusView.setText(R.string.admin_player_certificate_status_pending);
                certificateStatusView.setTextColor(getResources().getColor(R.color.yellow_500));
                break;

            case MISSING:
                certificateStatusView.setText(R.string.admin_player_certificate_status_missing);
                certificateStatusView.setTextColor(getResources().getColor(R.color.gray_500));
                break;
        }

        // An empty URL hides the open button but leaves certificateUri as it was.
        if (!certificate.getFileUrl().isEmpty())
        {
            certificateUri = Uri.parse(certificate.getFileUrl());
            fabOpenCertificate.setVisibility(View.VISIBLE);
            customTabsHelper.mayLaunchUrl(certificateUri, null, null);
        }
        else
            fabOpenCertificate.setVisibility(View.GONE);
    }

    @Override
    public void showUpdateSuccess(Certificate updatedCertificate) {
        // Updates the certificate object from the arguments in place rather than replacing the
        // field, then redraws from it.
        certificate.copyFrom(updatedCertificate);

        Snackbar.make(coordinatorLayout, R.string.admin_player_certificate_update_success, Snackbar.LENGTH_LONG)
                .setAction(R.string.mc_ok, PlayerCertificateFragment::onUpdateSuccessAction)
                .setActionTextColor(ContextCompat.getColor(getContext(), R.color.green_400))
                .show();

        updateViews();
    }

    @Override
    public void showUpdateError(String msg) {
        // msg is not shown; the Snackbar uses the fixed error string.
        Snackbar.make(coordinatorLayout, R.string.admin_player_certificate_update_error, Snackbar.LENGTH_LONG)
                .setAction(R.string.mc_ok, PlayerCertificateFragment::onUpdateErrorAction)
                .setActionTextColor(ContextCompat.getColor(getContext(), R.color.red_500))
                .show();
    }

    private static void onUpdateSuccessAction(View view) {
        // Nothing to do, the action only dismisses the snackbar
    }

    private static void onUpdateErrorAction(View view) {
        // Nothing to do, the action only dismisses the snackbar
    }
}
