/*
 * Binds the name and distance text views of a mosque row to the fields of its MosqueVH by id, and
 * clears both again on unbind.
 */
package com.ralreza.namazvakti.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralreza.namazvakti.R;

public class MosqueAdapter$MosqueVH_ViewBinding implements Unbinder {
  private MosqueAdapter.MosqueVH target;

  @UiThread
  public MosqueAdapter$MosqueVH_ViewBinding(MosqueAdapter.MosqueVH target, View source) {
    this.target = target;

    // Each lookup throws if the layout has no view with that id or the view is of another type, so
    // a mismatched layout fails when the holder is built.
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.nameTxt, "field 'nameTxt'", TextView.class);
    target.distanceTxt = Utils.findRequiredViewAsType(source, R.id.distanceTxt, "field 'distanceTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MosqueAdapter.MosqueVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTxt = null;
    target.distanceTxt = null;
  }
}
