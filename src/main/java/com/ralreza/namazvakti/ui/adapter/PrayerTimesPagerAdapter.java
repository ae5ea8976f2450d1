/*
 * Gives a ViewPager one PrayerTimesFragment page for each PrayerTimeModel in the list and manages
 * those fragments through one shared FragmentTransaction. instantiateItem and destroyItem only
 * queue adds and removes on that transaction. finishUpdate then commits the whole batch
 * synchronously and clears it, so the next round starts a new one. Pages are matched to their
 * views through the fragment's own view.
 */
package com.ralreza.namazvakti.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ralreza.namazvakti.data.model.PrayerTimeModel;
import com.ralreza.namazvakti.ui.fragment.PrayerTimesFragment;

import java.util.List;

/**
 * One PrayerTimesFragment page per saved location. The pages are platform fragments, added to the
 * given FragmentManager inside the pager's own view.
 */
public class PrayerTimesPagerAdapter extends PagerAdapter {

    private FragmentManager fragmentManager;
    private List<PrayerTimeModel> models;
    /**
     * This transaction is pending between calls and is null outside the span between an
     * instantiateItem or destroyItem call and the finishUpdate that follows.
     */
    private FragmentTransaction transaction;

    public PrayerTimesPagerAdapter(FragmentManager fragmentManager, Context context, List<PrayerTimeModel> models) {
        this.fragmentManager = fragmentManager;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Opening the transaction on first need lets every page created or dropped in one round
        // share a single commit.
        if (transaction == null) transaction = fragmentManager.beginTransaction();
        Fragment fragment = PrayerTimesFragment.newInstance(models.get(position));
        // Each fragment is added into the pager by the pager's id, so the ViewPager must have an
        // id.
        transaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) transaction = fragmentManager.beginTransaction();
        // The object is the fragment that instantiateItem returned for this page, which is why the
        // cast holds.
        transaction.remove((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // The pages are added or removed together once the pager has asked for all of them.
        if (transaction != null) {
            // Committing now, not later, means each fragment already has its view when the pager
            // calls isViewFromObject. Allowing state loss lets the commit run even after the
            // activity has saved its state.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is recognised when the view the pager holds is the one created by that fragment.
        return ((Fragment) object).getView() == view;
    }
}
