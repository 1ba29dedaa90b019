/*
 * Drives the gallery list, the gallery detail with photo upload, and the photo pager, each opened
 * by a deep-link intent. Before each test a token is set in the app state. The tests then read the
 * FlexibleAdapter behind the screen's recycler view and compare it with rows in server().store.
 * The upload tests take the service intent that the app started from the shadow application, run
 * UploadImageService through a ServiceController as the system would, and wait for the service to
 * stop itself. The pager tests recreate the screen to check which photo stays selected.
 */
package com.norrinor.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrinor.core.di.CommonInjector;
import com.norrinor.core.services.UploadImageService;
import com.norrinor.gallery.detail.GalleryDetailActivity;
import com.norrinor.gallery.items.GalleryItem;
import com.norrinor.gallery.list.GalleryListActivity;
import com.norrinor.gallery.list.GalleryListViewModel;
import com.norrinor.gallery.photo.PhotoPagerActivity;
import com.norrinor.testutil.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/** Gallery list, gallery detail with photo upload, photo pager against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends AppTestBase {

    /**
     * Runs before every test. It sets the token through CommonInjector's app state rather than
     * Hawk, which LoginActivityTest checks instead.
     */
    @Before
    public void signIn() {
        CommonInjector.getCommonComponent().getAppState().setToken("seed-token-1");
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> screen, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("com.norrinor.mauedsport://" + link))
                .setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * The cast holds only for screens whose recycler_view is backed by a FlexibleAdapter; any
     * other adapter throws ClassCastException.
     */
    private static FlexibleAdapter<?> adapter(Activity activity) {
        return (FlexibleAdapter<?>) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
    }

    @Test
    public void listCreatesAGalleryOnlyWithANameOfThreeToThirtyCharacters() {
        GalleryListActivity activity = open(GalleryListActivity.class, "gallerylist?entity=tournament&id=1").get();
        FlexibleAdapter<?> adapter = adapter(activity);
        // Waits for the two galleries the store holds for tournament 1 before the test touches the
        // list.
        waitFor(() -> adapter.getItemCount() == 2);
        assertEquals(activity.getString(R.string.gallery_title), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());

        activity.findViewById(R.id.fab).performClick();
        // The fab opens the create dialog, so the latest dialog is that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(com.norrinor.core.R.id.input);
        Button create = dialog.findViewById(com.norrinor.core.R.id.positiveButton);
        // Two characters is below the minimum of 3, so the create button stays disabled. The
        // ten-character "Summer cup" then enables it.
        input.setText("ab");
        assertFalse(create.isEnabled());
        input.setText("Summer cup");
        assertTrue(create.isEnabled());
        create.performClick();
        waitFor(() -> adapter.getItemCount() == 3);
        // The new gallery is appended after the two existing ones, at adapter position 2.
        assertEquals("Summer cup", ((GalleryItem) adapter.getItem(2)).getModel().getTitle());
    }

    @Test
    public void aRefusedNameKeepsTheListAndRenameReplacesTheRightGallery() {
        GalleryListActivity activity = open(GalleryListActivity.class, "gallerylist?entity=tournament&id=1").get();
        FlexibleAdapter<?> adapter = adapter(activity);
        waitFor(() -> adapter.getItemCount() == 2);
        // ViewModelProviders.of(activity) returns the view model instance the activity already
        // holds, so these calls update the same live data the screen observes.
        GalleryListViewModel viewModel = ViewModelProviders.of(activity).get(GalleryListViewModel.class);

        // A two-character name is refused. The test proves this through the toast text and the
        // list size, which stays at 2.
        viewModel.renameGallery(2, "ab");
        waitFor(() -> "The name must have 3 to 30 characters".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, viewModel.getGalleryLiveData().getValue().getData().size());

        viewModel.renameGallery(2, "Finals 2026");
        // Only the entry at index 1 changes its title, while the one at index 0 keeps its old
        // title.
        waitFor(() -> "Finals 2026".equals(viewModel.getGalleryLiveData().getValue().getData().get(1).getTitle()));
        assertEquals("Opening day", viewModel.getGalleryLiveData().getValue().getData().get(0).getTitle());

        viewModel.createGallery("Winter cup");
        waitFor(() -> viewModel.getGalleryLiveData().getValue().getData().size() == 3);
        // After the create the list holds 3 galleries. The delete brings it back to 2, and the
        // store must agree with that count for entity 1.
        viewModel.deleteGallery(1);
        waitFor(() -> viewModel.getGalleryLiveData().getValue().getData().size() == 2);
        assertEquals(2, server().store.rows("galleries", g -> g.get("entity_id").getAsInt() == 1).size());
    }

    /**
     * Writes the bytes to a temporary .png file and returns an intent whose data is that file's
     * URI, which is the shape of a picker result.
     */
    private static Intent picked(byte[] image) throws Exception {
        File file = File.createTempFile("picked", ".png");
        Files.write(file.toPath(), image);
        return new Intent().setData(Uri.fromFile(file));
    }

    /** The service that PhotoChooser started, run as the system would. */
    private static ServiceController<UploadImageService> startedUpload() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        do { // the SDKs that start with the app ask for the advertising-id service first
            started = shadowOf(app).getNextStartedService();
        } while (started.getComponent() == null);
        // Calls create and then startCommand with flags 0 and start id 1, the order in which the
        // system brings up a started service.
        return Robolectric.buildService(UploadImageService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void detailUploadsAPickedPhotoAndShowsIt() throws Exception {
        GalleryDetailActivity activity = open(GalleryDetailActivity.class, "gallery?id=1").get();
        FlexibleAdapter<?> adapter = adapter(activity);
        // Four photos are already stored for gallery 1 before the upload.
        waitFor(() -> adapter.getItemCount() == 4);

        // the add button asks for the permissions, then opens the system's picker
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        activity.findViewById(R.id.add_button).performClick();
        // Takes the picker intent off the shadow's queue of activities started for result.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Returns the picked file to the activity as a successful picker result, which is what
        // starts the upload service.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picked(new byte[]{1, 2, 3}));
        ServiceController<UploadImageService> upload = startedUpload();
        // One upload on top of the four stored photos makes five rows for gallery 1.
        waitFor(() -> server().store.rows("gallery_photos", p -> p.get("gallery_id").getAsInt() == 1).size() == 5);
        // Waits for both the list refresh to 5 items and the service stopping itself, so neither
        // outcome is left unchecked.
        waitFor(() -> adapter.getItemCount() == 5 && shadowOf(upload.get()).isStoppedBySelf());
    }

    @Test
    public void aRefusedUploadStopsTheServiceAndOtherGalleriesIgnoreIt() throws Exception {
        GalleryDetailActivity activity = open(GalleryDetailActivity.class, "gallery?id=1").get();
        FlexibleAdapter<?> adapter = adapter(activity);
        waitFor(() -> adapter.getItemCount() == 4);

        // gallery 3 belongs to a team the user may not add photos to
        UploadImageService.Companion.startUpload(activity, java.util.List.of(picked(new byte[]{1}).getData()), 3);
        ServiceController<UploadImageService> upload = startedUpload();
        waitFor(() -> shadowOf(upload.get()).isStoppedBySelf());
        // Gallery 1's list stays at 4, no "Upload Error" toast appears, and gallery 3 still has
        // its single row.
        assertEquals(4, adapter.getItemCount());
        assertFalse("Upload Error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server().store.rows("gallery_photos", p -> p.get("gallery_id").getAsInt() == 3).size());
    }

    @Test
    public void aBatchWithARefusedPhotoCountsOnlyTheStoredOnes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Builds the service intent by hand with the gallery-id and file-list extras. The second
        // start below reuses these extras and changes only the gallery id.
        Intent refused = new Intent(app, UploadImageService.class).putExtra(UploadImageService.EXTRA_GALLERY_ID, 3)
                .putParcelableArrayListExtra(UploadImageService.EXTRA_FILENAMES, new ArrayList<>(List.of(picked(new byte[]{1}).getData())));
        ServiceController<UploadImageService> upload = Robolectric.buildService(UploadImageService.class, refused).create().startCommand(0, 1);
        // the refusal is queued, not yet handled, when a photo for gallery 1 joins the batch
        long end = System.currentTimeMillis() + 10_000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) Thread.sleep(20);
        Intent accepted = new Intent(refused).putExtra(UploadImageService.EXTRA_GALLERY_ID, 1);
        // Start id 2 adds the gallery 1 photo to the same running service.
        upload.withIntent(accepted).startCommand(0, 2);
        waitFor(() -> shadowOf(upload.get()).isStoppedBySelf());
        // Reads the notification that the service posted under id 1569.
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1569);
        // Of the two photos in the batch only the gallery 1 one is stored, so the text counts 1.
        assertEquals("1 photos uploaded", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aGalleryThatDoesNotLoadStopsThePagerSpinner() {
        // No gallery 99 is stored, so the spinner must hide even though nothing loads.
        PhotoPagerActivity pager = open(PhotoPagerActivity.class, "photo?galleryId=99&selectedId=1").get();
        waitFor(() -> pager.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
    }

    @Test
    public void pagerOpensAtTheSelectedPhotoAndKeepsThePhotoShownOnRotation() {
        ActivityController<PhotoPagerActivity> controller = open(PhotoPagerActivity.class, "photo?galleryId=1&selectedId=3");
        ViewPager pager = controller.get().findViewById(R.id.view_pager);
        // The pager holds 4 photos, and the test expects selectedId 3 to open at index 2.
        waitFor(() -> pager.getAdapter().getCount() == 4 && pager.getCurrentItem() == 2);

        // Passing false jumps without the scroll animation, so the current item changes before
        // recreate.
        pager.setCurrentItem(3, false);
        controller.recreate();
        ViewPager after = controller.get().findViewById(R.id.view_pager);
        waitFor(() -> after.getAdapter().getCount() == 4);
        // The rebuilt pager must restore index 3, the one shown before rotation, rather than the
        // index 2 that the link selects.
        assertEquals(3, after.getCurrentItem());
    }
}
