/*
 * Binds the name text and delete image of a location row to the fields of its LocationVH. It looks
 * each view up by id in the source view, and clears both fields again on unbind.
 */
package com.ralreza.namazvakti.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralreza.namazvakti.R;

public class LocationAdapter$LocationVH_ViewBinding implements Unbinder {
  private LocationAdapter.LocationVH target;

  @UiThread
  public LocationAdapter$LocationVH_ViewBinding(LocationAdapter.LocationVH target, View source) {
    this.target = target;

    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.nameTxt, "field 'nameTxt'", TextView.class);
    target.deleteImg = Utils.findRequiredViewAsType(source, R.id.deleteImg, "field 'deleteImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationAdapter.LocationVH target = this.target;
    // Dropping the target first makes unbinding one-shot: a second call finds it null and throws
    // here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTxt = null;
    target.deleteImg = null;
  }
}
