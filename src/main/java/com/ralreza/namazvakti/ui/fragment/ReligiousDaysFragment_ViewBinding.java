/*
 * Fills the recyclerView field of a ReligiousDaysFragment from its layout and nulls it on unbind.
 * The binding must be built before the fragment touches the list.
 */
package com.ralreza.namazvakti.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralreza.namazvakti.R;

/**
 * Binds the list of religious days.
 */
public class ReligiousDaysFragment_ViewBinding implements Unbinder {
  private ReligiousDaysFragment target;

  @UiThread
  public ReligiousDaysFragment_ViewBinding(ReligiousDaysFragment target, View source) {
    this.target = target;

    // Throws if the layout has no R.id.recyclerView or that view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReligiousDaysFragment target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
