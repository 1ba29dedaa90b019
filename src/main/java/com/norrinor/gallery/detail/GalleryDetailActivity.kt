/*
 * Displays one photo gallery as a grid and lets the user react to it, add photos and delete them,
 * as the permissions from GalleryDetailViewModel allow. The gallery id comes from the launching
 * intent's URI. The view model's galleryLiveData then drives the loading, list, empty and error
 * states, while permissionsLiveData decides whether adding and deleting are offered. Adding goes
 * through the storage permission helpers into PhotoChooser, whose result is handed the gallery id.
 * Upload progress comes back as local broadcasts that insert a placeholder item or refresh the
 * gallery.
 */
package com.norrinor.gallery.detail

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.norrinor.core.extensions.isPortrait
import com.norrinor.core.models.EnjPermissions
import com.norrinor.core.models.Photo
import com.norrinor.core.network.Status
import com.norrinor.core.utils.EnjDialog
import com.norrinor.core.utils.GridSpacingItemDecoration
import com.norrinor.core.utils.PhotoChooser
import com.norrinor.core.utils.ScreenUtils
import com.norrinor.core.utils.socialbar.SocialBarUtils
import com.norrinor.gallery.R
import com.norrinor.gallery.items.PhotoItem
import com.norrinor.gallery.items.UploadLoadingItem
import com.norrinor.reactions.Reaction
import com.google.android.material.floatingactionbutton.FloatingActionButton
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import kotlin.math.roundToInt

class GalleryDetailActivity : AppCompatActivity(), FlexibleAdapter.OnItemClickListener,
    FlexibleAdapter.OnItemLongClickListener {

    private lateinit var viewModel: GalleryDetailViewModel
    /**
     * Starts with no items; passing this registers the activity as click and long-click listener,
     * which is why the class implements both interfaces.
     */
    private val adapter = FlexibleAdapter<IFlexible<*>>(null, this)
    /**
     * Built on first use, from onActivityResult or openPhotoChooser, with the request code it
     * answers to.
     */
    private val photoChooser by lazy {
        PhotoChooser(activity = this, requestCode = REQUEST_IMAGE_CHOOSER)
    }
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Uploads into another gallery are not this screen's.
            if (intent.getIntExtra("gallery_id", 0) != viewModel.galleryId) return
            // An intent without gallery_id reads as 0, so it passes the check only for gallery 0;
            // a missing or unknown broadcast_action reads as -1 or another value, matches no
            // branch and is ignored.
            when (intent.getIntExtra("broadcast_action", -1)) {
                PR_UPLOAD_COMPLETE -> {
                    // The SUCCESS branch that follows the refresh replaces the whole data set,
                    // which also drops any upload placeholder.
                    viewModel.refresh()
                }
                PR_UPLOAD_ERROR -> {
                    viewModel.refresh()
                    Toast.makeText(
                        context,
                        "Upload Error",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                PR_UPLOAD_START -> {
                    // The list is shown even if the gallery was empty, the placeholder goes first,
                    // and the grid scrolls to the top so the placeholder is visible.
                    showListState()
                    adapter.addItem(0, UploadLoadingItem())
                    findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(0)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without a data intent stops here; otherwise the chooser gets the gallery id to
        // upload into.
        if (data == null) return
        photoChooser.onActivityResult(requestCode, resultCode, data, viewModel.galleryId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery_detail)
        setSupportActionBar(findViewById(R.id.toolbar))

        // The view model must exist before the receiver is registered, because onReceive reads its
        // galleryId.
        viewModel = ViewModelProviders.of(this)[GalleryDetailViewModel::class.java]
        LocalBroadcastManager.getInstance(this).registerReceiver(
            broadcastReceiver,
            IntentFilter("upload_image_broadcast")
        )

        findViewById<Toolbar>(R.id.toolbar).subtitle = getString(R.string.album).toUpperCase()
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
        }
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            setHasFixedSize(true)
            // Three columns in portrait, four otherwise; the same count goes to the spacing
            // decoration so the gaps line up with the columns.
            val spanCount = if (this@GalleryDetailActivity.isPortrait()) 3 else 4
            layoutManager = GridLayoutManager(this@GalleryDetailActivity, spanCount)
            addItemDecoration(
                GridSpacingItemDecoration(
                    spanCount,
                    ScreenUtils.dpToPx(1.5f).roundToInt(),
                    false
                )
            )
            adapter = this@GalleryDetailActivity.adapter
        }
        viewModel.galleryLiveData.observe(this) {
            it ?: return@observe
            when (it.status) {
                Status.LOADING -> {
                    findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = true
                    findViewById<FrameLayout>(R.id.social_bar).visibility = View.GONE
                }
                Status.SUCCESS -> {
                    findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
                    // After the first successful load pull-to-refresh is turned off, so from then
                    // on only LOADING states drive the spinner.
                    findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isEnabled = false
                    // A success without data only stops the spinner and turns off pull-to-refresh.
                    val data = it.data ?: return@observe
                    if (data.photos.isEmpty()) {
                        showEmptyState()
                    } else {
                        showListState()
                    }
                    findViewById<Toolbar>(R.id.toolbar).title = data.title.capitalize()

                    findViewById<FrameLayout>(R.id.social_bar).visibility = View.VISIBLE
                    // The bar is bound again on each success, and the chosen reaction, possibly
                    // null, goes straight to the view model.
                    SocialBarUtils().bind(
                        reactionButton = findViewById(R.id.reaction_button),
                        reactionSummary = findViewById(R.id.reaction_summary),
                        reactionInfo = data.reaction,
                        listener = object : SocialBarUtils.ReactionSelectedListener {
                            override fun onReactionSelected(reaction: Reaction?) {
                                viewModel.updateReaction(reaction)
                            }
                        }
                    )

                    // Passing true makes FlexibleAdapter animate the change from the old items to
                    // the new PhotoItems.
                    adapter.updateDataSet(
                        data.photos.map { model -> PhotoItem(model) },
                        true
                    )
                }
                // Pull-to-refresh keeps whatever state the last success left it in; only the
                // spinner stops before the message is shown.
                Status.ERROR -> {
                    findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
                    findViewById<FrameLayout>(R.id.social_bar).visibility = View.GONE
                    Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                }
            }
        }
        viewModel.permissionsLiveData.observe(this) {
            it ?: return@observe
            // The add button appears only while the permission set contains CREATE.
            when (it.contains(EnjPermissions.CREATE)) {
                true -> findViewById<FloatingActionButton>(R.id.add_button).show()
                false -> findViewById<FloatingActionButton>(R.id.add_button).hide()
            }
        }
        findViewById<FloatingActionButton>(R.id.add_button).setOnClickListener {
            // Tapping add checks or requests storage and camera permissions before the chooser
            // opens.
            requestStoragePermissions()
        }
        // The activity needs a data URI with an integer id query parameter; a missing URI, a
        // missing id or a non-numeric id throws here.
        val uri = intent.data!!
        val id = uri.getQueryParameter("id")!!
        viewModel.galleryId = id.toInt()
    }

    private fun showEmptyState() {
        findViewById<RelativeLayout>(R.id.emptyGallery).visibility = View.VISIBLE
        Glide.with(this).load(R.drawable.no_gallery)
            .transition(DrawableTransitionOptions.withCrossFade()).into(findViewById<ImageView>(R.id.img_no_gallery))
        findViewById<TextView>(R.id.text_main_activity).text = getString(R.string.no_photos)
        findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
    }

    private fun showListState() {
        findViewById<RelativeLayout>(R.id.emptyGallery).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
    }

    override fun onDestroy() {
        // Matches the registration in onCreate, so the manager no longer holds this receiver or,
        // through it, the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Public so that the permission helpers in the dispatcher file can open the chooser once
     * access is granted.
     */
    fun openPhotoChooser() {
        photoChooser.launch()
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the storage request code is acted on; other codes go to super alone.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onStoragePermissionsResult(requestCode, grantResults)
    }

    override fun onItemLongClick(position: Int) {
        // Non-photo items, such as the upload placeholder, ignore long presses; deletion is
        // offered only when the loaded permissions contain DELETE, and nothing happens before they
        // load.
        val item = adapter.getItem(position)
        if (item !is PhotoItem) return
        val photo = item.model
        val permissions = viewModel.permissionsLiveData.value ?: return
        if (permissions.contains(EnjPermissions.DELETE)) {
            val items = ArrayList<CharSequence>()
            items.add(getString(R.string.delete))
            AlertDialog.Builder(this)
                .setItems(items.toTypedArray()) { dialog, which ->
                    onDeleteDialogClick(photo, dialog, which)
                }.show()
        }
    }

    override fun onItemClick(view: View?, position: Int) : Boolean {
        val item = adapter.getItem(position)
        // Returning false for the placeholder reports the click as not handled.
        if (item !is PhotoItem) return false
        viewModel.openPhotoPager(this, item.model)
        return true
    }

    private fun openDeleteConfirmDialog(photo: Photo) {
        EnjDialog.showDialog(
            context = this,
            backgroundColorRes = R.color.dialog_delete,
            iconRes = R.drawable.ic_delete,
            titleRes = R.string.delete_photo,
            positiveTextRes = R.string.delete,
            negativeTextRes = R.string.cancel,
            positiveCallback = {
                viewModel.deletePhoto(photo.id)
            }
        )
    }

    private fun onDeleteDialogClick(photo: Photo, dialog: DialogInterface?, which: Int) {
        // The menu has a single entry, so index 0 is delete and any other index does nothing.
        when (which) {
            0 -> openDeleteConfirmDialog(photo)
        }
    }

    companion object {
        /**
         * Passed to PhotoChooser so that the activity result can be matched to it.
         */
        private const val REQUEST_IMAGE_CHOOSER = 1689

        // Values of the "broadcast_action" extra sent with "upload_image_broadcast"
        private const val PR_UPLOAD_START = 0
        private const val PR_UPLOAD_COMPLETE = 1
        private const val PR_UPLOAD_ERROR = 2
    }
}
