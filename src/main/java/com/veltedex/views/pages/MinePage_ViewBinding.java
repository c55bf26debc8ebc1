/*
 * Connects MinePage's view fields to views in an inflated layout and routes taps on four linear
 * layouts to the page's handler methods. The constructor looks up every view at once, and each
 * lookup fails if its id is missing or has the wrong class; unbind undoes all of it. The four
 * clickable views are also kept here because their listeners capture the target and must be
 * removed in unbind to release it. Construction comes before unbind, and unbind may run only once.
 */
package com.veltedex.views.pages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MinePage_ViewBinding<T extends MinePage> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach each listener; all four are null after unbind.
   */
  private View timeSheetClickedView, waitApproveClickedView, mainExpenseClickedView, waitExpenseClickedView;

  @UiThread
  public MinePage_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each of the four clickable layouts: each is found first as a plain View so the
    // same instance gets both the typed field and the listener.
    View view;
    target.contentTitle = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'contentTitle'", TextView.class);
    target.contentRightImageFirst = Utils.findRequiredViewAsType(source, R.id.right_image_first, "field 'contentRightImageFirst'", ImageView.class);
    target.contentRightImageSecond = Utils.findRequiredViewAsType(source, R.id.right_image_second, "field 'contentRightImageSecond'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_mine_time_sheet, "field 'll_mine_time_sheet' and method 'timeSheetClicked'");
    target.ll_mine_time_sheet = Utils.castView(view, R.id.ll_mine_time_sheet, "field 'll_mine_time_sheet'", LinearLayout.class);
    timeSheetClickedView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one is handled,
    // so a quick double tap opens the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.timeSheetClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wait_approve_time_sheet, "field 'll_wait_approve_time_sheet' and method 'waitApproveTimeSheetClicked'");
    target.ll_wait_approve_time_sheet = Utils.castView(view, R.id.ll_wait_approve_time_sheet, "field 'll_wait_approve_time_sheet'", LinearLayout.class);
    waitApproveClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.waitApproveTimeSheetClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_main_expense_ist, "field 'll_main_expense_ist' and method 'mainExpenseList'");
    target.ll_main_expense_ist = Utils.castView(view, R.id.ll_main_expense_ist, "field 'll_main_expense_ist'", LinearLayout.class);
    mainExpenseClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.mainExpenseList(clicked);
      }
    });
    view =  Utils.findRequiredView(source, R.id.ll_wait_expense_ist, "field 'll_wait_expense_ist' and method 'waitExpenseList'");
    target.ll_wait_expense_ist = Utils.castView(view, R.id.ll_wait_expense_ist, "field 'll_wait_expense_ist'", LinearLayout.class);
    waitExpenseClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.waitExpenseList(clicked);
      }
    });
    target.tv_line_first = Utils.findRequiredViewAsType(source, R.id.tv_line_first, "field 'tv_line_first'", TextView.class);
    target.tv_line_second = Utils.findRequiredViewAsType(source, R.id.tv_line_second, "field 'tv_line_second'", TextView.class);
    target.billsText = Utils.findRequiredViewAsType(source, R.id.main_bills, "field 'billsText'", TextView.class);
    target.pendingBillsText = Utils.findRequiredViewAsType(source, R.id.main_pendingBills, "field 'pendingBillsText'", TextView.class);
    target.buttonEdit = Utils.findRequiredViewAsType(source, R.id.button_edit, "field 'buttonEdit'", Button.class);
    target.recyclerCommon = Utils.findRequiredViewAsType(source, R.id.recycler_common, "field 'recyclerCommon'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks a binding already undone, so a second call fails here instead of
    // touching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentTitle = null;
    target.contentRightImageFirst = null;
    target.contentRightImageSecond = null;
    target.refreshLayout = null;
    target.ll_mine_time_sheet = null;
    target.ll_wait_approve_time_sheet = null;
    target.ll_main_expense_ist = null;
    target.ll_wait_expense_ist = null;
    target.tv_line_first = null;
    target.tv_line_second = null;
    target.billsText = null;
    target.pendingBillsText = null;
    target.buttonEdit = null;
    target.recyclerCommon = null;

    // Removing the listeners drops their captured reference to the page, which would otherwise
    // stay reachable from these views.
    timeSheetClickedView.setOnClickListener(null);
    timeSheetClickedView = null;
    waitApproveClickedView.setOnClickListener(null);
    waitApproveClickedView = null;
    mainExpenseClickedView.setOnClickListener(null);
    mainExpenseClickedView = null;
    waitExpenseClickedView.setOnClickListener(null);
    waitExpenseClickedView = null;

    // Cleared last, so the guard above only trips once every field and listener has been released.
    this.target = null;
  }
}
