/*
 * Finds the device position and reports it to the server. onCreate wires the buttons, then either
 * starts location updates or asks for permission, and the permission callback starts them once
 * granted. startLocationUpdates seeds with the newest cached fix and registers GPS and network
 * listeners, and every fix flows through onLocationChanged. That method writes the static
 * coordinates, updates the label and calls the presenter. The presenter's replies come back by tag
 * to onApiResponse: the first location reply triggers one status update, whose message is then
 * shown. onDestroy removes the listener.
 */
package cards.card.views.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.helper.AlertDialogs;
import cards.card.modules.NearBy.NearByMvp;
import cards.card.modules.NearBy.NearByPresenter;

import java.util.List;

import org.json.JSONObject;

/**
 * The nearby screen: finds the device's position, gives it to the backend and makes the user
 * visible to nearby users, and leads to sending one's card to a nearby user (SendCardActivity,
 * which reads the position from latitude and longitude) or waiting to receive one
 * (RecieveCardActivity).
 */
public class NearbyActivity extends BaseActivity implements NearByMvp, LocationListener {
    /**
     * Static, so the last fix outlives this screen; both stay 0.0 until the first fix arrives.
     */
    public static double latitude, longitude;

    /**
     * Matched in onRequestPermissionsResult to pick out this screen's location request.
     */
    private static final int REQUEST_LOCATION = 301;
    /**
     * Minimum time in milliseconds and distance in metres between updates, passed to
     * requestLocationUpdates for both providers.
     */
    private static final long UPDATE_MILLIS = 10000;
    private static final float UPDATE_METERS = 10;

    ImageView nearby_backIV;
    TextView nearby_locationTV, nearby_statusTV;
    Button nearby_sendBTN, nearby_receiveBTN;

    NearByPresenter nearByPresenter;
    LocationManager locationManager;
    AlertDialogs alertDialogs;
    /**
     * The status is sent once, after the first position has been given.
     */
    boolean statusSent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nearby_backIV = findViewById(R.id.nearby_backIV);
        nearby_locationTV = findViewById(R.id.nearby_locationTV);
        nearby_statusTV = findViewById(R.id.nearby_statusTV);
        nearby_sendBTN = findViewById(R.id.nearby_sendBTN);
        nearby_receiveBTN = findViewById(R.id.nearby_receiveBTN);

        nearByPresenter = new NearByPresenter(this);
        nearByPresenter.attachView(this);

        nearby_backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        nearby_sendBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), SendCardActivity.class));
            }
        });
        nearby_receiveBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), RecieveCardActivity.class));
            }
        });

        // Either fine or coarse permission is enough; with neither, both are requested together
        // under REQUEST_LOCATION.
        if (hasLocationPermission()) {
            startLocationUpdates();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission is read again instead of from grantResults. A grant of coarse alone still
        // counts, and a dismissed dialog with empty results falls to the no-permission text.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION) {
            if (hasLocationPermission()) {
                startLocationUpdates();
            } else {
                nearby_locationTV.setText(R.string.nearby_no_permission);
            }
        }
    }

    /**
     * Takes the newest last known position of any provider, and listens to the GPS and network
     * providers for new ones.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Without a location service nothing is registered, and onDestroy skips removeUpdates
        // because locationManager is null.
        if (locationManager == null) {
            nearby_locationTV.setText(R.string.nearby_no_location);
            return;
        }
        // Each provider's cached fix may be null; those are skipped. Of the rest, the one with the
        // largest getTime wins; for example, fixes timed 1000 and 5000 leave the 5000 one.
        List<String> providers = locationManager.getAllProviders();
        Location best = null;
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        // Only GPS and network get listeners, and only if the device lists them.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (providers.contains(provider)) {
                try {
                    locationManager.requestLocationUpdates(provider, UPDATE_MILLIS, UPDATE_METERS, this);
                } catch (IllegalArgumentException | SecurityException e) {
                    e.printStackTrace();
                }
            }
        }
        // Feeding the cached fix through onLocationChanged sends a position to the server at once,
        // before the first live update.
        if (best != null) {
            onLocationChanged(best);
        }
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // The statics are set first so the label, the server call and other screens all use the
        // same pair.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        nearby_locationTV.setText(getString(R.string.nearby_location, latitude, longitude));
        // Every fix is sent, and each reply arrives as "v2/update/location".
        nearByPresenter.updateLocation(latitude, longitude);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
    }

    @Override
    protected void onDestroy() {
        if (locationManager != null) {
            // Stops callbacks into this activity once it is destroyed.
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    /*Api call Back handling*/

    @Override
    public <T> void onApiResponse(T response, String tag) {
        switch (tag) {
            case "v2/update/location":
                // Only the first location reply sends status 1; statusSent keeps later replies
                // from repeating it for this instance.
                if (!statusSent) {
                    statusSent = true;
                    nearByPresenter.updateStatus(1);
                }
                break;
            case "v2/status":
                // The status reply is read as a JSONObject, and its message field is put in the
                // status label.
                nearby_statusTV.setText(((JSONObject) response).optString("message"));
                break;
        }
    }

    @Override
    public <T> void onApiError(T error, String tag) {
        // String.valueOf shows a null error as "null" rather than failing.
        Toast.makeText(this, String.valueOf(error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onException(Exception e, String tag) {
        Toast.makeText(this, R.string.something, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showApiDialog() {
        // Only one dialog exists at a time, so a second show request while one is up does nothing.
        if (alertDialogs == null) {
            alertDialogs = new AlertDialogs(this);
            alertDialogs.show();
        }
    }

    @Override
    public void showHideDialog() {
        if (alertDialogs != null) {
            alertDialogs.dismiss();
            // Clearing the reference lets the next showApiDialog build a new dialog.
            alertDialogs = null;
        }
    }

    @Override
    public Activity getContext() {
        return NearbyActivity.this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nearby;
    }
}
