/*
 * Configures prayer-time reminders for six prayer types, shown as rows of a RecyclerView. init
 * reads the saved alarm location and, for each type, the sound, minutes-before value and active
 * flags from PrefUtils into ReminderModel objects. ReminderAdapter reports row actions back
 * through ReminderCallback. The on-time toggle is handled in place; before-time, sound and
 * location changes go through child activities with request codes 2000, 3000 and 4000.
 * onActivityResult applies those results to the list, saves them and sets or cancels alarms
 * through AlarmHelper, using the shared prayerTimeModel.
 */
package com.ralreza.namazvakti.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.model.PrayerTimeModel;
import com.ralreza.namazvakti.data.model.ReminderModel;
import com.ralreza.namazvakti.helper.AlarmHelper;
import com.ralreza.namazvakti.ui.activity.AlarmLocationSelectionActivity;
import com.ralreza.namazvakti.ui.activity.AlarmSoundSelectionActivity;
import com.ralreza.namazvakti.ui.activity.MainActivity;
import com.ralreza.namazvakti.ui.activity.TimeSelectionActivity;
import com.ralreza.namazvakti.ui.adapter.ReminderAdapter;
import com.ralreza.namazvakti.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class ReminderSettingsFragment extends Fragment implements ReminderAdapter.ReminderCallback {

    private final static int TITLE = R.string.title_reminder_settings;

    /**
     * Assigned in initToolbar; init then passes it to AlarmHelper, PrefUtils and the adapter, so
     * the call order in onCreateView matters.
     */
    private AppCompatActivity activity;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.locationTxt)
    TextView locationTxt;

    private AlarmHelper alarmHelper;

    private PrefUtils prefs;

    private ReminderAdapter adapter;

    /**
     * A row's index in this list is the position passed through callbacks and intent extras; init
     * fixes the order from IMSAK (0) to YATSI (5).
     */
    private List<ReminderModel> models = new ArrayList<>();

    private View view;

    /**
     * The saved location and times used whenever an alarm is scheduled; replaced when a new
     * location comes back under request 4000.
     */
    private PrayerTimeModel prayerTimeModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_reminder_settings, container, false);

        ButterKnife.bind(this, view);

        initToolbar();
        init();

        return view;
    }

    private void init() {
        alarmHelper = new AlarmHelper(activity);
        prefs = PrefUtils.with(activity);

        this.prayerTimeModel = prefs.getAlarmPrayerTime();

        // Requires a saved alarm prayer time with its city and district, because every link is
        // dereferenced.
        this.locationTxt.setText(String.format("%s, %s", prayerTimeModel.locationModel.cityModel.name(),
                prayerTimeModel.locationModel.districtModel.name()));

        // The first argument is the type key used for the prefs lookups and for AlarmHelper calls;
        // the second is the display label.
        models.add(new ReminderModel("IMSAK", getString(R.string.imsak), prefs.getAlarmSound("IMSAK").title));
        models.add(new ReminderModel("GUNES", getString(R.string.gunes), prefs.getAlarmSound("GUNES").title));
        models.add(new ReminderModel("OGLE", getString(R.string.ogle), prefs.getAlarmSound("OGLE").title));
        models.add(new ReminderModel("IKINDI", getString(R.string.ikindi), prefs.getAlarmSound("IKINDI").title));
        models.add(new ReminderModel("AKSAM", getString(R.string.evening), prefs.getAlarmSound("AKSAM").title));
        models.add(new ReminderModel("YATSI", getString(R.string.yatsi), prefs.getAlarmSound("YATSI").title));

        // Restores each row's before-time offset and both active flags, with the time kind
        // selected by "BEFORE_TIME" or "ON_TIME".
        for (ReminderModel model : models) {
            model.beforeMinute = prefs.getReminderBeforeMinute(model.type);
            model.isRemindBeforeTimeActive = prefs.isReminderActive(model.type, "BEFORE_TIME");
            model.isRemindOnTimeActive = prefs.isReminderActive(model.type, "ON_TIME");
        }

        adapter = new ReminderAdapter(activity, models, this);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.locationContainer)
    void chooseLocation() {
        Intent intent = new Intent(activity, AlarmLocationSelectionActivity.class);
        startActivityForResult(intent, 4000);
    }

    private void initToolbar() {
        activity = (AppCompatActivity) getActivity();
        ((MainActivity) activity).setCustomTitle(getString(TITLE), false);
        setHasOptionsMenu(true);
    }

    @Override
    public void onBeforeTime(int position) {
        Intent intent = new Intent(activity, TimeSelectionActivity.class);
        // Sends the row index under EXTRA_REMIND_MODEL; onActivityResult reads the index back
        // under the same key for request 2000.
        intent.putExtra("EXTRA_REMIND_MODEL", position);
        intent.putExtra("EXTRA_BEFORE_MINUTE", models.get(position).beforeMinute);
        startActivityForResult(intent, 2000);
    }

    @Override
    public void onTime(int position) {
        ReminderModel model = models.get(position);

        // The flag is flipped, saved and redrawn before scheduling, so the alarm state follows the
        // new value, for example false becomes true and sets the ON_TIME alarm.
        model.isRemindOnTimeActive = !model.isRemindOnTimeActive;
        prefs.setReminderActive(model.type, "ON_TIME", model.isRemindOnTimeActive);
        adapter.notifyItemChanged(position);

        if (model.isRemindOnTimeActive) {
            alarmHelper.setAlarmByType(prayerTimeModel, model.type, "ON_TIME");
        } else {
            alarmHelper.cancelAlarmByType(model.type, "ON_TIME");
        }
    }

    @Override
    public void onAlarmSound(int position) {
        Intent intent = new Intent(activity, AlarmSoundSelectionActivity.class);
        // Unlike onBeforeTime, this key carries the whole ReminderModel, and the index travels
        // separately.
        intent.putExtra("EXTRA_REMIND_MODEL", models.get(position));
        intent.putExtra("EXTRA_REMIND_MODEL_POSITION", position);
        startActivityForResult(intent, 3000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            // The result intent must carry an action string, since it is compared with equals.
            String action = data.getStringExtra("action");
            int position = data.getIntExtra("EXTRA_REMIND_MODEL", 0);
            int beforeMinute = data.getIntExtra("EXTRA_BEFORE_MINUTE", 0);

            ReminderModel model = models.get(position);

            // An action other than these two leaves the row unchanged, but the alarm below is
            // still set or cancelled from the current flag.
            if (action.equals("close_alarm")) {
                model.isRemindBeforeTimeActive = false;
                model.beforeMinute = 0;
                prefs.setReminderActive(model.type, "BEFORE_TIME", false);
                prefs.setReminderBeforeMinute(model.type, model.beforeMinute);
                adapter.notifyItemChanged(position);
            } else if (action.equals("set_alarm")) {
                model.isRemindBeforeTimeActive = true;
                model.beforeMinute = beforeMinute;
                prefs.setReminderActive(model.type, "BEFORE_TIME", true);
                prefs.setReminderBeforeMinute(model.type, model.beforeMinute);
                adapter.notifyItemChanged(position);
            }

            if (model.isRemindBeforeTimeActive) {
                // Uses the minutes from the result intent. For example, "set_alarm" with 10 marks
                // the row active, saves 10 and schedules the alarm 10 minutes before.
                alarmHelper.setAlarmByType(prayerTimeModel, model.type, "BEFORE_TIME", beforeMinute);
            } else {
                alarmHelper.cancelAlarmByType(model.type, "BEFORE_TIME");
            }

        } else if (requestCode == 3000 && resultCode == Activity.RESULT_OK) {
            // The index comes back under "position" here. Only the in-memory model and its row are
            // updated.
            int position = data.getIntExtra("position", 0);
            String alarmSoundName = data.getStringExtra("alarmSoundName");

            models.get(position).soundName = alarmSoundName;
            adapter.notifyItemChanged(position);
        } else if (requestCode == 4000 && resultCode == Activity.RESULT_OK) {
            prayerTimeModel = (PrayerTimeModel) data.getSerializableExtra("EXTRA_PRAYER_TIME_MODEL");
            locationTxt.setText(prayerTimeModel.locationModel.cityModel.name()+", "+prayerTimeModel.locationModel.districtModel.name());
            prefs.saveAlarmPrayerTime(prayerTimeModel);
            // Saves the new location first, then asks AlarmHelper to refresh every alarm.
            alarmHelper.refreshAll();
        }
    }

}
