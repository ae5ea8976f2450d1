/*
 * Shows a swipeable page of prayer times for each saved location and keeps the toolbar title set
 * to the city and district of the visible page. load reads the locations from PrefUtils, then
 * builds the pager and the title. It runs again whenever a LocationAddEvent arrives while the
 * fragment is registered on EventBus between onStart and onStop. The add icon in the options menu
 * is tinted by comparing the clock with the visible page's ikindi time, and choosing it opens
 * MainActivity's right menu.
 */
package com.ralreza.namazvakti.ui.fragment;

import android.app.Fragment;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.event.LocationAddEvent;
import com.ralreza.namazvakti.data.model.LocationModel;
import com.ralreza.namazvakti.data.model.PrayerTimeModel;
import com.ralreza.namazvakti.ui.activity.MainActivity;
import com.ralreza.namazvakti.ui.adapter.PrayerTimesPagerAdapter;
import com.ralreza.namazvakti.util.PrefUtils;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private View view;
    private AppCompatActivity activity;
    private PrayerTimesPagerAdapter adapter;
    /**
     * One entry per saved location in pager order; the title, menu tint and page listener all
     * index it by pager position.
     */
    private List<PrayerTimeModel> prayerTimeModels;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        // The host must be a MainActivity, since setTitle and the menu handlers cast it.
        activity = (AppCompatActivity) getActivity();
        load();

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        activity = (AppCompatActivity) getActivity();
    }

    private void load() {
        prayerTimeModels = PrefUtils.with(activity).getPrayerTimesWithLocation();
        adapter = new PrayerTimesPagerAdapter(activity.getFragmentManager(), activity, prayerTimeModels);
        // With 3 locations the limit of 3 exceeds the 2 neighbours any page can have, so no page
        // is destroyed while swiping.
        viewPager.setOffscreenPageLimit(prayerTimeModels.size());
        viewPager.setAdapter(adapter);
        // The listener of an earlier load goes, so each swipe sets the title once.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTitle(prayerTimeModels.get(position).locationModel);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the first location's title at once, since onPageSelected fires only on later page
        // changes; this needs at least one saved location.
        setTitle(prayerTimeModels.get(0).locationModel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationAddEvent(LocationAddEvent event) {
        // Runs on the main thread because it rebuilds the pager and title.
        load();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only while started, so events posted while the fragment is stopped
        // are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add, menu);
        // Only the first menu item's icon is tinted.
        Drawable drawable = menu.getItem(0).getIcon();
        if (drawable != null) {

            Calendar calendar = Calendar.getInstance();
            int timeOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // ikindi is parsed as HH:mm from the first day of the visible page, e.g. 15:42 gives
            // hour 15 and minute 42; the same hour and minute also go to MainActivity's
            // setHamburgerColor.
            int modelhour = Integer.parseInt(prayerTimeModels.get(viewPager.getCurrentItem()).times.get(0).ikindi.substring(0, 2));
            int modelminute= Integer.parseInt(prayerTimeModels.get(viewPager.getCurrentItem()).times.get(0).ikindi.substring(3, 5));
            ((MainActivity) getActivity()).setHamburgerColor(modelhour,modelminute);
            // The icon is white from 01:00 to 07:59 or after the ikindi time, and black otherwise.
            // With ikindi at 15:42, 15:43 gives white and 15:42 or 00:30 gives black.
            if (timeOfDay > 0 && timeOfDay < 8) {
                // SRC_ATOP recolours the icon's opaque pixels and keeps its transparent ones.
                drawable.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            } else if (timeOfDay > modelhour ) {
                drawable.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white ), PorterDuff.Mode.SRC_ATOP);
            } else if (timeOfDay == modelhour && minute > modelminute) {
                drawable.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white ), PorterDuff.Mode.SRC_ATOP);
            }else
                drawable.setColorFilter(ContextCompat.getColor(getActivity(), R.color.black), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The add action is consumed after opening MainActivity's right menu; other items fall
            // back to the default handling.
            case R.id.action_add:
                ((MainActivity) activity).openRightMenu();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    private void setTitle(LocationModel locationModel) {
        ((MainActivity) activity).setCustomTitle(locationModel.cityModel.name() + " - " + locationModel.districtModel.name(), true);
        // Enabling the menu only here means onCreateOptionsMenu runs after load has filled
        // prayerTimeModels, which it reads.
        setHasOptionsMenu(true);
    }
}
