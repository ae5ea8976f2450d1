/*
 * Wires the views of a PrayerTimesFragment's layout into its fields when constructed, and nulls
 * them again on unbind so the fragment keeps no view references after its view is gone. The
 * constructor must run with the inflated root as source before the fragment reads any of these
 * fields. Unbind may run only once per binding.
 */
package com.ralreza.namazvakti.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralreza.namazvakti.R;

/**
 * Binds the date, time, countdown and daily text views of one home page.
 */
public class PrayerTimesFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. Unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private PrayerTimesFragment target;

  /**
   * Each lookup throws if source has no view with that id or the view is not a TextView. A layout
   * that drops or retypes one of these views therefore fails here, at bind time, rather than later
   * as a null field. The quoted string names the field in that error.
   */
  @UiThread
  public PrayerTimesFragment_ViewBinding(PrayerTimesFragment target, View source) {
    this.target = target;

    target.dateTxt = Utils.findRequiredViewAsType(source, R.id.dateTxt, "field 'dateTxt'", TextView.class);
    target.hijriDateTxt = Utils.findRequiredViewAsType(source, R.id.hijriDateTxt, "field 'hijriDateTxt'", TextView.class);
    target.nextTimeTxt = Utils.findRequiredViewAsType(source, R.id.nextTimeTxt, "field 'nextTimeTxt'", TextView.class);
    target.countdownTxt = Utils.findRequiredViewAsType(source, R.id.countdownTxt, "field 'countdownTxt'", TextView.class);
    target.imsakTxt = Utils.findRequiredViewAsType(source, R.id.imsakTxt, "field 'imsakTxt'", TextView.class);
    target.gunesTxt = Utils.findRequiredViewAsType(source, R.id.gunesTxt, "field 'gunesTxt'", TextView.class);
    target.ogleTxt = Utils.findRequiredViewAsType(source, R.id.ogleTxt, "field 'ogleTxt'", TextView.class);
    target.ikindiTxt = Utils.findRequiredViewAsType(source, R.id.ikindiTxt, "field 'ikindiTxt'", TextView.class);
    target.aksamTxt = Utils.findRequiredViewAsType(source, R.id.aksamTxt, "field 'aksamTxt'", TextView.class);
    target.yatsiTxt = Utils.findRequiredViewAsType(source, R.id.yatsiTxt, "field 'yatsiTxt'", TextView.class);
    target.verseTxt = Utils.findRequiredViewAsType(source, R.id.verseTxt, "field 'verseTxt'", TextView.class);
    target.hadithTxt = Utils.findRequiredViewAsType(source, R.id.hadithTxt, "field 'hadithTxt'", TextView.class);
    target.prayTxt = Utils.findRequiredViewAsType(source, R.id.prayTxt, "field 'prayTxt'", TextView.class);
  }

  /**
   * Nulls this.target before clearing the fields, so a second call finds null and throws instead
   * of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    PrayerTimesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateTxt = null;
    target.hijriDateTxt = null;
    target.nextTimeTxt = null;
    target.countdownTxt = null;
    target.imsakTxt = null;
    target.gunesTxt = null;
    target.ogleTxt = null;
    target.ikindiTxt = null;
    target.aksamTxt = null;
    target.yatsiTxt = null;
    target.verseTxt = null;
    target.hadithTxt = null;
    target.prayTxt = null;
  }
}
