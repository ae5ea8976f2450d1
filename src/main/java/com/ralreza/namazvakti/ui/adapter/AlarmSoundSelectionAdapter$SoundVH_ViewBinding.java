/*
 * Assigns a SoundVH's nameTxt, doneImg and playPauseImg from the views with those ids in its row
 * and nulls all three in unbind. A missing id, or one with another view type, makes the
 * constructor throw an exception naming the field. A second unbind call throws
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

public class AlarmSoundSelectionAdapter$SoundVH_ViewBinding implements Unbinder {
  private AlarmSoundSelectionAdapter.SoundVH target;

  @UiThread
  public AlarmSoundSelectionAdapter$SoundVH_ViewBinding(AlarmSoundSelectionAdapter.SoundVH target, View source) {
    this.target = target;

    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.nameTxt, "field 'nameTxt'", TextView.class);
    target.doneImg = Utils.findRequiredViewAsType(source, R.id.doneImg, "field 'doneImg'", ImageView.class);
    // No click listener is set here; AlarmSoundSelectionAdapter sets the play button's listener
    // each time a row is bound.
    target.playPauseImg = Utils.findRequiredViewAsType(source, R.id.playPauseImg, "field 'playPauseImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmSoundSelectionAdapter.SoundVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a repeated unbind fail the check above.
    this.target = null;

    target.nameTxt = null;
    target.doneImg = null;
    target.playPauseImg = null;
  }
}
