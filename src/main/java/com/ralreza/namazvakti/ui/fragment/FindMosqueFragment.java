/*
 * Shows mosques near the device on a map and in a list inside a bottom sheet, with a detail panel
 * that can start turn-by-turn navigation. onCreateView runs initToolbar, checkPermission and init
 * in that order. The permission check reads the last known location, then load fetches mosques
 * through ApiCall, sorts them nearest first and fills the list. The map arrives separately through
 * getMapAsync, and whichever of map and mosque list comes second calls setMapFunctions to place
 * the markers. List taps and marker taps fill the same detail views, and if no location is
 * available a dialog leads to the connection-problem view.
 */
package com.ralreza.namazvakti.ui.fragment;

import android.Manifest;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.call.ApiCall;
import com.ralreza.namazvakti.data.model.MosqueModel;
import com.ralreza.namazvakti.data.model.base.BaseResponseModel;
import com.ralreza.namazvakti.data.model.response.MosquesResponse;
import com.ralreza.namazvakti.ui.activity.MainActivity;
import com.ralreza.namazvakti.ui.adapter.MosqueAdapter;
import com.ralreza.namazvakti.ui.listener.OnItemClickListener;
import com.ralreza.namazvakti.util.CollectionUtils;
import com.ralreza.namazvakti.util.DeviceUtils;
import com.ralreza.namazvakti.util.PermissionUtils;
import com.ralreza.namazvakti.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindMosqueFragment extends Fragment {
    private static final int TITLE = R.string.title_find_mosque;
    @BindView(R.id.bottomSheet)
    NestedScrollView bottomSheet;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.nameTxt)
    TextView nameTxt;
    @BindView(R.id.distanceTxt)
    TextView distanceTxt;
    @BindView(R.id.addressTxt)
    TextView addressTxt;
    @BindView(R.id.navigationLayout)
    RelativeLayout navigationLayout;
    @BindView(R.id.detailLayout)
    RelativeLayout detailLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.wifiView)
    LinearLayout wifiView;

    private View view;
    /**
     * Set in initToolbar, which onCreateView calls before checkPermission and init because both
     * use it as their Context.
     */
    private AppCompatActivity activity;
    /**
     * Maps each Marker instance returned by addMarker to its mosque so onMarkerClick can find the
     * mosque again; created in init before the map callback can fill it.
     */
    private Map<Marker, MosqueModel> markerMosques;
    /**
     * Null until onMapReady runs; load checks it before placing markers.
     */
    private GoogleMap googleMap;
    /**
     * Null until a response with at least one mosque arrives; then sorted by ascending distance
     * and handed to the adapter, so list positions index this list directly.
     */
    private List<MosqueModel> models;
    private MosqueAdapter adapter;
    /**
     * Can be null even after a successful lookup, because the fused provider's last known location
     * may not exist yet.
     */
    private Location lastLocation;
    private BottomSheetBehavior mBottomSheetBehavior;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_find_mosque, container, false);
        // Binds the annotated views and the closeLayout click before anything below touches them.
        ButterKnife.bind(this, view);
        // Must come before checkPermission and init, which read the activity field it assigns.
        initToolbar();
        checkPermission();
        init(savedInstanceState);
        return view;
    }


    /**
     * Requests permissions only when neither fine nor coarse location is granted. The request code
     * must match the case in onRequestPermissionsResult, which calls this method again. If either
     * permission is granted but GPS is off, the not-found dialog is shown.
     */
    private void checkPermission() {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},
                    PermissionUtils.PERMISSION_FINE_LOCATION);
        } else if (DeviceUtils.isGpsActive(activity)) {
            // Reads the provider's cached fix without starting a new location request; onSuccess
            // may still receive null.
            Task<Location> locationTask = LocationServices.getFusedLocationProviderClient(activity).getLastLocation();
            locationTask.addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    lastLocation = location;
                    // Runs even for a null location, so the map and sheet are shown while load
                    // only hides the progress bar.
                    connectionSuccessful();
                    load();
                }
            });

            locationTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    showLocationCouldNotFind();
                }
            });
        } else {
            // A failed lookup and GPS being off end in the same dialog.
            showLocationCouldNotFind();
        }
    }

    /**
     * Requests mosques around lastLocation and, on a non-empty reply, sorts them and builds the
     * list adapter whose item clicks fill the detail panel.
     */
    private void load() {
        // Without a location no request is sent and the list stays empty.
        if (lastLocation == null) {
            progressBar.setVisibility(View.GONE);
        } else {
            ApiCall.getMosques(activity, lastLocation.getLatitude(), lastLocation.getLongitude(), new Callback<BaseResponseModel<MosquesResponse>>() {

                @Override
                public void onResponse(Call<BaseResponseModel<MosquesResponse>> call, Response<BaseResponseModel<MosquesResponse>> response) {
                    // The spinner hides on every reply, so an empty or unsuccessful result leaves
                    // the map with an empty list.
                    progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful() && !CollectionUtils.isEmpty(response.body().response.body.mosques)) {
                        models = response.body().response.body.mosques;
                        // Nearest first, e.g. distances 300, 120 and 950 become 120, 300, 950; the
                        // marker limit in setMapFunctions relies on this order.
                        Collections.sort(models, new DistanceComparator());
                        adapter = new MosqueAdapter(activity, models, new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // position indexes models, the same sorted list the adapter shows.
                                nameTxt.setText(models.get(position).name);
                                // The cast truncates the distance for display, so 152.8 shows as
                                // 152 m.
                                distanceTxt.setText((int) models.get(position).distance + " m");
                                addressTxt.setText(models.get(position).address);
                                // Replaces any earlier listener, so navigation targets the mosque
                                // shown last.
                                navigationLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String uri = "google.navigation:q=%f, %f";

                                        // Locale.US keeps a dot as the decimal separator whatever
                                        // the device locale; latitude 40.5 and longitude 29.25
                                        // give google.navigation:q=40.500000, 29.250000.
                                        Intent navIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                                String.format(Locale.US, uri, models.get(position).latitude, models.get(position).longitude)));

                                        // The chooser lets the user pick which app handles the
                                        // navigation URI.
                                        startActivity(Intent.createChooser(navIntent, getString(R.string.title_find_mosque)));

                                    }
                                });
                                // The detail panel takes the list's place until onDetailClose
                                // swaps them back.
                                detailLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);

                            }
                        });
                        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
                        // Nested scrolling is off so the list moves with the enclosing
                        // NestedScrollView bottom sheet instead of scrolling on its own.
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setAdapter(adapter);
                        // Uses googleMap, which is assigned only in the onMapReady callback
                        // registered in init; that callback adds the markers if it comes later.
                        if (googleMap != null) setMapFunctions();
                    }
                }

                @Override
                public void onFailure(Call<BaseResponseModel<MosquesResponse>> call, Throwable t) {
                    // A network failure leaves the map and an empty list without any message.
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    private void showLocationCouldNotFind() {
        new AlertDialog.Builder(activity)
                .setTitle(getString(R.string.title_location_not_found))
                .setMessage(getString(R.string.message_location_not_found))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming the dialog swaps the map and sheet for the connection-problem
                        // view.
                        dialog.cancel();
                        showConnectionProblemView();
                    }
                })
                .create()
                .show();
    }

    /**
     * Any other request code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // checkPermission reads the current grant state itself, so grantResults is not consulted.
        switch (requestCode) {
            case PermissionUtils.PERMISSION_FINE_LOCATION:
                checkPermission();
                break;
        }
    }

    /**
     * Sets up the marker map, the MapView and the bottom sheet; mosques are not needed yet because
     * onMapReady checks for them.
     */
    private void init(Bundle savedInstanceState) {
        markerMosques = new HashMap<>();
        // Initializes the Maps SDK so BitmapDescriptorFactory can build the marker icon in
        // setMapFunctions.
        MapsInitializer.initialize(getActivity());
        // MapView needs its lifecycle forwarded, starting here and continuing in onResume,
        // onPause, onLowMemory and onDestroy.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap gMap) {
                googleMap = gMap;
                // Mosques that arrived before the map get their markers now.
                if (models != null) setMapFunctions();
            }
        });

        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // The collapsed sheet shows 224 dp of content, converted to pixels for the screen density.
        mBottomSheetBehavior.setPeekHeight(ViewUtils.dpToPx(getActivity(), 224));
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    @OnClick(R.id.closeLayout)
    void onDetailClose() {
        detailLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Scrolls the sheet content back to the top so the list starts again from the nearest
        // mosque.
        bottomSheet.smoothScrollTo(0, 0);
    }

    /**
     * Needs both googleMap and models set; load and onMapReady each check the other one before
     * calling.
     */
    private void setMapFunctions() {
        // Only the nearest 75 mosques get a marker
        List<MosqueModel> sublist = new ArrayList<>();
        // With 120 mosques the first 75 are taken as a view onto models; with 40 all of them are
        // copied.
        if (models.size() > 75)
            sublist = models.subList(0, 75);
        else
            sublist.addAll(models);

        for (MosqueModel mosqueModel : sublist) {
            // The snippet shows the untruncated distance, e.g. 152.8 m, unlike the detail panel.
            Marker marker = googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(mosqueModel.latitude, mosqueModel.longitude))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker))
                    .title(mosqueModel.name)
                    .snippet(mosqueModel.distance + " m"));
            markerMosques.put(marker, mosqueModel);
        }

        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                final MosqueModel model = markerMosques.get(marker);
                nameTxt.setText(model.name);
                distanceTxt.setText((int) model.distance + " m");
                addressTxt.setText(model.address);
                navigationLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String uri = "google.navigation:q=%f, %f";

                        Intent navIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                String.format(Locale.US, uri, model.latitude, model.longitude)));

                        startActivity(Intent.createChooser(navIntent, getString(R.string.title_find_mosque)));

                    }
                });
                detailLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                // Returning false lets the map also run its default behaviour, centring on the
                // marker and opening its info window with the title and snippet.
                return false;
            }
        });
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (MosqueModel model : models) {
            builder.include(new LatLng(model.latitude, model.longitude));
        }

        // The my-location layer needs fine location, so a coarse-only grant leaves it off.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }
        // The camera moves only once the map has loaded, centred on the device location at zoom 15
        // rather than on the mosques.
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (models.size() > 0) {
                    try {
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 15));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initToolbar() {
        // The host must be a MainActivity, or the cast throws ClassCastException.
        activity = (AppCompatActivity) getActivity();
        ((MainActivity) activity).setCustomTitle(getString(R.string.title_find_mosque), false);
        setHasOptionsMenu(true);
    }


    public class DistanceComparator implements Comparator<MosqueModel> {
        @Override
        public int compare(MosqueModel mosque1, MosqueModel mosque2) {
            // Ascending by distance; Double.compare also gives NaN and -0.0 a consistent order.
            return Double.compare(mosque1.distance, mosque2.distance);
        }
    }

    private void showConnectionProblemView() {
        // Reached only from the location dialog; connectionSuccessful reverses everything here
        // except the progress bar.
        bottomSheet.setVisibility(View.GONE);
        mapView.setVisibility(View.GONE);
        wifiView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }


    /**
     * The progress bar keeps spinning until load hides it.
     */
    private void connectionSuccessful() {
        bottomSheet.setVisibility(View.VISIBLE);
        mapView.setVisibility(View.VISIBLE);
        wifiView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}
