/*
 * Sets a NameVH's nameTxt to the TextView with that id in its row and nulls it in unbind. The
 * constructor throws an exception naming the field if the row has no such TextView. Calling unbind
 * after it has already run throws IllegalStateException.
 */
package com.ralreza.namazvakti.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralreza.namazvakti.R;

public class BaseSelectionAdapter$NameVH_ViewBinding implements Unbinder {
  private BaseSelectionAdapter.NameVH target;

  @UiThread
  public BaseSelectionAdapter$NameVH_ViewBinding(BaseSelectionAdapter.NameVH target, View source) {
    this.target = target;

    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.nameTxt, "field 'nameTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSelectionAdapter.NameVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any repeat call fail the check above.
    this.target = null;

    target.nameTxt = null;
  }
}
