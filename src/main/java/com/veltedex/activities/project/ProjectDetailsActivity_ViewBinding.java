/*
 * Connects ProjectDetailsActivity's fields and click handlers to a layout. The constructor
 * resolves each id in source as a required view and assigns most of them to target fields. Seven
 * views get a DebouncingOnClickListener that forwards the click to a target method. Those seven
 * are also kept in private fields, because relative_details and fragment_content have no target
 * field and unbind must reach every listener. unbind nulls the target fields, removes the
 * listeners, then drops target, after which a further unbind throws IllegalStateException.
 */
package com.veltedex.activities.project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltedex.R;

public class ProjectDetailsActivity_ViewBinding<T extends ProjectDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * These seven fields each hold a view that has a click listener, so unbind can remove it even
   * where no target field exists.
   */
  private View viewCheckboxAttention;

  private View viewMilestoneDetails;

  private View viewWorkItems;

  private View viewProjectDoc;

  private View viewCommentIcon;

  private View viewRelativeDetails;

  private View viewFragmentContent;

  @UiThread
  public ProjectDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The quoted text names the field, so the error ButterKnife raises for a missing id or wrong
    // view type points at the right binding.
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.imageLeft = Utils.findRequiredViewAsType(source, R.id.image_left, "field 'imageLeft'", ImageView.class);
    target.imageRight = Utils.findRequiredViewAsType(source, R.id.image_right, "field 'imageRight'", ImageView.class);
    target.image_alm = Utils.findRequiredViewAsType(source, R.id.image_alm, "field 'image_alm'", ImageView.class);
    target.projectDetails = Utils.findRequiredViewAsType(source, R.id.project_details, "field 'projectDetails'", TextView.class);
    target.imageProjectDetails = Utils.findRequiredViewAsType(source, R.id.image_project_details, "field 'imageProjectDetails'", ImageView.class);
    // The checkbox is both a field and a click source. findRequiredView fetches it untyped,
    // castView checks it is a CheckBox, and the same view object gets the listener.
    View view = Utils.findRequiredView(source, R.id.checkbox_attention, "field 'checkBoxAttention' and method 'toggleAttention'");
    target.checkBoxAttention = Utils.castView(view, R.id.checkbox_attention, "field 'checkBoxAttention'", CheckBox.class);
    viewCheckboxAttention = view;
    // DebouncingOnClickListener ignores clicks on any debounced view until the main thread runs
    // the re-enable it posts after an accepted click. This keeps a double tap from calling
    // toggleAttention twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleAttention(v);
      }
    });
    target.milepostName = Utils.findRequiredViewAsType(source, R.id.milepost_name, "field 'milepostName'", TextView.class);
    target.milepostDelay = Utils.findRequiredViewAsType(source, R.id.milepost_delay, "field 'milepostDelay'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_menu, "field 'radioGroup'", RadioGroup.class);
    target.radioButton1 = Utils.findRequiredViewAsType(source, R.id.rb_1, "field 'radioButton1'", RadioButton.class);
    target.radioButton2 = Utils.findRequiredViewAsType(source, R.id.rb_2, "field 'radioButton2'", RadioButton.class);
    target.radioButton3 = Utils.findRequiredViewAsType(source, R.id.rb_3, "field 'radioButton3'", RadioButton.class);
    target.projectWorkCount = Utils.findRequiredViewAsType(source, R.id.project_work_count, "field 'projectWorkCount'", TextView.class);
    // Same pattern as the checkbox: the milestone row is bound as a LinearLayout and forwards
    // clicks to clickMilepostDetails.
    view = Utils.findRequiredView(source, R.id.linear_milestone_details, "field 'linear_milestone_details' and method 'clickMilepostDetails'");
    target.linear_milestone_details = Utils.castView(view, R.id.linear_milestone_details, "field 'linear_milestone_details'", LinearLayout.class);
    viewMilestoneDetails = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMilepostDetails(v);
      }
    });
    target.linear_radiogroup = Utils.findRequiredViewAsType(source, R.id.linear_radiogroup, "field 'linear_radiogroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.relative_work_items, "field 'relative_work_items' and method 'clickWork'");
    target.relative_work_items = Utils.castView(view, R.id.relative_work_items, "field 'relative_work_items'", RelativeLayout.class);
    viewWorkItems = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWork(v);
      }
    });
    // Here the id project_doc fills the field relative_doc_item, so id and field names differ;
    // clicks go to clickFile.
    view = Utils.findRequiredView(source, R.id.project_doc, "field 'relative_doc_item' and method 'clickFile'");
    target.relative_doc_item = Utils.castView(view, R.id.project_doc, "field 'relative_doc_item'", RelativeLayout.class);
    viewProjectDoc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFile(v);
      }
    });
    // ll_comment_icon fills the field linnear_comment and routes clicks to clickDiscuss.
    view = Utils.findRequiredView(source, R.id.ll_comment_icon, "field 'linnear_comment' and method 'clickDiscuss'");
    target.linnear_comment = Utils.castView(view, R.id.ll_comment_icon, "field 'linnear_comment'", LinearLayout.class);
    viewCommentIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDiscuss(v);
      }
    });
    target.recyclerFirst = Utils.findRequiredViewAsType(source, R.id.recyclerFirst, "field 'recyclerFirst'", RecyclerView.class);
    target.recyclerSecond = Utils.findRequiredViewAsType(source, R.id.recyclerSecond, "field 'recyclerSecond'", RecyclerView.class);
    target.recyclerThird = Utils.findRequiredViewAsType(source, R.id.recyclerThird, "field 'recyclerThird'", RecyclerView.class);
    // relative_details is looked up only for its click handler, so no target field is set and
    // viewRelativeDetails is its only reference.
    view = Utils.findRequiredView(source, R.id.relative_details, "method 'clickProjectInfo'");
    viewRelativeDetails = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // clickProjectInfo is called without the clicked view, unlike the other handlers.
        target.clickProjectInfo();
      }
    });
    // fragment_content, like relative_details, is bound only to forward clicks, here to clickTask.
    view = Utils.findRequiredView(source, R.id.fragment_content, "method 'clickTask'");
    viewFragmentContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTask(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After a completed unbind, target is null, so this guard turns a repeated call into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.collapsingToolbarLayout = null;
    target.imageLeft = null;
    target.imageRight = null;
    target.image_alm = null;
    target.projectDetails = null;
    target.imageProjectDetails = null;
    target.checkBoxAttention = null;
    target.milepostName = null;
    target.milepostDelay = null;
    target.radioGroup = null;
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
    target.projectWorkCount = null;
    target.linear_milestone_details = null;
    target.linear_radiogroup = null;
    target.relative_work_items = null;
    target.relative_doc_item = null;
    target.linnear_comment = null;
    target.recyclerFirst = null;
    target.recyclerSecond = null;
    target.recyclerThird = null;

    // Listeners are removed through the kept views, not target's fields, since those fields were
    // just nulled and two of the views never had one.
    viewCheckboxAttention.setOnClickListener(null);
    viewCheckboxAttention = null;
    viewMilestoneDetails.setOnClickListener(null);
    viewMilestoneDetails = null;
    viewWorkItems.setOnClickListener(null);
    viewWorkItems = null;
    viewProjectDoc.setOnClickListener(null);
    viewProjectDoc = null;
    viewCommentIcon.setOnClickListener(null);
    viewCommentIcon = null;
    viewRelativeDetails.setOnClickListener(null);
    viewRelativeDetails = null;
    viewFragmentContent.setOnClickListener(null);
    viewFragmentContent = null;

    // Clearing target last marks the binding as released for the guard above.
    this.target = null;
  }
}
