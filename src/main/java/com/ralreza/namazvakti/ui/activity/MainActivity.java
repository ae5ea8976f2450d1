/*
 * Runs the app's main screen: a start-side navigation drawer swaps content fragments, and an
 * end-side drawer holds a draggable list of saved prayer-time locations plus an auto-location
 * switch. Location arrives two ways, as fused updates through a Google API client and as raw GPS
 * fixes from LocationManager. Both feed GoogleAddressService once the fix has moved more than 500
 * m from lastLocation. The address callback rewrites the location label and posts LocationAddEvent
 * over EventBus. All of these share prefs, lastLocation and targetFragment. Google Drive is
 * connected when Drive is enabled in prefs with type "MASTER".
 */
package com.ralreza.namazvakti.ui.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.callback.SimpleCallback;
import com.ralreza.namazvakti.data.event.LocationAddEvent;
import com.ralreza.namazvakti.data.model.DriveContentModel;
import com.ralreza.namazvakti.data.model.PrayerTimeModel;
import com.ralreza.namazvakti.data.model.ProviderModel;
import com.ralreza.namazvakti.data.service.GoogleAddressService;
import com.ralreza.namazvakti.helper.AlarmHelper;
import com.ralreza.namazvakti.ui.adapter.LocationAdapter;
import com.ralreza.namazvakti.ui.fragment.AboutFragment;
import com.ralreza.namazvakti.ui.fragment.CompassFragment;
import com.ralreza.namazvakti.ui.fragment.CompassWithOutGyroFragment;
import com.ralreza.namazvakti.ui.fragment.FindMosqueFragment;
import com.ralreza.namazvakti.ui.fragment.HomeFragment;
import com.ralreza.namazvakti.ui.fragment.ImsakiyeFragment;
import com.ralreza.namazvakti.ui.fragment.MontlyTimesFragment;
import com.ralreza.namazvakti.ui.fragment.ReligiousDaysFragment;
import com.ralreza.namazvakti.ui.fragment.ReminderSettingsFragment;
import com.ralreza.namazvakti.ui.fragment.SettingsFragment;
import com.ralreza.namazvakti.util.PermissionUtils;
import com.ralreza.namazvakti.util.PrefUtils;
import com.ralreza.namazvakti.util.ViewUtils;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the navigation listener, the fused-location listener and the LocationAdapter update
 * callback, so drawer clicks, location fixes and list edits all land on this one instance.
 */
public class MainActivity extends BaseGoogleDriveActivity implements NavigationView.OnNavigationItemSelectedListener, LocationListener, LocationAdapter.LocationUpdateCallback {

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.appbarLayout)
    AppBarLayout appbarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.titleLayout)
    RelativeLayout titleLayout;
    @BindView(R.id.rightMenuLayout)
    LinearLayout rightMenuLayout;
    @BindView(R.id.gpsSwitch)
    SwitchCompat gpsSwitch;
    @BindView(R.id.gpsText)
    TextView gpsText;
    @BindView(R.id.locationsRecyclerView)
    RecyclerView locationsRecyclerView;
    @BindView(R.id.titleTxt)
    TextView titleTxt;

    /**
     * The fragment opened last; back handling, the add-location button and the address callback
     * all test whether it is a HomeFragment.
     */
    private Fragment targetFragment;
    private FirebaseAnalytics mFirebaseAnalytics;
    private PrefUtils prefs;
    private AlarmHelper alarmHelper;
    private GoogleAddressService addressService;
    /**
     * Read from prefs each time the right menu is built and handed to the LocationAdapter as its
     * data.
     */
    private List<PrayerTimeModel> prayerTimeModels;
    private LocationAdapter adapter;
    private LinearLayoutManager layoutManager;
    private GoogleApiClient locationApiClient;
    private RecyclerViewDragDropManager recyclerViewDragDropManager;
    /**
     * The drag-drop manager's wrapper around adapter; the RecyclerView gets this wrapper, not the
     * adapter itself.
     */
    private RecyclerView.Adapter wrappedAdapter;
    private LocationManager locationManager;
    private android.location.LocationListener locationListener;
    private LocationRequest locationRequest;
    /**
     * Reference fix for the 500 m rule; set by the cached-location task and by both location
     * listeners, and reused for a lookup when the switch is turned on.
     */
    private Location lastLocation;

    @BindView(R.id.toolbarTransparent)
    Toolbar toolbarTransparent;
    /**
     * Recreated whenever the visible toolbar changes; the old instance is first removed from the
     * drawer listeners so only one toggle tracks the drawer.
     */
    ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The home screen starts under the transparent toolbar, so the layout draws beneath the
        // status bar and the status bar gets dark icons.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setLightStatusBar(getWindow().getDecorView());
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setSupportActionBar(toolbarTransparent);
        getSupportActionBar().setTitle("");

        // prefs has to be set before initLocationJobs, which reads the auto-location flag and the
        // saved location from it.
        prefs = PrefUtils.with(this);
        alarmHelper = new AlarmHelper(this);
        // In onCreate the switch listener is not attached yet (setRightMenu does that later), so
        // the setChecked call inside initLocationJobs does not trigger it.
        initLocationJobs();

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        navigationView.setNavigationItemSelectedListener(this);

        View headerView = navigationView.getHeaderView(0);
        ImageView backgroundImg = headerView.findViewById(R.id.backgroundImg);
        ImageView logoImg = headerView.findViewById(R.id.logoImg);

        Glide.with(this).load(R.drawable.side_image)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(backgroundImg);
        Glide.with(this).load(R.drawable.logo)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(logoImg);

        // The app bar stays collapsed and disabled, so it cannot be expanded by scrolling.
        appbarLayout.setExpanded(false, true);
        appbarLayout.setEnabled(false);

        // Marks the first menu item so the drawer matches the HomeFragment opened below.
        navigationView.getMenu().getItem(0).setChecked(true);
        targetFragment = new HomeFragment();
        openFragment(targetFragment);

        setRightMenu();

        // Drive is connected only when it is enabled and the stored type is exactly "MASTER"; once
        // ready, readyForDrive creates the Drive content.
        if (prefs.isDriveEnabled() && prefs.getDriveType().equals("MASTER")) {
            connectGoogle();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * HomeFragment goes into home_content and every other fragment into frame_content. When
     * neither container holds a fragment, the replace commits at once. Otherwise the toolbar and
     * status bar are restyled for the target, the current fragment is removed immediately and the
     * target is added 300 ms later. The end drawer with the location list is unlocked only on the
     * home screen.
     */
    private void openFragment(Fragment targetFragment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);

        // frame_content is checked first, then home_content, so current is whichever container is
        // filled.
        Fragment current = getFragmentManager().findFragmentById(R.id.frame_content);

        if (current == null) {
            current = getFragmentManager().findFragmentById(R.id.home_content);
        }

        if (current == null) {
            if (targetFragment instanceof HomeFragment) {
                ft.replace(R.id.home_content, targetFragment).commit();
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
            } else {
                ft.replace(R.id.frame_content, targetFragment).commit();
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
            }
        } else {
            if (targetFragment instanceof HomeFragment) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);

                // The title bar is 56 dp tall; on home it gets a 24 dp top margin because the
                // layout there extends under the status bar.
                CollapsingToolbarLayout.LayoutParams params = new CollapsingToolbarLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewUtils.dpToPx(this, 56));

                params.setMargins(0, ViewUtils.dpToPx(this, 24), 0, 0);
                titleLayout.setLayoutParams(params);
                toolbar.setVisibility(View.GONE);
                toolbarTransparent.setVisibility(View.VISIBLE);

                // The action bar must follow the toolbar that is now visible, or the toggle and
                // title would be attached to a hidden view.
                setSupportActionBar(toolbarTransparent);
                getSupportActionBar().setTitle("");

                if (toggle != null) drawerLayout.removeDrawerListener(toggle);
                toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbarTransparent, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                drawerLayout.addDrawerListener(toggle);
                toggle.syncState();

                // Black title text over the light home background; the non-home branch uses white
                // over the solid toolbar.
                titleTxt.setTextColor(ContextCompat.getColor(this, R.color.black));

                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                setLightStatusBar(getWindow().getDecorView());
            } else {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);

                CollapsingToolbarLayout.LayoutParams params = new CollapsingToolbarLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewUtils.dpToPx(this, 56));

                params.setMargins(0, 0, 0, 0);
                titleLayout.setLayoutParams(params);
                toolbar.setVisibility(View.VISIBLE);
                toolbarTransparent.setVisibility(View.GONE);
                setSupportActionBar(toolbar);
                getSupportActionBar().setTitle("");

                if (toggle != null) drawerLayout.removeDrawerListener(toggle);
                toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                drawerLayout.addDrawerListener(toggle);
                toggle.syncState();

                titleTxt.setTextColor(ContextCompat.getColor(this, R.color.white));
                // Clearing NO_LIMITS moves content back below the status bar, and clearing the
                // light flag makes its icons light again.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                clearLightStatusBar(getWindow().getDecorView());
            }

            // Swap in the new fragment after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The replace runs 300 ms later on the same transaction created above, while
                    // the current fragment is removed right away. It commits even if the state has
                    // been saved meanwhile, so the screen is never left blank.
                    try {
                        if (targetFragment instanceof HomeFragment) {
                            ft.replace(R.id.home_content, targetFragment).commitAllowingStateLoss();
                        } else {
                            ft.replace(R.id.frame_content, targetFragment).commitAllowingStateLoss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 300);

            // The removal goes through a separate transaction committed right away, while ft stays
            // uncommitted until the delayed runnable.
            getFragmentManager().beginTransaction().remove(current).commit();
        }
    }

    public void setCustomTitle(String title, boolean iconVisible) {
        titleTxt.setText(title);
    }

    /**
     * Rebuilds the toggle on the transparent toolbar, then colours the hamburger and title by the
     * current time against the given hour and minute. The colour is white for hours 1 to 7, for
     * any later hour, or for the same hour with a later minute, and black otherwise. With 18:30
     * given, 19:05 and 18:31 give white, while 18:30, 08:00 and 00:15 give black, because hour 0
     * fails the 1 to 7 test.
     */
    public void setHamburgerColor(int modelhour, int modelminute) {

        if (toggle != null) drawerLayout.removeDrawerListener(toggle);
        toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbarTransparent, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        Calendar calendar = Calendar.getInstance();
        int timeOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        if (timeOfDay > 0 && timeOfDay < 8) {
            toggle.getDrawerArrowDrawable().setColor(ContextCompat.getColor(this, R.color.white));
            titleTxt.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else if (timeOfDay > modelhour) {
            toggle.getDrawerArrowDrawable().setColor(ContextCompat.getColor(this, R.color.white));
            titleTxt.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else if (timeOfDay == modelhour && minute > modelminute) {
            toggle.getDrawerArrowDrawable().setColor(ContextCompat.getColor(this, R.color.white));
            titleTxt.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            toggle.getDrawerArrowDrawable().setColor(ContextCompat.getColor(this, R.color.black));
            titleTxt.setTextColor(ContextCompat.getColor(this, R.color.black));
        }
        // Synced again so the new arrow colour is drawn.
        toggle.syncState();
    }


    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            if (targetFragment instanceof HomeFragment) { // HomeFragment
                super.onBackPressed();
            } else {
                targetFragment = new HomeFragment();
                navigationView.getMenu().getItem(0).setChecked(true);
                openFragment(targetFragment);
            }
        }
    }

    /**
     * Sets the label, stops earlier updates, and builds a new API client whose connection starts
     * setLocationListener. It then creates the address service and the request and calls
     * setGoogleApi to connect. It can run again after a permission grant and after a large GPS
     * move.
     */
    private void initLocationJobs() {
        boolean isAutoLocationEnabled = prefs.isAutoLocationEnabled();

        gpsSwitch.setChecked(isAutoLocationEnabled);

        if (!isAutoLocationEnabled) {
            gpsText.setText(getString(R.string.open_auto_location));
        } else {
            gpsText.setText(getString(R.string.finding_location));
        }

        // A saved location overrides the label text with "city, district".
        PrayerTimeModel prayerTimeModel = prefs.getPrayerTimeLocation();

        if (prayerTimeModel != null) {
            gpsText.setText(prayerTimeModel.locationModel.cityModel.name() + ", " + prayerTimeModel.locationModel.districtModel.name());
        }

        // Updates of an earlier run of these jobs end before the new client starts its own.
        stopLocationUpdates();
        locationApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        setLocationListener();
                    }

                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                }).addApi(LocationServices.API).build();

        // Reacts only to successful lookups while home is shown. The label changes and
        // LocationAddEvent is posted only when the new "city, district" differs, ignoring case, so
        // a repeat lookup for the same place posts nothing.
        addressService = new GoogleAddressService(this, new SimpleCallback() {
            @Override
            public void onJobDone(boolean success) {
                if (targetFragment instanceof HomeFragment && success) {
                    PrayerTimeModel prayerTimeModel = prefs.getPrayerTimeLocation();

                    if (prayerTimeModel != null) {
                        if (gpsText != null && gpsText.getText() != null && !gpsText.getText().toString().equalsIgnoreCase(prayerTimeModel.locationModel.cityModel.name() + ", " + prayerTimeModel.locationModel.districtModel.name())) {
                            gpsText.setText(prayerTimeModel.locationModel.cityModel.name() + ", " + prayerTimeModel.locationModel.districtModel.name());

                            EventBus.getDefault().post(new LocationAddEvent());
                        }
                    }
                }
            }
        });

        locationRequest = new LocationRequest();

        // 5 * 60 * 1000 = 300000 ms, so fused fixes are asked for every five minutes; with the
        // same fastest interval they are not delivered more often.
        locationRequest.setInterval(5 * 60 * 1000);
        locationRequest.setFastestInterval(5 * 60 * 1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);


        setGoogleApi();
    }

    /**
     * Rebuilds the location list from prefs on each call, with drag-and-drop reordering, and
     * attaches the auto-location switch listener.
     */
    public void setRightMenu() {
        prayerTimeModels = prefs.getPrayerTimes();
        layoutManager = new LinearLayoutManager(this);

        adapter = new LocationAdapter(this, prayerTimeModels);
        recyclerViewDragDropManager = new RecyclerViewDragDropManager();
        // Dragging starts only on long press, so ordinary touches and scrolling do not move items.
        recyclerViewDragDropManager.setInitiateOnLongPress(true);
        recyclerViewDragDropManager.setInitiateOnMove(false);
        wrappedAdapter = recyclerViewDragDropManager.createWrappedAdapter(adapter);

        final GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();

        locationsRecyclerView.setLayoutManager(layoutManager);
        locationsRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        locationsRecyclerView.setAdapter(wrappedAdapter);
        locationsRecyclerView.setItemAnimator(animator);

        // Attached after the wrapped adapter is set on the view.
        recyclerViewDragDropManager.attachRecyclerView(locationsRecyclerView);

        gpsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is stored before anything else so code reading prefs sees the new
                // state.
                prefs.setAutoLocationEnabled(isChecked);

                // Switching off drops the auto-detected location. When its district id equals the
                // alarm location's, alarms are refreshed and the alarm prayer time saved again.
                // The event is then posted so subscribers reload.
                if (!isChecked) {
                    PrayerTimeModel prayerTimeModel = prefs.getPrayerTimeLocation();

                    if (prayerTimeModel != null) {
                        PrayerTimeModel alarmModel = prefs.getAlarmPrayerTime();

                        prefs.removePrayerTimeLocation();


                        if (prayerTimeModel.locationModel.districtModel.id() == alarmModel.locationModel.districtModel.id()) {
                            alarmHelper.refreshAll();

                            prefs.saveAlarmPrayerTime(prefs.getAlarmPrayerTime());
                        }

                        EventBus.getDefault().post(new LocationAddEvent());
                    }

                    gpsText.setText(getString(R.string.open_auto_location));
                } else {
                    // Switching on restarts the app from SplashActivity in a cleared task; this
                    // instance still sets the label and looks up lastLocation if one is known.
                    Intent intent = new Intent(MainActivity.this, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                    gpsText.setText(getString(R.string.finding_location));

                    if (lastLocation != null) {
                        addressService.getAddress(lastLocation);
                    }
                }
            }
        });
    }

    /**
     * Opens the end-side drawer that holds the location list, with animation.
     */
    public void openRightMenu() {
        drawerLayout.openDrawer(GravityCompat.END, true);
    }

    @OnClick(R.id.editButton)
    void changeEditMode() {
        adapter.changeEditMode();
    }

    /**
     * Works only on the home screen. It starts the selection screen at the "COUNTRY" level with 0
     * and the saved provider, launched through the current HomeFragment.
     */
    @OnClick(R.id.addLocationButton)
    void addLocation() {
        if (targetFragment instanceof HomeFragment) {
            ProviderModel providerModel = PrefUtils.with(this).getProvider();

            targetFragment.startActivity(BaseSelectionActivity.newIntent(this, "COUNTRY", 0, providerModel,null));
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        Fragment fragment = null;

        switch (id) {
            case R.id.nav_home:
                fragment = new HomeFragment();
                break;
            case R.id.nav_settings:
                fragment = new SettingsFragment();
                break;
            case R.id.nav_reminder_settings:
                fragment = new ReminderSettingsFragment();
                break;
            case R.id.nav_monthly_prayer_times:
                fragment = new MontlyTimesFragment();
                break;
            case R.id.nav_find_mosque:
                fragment = new FindMosqueFragment();
                break;
            case R.id.nav_imsakiye:
                fragment = new ImsakiyeFragment();
                break;
            case R.id.nav_about:
                fragment = new AboutFragment();
                break;
            case R.id.nav_feedback:
                sendMail();
                break;
            case R.id.nav_religious_days:
                fragment = new ReligiousDaysFragment();
                break;
            case R.id.nav_compass:
                SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                Sensor magneticFieldSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                // The orientation sensor selects CompassFragment.
                // Without it, both accelerometer and magnetic field are needed for
                // CompassWithOutGyroFragment. Otherwise only a dialog is shown and the screen does
                // not change.
                Sensor orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

                if (orientationSensor != null) {
                    fragment = new CompassFragment();
                } else if (accelerometerSensor != null && magneticFieldSensor != null) {
                    fragment = new CompassWithOutGyroFragment();
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.title_compass))
                            .setMessage(getString(R.string.compass_not_available))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .create();
                    alertDialog.show();
                }
                break;
            default:
                break;
        }

        if (fragment != null) {
            targetFragment = fragment;
            openFragment(targetFragment);
        }

        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Works only on API 23 and up; ORs the light-status-bar bit into the current flags so other UI
     * flags stay set.
     */
    public static void setLightStatusBar(@NonNull View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
        }
    }

    /**
     * Masks out only the light-status-bar bit, again on API 23 and up only.
     */
    public static void clearLightStatusBar(@NonNull View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
        }
    }

    /**
     * Builds the body from localized field labels, then appends the platform, the
     * Settings.Secure.ANDROID_ID value, the device model, the SDK level and an app version string,
     * and sends it through an ACTION_SEND chooser.
     */
    public void sendMail() {
        String androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        String deviceModelName = Build.MODEL;
        String deviceAndroidVersion = String.valueOf(Build.VERSION.SDK_INT);
        String appVersionName = "1.1.3";

        String name = getResources().getString(R.string.mail_name), surname = getResources().getString(R.string.mail_surname),
                mail = getResources().getString(R.string.mail_phone), message = getResources().getString(R.string.mail_message);

        // Each label is followed by " : " and a newline, leaving a line for the sender to fill in.
        String messageDesc = name + " : " + "\n" + surname + " : " + "\n" + mail + " : " + "\n" + message + " : " + "\n\n\nPlatform : Android";

        messageDesc += "\n" + "UUID : " + androidId;
        messageDesc += "\n" + "Device Model : " + deviceModelName;
        messageDesc += "\n" + "Device SDK Version : " + deviceAndroidVersion;
        messageDesc += "\n" + "App Version : " + appVersionName;

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mailbox.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "FeedBack - Android - Acme Prayer Time");
        emailIntent.putExtra(Intent.EXTRA_TEXT, messageDesc);
        startActivity(Intent.createChooser(emailIntent, ""));

    }

    /**
     * If neither fine nor coarse permission is granted, both are requested under
     * PERMISSION_FINE_LOCATION, and the grant reruns the location jobs through
     * onRequestPermissionsResult. Otherwise the cached fix is looked up and fused updates start.
     */
    private void setLocationListener() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, PermissionUtils.PERMISSION_FINE_LOCATION);
        } else {
            Task<Location> locationTask = LocationServices.getFusedLocationProviderClient(this).getLastLocation();

            locationTask.addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    lastLocation = location;
                    addressService.getAddress(location);
                }
            });

            // Needs a connected client, so it is reached only from onConnected or from
            // setGoogleApi when the client is already connected; fixes arrive in this activity's
            // onLocationChanged.
            LocationServices.FusedLocationApi.requestLocationUpdates(locationApiClient, locationRequest, this);
        }
    }

    /**
     * Once the location permission asked for in setLocationListener is granted, the location jobs
     * start again with it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionUtils.PERMISSION_FINE_LOCATION && PermissionUtils.with(this).checkOnResult(permissions, grantResults)) {
            initLocationJobs();
        }
    }

    /**
     * Without a reference fix (the device had no cached one), the first update is looked up and
     * becomes the reference. A move of more than 500 m triggers a new address lookup and becomes
     * the new reference. Smaller moves are ignored.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (lastLocation == null || lastLocation.distanceTo(location) > 500) {
            addressService.getAddress(location);
            lastLocation = location;
        }
    }

    /**
     * When the client is not connected, connect() lets onConnected start the fused path, and a raw
     * GPS listener is registered alongside it. When it is already connected, setLocationListener
     * runs directly.
     */
    private void setGoogleApi() {
        if (!locationApiClient.isConnected()) {
            locationApiClient.connect();

            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            locationListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (lastLocation == null || lastLocation.distanceTo(location) > 500) {
                        addressService.getAddress(location);
                        lastLocation = location;
                        // After a move of more than 500 m this reruns initLocationJobs, which
                        // removes this listener, disconnects the client and registers a new pair.
                        initLocationJobs();
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                    // A re-enabled provider resumes fused updates, or reconnects first if the
                    // client dropped.
                    if (locationApiClient.isConnected()) {
                        setLocationListener();
                    } else {
                        setGoogleApi();
                    }
                }

                @Override
                public void onProviderDisabled(String provider) {
                    // A disabled provider clears the stored last location and removes the
                    // auto-detected location, the same way switching off does. The "open GPS"
                    // prompt appears only while auto location is on.
                    prefs.removeLastLocation();

                    if (prefs.isAutoLocationEnabled()) {
                        gpsText.setText(getString(R.string.open_gps));
                    }

                    PrayerTimeModel prayerTimeModel = prefs.getPrayerTimeLocation();

                    if (prayerTimeModel != null) {
                        PrayerTimeModel alarmModel = prefs.getAlarmPrayerTime();

                        prefs.removePrayerTimeLocation();

                        if (prayerTimeModel.locationModel.districtModel.id() == alarmModel.locationModel.districtModel.id()) {
                            alarmHelper.refreshAll();

                            prefs.saveAlarmPrayerTime(prefs.getAlarmPrayerTime());
                        }

                        EventBus.getDefault().post(new LocationAddEvent());
                    }
                }
            };

            try {
                // Either permission is enough here. Exceptions from the request are caught and
                // printed, so registration failures do not crash the activity.
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Minimum time 0 and distance 0 deliver every GPS fix; the 500 m rule inside
                    // the listener does the filtering.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            setLocationListener();
        }
    }

    /**
     * Ends the GPS and fused location updates that setGoogleApi started.
     */
    private void stopLocationUpdates() {
        if (locationManager != null) locationManager.removeUpdates(locationListener);
        if (locationApiClient != null) locationApiClient.disconnect();
    }

    @Override
    protected void onDestroy() {
        // Updates are stopped before super.onDestroy so neither listener outlives the activity.
        stopLocationUpdates();
        super.onDestroy();
    }

    @Override
    protected void driveContentIsFound(@Nullable DriveId driveId, boolean isFound) {

    }

    @Override
    protected void driveContentResult(@Nullable DriveContentModel contentModel) {

    }

    @Override
    protected void createContentSuccess() {

    }

    @Override
    protected void createContentError() {

    }

    @Override
    protected void readyForDrive() {
        // Once the Drive side reports ready, the content is created.
        createDriveContent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationAddEvent(LocationAddEvent event) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events posted while the activity is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onUpdate() {
        EventBus.getDefault().post(new LocationAddEvent());

        if (prefs.isDriveEnabled() && prefs.getDriveType().equals("MASTER")) {
            connectGoogle();
        }
    }

}
