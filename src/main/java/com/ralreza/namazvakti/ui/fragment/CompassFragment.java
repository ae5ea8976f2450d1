/*
 * Shows a compass dial turned by the device's orientation sensor and a needle layout turned toward
 * kaabaLocation, using the bearing from the latest location fix. onCreateView sets up the views,
 * the dial image for the saved language, a progress dialog and a location client. Once the client
 * connects, getLocation requests updates, and each fix passes through onLocationChanged to
 * calculateRotation, which sets the needle and reveals the compass panels. onSensorChanged
 * animates the dial and prints the heading difference, combining the sensor heading with mBearing.
 * A 15-second timeout falls back to the loading view if no fix has arrived.
 */
package com.ralreza.namazvakti.ui.fragment;

import android.Manifest;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.flaviofaria.kenburnsview.Transition;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.ui.activity.MainActivity;
import com.ralreza.namazvakti.util.DeviceUtils;
import com.ralreza.namazvakti.util.PermissionUtils;
import com.ralreza.namazvakti.util.PrefUtils;

public class CompassFragment extends Fragment implements SensorEventListener,LocationListener {


    @BindView(R.id.imageView1) ImageView imageView1;
    @BindView(R.id.imageView2) ImageView imageView2;
    @BindView(R.id.arrow) ImageView arrow;
    @BindView(R.id.kabeRotate) RelativeLayout mFrameLayoutParent;
    @BindView(R.id.compass_textview_degree)
    TextView mTextViewDegree;
    @BindView(R.id.compassPanel) RelativeLayout compassPanel;
    @BindView(R.id.degreeLayout) LinearLayout degreeLayout;
    @BindView(R.id.rotate) RelativeLayout kuzey;
    @BindView(R.id.loadingLayout) RelativeLayout loadingLayout;
    @BindView(R.id.wifiView) LinearLayout wifiView;

    private RectF mLastDrawableBounds;
    /**
     * End angle of the last dial animation, and the start of the next one. It is never wrapped, so
     * it drifts by whole turns as the device spins.
     */
    private float currentDegree = 0f;
    /**
     * Added to the sensor heading: 0 in portrait, 90 in landscape, and left at 0 for any other
     * orientation.
     */
    private float normalizeDegree = 0f; // orientations için
    private long mTransitionDuration = 50L;
    private Transition mLastGenTrans;
    private Interpolator mTransitionInterpolator;

    private static final int TITLE = R.string.title_compass;
    private View view;
    private AppCompatActivity activity;
    private SensorManager mSensorManager;
    private Location kaabaLocation;
    private ProgressDialog progressDialog;
    /**
     * Bearing in degrees from the last fix to kaabaLocation. It is 0 until the first fix, so
     * before then the degree text is just the negated heading.
     */
    float mBearing;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Set by each fix; the timeout check only tests it for null.
     */
    private Location mLastLocation;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_compass, container, false);
        // Binding must come before init, which uses the bound views.
        ButterKnife.bind(this, view);
        initToolbar();
        init();
        return view;
    }

    /**
     * Makes two checks: the PermissionUtils check, then the platform check that
     * requestLocationUpdates needs. If the first fails, it requests permission with the arrow view
     * passed to PermissionUtils, and no updates start. If GPS is off, the problem view is shown
     * but updates stay requested, so a later fix can still restore the compass through
     * calculateRotation.
     */
    private void getLocation() {
        if(PermissionUtils.with(getActivity()).isLocationPermissionGranted()){
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest,this);
                if (!DeviceUtils.isGpsActive(getActivity())) {
                    showConnectionProblemView();

                }
            }
        }else{
            PermissionUtils.with(getActivity()).requestPermissionForLocation(arrow);
        }

    }

    private void calculateRotation(Location loc) {
        // bearingTo gives the initial bearing in degrees east of true north, from -180 to 180.
        mBearing = loc.bearingTo(kaabaLocation);
        // Rotates the needle's parent layout directly; the dial's rotation in onSensorChanged goes
        // to a different layout, kuzey.
        mFrameLayoutParent.setRotation(mBearing);
        compassPanel.setVisibility(View.VISIBLE);
        degreeLayout.setVisibility(View.VISIBLE);
        wifiView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.INVISIBLE);

        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * Runs once per view creation and must precede onResume, which uses mSensorManager and
     * mGoogleApiClient created here.
     */
    private void init(){
        mTransitionInterpolator=new LinearInterpolator();
        int orientation = getResources().getConfiguration().orientation;

        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            normalizeDegree = 0f;
        }else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            normalizeDegree = 90f;
        }

        String selectedLang = PrefUtils.with(getActivity()).getSelectedLang();
        Drawable image;
        // Picks the dial image by the saved language code; any code other than en, ar, de, fr or
        // ru gets compass_tr.
        switch (selectedLang) {
            case "en":
                image = ContextCompat.getDrawable(getActivity(), R.drawable.compass_en);
                break;
            case "ar":
                image = ContextCompat.getDrawable(getActivity(), R.drawable.compass_ar);
                break;
            case "de":
                image = ContextCompat.getDrawable(getActivity(), R.drawable.compass_de);
                break;
            case "fr":
                image = ContextCompat.getDrawable(getActivity(), R.drawable.compass_fr);
                break;
            case "ru":
                image = ContextCompat.getDrawable(getActivity(), R.drawable.compass_ru);
                break;
            default:
                image = ContextCompat.getDrawable(getActivity(), R.drawable.compass_tr);
                break;
        }

        Glide.with(getActivity()).load(image).transition(DrawableTransitionOptions.withCrossFade()).into(imageView1);
        Glide.with(getActivity()).load(R.drawable.olcek2).transition(DrawableTransitionOptions.withCrossFade()).into(imageView2);
        Glide.with(getActivity()).load(R.drawable.locationarrow_pusula).transition(DrawableTransitionOptions.withCrossFade()).into(arrow);

        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // The compass panels stay hidden until calculateRotation shows them on the first fix.
        compassPanel.setVisibility(View.GONE);
        degreeLayout.setVisibility(View.GONE);
        wifiView.setVisibility(View.GONE);

        kaabaLocation = new Location("Kabaa");
        kaabaLocation.setLatitude(21.422492);
        kaabaLocation.setLongitude(39.826178);
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so it stays up until a fix, the connection-problem view, the timeout or
        // onDestroy dismisses it.
        progressDialog.setCancelable(false);

        // Asks for a fix every 10 seconds at balanced accuracy. The fastest interval equals the
        // interval, so updates arrive no faster than that.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(10000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        progressDialog.setMessage(getString(R.string.finding_location));
        progressDialog.show();
        loadingLayout.setVisibility(View.VISIBLE);

        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle connectionHint) {
                        // A finished connection starts the first location request.
                        getLocation();
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {

                    }
                }).addApi(LocationServices.API).build();
        mGoogleApiClient.connect();

        Handler handler = new Handler();


        // If no location has arrived after the timeout, stop the progress dialog and keep the loading view.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               if(mLastLocation == null){
                    compassPanel.setVisibility(View.GONE);
                    degreeLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    wifiView.setVisibility(View.GONE);

                   if(progressDialog.isShowing() && isAdded()){
                       progressDialog.dismiss();
                   }
                }
            }
        }, 15000);

    }



    @Override
    public void onResume() {
        super.onResume();
        // The sensor and, once the client is connected, the location are listened to only
        // between onResume and onPause, so they stop while the screen is hidden.
        mSensorManager.registerListener(this,mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),SensorManager.SENSOR_DELAY_GAME);
        // If the client has not connected yet, this is skipped and onConnected starts the updates
        // instead.
        if (mGoogleApiClient.isConnected() && PermissionUtils.with(getActivity()).isLocationPermissionGranted()) getLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
        // Removal is guarded by isConnected, since requesting updates needed a connection too.
        if (mGoogleApiClient.isConnected()) LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mGoogleApiClient.disconnect();
        progressDialog.dismiss();

    }

    private void initToolbar() {

        // The host must be MainActivity for the setCustomTitle cast; another host would throw
        // ClassCastException.
        activity=(AppCompatActivity) getActivity();

        ((MainActivity)activity).setCustomTitle( getString(R.string.title_compass),false);
        setHasOptionsMenu(true);
    }

    /**
     * Returns bearing minus heading, truncated toward zero and not wrapped. Bearing 135.6 with
     * heading 90 gives 45, while bearing -30 with heading 200 gives -230.
     */
    private int calculate(float degree,float bearing){
        return (int) (bearing - degree);

    }
    /**
     * Rounds to the given number of decimals. For 1.77777 with precision 3, the value scales to
     * 1777.77, rounds to 1778 and divides back to 1.778.
     */
    public float truncate(float value, int precision) {
        float scale = (float) Math.pow(10, precision);
        return Math.round(value * scale) / scale;
    }
    /**
     * Compares width-to-height ratios after rounding them to three decimals, allowing a gap of
     * 0.01. For example, 1.778 against 1.770 differ by 0.008 and count as equal.
     */
    public boolean haveSameAspectRatio(RectF src, RectF dst) {
        float srcRectRatio = truncate(getRectRatio(src), 3);
        float dstRectRatio = truncate(getRectRatio(dst), 3);
        return Math.abs(srcRectRatio - dstRectRatio) <= 0.01f;
    }

    /**
     * Fits the largest rectangle with the viewport's ratio inside the drawable, then shifts it
     * sideways by the heading difference. A 2000×1000 drawable with a 1080×1920 viewport gives a
     * 562.5×1000 crop, widthDiff 1437, heightDiff 0, a factor of about 3.99 per degree and
     * startLeft 448. top is heightDiff, so the crop sits against the bottom edge.
     */
    private RectF generateRandomRect(RectF drawableBounds, RectF viewportRect, boolean firstShot) {
        float drawableRatio = getRectRatio(drawableBounds);
        float viewportRectRatio = getRectRatio(viewportRect);
        RectF maxCrop = drawableRatio > viewportRectRatio
                ? new RectF(0f, 0f,
                drawableBounds.height() / viewportRect.height() * viewportRect.width(), drawableBounds.height())
                : new RectF(0f, 0f, drawableBounds.width(),
                drawableBounds.width() / viewportRect.width() * viewportRect.height());
        float cropWidth = maxCrop.width();
        float cropHeight = maxCrop.height();
        int widthDiff = (int) (drawableBounds.width() - cropWidth);
        int heightDiff = (int) (drawableBounds.height() - cropHeight);

        // Passing -currentDegree makes this mBearing + currentDegree.
        int degree=calculate(-currentDegree,mBearing);

        // Horizontal shift per degree of heading difference.
        float factor = widthDiff / 360f;
        int startLeft = widthDiff / 2 - 270;
        int startTop = heightDiff;

        int left;
        // The modulo is skipped when widthDiff is 0 to avoid division by zero. Java's remainder
        // keeps the sign of its left side, so left can be negative.
        if (widthDiff!=0){
            left= (int) (startLeft - degree*factor)%widthDiff;
        }
        else left= (int) (startLeft - degree*factor);

        int top = startTop ;



        // The first shot ignores the heading and starts at startLeft.
        return firstShot ? new RectF(startLeft, startTop, startLeft + cropWidth, startTop + cropHeight)
                : new RectF(left, top, left + cropWidth, top + cropHeight);
    }
    /**
     * A zero-height rectangle gives infinity or NaN here.
     */
    public float getRectRatio(RectF rect) {
        return rect.width() / rect.height();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] of the orientation sensor is the azimuth in degrees. It is rounded before the
        // orientation offset is added, so the dial moves in whole degrees.
        float degree = Math.round(event.values[0]) + normalizeDegree;
        mTextViewDegree.setText(String.format("%d°", calculate(degree, mBearing)));
        // Animates from the last applied angle around the center. The angle is negative because
        // the dial turns opposite to the device. It is moved by whole turns to within 180 of the
        // last angle, so crossing north is a small step and not nearly a full turn.
        float target = currentDegree + ((-degree - currentDegree) % 360 + 540) % 360 - 180;
        RotateAnimation ra = new RotateAnimation(
                currentDegree, target,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        ra.setDuration(210);
        // Keeps the dial at the end angle after the animation finishes; without it the view would
        // snap back to its unrotated layout.
        ra.setFillAfter(true);

        kuzey.startAnimation(ra);
        currentDegree = target;

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Replaces the loading view when GPS is off; the next fix reverses this through
     * calculateRotation.
     */
    private void showConnectionProblemView() {
        compassPanel.setVisibility(View.GONE);
        degreeLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        wifiView.setVisibility(View.VISIBLE);

        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The rotation is applied before mLastLocation is stored; the timeout only needs
        // mLastLocation to be non-null.
        calculateRotation(location);
        mLastLocation = location;
    }
}
