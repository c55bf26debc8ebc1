/*
 * Links ProjectTeamActivity's list and switch-button fields to views found by ID under source, and
 * sets them back to null on unbind.
 */
package com.veltedex.activities.project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;

public class ProjectTeamActivity_ViewBinding<T extends ProjectTeamActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ProjectTeamActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if no view has this ID or if the view has the wrong type; the quoted field name
    // appears in that error.
    target.listView = Utils.findRequiredViewAsType(source, R.id.elv_team_user, "field 'listView'", ExpandableListView.class);
    target.projectSwitcher = Utils.findRequiredViewAsType(source, R.id.btn_switch, "field 'projectSwitcher'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.projectSwitcher = null;

    this.target = null;
  }
}
