/*
 * Base activity that obtains location through a Google Play services fused-location client and
 * reports it through empty hook methods that subclasses override. A request flows through
 * requestLocationPermission, the permission dispatcher, startLocationRequest, requestLocation and
 * connectClient. onConnected then starts updates, and onLocationChanged calls onFirstLocation once
 * and onLocationFound for each fix. The locationRequested flag is the shared switch: onResume
 * reconnects while it is set, and stopLocationTracking clears it. A one-shot timer started in
 * onCreate calls onLocationTimeout if no last location exists about five seconds later.
 */
package it.telvitec.mclibmodule.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import it.telvitec.mclibmodule.R;
import it.telvitec.mclibmodule.tools.MyLog;

import java.util.Timer;
import java.util.TimerTask;

public class GeodataActivity
		extends MaterialActivity
		implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	public static final String TAG = GeodataActivity.class.getName();

	/**
	 * Prompts only when both the GPS and network providers are off; "do not track" stops tracking,
	 * and the other button opens the system location settings.
	 */
	private void showLocationSettingsDialog()
	{
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

		boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (!gpsEnabled && !networkEnabled) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setMessage(getString(R.string.location_disabled_msg))
					.setPositiveButton(getString(R.string.goto_settings), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface paramDialogInterface, int paramInt)
						{
							paramDialogInterface.dismiss();
							startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
					})
					.setNegativeButton(getString(R.string.do_not_track), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface paramDialogInterface, int paramInt)
						{
							stopLocationTracking();
							paramDialogInterface.dismiss();
						}
					});
			builder.create();
			builder.show();
		}
	}

	/**
	 * Location comes from Google Play services: usable only where they are available.
	 */
	private boolean isProviderUsable()
	{
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
	}

	/**
	 * Does nothing until a request has been made. Any previous client is disconnected before it is
	 * replaced, so only one connects at a time.
	 */
	private void connectClient()
	{
		if (locationRequested && isProviderUsable()) {
			showLocationSettingsDialog();
			GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
			builder.addApi(LocationServices.API)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this);
			if (this.apiClient != null)
				this.apiClient.disconnect();
			this.apiClient = builder.build();
			this.apiClient.connect();
		}
	}

	/**
	 * Rebuilds the request from the stored priority and intervals; updates are asked for only on a
	 * connected client, which onConnected provides.
	 */
	private void startLocationUpdates()
	{
		this.locationRequest = LocationRequest.create();
		this.locationRequest.setPriority(priority);
		this.locationRequest.setInterval(intervalMillis);
		this.locationRequest.setFastestInterval(fastestIntervalMillis);

		if (this.apiClient != null && this.apiClient.isConnected())
			LocationServices.FusedLocationApi.requestLocationUpdates(this.apiClient, this.locationRequest, this);
	}

	/**
	 * Disconnecting ends the updates, and locationReceived is reset so the next session reports
	 * onFirstLocation again.
	 */
	private void stopLocationUpdates()
	{
		if (this.apiClient != null && this.apiClient.isConnected()) {
			this.locationReceived = false;
			this.apiClient.disconnect();
		}
	}

	public void scheduleTimeoutCheck()
	{
		Timer t = new Timer();
		// Runs first after 5000 ms; the 10 ms period never takes effect because the task cancels
		// itself and its timer on the first run.
		t.schedule(new CheckLocationTimeTask(t), 5 * 1000, 10);
	}


	private class CheckLocationTimeTask
			extends TimerTask
	{
		private final Timer timer;

		CheckLocationTimeTask(Timer timer)
		{
			this.timer = timer;
		}

		@Override
		public void run()
		{
			// Runs on the timer thread; the location check and the timeout hook are posted to the UI thread.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Also fires when no request was made yet, since getCurrentLocation returns
					// null unless locationRequested is set and the client is connected.
					if (self.getCurrentLocation() == null)
						self.onLocationTimeout();
				}
			});
			cancel();
			timer.cancel();
		}
	}


	private int debugLevel = 0;
	private boolean locationRequested = false;
	private boolean locationReceived = false;
	private int priority = LocationRequest.PRIORITY_HIGH_ACCURACY;
	private long intervalMillis = 1000;
	private long fastestIntervalMillis = 500;
	private GoogleApiClient apiClient;
	private LocationRequest locationRequest = null;
	/**
	 * Lets the timer's nested Runnable reach the activity.
	 */
	private GeodataActivity self = this;
	/**
	 * Hooks with empty bodies; subclasses override them to react to each fix, the timeout, the
	 * first fix and a stop.
	 */
	public void onLocationFound(Location location){}
	public void onLocationTimeout(){}
	public void onFirstLocation(){}
	public void onLocationStopped(){}

	public void startLocationRequest()
	{
		this.requestLocation(priority, intervalMillis, fastestIntervalMillis);
	}


	/**
	 * Stores the settings so that startLocationRequest and later reconnects reuse them; e.g.
	 * requestLocation(PRIORITY_HIGH_ACCURACY, 1000, 500) repeats the defaults.
	 */
	public void requestLocation(int priority, long interval, long fastestInterval)
	{
		this.locationRequested = true;
		this.priority = priority;
		this.intervalMillis = interval;
		this.fastestIntervalMillis = fastestInterval;
		this.connectClient();
	}


	/**
	 * Returns the fused provider's last known location, or null when no request is active or the
	 * client is not connected yet; while no client exists it may show the settings dialog.
	 */
	public Location getCurrentLocation()
	{
		Location output = null;

		if (locationRequested) {
			if (this.apiClient == null)
				this.showLocationSettingsDialog();

			if (this.apiClient != null && this.apiClient.isConnected())
				output = LocationServices.FusedLocationApi.getLastLocation(this.apiClient);
		}

		return output;
 	}


	public void requestLocationPermission()
	{
		GeodataActivityPermissionsDispatcher.checkAndRequestLocation(this);
	}


	/**
	 * Clearing locationRequested stops onResume from reconnecting; onLocationStopped fires only if
	 * tracking was active with a client.
	 */
	public void stopLocationTracking()
	{
		if (this.apiClient != null && this.locationRequested) {
			this.stopLocationUpdates();
			this.onLocationStopped();
		}
		this.locationRequested = false;
	}








	/**
	 * Unlike stopLocationTracking, this keeps locationRequested set, so the next onResume
	 * reconnects.
	 */
	@Override
	public void onConnectionSuspended(int i)
	{
		if (this.apiClient != null && this.locationRequested) {
			this.stopLocationUpdates();
			this.onLocationStopped();
		}
	}


	@Override
	public void onConnected(Bundle bundle)
	{
		this.locationReceived = false;
		if (this.locationRequested) {
			this.startLocationUpdates();
		}
	}


	@Override
	public void onConnectionFailed(ConnectionResult connectionResult)
	{
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.scheduleTimeoutCheck();
	}

	/**
	 * A null location is only logged and calls no hook.
	 */
	@Override
	public void onLocationChanged(Location location
	)
	{
		if (location != null) {

			// debugLevel 1 logs the coordinates, and 2 also shows them in a toast; both cast them
			// to float for display.
			if (this.debugLevel == 1)
				MyLog.log(TAG, "lat: " + (float) location.getLatitude() + " - lng: " + (float) location.getLongitude());

			if (this.debugLevel == 2) {
				MyLog.log(TAG, "lat: " + (float) location.getLatitude() + " - lng: " + (float) location.getLongitude());
				Toast.makeText(this, "lat: " + (float) location.getLatitude() + " - lng: " + (float) location.getLongitude(), Toast.LENGTH_LONG).show();
			}

			// For the first fix of each connection, onFirstLocation runs before onLocationFound.
			if (!this.locationReceived) {
				this.locationReceived = true;
				this.onFirstLocation();
			}

			this.onLocationFound(location);
		}
		else
			MyLog.log(TAG, "Location NULL");
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		GeodataActivityPermissionsDispatcher.handleRequestResult(this, requestCode, grantResults);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		this.connectClient();
	}


	/**
	 * Tracking pauses on stop, but locationRequested stays set, so onResume reconnects.
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		if (this.apiClient != null && this.locationRequested) {
			this.stopLocationUpdates();
			this.onLocationStopped();
		}
	}



}
