/*
 * Looks up by id, in the source view, the seven views of a reminder row: its title, sound text,
 * before-time text, two icons and two clickable boxes. It stores them in the fields of its
 * ReminderVH; unbind sets every one back to null and releases the target.
 */
package com.ralreza.namazvakti.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralreza.namazvakti.R;

public class ReminderAdapter$ReminderVH_ViewBinding implements Unbinder {
  private ReminderAdapter.ReminderVH target;

  @UiThread
  public ReminderAdapter$ReminderVH_ViewBinding(ReminderAdapter.ReminderVH target, View source) {
    this.target = target;

    // Every lookup is required, so the row layout must hold all seven ids with the matching view
    // types, or building the holder throws.
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", TextView.class);
    target.alarmTxt = Utils.findRequiredViewAsType(source, R.id.alarmTxt, "field 'alarmTxt'", TextView.class);
    target.beforeTimeTxt = Utils.findRequiredViewAsType(source, R.id.beforeTimeTxt, "field 'beforeTimeTxt'", TextView.class);
    target.onTimeImg = Utils.findRequiredViewAsType(source, R.id.onTimeImg, "field 'onTimeImg'", ImageView.class);
    target.beforeTimeImg = Utils.findRequiredViewAsType(source, R.id.beforeTimeImg, "field 'beforeTimeImg'", ImageView.class);
    target.beforeTimeLayout = Utils.findRequiredViewAsType(source, R.id.beforeTimeLayout, "field 'beforeTimeLayout'", RelativeLayout.class);
    target.onTimeLayout = Utils.findRequiredViewAsType(source, R.id.onTimeLayout, "field 'onTimeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReminderAdapter.ReminderVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means a repeated unbind fails at the check above
    // rather than running twice.
    this.target = null;

    target.titleTxt = null;
    target.alarmTxt = null;
    target.beforeTimeTxt = null;
    target.onTimeImg = null;
    target.beforeTimeImg = null;
    target.beforeTimeLayout = null;
    target.onTimeLayout = null;
  }
}
