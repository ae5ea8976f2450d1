/*
 * Shows a list of daily times for the first stored location in a RecyclerView and titles the host
 * activity with that location's city. onCreateView inflates and binds the views, then runs
 * initToolbar, init and setList in that order, because initToolbar fills the activity and
 * prayerTimeModels fields that the other two read. The host must be a MainActivity, since
 * initToolbar casts to it.
 */
package com.ralreza.namazvakti.ui.fragment;

import android.app.Fragment;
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

import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.model.PrayerTimeModel;
import com.ralreza.namazvakti.data.model.TimeModel;
import com.ralreza.namazvakti.ui.activity.MainActivity;
import com.ralreza.namazvakti.ui.adapter.ImsakiyeListAdapter;
import com.ralreza.namazvakti.util.CollectionUtils;
import com.ralreza.namazvakti.util.PrefUtils;

import java.util.List;

public class ImsakiyeFragment extends Fragment {

  private static final int TITLE = R.string.title_imsakiye;

  /**
   * Set in initToolbar; init and setList use it as their context, so it is null until initToolbar
   * has run.
   */
  private AppCompatActivity activity;

  private List<PrayerTimeModel> prayerTimeModels;

  /**
   * global views
   */

  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;

  @BindView(R.id.label_imsak)
  TextView labelImsak;

  @BindView(R.id.label_iftar)
  TextView labelIftar;

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_imsakiye, container, false);

    // Binding must come before init and setList, which both use recyclerView.
    ButterKnife.bind(this, view);

    initToolbar();

    init();

    setList();

    return view;
  }

  private void init() {
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
    // Auto-measure lets the layout manager size the list to its children when the RecyclerView
    // wraps its content.
    layoutManager.setAutoMeasureEnabled(true);

    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setNestedScrollingEnabled(false);
    // Declares that adapter changes never resize the RecyclerView, so it can skip a full relayout
    // when items change.
    recyclerView.setHasFixedSize(true);
  }

  private void initToolbar() {
    activity = (AppCompatActivity) getActivity();
    prayerTimeModels = PrefUtils.with(activity).getPrayerTimesWithLocation();
    ((MainActivity)activity).setCustomTitle(getString(R.string.title_imsakiye)+ " / "+
            prayerTimeModels.get(0).locationModel.cityModel.name(), false);
    setHasOptionsMenu(true);
  }

  private void setList() {
    // Only the first stored entry's times are listed; when CollectionUtils reports the list empty,
    // no adapter is set and the list stays blank.
    if (!CollectionUtils.isEmpty(prayerTimeModels)) {

      List<TimeModel> timeModels = prayerTimeModels.get(0).times;

      ImsakiyeListAdapter adapter = new ImsakiyeListAdapter(activity, timeModels);
      recyclerView.setAdapter(adapter);
    }
  }
}
