/*
 * Started service that, on an intent whose ACTION extra is "UPDATE", registers itself for location
 * updates on every enabled provider except the passive one, then sends the newest last-known fix
 * at once. Every fix goes through onLocationChanged, which uploads latitude and longitude for the
 * current user's name with an UpdateExpjoblcRequest on a RequestThread whose result is handled by
 * ClientApp's main-thread handler. Updates stop in onDestroy.
 */
package com.gr.word.locate;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.gr.word.app.ClientApp;
import com.gr.word.request.RequestThread;
import com.gr.word.request.UpdateExpjoblcRequest;

public class LocateService extends Service implements LocationListener {
	/**
	 * Asks each provider for at most one update per minute, with 0 as the minimum distance.
	 */
	private static final long MIN_TIME_MS = 60000;

	private LocationManager locationManager;
	private boolean listening = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Any other intent, including the null one after a sticky restart, does nothing and leaves
		// the service running.
		if (intent != null && "UPDATE".equals(intent.getStringExtra("ACTION"))) {
			locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
			try {
				Location last = null;
				for (String provider : locationManager.getProviders(true)) {
					if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
						continue;
					}
					// Keeps a repeated "UPDATE" from registering the listener a second time; later
					// intents still resend the newest last-known fix.
					if (!listening) {
						locationManager.requestLocationUpdates(provider, MIN_TIME_MS, 0, this);
					}
					Location location = locationManager.getLastKnownLocation(provider);
					// Keeps the newest fix by timestamp across all providers.
					if (location != null && (last == null || location.getTime() > last.getTime())) {
						last = location;
					}
				}
				listening = true;
				if (last != null) {
					onLocationChanged(last);
				}
			} catch (SecurityException e) {
			}
		}
		return START_STICKY;
	}

	@Override
	public void onLocationChanged(Location location) {
		ClientApp app = (ClientApp) getApplication();
		// With no logged-in user the fix is dropped rather than uploaded.
		if (app.userInfo == null) {
			return;
		}
		UpdateExpjoblcRequest request = new UpdateExpjoblcRequest(app.userInfo.getUserName());
		request.setLatitude(String.valueOf(location.getLatitude()));
		request.setLongitude(String.valueOf(location.getLongitude()));
		// The thread hands its result to ClientApp's main-thread handler.
		RequestThread thread = new RequestThread(this, app.getHandler());
		thread.setRequest(request);
		thread.start();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onDestroy() {
		if (locationManager != null) {
			// Null when no "UPDATE" intent ever arrived, since the manager is only fetched there.
			locationManager.removeUpdates(this);
		}
		super.onDestroy();
	}
}
