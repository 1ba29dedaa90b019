/*
 * Shows a grid of galleries for one entity, named by the launching intent URI's "entity" and "id"
 * query parameters, and lets the user open, create, rename or delete them. The activity observes
 * two LiveData streams from GalleryListViewModel. The gallery Resource stream drives the refresh
 * spinner, the empty state and the adapter contents. The permission list decides whether the
 * create button shows and which long-press actions are offered. Dialog callbacks call into the
 * view model, and their results come back through the same gallery stream.
 */
package com.norrinor.gallery.list

import android.content.DialogInterface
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.norrinor.core.extensions.isPortrait
import com.norrinor.core.models.EnjPermissions
import com.norrinor.core.models.Gallery
import com.norrinor.core.models.GalleryEntityType
import com.norrinor.core.network.Resource
import com.norrinor.core.network.Status
import com.norrinor.core.utils.EnjDialog
import com.norrinor.core.utils.GridSpacingItemDecoration
import com.norrinor.core.utils.ScreenUtils
import com.norrinor.gallery.R
import com.norrinor.gallery.items.GalleryItem
import com.google.android.material.floatingactionbutton.FloatingActionButton
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import kotlin.math.roundToInt

class GalleryListActivity : AppCompatActivity(),
    FlexibleAdapter.OnItemClickListener, FlexibleAdapter.OnItemLongClickListener {

    private lateinit var viewModel: GalleryListViewModel

    /**
     * Passing the activity as the listener argument registers its onItemClick and onItemLongClick
     * callbacks; items arrive later through updateDataSet.
     */
    private val adapter = FlexibleAdapter<IFlexible<*>>(null, this)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_gallery_list)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        viewModel = ViewModelProviders.of(this).get(GalleryListViewModel::class.java)

        findViewById<FrameLayout>(R.id.frame_container).visibility = View.GONE
        findViewById<View>(R.id.extra_view).visibility = View.GONE
        toolbar.title = getString(R.string.gallery_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Pull-to-refresh stays disabled; the layout is enabled only while a load runs, so its
        // spinner can act as a progress indicator.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isEnabled = false

        findViewById<RecyclerView>(R.id.recycler_view).apply {
            setHasFixedSize(true)
            // Two columns in portrait and three in landscape; the same count is given to the
            // spacing decoration so gaps line up with the grid.
            val columns =  if (this@GalleryListActivity.isPortrait()) 2 else 3
            layoutManager = GridLayoutManager(this@GalleryListActivity, columns)
            addItemDecoration(GridSpacingItemDecoration(columns, ScreenUtils.dpToPx(1.5f).roundToInt(), false))
            adapter = this@GalleryListActivity.adapter
        }

        // Both observers are bound to the activity lifecycle and get the latest value when active,
        // so a recreated activity shows the retained list without reloading.
        viewModel.galleryLiveData.observe(this, Observer(this::onGalleriesResource))
        viewModel.permissionsLiveData.observe(this, Observer(this::onPermissionsChanged))

        findViewById<FloatingActionButton>(R.id.fab).apply {
            setOnClickListener(this@GalleryListActivity::onCreateButtonClick)
        }

        // The !! calls crash a launch whose intent has no data URI or lacks either parameter, and
        // toInt throws on a non-numeric id.
        val entityType = GalleryEntityType.fromString(intent.data!!.getQueryParameter("entity")!!)
        val entityId = intent.data!!.getQueryParameter("id")!!.toInt()

        // Assigning starts a load only when the pair differs from the view model's current one;
        // after rotation the retained view model already holds this pair, so nothing reloads.
        viewModel.entityInfo = Pair(entityType, entityId)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds the menu from current permissions in a fixed order, Delete then Rename; with neither
     * permission, or on a non-gallery item, no dialog opens.
     */
    override fun onItemLongClick(position: Int) {
        val galleryModel = (adapter.getItem(position) as? GalleryItem)?.model ?: return
        val canDelete = viewModel.permissionsLiveData.value?.contains(EnjPermissions.DELETE) == true
        val canEdit = viewModel.permissionsLiveData.value?.contains(EnjPermissions.EDIT) == true

        if(!canDelete && !canEdit) {
            return
        }

        AlertDialog.Builder(this)
            .setItems(ArrayList<CharSequence>().apply {
                if(canDelete) add(getString(R.string.delete))
                if(canEdit) add(getString(R.string.rename))
            }.toTypedArray()) { dialog, which ->
                onItemActionSelected(canDelete, galleryModel, canEdit, dialog, which)
            }.show()
    }

    override fun onItemClick(view: View?, position: Int): Boolean {
        // Positions holding anything other than a GalleryItem are reported as not handled.
        val galleryModel = (adapter.getItem(position) as? GalleryItem)?.model ?: return false
        viewModel.openGallery(this, galleryModel.id)
        return true
    }

    /**
     * LOADING shows the spinner. SUCCESS hides it and swaps in the new list, or the empty state
     * when the list is empty. SUCCESS with null data changes nothing. ERROR keeps the current list
     * on screen and shows the message as a toast.
     */
    private fun onGalleriesResource(listResource: Resource<List<Gallery>>?) {
        if(listResource != null) {
            when(listResource.status) {
                Status.LOADING -> {
                    findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).apply {
                        isEnabled = true
                        isRefreshing = true
                    }
                }

                Status.SUCCESS -> {
                    findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).apply {
                        isRefreshing = false
                        isEnabled = false
                    }

                    listResource.data?.apply {
                        if(isEmpty()) {
                            showEmptyState()
                        } else {
                            showGalleryList()
                        }

                        // Replaces the whole adapter content with one GalleryItem per gallery,
                        // animating the changes.
                        adapter.updateDataSet(map(::GalleryItem), true)
                    }
                }

                Status.ERROR -> {
                    findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).apply {
                        isRefreshing = false
                        isEnabled = false
                    }

                    Toast.makeText(this, listResource.message, Toast.LENGTH_SHORT).show()
                }
            }
        }

        // A null resource, which never passes through the status branches, shows the empty state.
        if(listResource == null) {
            showEmptyState()
        }
    }

    private fun onPermissionsChanged(permissions: List<EnjPermissions>?) {
        // A null list leaves the button as it was; the button's starting visibility comes from the
        // layout.
        if(permissions == null) return

        val fab = findViewById<FloatingActionButton>(R.id.fab)
        if(EnjPermissions.CREATE in permissions) {
            fab.show()
        } else {
            fab.hide()
        }
    }

    private fun onCreateButtonClick(view: View) {
        // Permissions are checked again at click time because they may have changed since the
        // button was shown.
        if(viewModel.permissionsLiveData.value?.contains(EnjPermissions.CREATE) == true) {
            openCreateDialog()
        }
    }

    private fun onItemActionSelected(
        canDelete: Boolean,
        galleryModel: Gallery,
        canEdit: Boolean,
        dialog: DialogInterface,
        which: Int
    ) {
        // The index matches the list built in onItemLongClick. With both permissions, 0 is Delete
        // and 1 is Rename. With only edit permission the menu holds just Rename at index 0, hence
        // the canEdit fallback.
        when(which) {
            0 -> {
                if (canDelete) {
                    openDeleteConfirmDialog(galleryModel)
                } else if(canEdit) {
                    openEditDialog(galleryModel)
                }
            }

            1 -> {
                openEditDialog(galleryModel)
            }
        }
    }

    private fun openCreateDialog() {
        // Starts with an empty name; the entered text goes straight to createGallery.
        EnjDialog.showInputDialog(
            this,
            R.color.create_dialog, R.drawable.ic_create_album,
            R.string.create_album_title,
            R.string.create_album_message,
            R.string.album_name_hint,
            "",
            3,
            30,
            android.R.string.ok,
            R.string.cancel,
            viewModel::createGallery
        )
    }

    private fun openDeleteConfirmDialog(galleryModel: Gallery) {
        // Deletion is sent only after the user confirms.
        EnjDialog.showDialog(
            this,
            R.color.delete_dialog, R.drawable.ic_delete_album,
            R.string.delete_album_title,
            R.string.delete_album_message,
            R.string.delete,
            R.string.cancel,
            {
                viewModel.deleteGallery(galleryModel.id)
            }
        )
    }

    private fun openEditDialog(galleryModel: Gallery) {
        // Prefilled with the current title; the entered text renames the gallery with this id.
        EnjDialog.showInputDialog(
            this,
            R.color.rename_dialog,
            R.drawable.ic_rename_album,
            R.string.rename_album_title,
            R.string.rename_album_message,
            R.string.album_name_hint,
            galleryModel.title,
            3,
            30,
            R.string.rename,
            R.string.cancel,
            {
                viewModel.renameGallery(galleryModel.id, it)
            }
        )
    }

    private fun showEmptyState() {
        findViewById<RelativeLayout>(R.id.empty_layout).visibility = View.VISIBLE
        // Glide loads the empty-state drawable with a cross-fade.
        Glide.with(this)
            .load(R.drawable.empty_gallery)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(findViewById<ImageView>(R.id.empty_image))

        findViewById<TextView>(R.id.empty_text).text = getString(R.string.empty_gallery_message)
        findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
    }

    /**
     * The inverse of showEmptyState.
     */
    private fun showGalleryList() {
        findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.empty_layout).visibility = View.GONE
    }
}
