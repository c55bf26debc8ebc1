/*
 * Shows a supplier's performance appraisal: a header with title, supplier, template, date, an
 * optional description and total weight, target and score, above an expandable list where each
 * scorecard row opens to show its item rows. onCreate binds the views, builds the adapter over the
 * shared list, wires the version picker and then fetches data. Every fetch (first load, version
 * pick or reload) goes through initData. Its success callback fills the header, flattens the
 * scorecards into list via setList and refreshes the adapter.
 */
package com.veltedex.activities.more.etsrm;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPISupplier;
import com.veltedex.dialog.stsrm.PerformanceSelectDialog;
import com.veltedex.model.more.etsrm.PerformanceChild;
import com.veltedex.model.more.etsrm.PerformanceParent;
import com.veltedex.model.more.etsrm.PerformanceResult;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SupplierPerformanceActivity extends BaseActivity {
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view) SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.tv_title) TextView tv_title;//标题
    @BindView(R.id.tv_supplier) TextView tv_supplier;//供应商
    @BindView(R.id.tv_template) TextView tv_template;//模板
    @BindView(R.id.tv_date) TextView tv_date;//评估时间
    @BindView(R.id.tv_des) TextView tv_des;//描述
    @BindView(R.id.tv_weight_total) TextView tv_weight_total;//总权重
    @BindView(R.id.tv_target_total) TextView tv_target_total;//总目标
    @BindView(R.id.tv_score_total) TextView tv_score_total;//总成绩


    /**
     * Versions from the latest successful response, handed to the picker dialog; the field is
     * unset until the first response arrives.
     */
    public List<PerformanceResult.scoreItem> scorecardVersions;
    /**
     * Sent as the scorecardID query value. It is empty on the first load, then replaced by the id
     * chosen in the picker, so later reloads keep asking for that version.
     */
    private String scorecardID = "";
    /**
     * Backing list shared with the adapter by reference. setList refills this same object, which
     * is why notifyDataSetChanged is enough to show the new rows.
     */
    private ArrayList<MultiItemEntity> list =  new ArrayList<>();
    /**
     * Scorecards from the latest response; setList reads it, so it must be assigned before setList
     * runs.
     */
    private List<PerformanceParent> scoreCards;
    private ExpandablePerformanceAdapter adapter;
    /**
     * Read once from the launching intent's "supplierID" extra and sent with every request.
     */
    private String supplierID;






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_supplier_performance);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData();
    }

    public void initView() {
        setTitle(R.string.text_performance_appraisal);
        quickBackImage.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_change_second));

        supplierID = getIntent().getStringExtra("supplierID");

        // The adapter must exist before initData runs, since its success callback calls
        // notifyDataSetChanged on it.
        adapter = new ExpandablePerformanceAdapter(list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);

        // Both pull gestures are off, so the data only changes through initData.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);



    }



    public void initListener() {


        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Built on each click so it receives the versions from the latest response.
                PerformanceSelectDialog dialog = new PerformanceSelectDialog(context,scorecardVersions);
                dialog.setOnSelectFinished(new PerformanceSelectDialog.OnSelectFinished() {
                    @Override
                    public void onFinished(String id) {
                        // Stores the chosen version and re-fetches with it; whichever callback
                        // ends the request dismisses the progress dialog.
                        scorecardID = id;
                        showProgressDialog(true);
                        initData();
                    }
                });
                dialog.show();

            }
        });

    }

    public void initData() {

        // Base query from the shared helper for the current user; the supplier and the selected
        // version are then added to it.
        Map<String, Object> map = Constant.queryMap(mUser, "supplierPerformance");
        map.put("supplierID",supplierID);
        map.put("scorecardID",scorecardID);

        GlobalAPISupplier.getSupplierPerformance(map, new HttpCallback<CallModel<PerformanceResult>>() {
            @Override public void onSuccess(CallModel<PerformanceResult> model) {

                // With no data, the header and list keep their previous content and the empty view
                // is shown.
                if(model.data!=null){
                    tv_title.setText(model.data.name);
                    tv_supplier.setText(getString(R.string.test_supplier)+": "+model.data.sTitle);
                    tv_template.setText(getString(R.string.test_template)+": "+model.data.templateName);
                    tv_date.setText(getString(R.string.test_evaluation_time)+": "+model.data.evaluatedDate);

                    // An empty or null description hides the view, so no blank line remains.
                    if(!TextUtils.isEmpty(model.data.desc)){
                        tv_des.setVisibility(View.VISIBLE);
                        tv_des.setText(model.data.desc);

                    }else{
                        tv_des.setVisibility(View.GONE);
                    }

                    tv_weight_total.setText(model.data.weight);
                    tv_target_total.setText(model.data.target);
                    tv_score_total.setText(model.data.score);




                    // Stored before setList, which reads scoreCards.
                    scorecardVersions = model.data.scorecardVersions;
                    scoreCards = model.data.scorecards;
                    setList();
                    adapter.notifyDataSetChanged();
                }else{
                    setEmpty(); //显示empty
                }

                // Reached after both branches, so the progress dialog also closes on an empty
                // result.
                dimissProgressDialog();

            }

            // Failures only close the progress dialog; the screen keeps whatever the last
            // successful load showed.
            @Override public void onError(int code, CallModel<PerformanceResult> model) {
                dimissProgressDialog();
            }

            @Override public void onException(int code, Throwable t) {
                dimissProgressDialog();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {

    }



    /**
     * Re-fetches with the current scorecardID, so a version chosen earlier is kept.
     */
    @Override public void reload() {
        initData();
    }


    /**
     * Flattens scorecards into list. Each parent's items are attached as sub-items and only the
     * parent itself is added, so children reach list only when expand inserts them. For example,
     * two scorecards with three items each leave list with 2 entries.
     */
    public void setList(){
        list.clear();
        for (int i = 0; i <scoreCards.size() ; i++) {
            PerformanceParent performanceParent = scoreCards.get(i);
            for (int j = 0; j <performanceParent.items.size() ; j++) {
                performanceParent.addSubItem(performanceParent.items.get(j));
            }
            list.add(performanceParent);
        }
    }

    /**
     * View-type keys for the adapter. bindEntity casts by them, so parent rows must be
     * PerformanceParent and child rows PerformanceChild.
     */
    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;
    private class ExpandablePerformanceAdapter extends BaseMultiItemQuickAdapter {

        public ExpandablePerformanceAdapter( List<MultiItemEntity> data) {

            super(data);
            // Both types share one row layout; child rows are set apart by their text colour and
            // hidden arrow.
            addItemType(TYPE_PARENT, R.layout.item_performance);
            addItemType(TYPE_CHILD, R.layout.item_performance);

        }

        @Override protected void convert(BaseViewHolder holder, Object item) {
            bindEntity(holder, (MultiItemEntity) item);
        }

        protected void bindEntity(BaseViewHolder holder, MultiItemEntity data) {
            // Dispatches on the holder's view type and casts data to match it.
            switch (holder.getItemViewType()) {
                case TYPE_PARENT:

                    PerformanceParent parent = ((PerformanceParent) data);
                     // The arrow shows arrow_right while the row is expanded and arrow_top while
                     // it is collapsed.
                     holder.setText(R.id.tv_name, parent.name)
                                 .setText(R.id.tv_weight, parent.weight)
                                 .setText(R.id.tv_target, parent.target)
                                 .setText(R.id.tv_score, parent.score)
                                 .setImageResource(R.id.image,parent.isExpanded()?R.drawable.arrow_right:R.drawable.arrow_top);


                     holder.itemView.setOnClickListener(new View.OnClickListener() {
                         @Override public void onClick(View v) {
                             // The position is read at click time, because expanding or collapsing
                             // earlier parents shifts rows after they are bound.
                             int pos = holder.getAdapterPosition();
                             if (parent.isExpanded()) {
                                 collapse(pos);
                             } else {
                                 expand(pos);
                             }
                         }
                     });

                    break;
                case TYPE_CHILD:
                    PerformanceChild child = ((PerformanceChild) data);

                    // Child rows reuse the parent layout, recolour every text field with
                    // colorValue and hide the arrow image.
                    holder.setText(R.id.tv_name, child.name)
                            .setTextColor(R.id.tv_name,ContextCompat.getColor(mContext,R.color.colorValue))

                            .setText(R.id.tv_weight, child.weight)
                            .setTextColor(R.id.tv_weight,ContextCompat.getColor(mContext,R.color.colorValue))

                            .setText(R.id.tv_target, child.target)
                            .setTextColor(R.id.tv_target,ContextCompat.getColor(mContext,R.color.colorValue))

                            .setText(R.id.tv_score, child.score)
                            .setTextColor(R.id.tv_score,ContextCompat.getColor(mContext,R.color.colorValue))

                            .setVisible(R.id.image,false);

                    break;
                default:
                    break;
            }
        }
    }
}
