/*
 * Shows one location's times for today from the PrayerTimeModel in its arguments, marks the next
 * time and counts down to it, and fills the verse, hadith and prayer texts from a network call.
 * showToday fills the times and sets nextTimeMillis, which the countdown runnable reads every
 * second. When the countdown runs out, the runnable calls showToday again so the mark and its
 * target move forward. The loop runs on the fragment's Handler until onDestroyView.
 */
package com.ralreza.namazvakti.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.call.ApiCall;
import com.ralreza.namazvakti.data.model.PrayerTimeModel;
import com.ralreza.namazvakti.data.model.TimeModel;
import com.ralreza.namazvakti.data.model.base.BaseResponseModel;
import com.ralreza.namazvakti.data.model.response.HomePageDailyInfoResponse;
import com.ralreza.namazvakti.util.DateUtils;
import com.ralreza.namazvakti.util.PrefUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home page of one location: today's times with the next one marked and a countdown to it, the
 * date with its weekday and the hijri date, and the day's verse, hadith and prayer.
 */
public class PrayerTimesFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the model and onCreateView reads it back.
     */
    private static final String ARG_PRAYER_TIME_MODEL = "ARG_PRAYER_TIME_MODEL";

    @BindView(R.id.dateTxt)
    TextView dateTxt;
    @BindView(R.id.hijriDateTxt)
    TextView hijriDateTxt;
    @BindView(R.id.nextTimeTxt)
    TextView nextTimeTxt;
    @BindView(R.id.countdownTxt)
    TextView countdownTxt;
    @BindView(R.id.imsakTxt)
    TextView imsakTxt;
    @BindView(R.id.gunesTxt)
    TextView gunesTxt;
    @BindView(R.id.ogleTxt)
    TextView ogleTxt;
    @BindView(R.id.ikindiTxt)
    TextView ikindiTxt;
    @BindView(R.id.aksamTxt)
    TextView aksamTxt;
    @BindView(R.id.yatsiTxt)
    TextView yatsiTxt;
    @BindView(R.id.verseTxt)
    TextView verseTxt;
    @BindView(R.id.hadithTxt)
    TextView hadithTxt;
    @BindView(R.id.prayTxt)
    TextView prayTxt;

    private PrayerTimeModel prayerTimeModel;
    /**
     * The Handler is tied to the looper of the thread that creates the fragment, so posted ticks
     * run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Target instant of the countdown, written only by showToday, and it keeps its old value
     * whenever showToday returns early.
     */
    private long nextTimeMillis;

    /**
     * Repaints the countdown and posts itself again one second later, forming a loop that stops
     * only when onDestroyView removes it.
     */
    private Runnable countdown = new Runnable() {
        @Override
        public void run() {
            try {
                long remaining = DateUtils.getRemainingTime(nextTimeMillis);
                if (remaining < 0) {
                    // The marked time has come, so the next one is looked up again.
                    showToday();
                    remaining = DateUtils.getRemainingTime(nextTimeMillis);
                }
                // Clamping shows any negative value, such as one left when no new target was
                // found, as the zero countdown.
                countdownTxt.setText(DateUtils.formatCountdown(Math.max(remaining, 0)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.postDelayed(this, 1000);
        }
    };

    public static PrayerTimesFragment newInstance(PrayerTimeModel prayerTimeModel) {
        PrayerTimesFragment fragment = new PrayerTimesFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PRAYER_TIME_MODEL, prayerTimeModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prayer_times, container, false);
        ButterKnife.bind(this, view);
        // Reading the model from the arguments lets a recreated fragment rebuild the same page,
        // because the arguments Bundle is kept across recreation.
        prayerTimeModel = (PrayerTimeModel) getArguments().getSerializable(ARG_PRAYER_TIME_MODEL);

        // showToday must come first because it sets nextTimeMillis. countdown.run() then paints
        // the first value at once, not after a second, and starts the loop.
        showToday();
        countdown.run();
        loadDailyInfo();
        return view;
    }

    private void showToday() {
        TimeModel today = DateUtils.findTodayModel(prayerTimeModel.times, getActivity());
        // Without today's entry there is nothing to show until the times are refreshed.
        if (today == null) {
            return;
        }
        dateTxt.setText(DateUtils.getDateFormatWithDay(today.dateMillis, getActivity()));
        hijriDateTxt.setText(today.dateHijri);

        // The four arrays are parallel and in day order from imsak to yatsi, so an index from
        // findNextTime or TIME_IMSAK picks the same time in each.
        TextView[] timeTxts = {imsakTxt, gunesTxt, ogleTxt, ikindiTxt, aksamTxt, yatsiTxt};
        String[] names = {getString(R.string.imsak), getString(R.string.gunes), getString(R.string.ogle),
                getString(R.string.ikindi), getString(R.string.evening), getString(R.string.yatsi)};
        String[] times = {today.imsak, today.gunes, today.ogle, today.ikindi, today.aksam, today.yatsi};
        long[] millis = {today.imsakMillis, today.gunesMillis, today.ogleMillis, today.ikindiMillis, today.aksamMillis, today.yatsiMillis};

        int next = DateUtils.findNextTime(today);
        for (int i = 0; i < timeTxts.length; i++) {
            timeTxts[i].setText(names[i] + "   " + times[i]);
            // Colour 0 is fully transparent, so rows that are not next lose any highlight left by
            // an earlier call.
            timeTxts[i].setBackgroundColor(i == next ? ContextCompat.getColor(getActivity(), R.color.next_time) : 0);
        }

        if (next == DateUtils.CHANGE_DAY) {
            // After yatsi the next time is tomorrow's imsak.
            TimeModel nextDay = DateUtils.findNextDayModel(prayerTimeModel.times, getActivity());
            // With no entry for tomorrow, the label and target stay as they were, and each tick
            // retries showToday while the remaining time stays negative.
            if (nextDay == null) {
                return;
            }
            nextTimeTxt.setText(getString(R.string.next_time, names[DateUtils.TIME_IMSAK]));
            nextTimeMillis = nextDay.imsakMillis;
        } else {
            nextTimeTxt.setText(getString(R.string.next_time, names[next]));
            nextTimeMillis = millis[next];
        }
    }

    private void loadDailyInfo() {
        ApiCall.getDailyInfo(getActivity(), PrefUtils.with(getActivity()).getLangCode(), new Callback<BaseResponseModel<HomePageDailyInfoResponse>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<HomePageDailyInfoResponse>> call, Response<BaseResponseModel<HomePageDailyInfoResponse>> response) {
                // isAdded stops a late reply from touching a fragment that has left its activity,
                // where getString would throw. A failed call leaves the three texts as the layout
                // set them.
                if (isAdded() && response.isSuccessful() && response.body().response.body != null) {
                    HomePageDailyInfoResponse info = response.body().response.body;
                    verseTxt.setText(getString(R.string.verse) + "\n" + info.getVerse() + "\n" + info.getVerseSource());
                    hadithTxt.setText(getString(R.string.hadith) + "\n" + info.getHadith() + "\n" + info.getHadithSource());
                    prayTxt.setText(getString(R.string.pray) + "\n" + info.getPray() + "\n" + info.getPraySource());
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel<HomePageDailyInfoResponse>> call, Throwable t) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the runnable ends the self-posting loop; otherwise it would keep running and
        // setting text after the fragment's view is gone.
        handler.removeCallbacks(countdown);
    }
}
