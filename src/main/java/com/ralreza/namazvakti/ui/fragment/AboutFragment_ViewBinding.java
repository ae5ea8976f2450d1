/*
 * Binds AboutFragment to its inflated layout. The constructor fills versionTxt and routes clicks
 * on the share and rate rows to shareClick and rateClick through listeners that ignore rapid
 * repeat clicks. unbind undoes all of this, so the views stop holding the fragment.
 */
package com.ralreza.namazvakti.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralreza.namazvakti.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  /**
   * Kept only so unbind can detach the share row's listener; view2131296509 does the same for the
   * rate row.
   */
  private View view2131296543;

  private View view2131296509;

  @UiThread
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    // The lookup is required: if the layout lacks the view, binding fails at once with this
    // description instead of leaving a null field.
    target.versionTxt = Utils.findRequiredViewAsType(source, R.id.versionTxt, "field 'versionTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shareLayout, "method 'shareClick'");
    view2131296543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rateLayout, "method 'rateClick'");
    view2131296509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rateClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    // unbind may run only once, because the first call clears target and a second call then
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionTxt = null;

    view2131296543.setOnClickListener(null);
    view2131296543 = null;
    view2131296509.setOnClickListener(null);
    view2131296509 = null;
  }
}
