/*
 * Settings screen where the user picks a data provider, opens language selection, refetches
 * monthly prayer times for every saved location, and turns Google Drive syncing on or off.
 * onCreateView binds the views and calls initToolbar, which sets the activity field. It then calls
 * init, which uses that field to build the progress dialog and alarm helper and to load the saved
 * provider and prayer-time list. Both a manual refresh and a restore from Drive start one
 * fetchMonthlyTimes call per location. They count the replies in shared one-element arrays and
 * save the list and refresh alarms only after the last reply. The overridden Drive hooks show
 * progress while Drive content is queried, then offer to push local data to Drive or pull it from
 * Drive.
 */
package com.ralreza.namazvakti.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.drive.DriveId;
import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.callback.SimpleCallback;
import com.ralreza.namazvakti.data.call.ApiCall;
import com.ralreza.namazvakti.data.model.DriveContentModel;
import com.ralreza.namazvakti.data.model.LocationModel;
import com.ralreza.namazvakti.data.model.PrayerTimeModel;
import com.ralreza.namazvakti.data.model.ProviderModel;
import com.ralreza.namazvakti.data.model.TimeModel;
import com.ralreza.namazvakti.data.model.base.BaseResponseModel;
import com.ralreza.namazvakti.data.model.response.MonthlyTimesResponse;
import com.ralreza.namazvakti.helper.AlarmHelper;
import com.ralreza.namazvakti.ui.activity.LanguageSelectionActivity;
import com.ralreza.namazvakti.ui.activity.MainActivity;
import com.ralreza.namazvakti.ui.activity.ProviderSelectionActivity;
import com.ralreza.namazvakti.util.DateUtils;
import com.ralreza.namazvakti.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsFragment extends BaseGoogleDriveFragment {


    /**
     * String resource id shown as the toolbar title by initToolbar.
     */
    private static final int TITLE = R.string.title_settings;

    private View view;


    @BindView(R.id.driveActivatedImg)
    ImageView driveActivatedImg;

    /**
     * Host activity, set in initToolbar and used as the context for dialogs, toasts, preferences,
     * alarms and API calls.
     */
    private AppCompatActivity activity;

    private ProgressDialog progressDialog;
    /**
     * Persistent store for the provider, the prayer-time list and the Drive flag and role.
     */
    private PrefUtils prefs;

    /**
     * Its id goes with every monthly fetch, so it must be replaced before a refresh. Provider
     * selection and Drive restore both replace it.
     */
    private ProviderModel providerModel;
    /**
     * One list object shared by all fetches: fetchMonthlyTimes writes new times into its elements,
     * and a Drive restore clears and refills it in place.
     */
    private List<PrayerTimeModel> prayerTimeModels;

    private AlarmHelper alarmHelper;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, view);
        // Must run before init, because init builds the dialog and helpers from the activity field
        // that initToolbar sets; swapped, they would get a null context.
        initToolbar();
        init();
        // The check image mirrors the stored Drive flag each time the view is created.
        if (prefs.isDriveEnabled()) {
            driveActivatedImg.setVisibility(View.VISIBLE);
        } else {
            driveActivatedImg.setVisibility(View.GONE);
        }
        return view;
    }


    private void init() {
        progressDialog = new ProgressDialog(activity);
        // Not cancelable, so only code can close it, once the last pending reply has arrived.
        progressDialog.setCancelable(false);

        alarmHelper = new AlarmHelper(activity);

        prefs = PrefUtils.with(activity);
        providerModel = prefs.getProvider();
        prayerTimeModels = prefs.getPrayerTimes();

    }

    @OnClick(R.id.dataProviderLayout)
    void onDataProvider() {
        // Request code 2000 is matched in onActivityResult to take the chosen provider.
        startActivityForResult(new Intent(activity, ProviderSelectionActivity.class),
                2000);
    }


    @OnClick(R.id.languageSettingsLayout)
    void langSelectionScreen() {
        startActivity(new Intent(getActivity(), LanguageSelectionActivity.class));
    }


    @OnClick(R.id.refreshDataLayout)
    void onRefreshData() {

        progressDialog.setMessage(getString(R.string.data_refreshing));
        progressDialog.show();

        // Every location's fetch reports back. Saving, the alarm refresh and closing the dialog
        // happen once the last of them has returned, whichever that is, and only a refresh of
        // every location counts as success.
        final int[] pending = {prayerTimeModels.size()};
        // Results are ANDed, so one failure keeps it false. For example, with three locations
        // replying true, false, true, pending goes 3, 2, 1, 0 and the error toast shows after the
        // third reply. Single-element arrays let the anonymous callbacks change shared counters
        // they can only capture as final.
        final boolean[] succeeded = {true};
        for (int i = 0; i < prayerTimeModels.size(); i++) {
            final PrayerTimeModel prayerTimeModel = prayerTimeModels.get(i);
            SimpleCallback simpleCallback = new SimpleCallback() {
                @Override
                public void onJobDone(boolean result) {
                    succeeded[0] &= result;
                    // Decrements before comparing, so only the reply that brings the count to zero
                    // goes on.
                    if (--pending[0] > 0) return;
                    if (succeeded[0]) {
                        // Saves the whole list, with the new times of every location.
                        prefs.savePrayerTimes(prayerTimeModels);
                        alarmHelper.refreshAll();
                        Toast.makeText(activity, activity.getString(R.string.data_refresh_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.data_refresh_error), Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();
                }
            };
            // Fetches run independently and may reply in any order; each writes its times into its
            // own element of the shared list.
            fetchMonthlyTimes(prayerTimeModel, prayerTimeModel.locationModel, simpleCallback);
        }

    }


    @OnClick(R.id.languageSettingsLayout)
    void onLanguageSettings() {
    }


    @OnClick(R.id.driveLayout)
    void onDrive() {
        // When enabled, a click only clears the local flag and hides the image; nothing is removed
        // from Drive. When disabled, connectGoogle starts connecting.
        if (prefs.isDriveEnabled()) {
            driveActivatedImg.setVisibility(View.GONE);
            prefs.setDriveEnabled(false);
        } else {
            connectGoogle();
        }
    }

// callbacks for google drive

    @Override
    protected void readyForDrive() {
        // The dialog stays up until one of the content callbacks below closes it.
        progressDialog.setMessage(getString(R.string.connecting));
        progressDialog.show();
        queryContentInDrive();
    }

    @Override
    protected void createContentError() {
        progressDialog.dismiss();
        driveActivatedImg.setVisibility(View.GONE);
    }

    @Override
    protected void createContentSuccess() {
        progressDialog.dismiss();
        driveActivatedImg.setVisibility(View.VISIBLE);
        // "MASTER" marks this device as the one whose data was written to Drive, the opposite of
        // the "SLAVE" role set after a restore.
        prefs.setDrive(true, "MASTER");
    }

    @Override
    protected void driveContentIsFound(@Nullable final DriveId driveId, boolean isActiveOnGoogleDrive) {
        progressDialog.dismiss();
        // Drive content can be read only with an id, so both conditions are needed to offer a
        // choice of direction; otherwise the only offer is to upload.
        if (isActiveOnGoogleDrive && driveId != null) {
            new AlertDialog.Builder(activity)
                    .setTitle(getString(R.string.title_drive))
                    .setMessage(getString(R.string.update_drive_or_update_app))
                    .setPositiveButton(getString(R.string.update_app_from_drive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Pulls the Drive copy over local data; the progress dialog shows
                            // while it is read.
                            readDriveContent(driveId);
                            progressDialog.show();
                        }
                    })
                    .setNegativeButton(getString(R.string.update_drive_from_app), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Overwrites the Drive copy with this device's data.
                            createDriveContent();
                            progressDialog.show();
                        }
                    })
                    .show();
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle(getString(R.string.title_drive))
                    .setMessage(getString(R.string.update_drive_and_start))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Uploads local data; on cancel nothing is written and the stored
                            // Drive flag stays unchanged.
                            createDriveContent();
                            progressDialog.show();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .show();

        }
    }

    @Override
    protected void driveContentResult(@Nullable DriveContentModel driveContentModel) {
        // Closed first so a null result just ends the wait and leaves local data as it was; with
        // content it reopens with the refreshing message.
        progressDialog.dismiss();
        if (driveContentModel != null) {

            progressDialog.setMessage(getString(R.string.data_refreshing));
            progressDialog.show();

            // Local locations are dropped before the rebuild. The provider is saved at once,
            // before any fetch, and the fetches read its id from the providerModel field.
            prayerTimeModels.clear();
            providerModel = driveContentModel.providerModel;
            prefs.saveProvider(providerModel);
            List<LocationModel> locationModels = driveContentModel.locationModels;

            // As in onRefreshData, the list is saved once every location's fetch has returned.
            final int[] pending = {locationModels.size()};
            final boolean[] succeeded = {true};
            for (int i = 0; i < locationModels.size(); i++) {
                LocationModel locationModel = locationModels.get(i);
                // Starts with an empty time list that fetchMonthlyTimes fills on success; on
                // failure the entry keeps it empty.
                final PrayerTimeModel prayerTimeModel = new PrayerTimeModel(locationModel, new ArrayList<TimeModel>());
                prayerTimeModels.add(prayerTimeModel);
                SimpleCallback simpleCallback = new SimpleCallback() {
                    @Override
                    public void onJobDone(boolean result) {
                        succeeded[0] &= result;
                        if (--pending[0] > 0) return;
                        if (succeeded[0]) {
                            prefs.savePrayerTimes(prayerTimeModels);
                            alarmHelper.refreshAll();
                            Toast.makeText(activity, activity.getString(R.string.data_refresh_success), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.data_refresh_error), Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                        driveActivatedImg.setVisibility(View.VISIBLE);
                        // Data came from Drive, so this device records the "SLAVE" role. This
                        // happens even if a fetch failed.
                        prefs.setDrive(true, "SLAVE");
                    }
                };
                fetchMonthlyTimes(prayerTimeModel, locationModel, simpleCallback);
            }
        }
    }




    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Any other request or a cancelled selection goes to the superclass unchanged.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            // The provider is saved before onRefreshData so the fetches and later app starts both
            // use the new one.
            providerModel = (ProviderModel) data.getSerializableExtra("EXTRA_PROVIDER_MODEL");
            prefs.saveProvider(providerModel);
            onRefreshData();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Requests a month of times for the location's country, city and district ids from the current
     * providerModel. It turns each day's second count and hour strings into epoch milliseconds,
     * then stores the list on the given prayerTimeModel. The callback gets true only when the HTTP
     * call succeeds and the inner status is 200; any other response or a network failure gives
     * false. A null callback is allowed.
     */
    private void fetchMonthlyTimes(final PrayerTimeModel prayerTimeModel, final LocationModel locationModel, @Nullable final SimpleCallback simpleCallback) {
        ApiCall.getMonthlyTimes(activity, locationModel.countryModel.id(), locationModel.cityModel.id(),
                locationModel.districtModel.id(), providerModel.id(), new Callback<BaseResponseModel<MonthlyTimesResponse>>() {
                    @Override
                    public void onResponse(Call<BaseResponseModel<MonthlyTimesResponse>> call, Response<BaseResponseModel<MonthlyTimesResponse>> response) {
                        // Two checks: the HTTP layer must succeed and the wrapped response must
                        // also report status 200.
                        if (response.isSuccessful() && response.body().response.statusCode == 200) {
                            List<TimeModel> timeModels = response.body().response.body.times;
                            for (int i = 0; i < timeModels.size(); i++) {
                                TimeModel timeModel = timeModels.get(i);
                                // Seconds to milliseconds, for example "60" becomes 60000.
                                timeModel.dateMillis = Long.parseLong(timeModel.dateTimeSecond) * 1000L;
                                // The formatted day is the base each hour string below is parsed
                                // against to get that prayer's millisecond time.
                                timeModel.dateBasicFormatted = DateUtils.getBasicDateFormat(timeModel.dateMillis, activity);
                                timeModel.imsakMillis = DateUtils.getDateFromHour(timeModel.imsak, timeModel.dateBasicFormatted, activity).getTime();
                                timeModel.gunesMillis = DateUtils.getDateFromHour(timeModel.gunes, timeModel.dateBasicFormatted, activity).getTime();
                                timeModel.ogleMillis = DateUtils.getDateFromHour(timeModel.ogle, timeModel.dateBasicFormatted, activity).getTime();
                                timeModel.ikindiMillis = DateUtils.getDateFromHour(timeModel.ikindi, timeModel.dateBasicFormatted, activity).getTime();
                                timeModel.aksamMillis = DateUtils.getDateFromHour(timeModel.aksam, timeModel.dateBasicFormatted, activity).getTime();
                                timeModel.yatsiMillis = DateUtils.getDateFromHour(timeModel.yatsi, timeModel.dateBasicFormatted, activity).getTime();
                            }
                            // Writes into the shared object, so the later savePrayerTimes call on
                            // the whole list includes these times.
                            prayerTimeModel.times = timeModels;
                            if (simpleCallback != null) {
                                simpleCallback.onJobDone(true);
                            }
                        } else {
                            if (simpleCallback != null) {
                                simpleCallback.onJobDone(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponseModel<MonthlyTimesResponse>> call, Throwable t) {
                        if (simpleCallback != null) {
                            simpleCallback.onJobDone(false);
                        }
                    }
                });
    }

    private void initToolbar() {
        // Cast to MainActivity for setCustomTitle, so the fragment works only inside that
        // activity.
        activity = (AppCompatActivity) getActivity();
        ((MainActivity) activity).setCustomTitle(getString(TITLE), false);
        setHasOptionsMenu(true);
    }

}
