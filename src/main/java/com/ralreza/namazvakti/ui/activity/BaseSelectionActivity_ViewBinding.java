/*
 * Attaches BaseSelectionActivity's recyclerView and progressBar fields to the views with those
 * ids, and nulls both in unbind. The one-argument constructor looks through the activity's decor
 * view, so the layout must be set first. Either lookup throws if its view is absent or of another
 * class. After unbind the activity must not use either field, and a second unbind throws.
 */
package com.ralreza.namazvakti.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralreza.namazvakti.R;

/**
 * Binds the list and the progress bar of every selection stage.
 */
public class BaseSelectionActivity_ViewBinding implements Unbinder {
  private BaseSelectionActivity target;

  @UiThread
  public BaseSelectionActivity_ViewBinding(BaseSelectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseSelectionActivity_ViewBinding(BaseSelectionActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The fields are filled in order, so if this lookup throws, recyclerView has already been set.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSelectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
  }
}
