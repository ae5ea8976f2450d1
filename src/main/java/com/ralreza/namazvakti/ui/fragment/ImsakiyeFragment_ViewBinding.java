/*
 * Attaches ImsakiyeFragment's recyclerView and its imsak and iftar label fields to the views with
 * matching ids inside the fragment view it receives, and clears all three in unbind. Any lookup
 * throws, naming the field, if the layout lacks the view or it has the wrong type. unbind may run
 * only once.
 */
package com.ralreza.namazvakti.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralreza.namazvakti.R;

/**
 * Binds the day list and its column labels.
 */
public class ImsakiyeFragment_ViewBinding implements Unbinder {
  private ImsakiyeFragment target;

  @UiThread
  public ImsakiyeFragment_ViewBinding(ImsakiyeFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The field names differ from the ids in case, so the ids label_imsak and label_iftar are the
    // ones the layout must contain.
    target.labelImsak = Utils.findRequiredViewAsType(source, R.id.label_imsak, "field 'labelImsak'", TextView.class);
    target.labelIftar = Utils.findRequiredViewAsType(source, R.id.label_iftar, "field 'labelIftar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImsakiyeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.labelImsak = null;
    target.labelIftar = null;
  }
}
