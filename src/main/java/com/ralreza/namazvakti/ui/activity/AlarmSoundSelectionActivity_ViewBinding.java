/*
 * Attaches AlarmSoundSelectionActivity's recyclerView field to the view with id recyclerView and
 * clears it in unbind. The window-based constructor needs the content view to be set already. A
 * missing view or one of the wrong type makes the lookup throw an exception that names the field.
 * A repeated unbind throws instead of running twice.
 */
package com.ralreza.namazvakti.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralreza.namazvakti.R;

/**
 * Binds the list of alarm sounds.
 */
public class AlarmSoundSelectionActivity_ViewBinding implements Unbinder {
  private AlarmSoundSelectionActivity target;

  @UiThread
  public AlarmSoundSelectionActivity_ViewBinding(AlarmSoundSelectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmSoundSelectionActivity_ViewBinding(AlarmSoundSelectionActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmSoundSelectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target here is what lets the null check above catch a second unbind.
    this.target = null;

    target.recyclerView = null;
  }
}
