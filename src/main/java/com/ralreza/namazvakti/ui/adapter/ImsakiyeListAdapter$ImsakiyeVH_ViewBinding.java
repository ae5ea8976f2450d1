/*
 * Attaches an ImsakiyeListAdapter row holder's dateTxt, imsakTxt and iftarTxt fields to the views
 * with those ids inside the row view it is given. Only the source-view constructor exists, because
 * a view holder has no window to search. Each lookup throws, naming the field, if the row layout
 * lacks that view or it has another type. A second unbind throws.
 */
package com.ralreza.namazvakti.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralreza.namazvakti.R;

/**
 * Fills the date, imsak and iftar views of a row.
 */
public class ImsakiyeListAdapter$ImsakiyeVH_ViewBinding implements Unbinder {
  private ImsakiyeListAdapter.ImsakiyeVH target;

  @UiThread
  public ImsakiyeListAdapter$ImsakiyeVH_ViewBinding(ImsakiyeListAdapter.ImsakiyeVH target, View source) {
    this.target = target;

    target.dateTxt = Utils.findRequiredViewAsType(source, R.id.dateTxt, "field 'dateTxt'", TextView.class);
    target.imsakTxt = Utils.findRequiredViewAsType(source, R.id.imsakTxt, "field 'imsakTxt'", TextView.class);
    target.iftarTxt = Utils.findRequiredViewAsType(source, R.id.iftarTxt, "field 'iftarTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImsakiyeListAdapter.ImsakiyeVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields turns a repeated unbind into an immediate exception.
    this.target = null;

    target.dateTxt = null;
    target.imsakTxt = null;
    target.iftarTxt = null;
  }
}
