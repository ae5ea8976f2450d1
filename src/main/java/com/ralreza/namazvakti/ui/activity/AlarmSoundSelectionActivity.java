/*
 * Lets the user pick the alarm sound for one reminder, whose ReminderModel and list position
 * arrive as intent extras. The list pairs bundled raw sound ids with their names, with a
 * default-notification entry first, and the adapter previews sounds through a MediaPlayer it owns.
 * A tap stops any preview, saves the choice under the reminder's time type and returns the
 * position and sound title to the caller. onDestroy releases the player.
 */
package com.ralreza.namazvakti.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.model.AlarmSoundModel;
import com.ralreza.namazvakti.data.model.ReminderModel;
import com.ralreza.namazvakti.ui.adapter.AlarmSoundSelectionAdapter;
import com.ralreza.namazvakti.ui.listener.OnItemClickListener;
import com.ralreza.namazvakti.util.AppUtils;
import com.ralreza.namazvakti.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class AlarmSoundSelectionActivity extends AppCompatActivity {

    /**
     * The caller passes the reminder and its position in its own list under these keys; the
     * position is sent back unchanged in the result.
     */
    public static final String EXTRA_REMIND_MODEL = "EXTRA_REMIND_MODEL";
    public static final String EXTRA_REMIND_MODEL_POSITION = "EXTRA_REMIND_MODEL_POSITION";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private List<AlarmSoundModel> models;
    private AlarmSoundSelectionAdapter adapter;
    private PrefUtils prefs;

    private ReminderModel reminderModel;
    private int reminderPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_sound_selection);
        ButterKnife.bind(this);

        initToolbar();
        init();
        load();
    }

    private void load() {
        int[] rawIds = AppUtils.getAlarmRawIds();
        String[] titles = getResources().getStringArray(R.array.alarm_sound_names);

        // Titles and raw ids are paired by index, so the sound-name array needs at least as many
        // entries as there are raw ids.
        for (int i = 0; i < rawIds.length; i++) {
            models.add(new AlarmSoundModel(titles[i], rawIds[i]));
        }

        // Default notification sound entry, without a raw sound resource
        models.add(0, new AlarmSoundModel(getString(R.string.notification_sound_default), 0));

        // Because the default entry sits at index 0, positions run one ahead of the raw-id array:
        // with three raw ids the list holds four entries, and position 1 is rawIds[0].
        adapter = new AlarmSoundSelectionAdapter(this, reminderModel, models, new OnItemClickListener() {

            @Override
            public void onItemClick(int position) {

                if (adapter.getMediaPlayer().isPlaying()) {
                    adapter.getMediaPlayer().stop();
                }

                // Saving the entry with rawId 0 makes AlarmReceiver use the notification's default
                // sound instead of a MediaPlayer.
                prefs.setAlarmSound(reminderModel.type, models.get(position));

                Intent responseIntent = new Intent();
                responseIntent.putExtra("position", reminderPosition);
                responseIntent.putExtra("alarmSoundName", models.get(position).title);
                setResult(RESULT_OK, responseIntent);
                finish();
            }
        });

        recyclerView.setAdapter(adapter);
    }

    private void init() {
        models = new ArrayList<>();

        Intent intent = getIntent();
        // init runs before load because load reads reminderModel and fills models; a missing
        // position extra defaults to 0.
        reminderModel = (ReminderModel) intent.getSerializableExtra(EXTRA_REMIND_MODEL);
        reminderPosition = intent.getIntExtra(EXTRA_REMIND_MODEL_POSITION, 0);
        prefs = PrefUtils.with(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    private void initToolbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * However the screen is left, the preview's player stops and is freed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.getMediaPlayer().release();
    }
}
