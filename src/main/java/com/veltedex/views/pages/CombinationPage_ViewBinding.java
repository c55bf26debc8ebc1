/*
 * Binds the views of a CombinationPage layout to the page's fields and wires four clickable views
 * to the page's handler methods, then undoes all of it in unbind. The constructor resolves each
 * view by id from source; the ButterKnife Utils lookups throw if a required view is absent or has
 * the wrong type, so the layout must contain every id listed here. The four click targets are also
 * kept in private fields so that unbind can detach their listeners. Construct once and unbind
 * once: a second unbind throws because target has already been cleared.
 */
package com.veltedex.views.pages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.github.mikephil.charting.charts.CombinedChart;

public class CombinationPage_ViewBinding<T extends CombinationPage> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; its null state is what marks the
   * bindings as released.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener set on this view; the other three view
   * fields below serve the same purpose.
   */
  private View combinationInfoView;

  private View layoutTopView;

  private View layoutSecondView;

  private View financeDetailsView;

  @UiThread
  public CombinationPage_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each of the four click targets in turn, each of which is first stored in its own
    // field.
    View view;
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.combinationInfo = Utils.findRequiredViewAsType(source, R.id.combination_des, "field 'combinationInfo'", TextView.class);
    target.contentLeft = Utils.findRequiredViewAsType(source, R.id.common_left, "field 'contentLeft'", ImageView.class);
    target.contentRightImage = Utils.findRequiredViewAsType(source, R.id.common_right_image, "field 'contentRightImage'", ImageView.class);
    target.profit = Utils.findRequiredViewAsType(source, R.id.tv_profit, "field 'profit'", TextView.class);
    target.planProfit = Utils.findRequiredViewAsType(source, R.id.plan_profit, "field 'planProfit'", TextView.class);
    target.cost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'cost'", TextView.class);
    target.planCost = Utils.findRequiredViewAsType(source, R.id.plan_cost, "field 'planCost'", TextView.class);
    target.planGain = Utils.findRequiredViewAsType(source, R.id.plan_gain, "field 'planGain'", TextView.class);
    target.planRepay = Utils.findRequiredViewAsType(source, R.id.plan_investment, "field 'planRepay'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_menu, "field 'radioGroup'", RadioGroup.class);
    target.radioButton1 = Utils.findRequiredViewAsType(source, R.id.rb_1, "field 'radioButton1'", RadioButton.class);
    target.radioButton2 = Utils.findRequiredViewAsType(source, R.id.rb_2, "field 'radioButton2'", RadioButton.class);
    target.radioGroup2 = Utils.findRequiredViewAsType(source, R.id.rg_menu_second, "field 'radioGroup2'", RadioGroup.class);
    target.radioButtonType = Utils.findRequiredViewAsType(source, R.id.rb_type, "field 'radioButtonType'", RadioButton.class);
    target.radioButtonState = Utils.findRequiredViewAsType(source, R.id.rb_state, "field 'radioButtonState'", RadioButton.class);
    target.tvFinance = Utils.findRequiredViewAsType(source, R.id.tv_finance, "field 'tvFinance'", TextView.class);
    target.buttonCostCircle = Utils.findRequiredViewAsType(source, R.id.cost_circle, "field 'buttonCostCircle'", Button.class);
    target.buttonProfitCirque = Utils.findRequiredViewAsType(source, R.id.profit_cirque, "field 'buttonProfitCirque'", Button.class);
    target.linear_combinationInfo = Utils.findRequiredViewAsType(source, R.id.linear_combinationInfo, "field 'linear_combinationInfo'", LinearLayout.class);
    target.linear_financial = Utils.findRequiredViewAsType(source, R.id.linear_financial, "field 'linear_financial'", LinearLayout.class);
    target.combinedChart = Utils.findRequiredViewAsType(source, R.id.chart_combined, "field 'combinedChart'", CombinedChart.class);
    // The click target combiantion_info is a different id from combination_des bound above, which
    // is only displayed as text; the string argument names the handler in the error message if the
    // view is missing.
    view = Utils.findRequiredView(source, R.id.combiantion_info, "method 'combiantionInfo'");
    combinationInfoView = view;
    // DebouncingOnClickListener drops clicks that arrive while a previous click is still being
    // delivered, so a rapid double tap calls the page's handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.combiantionInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_layout_top, "method 'workItemClick'");
    layoutTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.workItemClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_layout_second, "method 'projectClick'");
    layoutSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.projectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.finance_details, "method 'financeDetails'");
    financeDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.financeDetails();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local so that the fields can be cleared on the page before this
    // binding lets go of it.
    T target = this.target;
    // Guards against a second unbind, which would otherwise hit the already-nulled view fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.collapsingToolbarLayout = null;
    target.combinationInfo = null;
    target.contentLeft = null;
    target.contentRightImage = null;
    target.profit = null;
    target.planProfit = null;
    target.cost = null;
    target.planCost = null;
    target.planGain = null;
    target.planRepay = null;
    target.radioGroup = null;
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.radioGroup2 = null;
    target.radioButtonType = null;
    target.radioButtonState = null;
    target.tvFinance = null;
    target.buttonCostCircle = null;
    target.buttonProfitCirque = null;
    target.linear_combinationInfo = null;
    target.linear_financial = null;
    target.combinedChart = null;

    // Listeners are removed before the fields are dropped, so the views no longer hold the
    // anonymous listeners that capture target and can no longer call into a released page.
    combinationInfoView.setOnClickListener(null);
    combinationInfoView = null;
    layoutTopView.setOnClickListener(null);
    layoutTopView = null;
    layoutSecondView.setOnClickListener(null);
    layoutSecondView = null;
    financeDetailsView.setOnClickListener(null);
    financeDetailsView = null;

    // Cleared last; until then, the guard above still treats the bindings as live.
    this.target = null;
  }
}
