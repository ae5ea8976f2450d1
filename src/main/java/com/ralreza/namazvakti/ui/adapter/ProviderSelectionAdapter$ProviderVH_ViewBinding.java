/*
 * Binds the name text and check image of a provider row to the fields of its ProviderVH by id. On
 * unbind it clears them and drops the target.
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

public class ProviderSelectionAdapter$ProviderVH_ViewBinding implements Unbinder {
  private ProviderSelectionAdapter.ProviderVH target;

  @UiThread
  public ProviderSelectionAdapter$ProviderVH_ViewBinding(ProviderSelectionAdapter.ProviderVH target,
      View source) {
    this.target = target;

    // Both views are required; a missing id or a wrong view type throws.
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.nameTxt, "field 'nameTxt'", TextView.class);
    target.doneImg = Utils.findRequiredViewAsType(source, R.id.doneImg, "field 'doneImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProviderSelectionAdapter.ProviderVH target = this.target;
    // Once cleared, the binding can't be reused: a later unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTxt = null;
    target.doneImg = null;
  }
}
