/*
 * Binds the reminder settings list and location label, and routes clicks on the location container
 * to the fragment's chooseLocation. The container is kept in a field of this binding rather than
 * the fragment, so unbind can still reach it to detach the listener.
 */
package com.ralreza.namazvakti.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralreza.namazvakti.R;

/**
 * Binds the reminder list, the alarm location label and its click.
 */
public class ReminderSettingsFragment_ViewBinding implements Unbinder {
  private ReminderSettingsFragment target;

  private View locationContainer;

  @UiThread
  public ReminderSettingsFragment_ViewBinding(final ReminderSettingsFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.locationTxt = Utils.findRequiredViewAsType(source, R.id.locationTxt, "field 'locationTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.locationContainer, "method 'chooseLocation'");
    locationContainer = view;
    // The debouncing listener drops a click while an earlier click's re-enable is still pending.
    // Its enabled flag is static, so it is shared with every other such listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseLocation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReminderSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.locationTxt = null;

    // Detaching the listener drops its captured reference to the fragment, which is held through
    // the final target parameter.
    locationContainer.setOnClickListener(null);
    locationContainer = null;
  }
}
