/*
 * Lets the user choose how many minutes before a reminder it should go off, and hands the choice
 * back to the caller as an activity result. The caller passes a position and a starting minute
 * count as int extras. init copies both into fields and shows the minute count on the
 * CircleSeekBar and its label, and the label then follows the bar as it moves. The toolbar's OK
 * item returns action "set_alarm" with the position and the bar's value, the close layout returns
 * "close_alarm" with only the position, and the up arrow finishes without setting a result.
 */
package com.ralreza.namazvakti.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralreza.namazvakti.R;

import ru.bullyboo.view.CircleSeekBar;

public class TimeSelectionActivity extends AppCompatActivity {

    /**
     * Key for the int naming which item the caller is editing; it is read on entry and sent back
     * unchanged in both kinds of result.
     */
    public static final String EXTRA_REMIND_MODEL = "EXTRA_REMIND_MODEL";
    public static final String EXTRA_BEFORE_MINUTE = "EXTRA_BEFORE_MINUTE";
    @BindView(R.id.seekBar)
    CircleSeekBar seekBar;
    @BindView(R.id.beforeMinuteTxt)
    TextView beforeMinuteTxt;

    /**
     * Both come from the launching intent in init; position is only echoed back, while
     * beforeMinute only seeds the bar and the label.
     */
    private int position, beforeMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_selection);

        // Must run before init, which uses seekBar and beforeMinuteTxt; they stay null until
        // bound.
        ButterKnife.bind(this);

        initToolbar();

        init();
    }

    private void init() {
        // A missing extra defaults to 0, so a launch without extras starts the bar and label at 0
        // minutes.
        position = getIntent().getIntExtra(EXTRA_REMIND_MODEL, 0);
        beforeMinute = getIntent().getIntExtra(EXTRA_BEFORE_MINUTE, 0);

        seekBar.setValue(beforeMinute);

        // Appending "" turns the int into text; an int passed alone to setText would be taken as a
        // string resource id.
        beforeMinuteTxt.setText(beforeMinute + "");
        seekBar.setOnValueChangedListener(new CircleSeekBar.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                beforeMinuteTxt.setText(value + "");
            }
        });
    }

    @OnClick(R.id.closeAlarmLayout)
    void onCloseAlarm() {
        Intent intent = new Intent();
        // Carries no minute count; the caller tells the two outcomes apart by the "action" string.
        intent.putExtra("action", "close_alarm");
        intent.putExtra(EXTRA_REMIND_MODEL, position);

        setResult(RESULT_OK, intent);
        finish();
    }

    private void initToolbar() {
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // No setResult here, so the caller gets RESULT_CANCELED with no data.
                finish();
                break;
            case R.id.action_ok:
                Intent intent = new Intent();
                intent.putExtra("action", "set_alarm");
                intent.putExtra(EXTRA_REMIND_MODEL, position);
                // Reads the bar when OK is tapped rather than using beforeMinute, so the user's
                // last drag is what gets returned.
                intent.putExtra(EXTRA_BEFORE_MINUTE, seekBar.getValue());

                setResult(RESULT_OK, intent);
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ok, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
