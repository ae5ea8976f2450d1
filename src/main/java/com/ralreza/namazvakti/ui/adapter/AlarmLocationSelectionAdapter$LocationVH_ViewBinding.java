/*
 * Fills a LocationVH's nameTxt and doneImg with the views that have those ids inside its row, and
 * nulls them again in unbind. If either id is missing from the row or has another view type, the
 * constructor throws an exception naming the field. Calling unbind a second time throws
 * IllegalStateException.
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

public class AlarmLocationSelectionAdapter$LocationVH_ViewBinding implements Unbinder {
  private AlarmLocationSelectionAdapter.LocationVH target;

  @UiThread
  public AlarmLocationSelectionAdapter$LocationVH_ViewBinding(AlarmLocationSelectionAdapter.LocationVH target,
      View source) {
    this.target = target;

    // Searches only source, the row's own view, so each holder gets the views of its own row.
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.nameTxt, "field 'nameTxt'", TextView.class);
    target.doneImg = Utils.findRequiredViewAsType(source, R.id.doneImg, "field 'doneImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmLocationSelectionAdapter.LocationVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a second unbind fail the check above.
    this.target = null;

    target.nameTxt = null;
    target.doneImg = null;
  }
}
