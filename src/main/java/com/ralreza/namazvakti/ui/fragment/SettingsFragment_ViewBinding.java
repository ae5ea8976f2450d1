/*
 * Connects SettingsFragment to its layout. It finds the check image and four clickable layouts in
 * the given root view, failing if any is missing, and attaches debounced click listeners that call
 * the fragment's handlers. The clicked views are kept in fields so unbind can detach their
 * listeners, clear the image reference and drop the target. unbind can run only once.
 */
package com.ralreza.namazvakti.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralreza.namazvakti.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind clears it to mark them gone.
   */
  private SettingsFragment target;

  private View view2131296359;

  private View view2131296435;

  private View view2131296511;

  private View view2131296383;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    target.driveActivatedImg = Utils.findRequiredViewAsType(source, R.id.driveActivatedImg, "field 'driveActivatedImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.dataProviderLayout, "method 'onDataProvider'");
    view2131296359 = view;
    // Debounced, so a burst of rapid taps does not reach onDataProvider several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDataProvider();
      }
    });
    // One layout carries two handlers: each click runs langSelectionScreen first, then
    // onLanguageSettings.
    view = Utils.findRequiredView(source, R.id.languageSettingsLayout, "method 'langSelectionScreen' and method 'onLanguageSettings'");
    view2131296435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.langSelectionScreen();
        target.onLanguageSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.refreshDataLayout, "method 'onRefreshData'");
    view2131296511 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshData();
      }
    });
    view = Utils.findRequiredView(source, R.id.driveLayout, "method 'onDrive'");
    view2131296383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDrive();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.driveActivatedImg = null;

    // Removing each listener drops the views' hold on the fragment, and nulling the fields
    // releases the views.
    view2131296359.setOnClickListener(null);
    view2131296359 = null;
    view2131296435.setOnClickListener(null);
    view2131296435 = null;
    view2131296511.setOnClickListener(null);
    view2131296511 = null;
    view2131296383.setOnClickListener(null);
    view2131296383 = null;
  }
}
