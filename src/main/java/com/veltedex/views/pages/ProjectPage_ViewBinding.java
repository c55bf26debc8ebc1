/*
 * Binds ProjectPage's eight view fields to views in the page's layout and clears them in unbind;
 * the fields include the title bar images, three text views and the DropDownMenu. Lookups in the
 * constructor throw when a required id is missing or has another class, so a layout change must
 * keep these ids. unbind nulls every field before clearing target, and a null target makes any
 * later unbind throw, so binding and unbinding each happen once per view.
 */
package com.veltedex.views.pages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.veltedex.views.shared.DropDownMenu;

public class ProjectPage_ViewBinding<T extends ProjectPage> implements Unbinder {
  protected T target;

  @UiThread
  public ProjectPage_ViewBinding(T target, View source) {
    this.target = target;

    target.contentLeft = Utils.findRequiredViewAsType(source, R.id.common_left, "field 'contentLeft'", ImageView.class);
    target.contentTitle = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'contentTitle'", TextView.class);
    target.contentRightImageFirst = Utils.findRequiredViewAsType(source, R.id.right_image_first, "field 'contentRightImageFirst'", ImageView.class);
    target.contentRightImageSecond = Utils.findRequiredViewAsType(source, R.id.right_image_second, "field 'contentRightImageSecond'", ImageView.class);
    target.text_left = Utils.findRequiredViewAsType(source, R.id.text_left, "field 'text_left'", TextView.class);
    target.text_center = Utils.findRequiredViewAsType(source, R.id.text_center, "field 'text_center'", TextView.class);
    target.text_more = Utils.findRequiredViewAsType(source, R.id.text_more, "field 'text_more'", TextView.class);
    // DropDownMenu is this app's own view class, so the layout must declare that class under
    // dropDownMenu for the cast to succeed.
    target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentLeft = null;
    target.contentTitle = null;
    target.contentRightImageFirst = null;
    target.contentRightImageSecond = null;
    target.text_left = null;
    target.text_center = null;
    target.text_more = null;
    target.mDropDownMenu = null;

    // Clearing target last lets the null check above tell an already-unbound binding from a live
    // one.
    this.target = null;
  }
}
