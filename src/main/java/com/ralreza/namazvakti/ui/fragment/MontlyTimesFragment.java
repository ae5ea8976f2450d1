/*
 * Shows one day's prayer times, with its day number, month and day name, for the first stored
 * location, and lets the user step to the next or previous day with two buttons. onCreateView
 * inflates and binds the views; onViewCreated then calls initToolbar, which sets the activity
 * field and the title, before init, which reads that field to load the entries and find today's
 * position. currentIndex is the shared cursor into prayerTimeModel.times that the click handlers
 * move and updateViewsWithTimeModel renders.
 */
package com.ralreza.namazvakti.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.model.LocationModel;
import com.ralreza.namazvakti.data.model.PrayerTimeModel;
import com.ralreza.namazvakti.data.model.TimeModel;
import com.ralreza.namazvakti.ui.activity.MainActivity;
import com.ralreza.namazvakti.util.DateUtils;
import com.ralreza.namazvakti.util.PrefUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class MontlyTimesFragment extends Fragment {

    /**
     * Returned by ButterKnife.bind; onDestroyView uses it to clear the bound views.
     */
    private Unbinder unbinder;
    private AppCompatActivity activity;

    private PrayerTimeModel prayerTimeModel;
    /**
     * Position in prayerTimeModel.times of the day on screen, or one of the sentinels returned by
     * DateUtils.findTodayModelPosition.
     */
    private int currentIndex;

    /**
     * global views
     */

    @BindView(R.id.date1Txt)
    TextView date1Txt;

    @BindView(R.id.date2Txt)
    TextView date2Txt;

    @BindView(R.id.date3Txt)
    TextView date3Txt;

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

    @BindView(R.id.circle_cami)
    CircleImageView circleCami;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_monthly_times, container, false);

        unbinder = ButterKnife.bind(this, view);


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar();

        // init uses the activity field set by initToolbar, so this order must stay.
        init();
    }

    private void init() {
        Glide.with(getActivity()).load(R.drawable.cami).into(circleCami);

        // Repeats the lookup initToolbar made and replaces prayerTimeModel with its result.
        prayerTimeModel = PrefUtils.with(activity).getPrayerTimesWithLocation().get(0);
        currentIndex = DateUtils.findTodayModelPosition(prayerTimeModel.times, getActivity());

        // MAX_VALUE / MIN_VALUE mean today's entry was not found
        if (currentIndex != Integer.MAX_VALUE && currentIndex != Integer.MIN_VALUE) {
            updateViewsWithTimeModel(prayerTimeModel.times.get(currentIndex));
        }
    }

    private void updateViewsWithTimeModel(TimeModel timeModel) {
        date1Txt.setText(DateUtils.getDayNumberFormat(timeModel.dateMillis,
                getActivity()));

        date2Txt.setText(DateUtils.getMonthFormat(timeModel.dateMillis, getActivity()));

        date3Txt.setText(DateUtils.getDayNameFormat(timeModel.dateMillis,
                getActivity()));

        imsakTxt.setText(timeModel.imsak);
        gunesTxt.setText(timeModel.gunes);
        ogleTxt.setText(timeModel.ogle);
        ikindiTxt.setText(timeModel.ikindi);
        aksamTxt.setText(timeModel.aksam);
        yatsiTxt.setText(timeModel.yatsi);
    }

    @OnClick(R.id.nextFab)
    void onNext() {
        // Without this guard the bounds check below would overflow: Integer.MAX_VALUE + 1 wraps to
        // Integer.MIN_VALUE, which is below the list size, so the index would move and get would
        // throw.
        if (currentIndex == Integer.MAX_VALUE || currentIndex == Integer.MIN_VALUE) {
            return;
        }

        // Stops at the last day: with 30 entries and currentIndex 29, 30 < 30 fails and the view
        // stays unchanged.
        if ((currentIndex + 1) < prayerTimeModel.times.size()) {
            currentIndex++;
            updateViewsWithTimeModel(prayerTimeModel.times.get(currentIndex));
        }
    }

    @OnClick(R.id.previousFab)
    void onPrevious() {
        // Same guard as onNext; Integer.MIN_VALUE - 1 would wrap to Integer.MAX_VALUE and pass the
        // >= 0 check.
        if (currentIndex == Integer.MAX_VALUE || currentIndex == Integer.MIN_VALUE) {
            return;
        }

        if ((currentIndex - 1) >= 0) {
            currentIndex--;
            updateViewsWithTimeModel(prayerTimeModel.times.get(currentIndex));
        }
    }

    private void initToolbar() {
        activity = (AppCompatActivity) getActivity();
        prayerTimeModel = PrefUtils.with(activity).getPrayerTimesWithLocation().get(0);
        LocationModel locationModel = prayerTimeModel.locationModel;
        ((MainActivity) activity).setCustomTitle(locationModel.cityModel.name() + " - " + locationModel.districtModel.name(), false);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls the bound view fields and detaches both button listeners; a second call throws
        // IllegalStateException.
        unbinder.unbind();
    }
}
