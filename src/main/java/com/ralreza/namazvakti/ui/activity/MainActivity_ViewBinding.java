/*
 * Connects MainActivity's drawer, navigation, app bar, both toolbars, title, right-menu, GPS
 * switch, GPS text and location list fields to their views. It also wires the edit and
 * add-location buttons to changeEditMode and addLocation. Every lookup throws if its view is
 * missing or has the wrong type, and the quoted text names the field or method that needed it.
 * unbind nulls the fields, detaches both click listeners and may run only once.
 */
package com.ralreza.namazvakti.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralreza.namazvakti.R;

/**
 * Binds the drawers, toolbars, right-menu views and the edit and add clicks of MainActivity.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The button is kept only so unbind can remove its listener, which holds the activity.
   */
  private View editButton;

  private View addLocationButton;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so that the anonymous click listeners below can call into it.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // A lookup that fails throws at once, leaving the fields assigned before it set and the ones
    // after it null.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'appbarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
    target.rightMenuLayout = Utils.findRequiredViewAsType(source, R.id.rightMenuLayout, "field 'rightMenuLayout'", LinearLayout.class);
    target.gpsSwitch = Utils.findRequiredViewAsType(source, R.id.gpsSwitch, "field 'gpsSwitch'", SwitchCompat.class);
    target.gpsText = Utils.findRequiredViewAsType(source, R.id.gpsText, "field 'gpsText'", TextView.class);
    target.locationsRecyclerView = Utils.findRequiredViewAsType(source, R.id.locationsRecyclerView, "field 'locationsRecyclerView'", RecyclerView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", TextView.class);
    target.toolbarTransparent = Utils.findRequiredViewAsType(source, R.id.toolbarTransparent, "field 'toolbarTransparent'", Toolbar.class);
    // This is a plain View lookup, since only a click handler is attached, and the message names
    // the method that needs the view.
    view = Utils.findRequiredView(source, R.id.editButton, "method 'changeEditMode'");
    editButton = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap calls changeEditMode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeEditMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.addLocationButton, "method 'addLocation'");
    addLocationButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addLocation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.navigationView = null;
    target.appbarLayout = null;
    target.toolbar = null;
    target.titleLayout = null;
    target.rightMenuLayout = null;
    target.gpsSwitch = null;
    target.gpsText = null;
    target.locationsRecyclerView = null;
    target.titleTxt = null;
    target.toolbarTransparent = null;

    // Removing the listeners breaks the path from the buttons back to the activity, and the view
    // references are cleared afterwards.
    editButton.setOnClickListener(null);
    editButton = null;
    addLocationButton.setOnClickListener(null);
    addLocationButton = null;
  }
}
