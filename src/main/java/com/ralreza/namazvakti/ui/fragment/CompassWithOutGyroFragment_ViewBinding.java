/*
 * Connects a CompassWithOutGyroFragment to its inflated fragment_compass layout. The constructor
 * finds ten views in source by ID, checks each against its widget class, and assigns it to the
 * fragment field of the same purpose. This is how ButterKnife.bind in onCreateView fills the
 * fragment's @BindView fields. unbind nulls those fields and drops the fragment reference, and it
 * can succeed only once.
 */
package com.ralreza.namazvakti.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralreza.namazvakti.R;

public class CompassWithOutGyroFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is nulled by unbind so that a repeated call can be
   * detected.
   */
  private CompassWithOutGyroFragment target;

  @UiThread
  public CompassWithOutGyroFragment_ViewBinding(CompassWithOutGyroFragment target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing from source or the view has another class. The
    // quoted text names the field in that error.
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", RelativeLayout.class);
    target.mFrameLayoutParent = Utils.findRequiredViewAsType(source, R.id.kabeRotate, "field 'mFrameLayoutParent'", RelativeLayout.class);
    target.kuzey = Utils.findRequiredViewAsType(source, R.id.rotate, "field 'kuzey'", RelativeLayout.class);
    target.mTextViewDegree = Utils.findRequiredViewAsType(source, R.id.compass_textview_degree, "field 'mTextViewDegree'", TextView.class);
    target.compassPanel = Utils.findRequiredViewAsType(source, R.id.compassPanel, "field 'compassPanel'", RelativeLayout.class);
    target.degreeLayout = Utils.findRequiredViewAsType(source, R.id.degreeLayout, "field 'degreeLayout'", LinearLayout.class);
    target.wifiView = Utils.findRequiredViewAsType(source, R.id.wifiView, "field 'wifiView'", LinearLayout.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompassWithOutGyroFragment target = this.target;
    // A repeated unbind throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, fragment code that still touches the views, such as a pending timer
    // callback, would hit null fields.
    target.loadingLayout = null;
    target.mFrameLayoutParent = null;
    target.kuzey = null;
    target.mTextViewDegree = null;
    target.compassPanel = null;
    target.degreeLayout = null;
    target.wifiView = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.arrow = null;
  }
}
