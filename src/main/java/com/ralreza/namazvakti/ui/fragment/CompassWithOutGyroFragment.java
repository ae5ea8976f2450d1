/*
 * Shows a compass dial and a pointer toward a fixed point, kaabaLocation, using heading readings
 * from onSensorChanged and periodic fused location fixes. onCreateView binds the views and builds
 * the sensor manager, then init picks the dial image, shows a blocking progress dialog and
 * connects the GoogleApiClient. Once connected, getLocation registers this fragment for location
 * updates. Each fix goes through onLocationChanged to calculateRotation, which stores the bearing
 * in mBearing, rotates the pointer layer and reveals the compass panel. Each heading animates the
 * dial and prints the gap between mBearing and the heading. onResume and onPause start and stop
 * sensor and location updates, and a 15 second timer falls back to the loading view when no fix
 * has arrived.
 */
package com.ralreza.namazvakti.ui.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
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
import com.ralreza.namazvakti.callback.SensorChangedListener;
import com.ralreza.namazvakti.helper.CompassSensorManager;
import com.ralreza.namazvakti.ui.activity.MainActivity;
import com.ralreza.namazvakti.util.DeviceUtils;
import com.ralreza.namazvakti.util.PermissionUtils;
import com.ralreza.namazvakti.util.PrefUtils;

public class CompassWithOutGyroFragment extends Fragment implements SensorChangedListener, LocationListener {
    private static final int TITLE = R.string.title_compass;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private Location mLastLocation;
    private ProgressDialog progressDialog;
    private Interpolator mTransitionInterpolator;
    private RectF mLastDrawableBounds;
    /**
     * The angle the dial layer kuzey was last animated to, and the start of the next animation. It
     * is never wrapped to 0..360, so over many turns it can drift past ±360.
     */
    private float currentDegree = 0f;
    /**
     * Added to every heading: 0 in portrait and 90 in landscape. It is set once in init, and any
     * other orientation leaves it at 0.
     */
    private float normalizeDegree = 0f;
    private Transition mLastGenTrans;
    private long mTransitionDuration = 50;
    private Location kaabaLocation;
    private AppCompatActivity activity;
    private CompassSensorManager compassSensorManager;
    private View view;
    /**
     * CompassWithOutGyroFragment_ViewBinding fills these fields during ButterKnife.bind and sets
     * them back to null in its unbind.
     */
    @BindView(R.id.loadingLayout)
    RelativeLayout loadingLayout;
    @BindView(R.id.kabeRotate)
    RelativeLayout mFrameLayoutParent;
    @BindView(R.id.rotate)
    RelativeLayout kuzey;
    @BindView(R.id.compass_textview_degree)
    TextView mTextViewDegree;
    @BindView(R.id.compassPanel)
    RelativeLayout compassPanel;
    @BindView(R.id.degreeLayout)
    LinearLayout degreeLayout;
    @BindView(R.id.wifiView)
    LinearLayout wifiView;
    @BindView(R.id.imageView1)
    ImageView imageView1;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.arrow)
    ImageView arrow;
    /**
     * The bearing in degrees from the latest fix to kaabaLocation. It stays 0 until the first fix,
     * so earlier readouts show only the negated heading.
     */
    float mBearing;

    /**
     * Constructor
     */
    public CompassWithOutGyroFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to container
        // itself.
        view = inflater.inflate(R.layout.fragment_compass, container, false);
        ButterKnife.bind(this, view);
        // The sensor manager must exist before the fragment resumes, because onResume and onPause
        // forward to it.
        compassSensorManager = new CompassSensorManager(getActivity(), this);

        initToolbar();
        // init must run after bind because it touches the bound views. It also starts the API
        // client whose onConnected calls getLocation.
        init();
        return view;
    }

    private void getLocation() {
        // This runs from onConnected and onResume. If PermissionUtils reports no permission, it
        // asks for it, passing arrow as the view. Otherwise, updates are requested only when fine
        // or coarse access is granted.
        if (PermissionUtils.with(getActivity()).isLocationPermissionGranted()) {
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);

                // Updates stay registered even when GPS is off. The problem view replaces the
                // loading view, and a later fix switches back to the compass panel through
                // calculateRotation.
                if (!DeviceUtils.isGpsActive(getActivity())) {
                    showConnectionProblemView();
                }
            }
        } else {
            PermissionUtils.with(getActivity()).requestPermissionForLocation(arrow);
        }


    }

    /**
     * Verilen konumdan Kabe yönünü hesaplayıp görünümü döndüren metot
     *
     * @param loc
     */
    private void calculateRotation(Location loc) {
        // bearingTo gives the initial bearing in degrees east of true north along the shortest
        // path. The heading is applied separately to kuzey in onSensorChanged.
        mBearing = loc.bearingTo(kaabaLocation);
        mFrameLayoutParent.setRotation(mBearing);

        compassPanel.setVisibility(View.VISIBLE);
        degreeLayout.setVisibility(View.VISIBLE);
        wifiView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.INVISIBLE);

        // The dialog may already be dismissed by the timeout or the connection problem view, hence
        // the check.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Veri, görünüm ve fragment bileşenlerini ayarlayan metot
     */
    private void init() {

        mTransitionInterpolator = new LinearInterpolator();
        final int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            normalizeDegree = 0f;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            normalizeDegree = 90f;
        }

        Drawable image;
        String lang = PrefUtils.with(getActivity()).getSelectedLang();

        // lang must not be null, because a switch on a null String throws NullPointerException.
        // Any code other than the six listed falls back to the tr dial.
        switch (lang) {
            case "tr":
                image = ContextCompat.getDrawable(getActivity(), R.drawable.compass_tr);
                break;

            case "en":
                image = ContextCompat.getDrawable(getActivity(), R.drawable.compass_en);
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

            case "ar":
                image = ContextCompat.getDrawable(getActivity(), R.drawable.compass_ar);
                break;

            default:
                image = ContextCompat.getDrawable(getActivity(), R.drawable.compass_tr);
                break;
        }

        Glide.with(getActivity())
                .load(image)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView1);

        Glide.with(getActivity())
                .load(R.drawable.olcek2)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView2);


        // The compass stays hidden until the first fix. Meanwhile, only the loading layout and the
        // dialog are shown.
        compassPanel.setVisibility(View.GONE);
        degreeLayout.setVisibility(View.GONE);
        wifiView.setVisibility(View.GONE);

        // The provider string is only a label. bearingTo uses just the latitude and longitude set
        // here.
        kaabaLocation = new Location("Kabaa");
        kaabaLocation.setLatitude(21.422492);
        kaabaLocation.setLongitude(39.826178);


        progressDialog = new ProgressDialog(getActivity());
        // Because the dialog cannot be cancelled, it stays until a fix, the problem view, the
        // timeout or onDestroy dismisses it.
        progressDialog.setCancelable(false);
        mLocationRequest = new LocationRequest();
        // Updates are requested every 10 s, never faster, at balanced power accuracy.
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(10000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        progressDialog.setMessage(getString(R.string.finding_location));
        progressDialog.show();

        loadingLayout.setVisibility(View.VISIBLE);


        // Connection is asynchronous, so no updates are requested until onConnected calls
        // getLocation. onConnectionSuspended does nothing.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())

                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        getLocation();
                    }


                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                })
                .addApi(LocationServices.API)
                .build();

        mGoogleApiClient.connect();

        // The handler is created on the thread running onCreateView, so the check below runs on
        // that thread 15 s after init.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only a missing fix matters here. A fix that arrives later still reveals the
                // compass through calculateRotation. isAdded keeps the dismissal from running once
                // the fragment has left its activity.
                if (mLastLocation == null) {
                    compassPanel.setVisibility(View.GONE);
                    degreeLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    wifiView.setVisibility(View.GONE);

                    if (progressDialog.isShowing() && isAdded()) {
                        progressDialog.dismiss();
                    }
                }
            }
        }, 15000);
    }


    @Override
    public void onResume() {
        super.onResume();
        compassSensorManager.onResume();
        // Bu metotla, rotasyonu tekrar aldık.
        // Location updates, stopped in onPause, start again once the client is connected.
        if (mGoogleApiClient.isConnected() && PermissionUtils.with(getActivity()).isLocationPermissionGranted()) getLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 	Bu metotla rotasyonu sonlandırdık
        compassSensorManager.onPause();
        // Updates are removed only while connected, matching onResume, which requests them again
        // only while connected.
        if (mGoogleApiClient.isConnected()) LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // This releases the client and the dialog that init created.
        mGoogleApiClient.disconnect();
        progressDialog.dismiss();

    }

    /**
     * Toolbar görünümünü ayarlayan kod blogu
     */
    private void initToolbar() {

        // Both casts require the host to be MainActivity; any other activity throws
        // ClassCastException.
        activity = (AppCompatActivity) getActivity();
        ((MainActivity) activity).setCustomTitle(getString(TITLE), false);
        setHasOptionsMenu(true);
    }

    /**
     * Returns target minus current, truncated toward zero by the int cast. For example, current
     * 10.7 and target 50.2 give 39.5, then 39.
     */
    private int calculate(final float current, final float target) {
        return (int) (target - current);
    }

    private void showConnectionProblemView() {
        compassPanel.setVisibility(View.GONE);
        degreeLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        // Only the connectivity view is visible afterwards, so neither the loading layout nor the
        // compass shows until a fix arrives.
        wifiView.setVisibility(View.VISIBLE);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void onLocationChanged(Location location) {
        // calculateRotation runs before mLastLocation is stored. The 15 s timer only checks that
        // field for null.
        calculateRotation(location);
        this.mLastLocation = location;
    }

    @Override
    public void onSensorChanged(float heading, float pitch) {
        // Example: heading 100 in landscape gives degree 190. The dial rotates about its centre
        // from currentDegree to -190 (or that plus whole turns, whichever is within 180 of
        // currentDegree) over 210 ms, and the text shows mBearing - 190 as a whole number.
        float degree = heading + normalizeDegree;
        // The readout is not wrapped, so it can be negative or above 360.
        mTextViewDegree.setText(String.format("%d°", calculate(degree, this.mBearing)));

        // For example, currentDegree 350 and degree 0 give -350 % 360 = -350, plus 540 is 190, %
        // 360 is 190, minus 180 is 10. So target is 360 and the dial turns 10 degrees forward
        // rather than 350 back.
        float target = currentDegree + ((-degree - currentDegree) % 360 + 540) % 360 - 180;
        RotateAnimation ra = new RotateAnimation(
                currentDegree,
                target,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        ra.setDuration(210);
        // Fill-after keeps the dial drawn at target once the animation ends. The next animation
        // then starts from that same angle.
        ra.setFillAfter(true);
        kuzey.startAnimation(ra);
        currentDegree = target;
    }

    // Görünüm oranına göre en geniş kırpma alanını bulup, yatayda kıble açısına göre kaydırılmış dikdörtgeni döndürür.
    private RectF generateRandomRect(RectF drawableBounds, RectF viewportRect, final boolean isFirstGen) {
        final float drawableRatio = getRectRatio(drawableBounds);
        final float viewportRatio = getRectRatio(viewportRect);
        RectF maxCrop;
        // For example, a 2000x1000 drawable and a 500x500 viewport have ratios 2 and 1. The width
        // branch then gives a 1000x1000 crop, widthDif 1000 and heightDif 0.
        if (drawableRatio > viewportRatio) {
            final float scaledWidth = (drawableBounds.height() / viewportRect.height()) * viewportRect.width();
            maxCrop = new RectF(0, 0, scaledWidth, drawableBounds.height());
        } else {
            final float scaledHeight = (drawableBounds.width() / viewportRect.width()) * viewportRect.height();
            maxCrop = new RectF(0, 0, drawableBounds.width(), scaledHeight);
        }
        final float width = maxCrop.width();
        final float height = maxCrop.height();
        final int widthDif = (int) (drawableBounds.width() - width);
        final int heightDif = (int) (drawableBounds.height() - height);

        // degree is mBearing plus currentDegree, truncated, and factor spreads widthDif over 360
        // degrees. With widthDif 1000, startLeft is 500 - 270 = 230 and factor is about 2.78, so
        // degree 90 gives 230 - 250 = -20, and % 1000 leaves -20.
        int degree = calculate(-currentDegree, this.mBearing);
        float factor = widthDif / 360f;
        int startLeft = widthDif / 2 - 270;
        // Java % keeps the sign, so left can be negative. The zero check avoids the
        // ArithmeticException that integer % 0 throws.
        int left = widthDif != 0 ? (int) (startLeft - (degree * factor)) % widthDif : (int) (startLeft - (degree * factor));
        // Because top equals heightDif, the crop's bottom edge sits on the drawable's bottom edge.
        int top = heightDif;

        // The first rectangle uses the base offset startLeft with no bearing shift.
        return isFirstGen ? new RectF(startLeft, top, (startLeft + width), (top + height)) : new RectF(left, top, (left + width), (top + height));

    }

    public float truncate(float value, int places) {
        // Rounds half up rather than cutting. For example, 1.23456 with places 3 becomes 1234.56,
        // which rounds to 1235, giving 1.235.
        float multiplier = (float) Math.pow(10.0, places);
        return Math.round(value * multiplier) / multiplier;
    }

    public boolean haveSameAspectRatio(RectF srcRect, RectF dstRect) {
        final float srcRatio = truncate(getRectRatio(srcRect), 3);
        final float dstRatio = truncate(getRectRatio(dstRect), 3);
        // Ratios within 0.01 after rounding to three places count as equal. For example, 1.777 and
        // 1.785 differ by 0.008 and match.
        return Math.abs(srcRatio - dstRatio) <= 0.01f;
    }

    public float getRectRatio(RectF rect) {
        // This is float division, so a zero height gives infinity or NaN rather than throwing.
        return rect.width() / rect.height();
    }


}
