/*
 * Connects FindMosqueFragment's annotated fields and its closeLayout click handler to the views of
 * an inflated layout, and undoes this in unbind. ButterKnife.bind(this, view) in the fragment's
 * onCreateView reaches the constructor, which fills every field before the fragment uses any of
 * them.
 */
package com.ralreza.namazvakti.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.ralreza.namazvakti.R;

public class FindMosqueFragment_ViewBinding implements Unbinder {
  private FindMosqueFragment target;

  /**
   * Holds the close view so unbind can detach its click listener.
   */
  private View view2131296331;

  @UiThread
  public FindMosqueFragment_ViewBinding(final FindMosqueFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field when the id is absent or
    // the view has another type, so a layout change fails at bind time.
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottomSheet, "field 'bottomSheet'", NestedScrollView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.nameTxt, "field 'nameTxt'", TextView.class);
    target.distanceTxt = Utils.findRequiredViewAsType(source, R.id.distanceTxt, "field 'distanceTxt'", TextView.class);
    target.addressTxt = Utils.findRequiredViewAsType(source, R.id.addressTxt, "field 'addressTxt'", TextView.class);
    target.navigationLayout = Utils.findRequiredViewAsType(source, R.id.navigationLayout, "field 'navigationLayout'", RelativeLayout.class);
    target.detailLayout = Utils.findRequiredViewAsType(source, R.id.detailLayout, "field 'detailLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.wifiView = Utils.findRequiredViewAsType(source, R.id.wifiView, "field 'wifiView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.closeLayout, "method 'onDetailClose'");
    view2131296331 = view;
    // DebouncingOnClickListener ignores further clicks until the next frame, so a quick double tap
    // closes the detail panel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDetailClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindMosqueFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to views of the destroyed layout.
    target.bottomSheet = null;
    target.mapView = null;
    target.recyclerView = null;
    target.nameTxt = null;
    target.distanceTxt = null;
    target.addressTxt = null;
    target.navigationLayout = null;
    target.detailLayout = null;
    target.progressBar = null;
    target.wifiView = null;

    // Removes the listener so the close view no longer calls into the fragment.
    view2131296331.setOnClickListener(null);
    view2131296331 = null;
  }
}
