/*
 * Connects a MontlyTimesFragment to its inflated layout: the constructor looks up each view by id,
 * casts it and stores it in the matching fragment field, and routes clicks on the next and
 * previous buttons to onNext and onPrevious. unbind reverses all of this and may be called only
 * once per instance.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class MontlyTimesFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs; null marks the bindings as already cleared.
   */
  private MontlyTimesFragment target;

  /**
   * Kept so unbind can remove the next button's click listener.
   */
  private View view2131296479;

  /**
   * Kept so unbind can remove the previous button's click listener.
   */
  private View view2131296503;

  @UiThread
  public MontlyTimesFragment_ViewBinding(final MontlyTimesFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.date1Txt = Utils.findRequiredViewAsType(source, R.id.date1Txt, "field 'date1Txt'", TextView.class);
    target.date2Txt = Utils.findRequiredViewAsType(source, R.id.date2Txt, "field 'date2Txt'", TextView.class);
    target.date3Txt = Utils.findRequiredViewAsType(source, R.id.date3Txt, "field 'date3Txt'", TextView.class);
    target.imsakTxt = Utils.findRequiredViewAsType(source, R.id.imsakTxt, "field 'imsakTxt'", TextView.class);
    target.gunesTxt = Utils.findRequiredViewAsType(source, R.id.gunesTxt, "field 'gunesTxt'", TextView.class);
    target.ogleTxt = Utils.findRequiredViewAsType(source, R.id.ogleTxt, "field 'ogleTxt'", TextView.class);
    target.ikindiTxt = Utils.findRequiredViewAsType(source, R.id.ikindiTxt, "field 'ikindiTxt'", TextView.class);
    target.aksamTxt = Utils.findRequiredViewAsType(source, R.id.aksamTxt, "field 'aksamTxt'", TextView.class);
    target.yatsiTxt = Utils.findRequiredViewAsType(source, R.id.yatsiTxt, "field 'yatsiTxt'", TextView.class);
    target.circleCami = Utils.findRequiredViewAsType(source, R.id.circle_cami, "field 'circleCami'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.nextFab, "method 'onNext'");
    view2131296479 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before passing one on
    // to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.previousFab, "method 'onPrevious'");
    view2131296503 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevious();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MontlyTimesFragment target = this.target;
    // Copying target to a local and nulling the field makes any second unbind fail here instead of
    // touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date1Txt = null;
    target.date2Txt = null;
    target.date3Txt = null;
    target.imsakTxt = null;
    target.gunesTxt = null;
    target.ogleTxt = null;
    target.ikindiTxt = null;
    target.aksamTxt = null;
    target.yatsiTxt = null;
    target.circleCami = null;

    // Detaching the listeners drops their captured references to the fragment, and nulling the
    // fields releases the button views.
    view2131296479.setOnClickListener(null);
    view2131296479 = null;
    view2131296503.setOnClickListener(null);
    view2131296503 = null;
  }
}
