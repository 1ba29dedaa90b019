/*
 * Shows the device's images in a three-column grid and returns the user's choice to the calling
 * activity as an Intent result. onCreate reads the MULTI_ENABLE extra, initViews builds the
 * adapter and asks the permission dispatcher to load images, and loadImages queries the media
 * store and feeds each path into MediaAdapter. In single mode a tap ends the activity with a
 * "single_path" extra. In multi mode taps toggle MediaImage selection flags, capped at
 * maxSelection, and the done menu item returns the selected paths as "multi_path". If storage
 * permission is refused, a dialog offers the app settings, and onResume re-runs the check when the
 * user comes back.
 */
package it.telvitec.mclibmodule.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import it.telvitec.mclibmodule.R;
import it.telvitec.mclibmodule.ui.GridSpacingItemDecoration;
import it.telvitec.mclibmodule.ui.GridViewItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomGalleryActivity
		extends MaterialActivity
{
	/**
	 * Read from the launching Intent in onCreate before initViews, because the adapter copies it
	 * at construction.
	 */
	private boolean multiEnable;
	private RecyclerView recyclerView;
	private CoordinatorLayout coordinatorLayout;
	private GridLayoutManager layoutManager;
	private MediaAdapter adapter;
	/**
	 * Rebuilt by every loadImages call and holds the paths in the order they are added to the
	 * adapter.
	 */
	private List<MediaImage> mediaImages;
	/**
	 * Upper bound on selected images in multi mode; it is also printed as the denominator in the
	 * toolbar title, e.g. "3/5".
	 */
	private int maxSelection = 5;

	Toolbar tt;

	/**
	 * Binds MediaImage items to grid cells; selection state lives on the items rather than the
	 * views, so it survives view recycling.
	 */
	public class MediaAdapter
			extends RecyclerView.Adapter<MediaAdapter.ViewHolder>
	{

		/**
		 * New items go through insertImage so the RecyclerView is notified of each new position.
		 */
		public ArrayList<MediaImage> images;
		private MaterialActivity activity;
		private boolean multiSelect;


		public class ViewHolder
				extends RecyclerView.ViewHolder
		{
			public LinearLayout container;
			public GridViewItem imageView;
			public GridViewItem selectionView;


			public ViewHolder(View itemView)
			{
				super(itemView);
				container = (LinearLayout) itemView.findViewById(R.id.cont);
				imageView = (GridViewItem) itemView.findViewById(R.id.img);
				selectionView = (GridViewItem) itemView.findViewById(R.id.sel);
			}
		}


		public MediaAdapter(ArrayList<MediaImage> images, MaterialActivity activity, boolean multiSelect)
		{
			this.images = images;
			this.activity = activity;
			this.multiSelect = multiSelect;
		}


		/**
		 * Flips the model flag first and then mirrors it on the overlay view, so the cell and
		 * getSelectedCount agree.
		 */
		private void toggleSelection(MediaImage item, ViewHolder holder)
		{
			item.setSelected(!item.isSelected());
			holder.selectionView.setSelected(item.isSelected());
		}


		public void addImage(final MediaImage image)
		{
			this.insertImage(image, this.images.size());
		}


		/**
		 * Scans the whole list, so the result keeps grid order; an empty list means nothing is
		 * selected.
		 */
		public List<MediaImage> getSelectedImages()
		{
			List<MediaImage> tmp = new ArrayList<>();
			for (int i = 0; i < images.size(); i++) {
				if (images.get(i).isSelected()) {
					tmp.add(images.get(i));
				}
			}
			return tmp;
		}


		/**
		 * Linear scan on each call; the click handler calls it before a toggle to enforce the cap
		 * and after it to update the title.
		 */
		public int getSelectedCount()
		{
			int x= 0;
			for (int i = 0; i < images.size(); i++) {
				if (images.get(i).isSelected()) {
					x++;
				}
			}
			return x;
		}

		/**
		 * Maps the selected images to their paths in grid order, e.g. selections made at positions
		 * 4 and then 1 give {path1, path4}.
		 */
		public String[] getSelectedPaths()
		{
			List<MediaImage> tmp = this.getSelectedImages();
			String paths[] = new String[tmp.size()];
			for (int i = 0; i < tmp.size(); i++) {
				paths[i] = tmp.get(i).getPath();
			}
			return paths;
		}


		/**
		 * Inserts at index and tells the RecyclerView about that one position only; index must lie
		 * within 0..size.
		 */
		public void insertImage(final MediaImage image, int index)
		{
			this.images.add(index, image);
			notifyItemInserted(index);
		}


		@Override
		public void onBindViewHolder(final ViewHolder holder, int position)
		{
			// Holders are recycled, so the overlay visibility, its selected state and the click
			// listener are all reset on every bind.
			final MediaImage image = this.images.get(position);
			Glide.with(this.activity).load("file://" + image.getPath()).into(holder.imageView);
			if (multiSelect)
				holder.selectionView.setVisibility(View.VISIBLE);
			else
				holder.selectionView.setVisibility(View.GONE);

			holder.selectionView.setSelected(image.isSelected());
			if (this.multiSelect) {
				holder.container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Blocks only new selections at the cap: with 5 of 5 selected, tapping an
						// unselected image shows the toast, while tapping a selected one still
						// deselects it.
						if (adapter.getSelectedCount() >= maxSelection && !image.isSelected()) {
                            String str_max_selction_limt = String.format(getResources().getString(R.string.max_selection), maxSelection);
							Toast.makeText(CustomGalleryActivity.this, str_max_selction_limt, Toast.LENGTH_SHORT).show();
						} else {
							toggleSelection(image, holder);
							// Recounted after the toggle; e.g. going from 2 to 3 selected sets the
							// title to the items_selected text followed by " 3/5", and 0 restores
							// the select_item title.
							int selected = adapter.getSelectedCount();
							if (selected == 0)
								setToolbarTitle(getString(R.string.select_item));
							else
								setToolbarTitle(getString(R.string.items_selected)+" "+selected+"/"+maxSelection);
						}
					}
				});
			}
			else {
				holder.container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// In single mode the first tap returns at once.
						finishWithSinglePath(image.getPath());
					}
				});
			}
		}


		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, final int type)
		{
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_list, parent, false);
			return new ViewHolder(v);
		}


		@Override
		public int getItemCount()
		{
			return images.size();
		}


		/**
		 * Uses the adapter position itself as the item id.
		 */
		@Override
		public long getItemId(int position)
		{
			return position;
		}


	}


	/**
	 * Mutable pair of a file path and its selection flag, shared by the adapter's list and the
	 * selection helpers.
	 */
	public class MediaImage
	{
		String path;
		boolean selected;

		public MediaImage(String path, boolean selected)
		{
			this.path = path;
			this.selected = selected;
		}

		public String getPath()
		{
			return this.path;
		}

		public boolean isSelected()
		{
			return selected;
		}

		public void setSelected(boolean selected)
		{
			this.selected = selected;
		}

	}


	/**
	 * Must run after setContentView and after multiEnable is read. The adapter is attached with an
	 * empty list before the permission check, because loadImages may run synchronously from that
	 * check and adds into the adapter.
	 */
	private void initViews()
	{

		tt = (Toolbar) findViewById(R.id.toolbar);
		if (tt != null) {
			setSupportActionBar(tt);

			tt.setTitle(getString(R.string.select_item));
		}

		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

		this.adapter = new MediaAdapter(new ArrayList<MediaImage>(), this, multiEnable);
		this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
		// The column count here must match the 3 passed to GridSpacingItemDecoration so the
		// spacing lines up with the columns.
		this.layoutManager = new GridLayoutManager(this, 3);

		recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, (int) dpToPx((float) 1.5, this), false));
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		// Check permissions.
		CustomGalleryActivityPermissionsDispatcher.checkAndLoadImages(this);

	}


    /**
     * Ignores the call when the layout has no toolbar, matching the null check in initViews.
     */
    private void setToolbarTitle(String title)
    {
        if (tt != null)
            tt.setTitle(title);
    }


	@SuppressWarnings("Duplicates")
	void loadImages()
	{
		this.mediaImages = new ArrayList<>();
		Cursor cursor = null;
		try
		{
			final String[] columns = {
					MediaStore.Images.Media.DATA,
					MediaStore.Images.Media._ID
			};
			// Sorted by _ID ascending; the list is reversed below, so the highest _ID is shown
			// first.
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Images.Media._ID);
			// Rows with a null DATA path are skipped, so the grid can hold fewer items than the
			// cursor had rows.
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					if (path != null)
						this.mediaImages.add(new MediaImage(path, false));
				}
			}
		} catch (Exception e) {
			// A failed query or read is only logged, and the images read before the failure are
			// still shown.
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// Example: rows with _ID 3, 7 and 9 are read in that order, reversed to 9, 7, 3, and then
		// appended at positions 0, 1 and 2.
		Collections.reverse(this.mediaImages);

		for (int i = 0; i < this.mediaImages.size(); i++) {
			this.adapter.addImage(this.mediaImages.get(i));
		}
	}

	/**
	 * Returns one path under the "single_path" extra with RESULT_OK and closes the activity.
	 */
	public void finishWithSinglePath(String path)
	{
		Intent result = new Intent();
		result.putExtra("single_path", path);
		setResult(Activity.RESULT_OK, result);
		finish();
	}


	void closeGallery()
	{
		finish();
	}


	/**
	 * Set when the user leaves for the app settings page; onResume clears it and repeats the
	 * permission check once.
	 */
	private boolean pendingSettingsReturn = false;
	void showPermissionDeniedDialog()
	{
		// The dialog is not cancelable, so the user must choose: the negative button closes the
		// gallery, and the positive one opens this app's details page in system settings.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false)
				.setTitle("Attenzione")
				.setMessage("Per utilizzare questa funzione è necessario concedere i permessi all'applicazione.\n\nVai in Impostazioni->Applicazioni e attiva i permessi relativi all'app.")
				.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						closeGallery();
					}
				})
				.setPositiveButton("IMPOSTAZIONI APP", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", getPackageName(), null);
						intent.setData(uri);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						pendingSettingsReturn = true;
					}
				});

		builder.show();
	}


	@Override
	public void onBackPressed()
	{
		this.finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_custom_gallery);

		// Falls back to single-selection mode when the extra is absent.
		this.multiEnable = getIntent().getBooleanExtra("MULTI_ENABLE", false);

		this.initViews();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.act_custom_gallery_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == R.id.done_menu) {
			// With nothing selected the activity stays open and shows a snackbar instead of
			// returning an empty array.
			if (adapter.getSelectedPaths().length > 0) {
				Intent result = new Intent();
				result.putExtra("multi_path", adapter.getSelectedPaths());
				setResult(Activity.RESULT_OK, result);
				finish();
			}
			else
				Snackbar.make(coordinatorLayout, getString(R.string.no_items_selected), Snackbar.LENGTH_LONG).show();
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the result so the dispatcher can load images, show the settings dialog or close
		// the gallery.
		CustomGalleryActivityPermissionsDispatcher.handlePermissionResult(this, requestCode, grantResults);
	}


	@Override
	protected void onResume()
	{
		super.onResume();
		if (pendingSettingsReturn) {
			pendingSettingsReturn = false;
			CustomGalleryActivityPermissionsDispatcher.checkAndLoadImages(this);
		}
	}


}
