/*
 * Lists the saved locations with their prayer times and returns the tapped one to the calling
 * activity with RESULT_OK. Pressing the up button returns RESULT_CANCELED instead.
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
import com.ralreza.namazvakti.data.model.PrayerTimeModel;
import com.ralreza.namazvakti.ui.adapter.AlarmLocationSelectionAdapter;
import com.ralreza.namazvakti.ui.listener.OnItemClickListener;
import com.ralreza.namazvakti.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class AlarmLocationSelectionActivity extends AppCompatActivity {

    /**
     * Result extra key under which the chosen PrayerTimeModel is returned.
     */
    public static final String EXTRA_PRAYER_TIME_MODEL = "EXTRA_PRAYER_TIME_MODEL";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private List<PrayerTimeModel> models;
    private AlarmLocationSelectionAdapter adapter;
    private PrefUtils prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_location_selection);
        // Views must be bound before init, which configures the RecyclerView; init must run before
        // load, which reads prefs.
        ButterKnife.bind(this);

        initToolbar();
        init();
        load();
    }

    private void load() {
        // Replaces the empty list created in init; the click listener reads this field, so a
        // tapped position indexes the same list the adapter shows.
        models = prefs.getPrayerTimesWithLocation();

        adapter = new AlarmLocationSelectionAdapter(this, models, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                PrayerTimeModel model = models.get(position);

                Intent intent = new Intent();
                intent.putExtra(EXTRA_PRAYER_TIME_MODEL, model);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        recyclerView.setAdapter(adapter);
    }

    private void init() {
        models = new ArrayList<>();

        prefs = PrefUtils.with(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    private void initToolbar() {
        // The up arrow enabled here arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the up button is handled; the super call still runs for it and for every other
        // item.
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
