/*
 * Attaches a ReligiousDaysAdapter row holder's titleTxt, dateTxt and descriptionTxt fields to the
 * views with those ids inside the row view passed in. Since a view holder has no window, only the
 * source-view constructor exists. Each lookup throws if the layout lacks the view or it has
 * another type, and the quoted name identifies it. A second unbind throws.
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
 * Fills the title, date and description views of a row.
 */
public class ReligiousDaysAdapter$DayVH_ViewBinding implements Unbinder {
  private ReligiousDaysAdapter.DayVH target;

  @UiThread
  public ReligiousDaysAdapter$DayVH_ViewBinding(ReligiousDaysAdapter.DayVH target, View source) {
    this.target = target;

    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", TextView.class);
    target.dateTxt = Utils.findRequiredViewAsType(source, R.id.dateTxt, "field 'dateTxt'", TextView.class);
    target.descriptionTxt = Utils.findRequiredViewAsType(source, R.id.descriptionTxt, "field 'descriptionTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReligiousDaysAdapter.DayVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped before the fields so that the check above rejects any later unbind.
    this.target = null;

    target.titleTxt = null;
    target.dateTxt = null;
    target.descriptionTxt = null;
  }
}
