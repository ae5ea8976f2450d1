/*
 * Connects TimeSelectionActivity's seekBar and beforeMinuteTxt fields to the views with those ids,
 * and sends clicks on the close layout to onCloseAlarm. The one-argument constructor searches the
 * activity's decor view. unbind nulls the fields and removes the click listener, and calling it a
 * second time throws IllegalStateException.
 */
package com.ralreza.namazvakti.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralreza.namazvakti.R;

import ru.bullyboo.view.CircleSeekBar;

public class TimeSelectionActivity_ViewBinding implements Unbinder {
  private TimeSelectionActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View closeAlarmLayout;

  @UiThread
  public TimeSelectionActivity_ViewBinding(TimeSelectionActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content layout
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimeSelectionActivity_ViewBinding(final TimeSelectionActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the field, if the id is absent or has another view type, so a layout that
    // drops an id fails at bind time.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", CircleSeekBar.class);
    target.beforeMinuteTxt = Utils.findRequiredViewAsType(source, R.id.beforeMinuteTxt, "field 'beforeMinuteTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.closeAlarmLayout, "method 'onCloseAlarm'");
    closeAlarmLayout = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap calls
    // onCloseAlarm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseAlarm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeSelectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check above.
    this.target = null;

    target.seekBar = null;
    target.beforeMinuteTxt = null;

    closeAlarmLayout.setOnClickListener(null);
    closeAlarmLayout = null;
  }
}
