/*
 * Shows one supplier's details, fetched by the id passed in the launching intent, and lets the
 * user toggle attention on it, post comments to its trend list and open its contract, outsourcing
 * and performance lists. onCreate runs initView, initListener and initData in that order: initView
 * builds the adapter that initListener then observes. initData's response fills the summary text,
 * the form and attachment views and the shared commentList. The supplierDetail field stays null
 * until that response arrives. toggleAttention and sendComment return early while it is null.
 */
package com.veltedex.activities.more.etsrm;

import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.adapter.dynamic.CommentAdapter;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPI;
import com.veltedex.api.biz.GlobalAPIDynamic;
import com.veltedex.api.biz.GlobalAPISupplier;
import com.veltedex.dialog.shared.AlertInputDialog;
import com.veltedex.model.dynamic.DynamicDataBean;
import com.veltedex.model.home.Message;
import com.veltedex.model.more.etsrm.SupplierDetail;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.views.form.FormUtils;
import com.veltedex.views.home.AttachmentView;
import com.veltedex.views.shared.VelteDexListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SupplierDetailActivity extends BaseActivity{

    @BindView(R.id.score) TextView tvScore;
    @BindView(R.id.person) TextView tvPerson;
    @BindView(R.id.money) TextView tvMoney;
    @BindView(R.id.ll_wrap_label) LinearLayout ll_wrap_label;
    @BindView(R.id.checkbox_attention) CheckBox checkBoxAttention;
    @BindView(R.id.ll_comments)  VelteDexListView commentsListView;
    @BindView(R.id.tv_all_comments) TextView allComments;
    @BindView(R.id.tv_no_people_comment) TextView noCommentMessage;
    /**
     * Built in initView over commentList. initData refreshes it by changing that list and calling
     * notifyDataSetChanged, while sendComment swaps in a new list through setData.
     */
    protected CommentAdapter commentAdapter;
    /**
     * Read from the "supplierID" intent extra in initView. initData sends it as "" + supplierID,
     * so a missing extra goes out as the text "null". The other requests and the navigation
     * intents pass the field as it is.
     */
    private String supplierID;
    /**
     * Stays null until initData's success callback stores the response.
     */
    private SupplierDetail supplierDetail;
    //动态
    private List<DynamicDataBean> commentList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_supplier_detail);
        ButterKnife.bind(this);
        // initListener registers an observer on commentAdapter, so initView must run first or that
        // call would hit a null adapter.
        initView();
        initListener();
        initData();
    }

    public void initView() {
        supplierID = getIntent().getStringExtra("supplierID");
        quickBackImage.setVisibility(View.VISIBLE);
        commentAdapter = new CommentAdapter((BaseActivity)context,commentList, null);
        commentsListView.setAdapter(commentAdapter);
    }

    public void initListener() {
        // Keeps the header label and the empty message in step with the adapter on every
        // notifyDataSetChanged. For example, 3 items give the all-dynamic string followed by "
        // (3)" and hide the empty message. 0 items show the bare string and the message.
        commentAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                int num = commentAdapter.getCount();
                String str_tmp = context.getString(R.string.all_dynamic);
                if(num > 0) {
                    allComments.setText(str_tmp + " (" + num + ")");
                    noCommentMessage.setVisibility(View.GONE);
                } else  {
                    allComments.setText(str_tmp);
                    noCommentMessage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void initData() {

        // Constant.queryMap supplies the base map for this user and action. The supplier id and
        // the object type "201" are added on top, and toggleAttention and sendComment send that
        // same type value.
        Map<String, Object> map = Constant.queryMap(mUser, "supplierDetails");
        map.put("supplierID", "" + supplierID);
        map.put("objectType","201");

        GlobalAPISupplier.getSupplierDetails(map, new HttpCallback<SupplierDetail>() {
            @Override
            public void onError(int errorEvent, SupplierDetail decode) {
            }

            @Override
            public void onException(int errorEvent, Throwable msg) {
                // Only a thrown exception switches the screen to the network-error state. onError
                // leaves the screen as it is.
                setNetworkError();
            }

            @Override
            public void onSuccess(SupplierDetail o) {
                // toggleAttention and sendComment read supplierDetail.category, so until this
                // runs, those clicks do nothing.
                supplierDetail = o;
                tvScore.setText(supplierDetail.data.score);
                tvPerson.setText(supplierDetail.data.countUser);
                // Score, user count and contract money are shown as the server sends them, with a
                // currency sign put in front of the money.
                tvMoney.setText("￥"+supplierDetail.data.contractMoney);
                showAttention(checkBoxAttention, o.isAttention);
                setTitle(o.title);

                // The form built from actionPropertyList is appended to ll_wrap_label first, then
                // the attachment view below it.
                ll_wrap_label.addView(FormUtils.getViewFormUI(context, o.actionPropertyList));
                AttachmentView attachmentView = new AttachmentView(context, o.attachments);
                ll_wrap_label.addView(attachmentView);

                //动态
                commentList.clear();
                // Clearing first means a repeated fetch does not duplicate the trends.
                // notifyDataSetChanged then fires the observer from initListener, which updates
                // the header and empty message.
                commentList.addAll(supplierDetail.trends);
                commentAdapter.notifyDataSetChanged();
                if (commentList.size() == 0 || commentList == null) {
                    noCommentMessage.setVisibility(View.VISIBLE);
                }

                // The background of allComments must be a GradientDrawable or this cast throws.
                // Its fill is set to colorSRM.
                GradientDrawable drawable= (GradientDrawable) allComments.getBackground();
                drawable.setColor(ContextCompat.getColor(context,R.color.colorSRM));
            }
        });
    }

    @OnClick(R.id.checkbox_attention)
    public void toggleAttention(View view) {

        if (supplierDetail == null) {
            return;
        }
        // The object id, a fixed object type and the supplier's category as subtype identify what
        // is followed. The checkbox state afterwards comes from the server's isAttention rather
        // than from the click itself.
        Map<String, String> map = Constant.queryMap(mUser, "toggleAttention");
        map.put("objectId", supplierID);
        map.put("objectType",String.valueOf(201));
        map.put("objectSubType",String.valueOf(supplierDetail.category));

        GlobalAPI.commonAPI(map, new HttpCallback<CallModel>() {
            @Override
            public void onError(int errorEvent, CallModel decode) {
            }
            @Override
            public void onException(int errorEvent, Throwable msg) {
            }
            @Override
            public void onSuccess(CallModel o) {
                showAttention(checkBoxAttention, o.isAttention);
            }
        });
    }

    @OnClick(R.id.linear_money)
    public void goContract (View view) {
        // goContract, goOutsourced and goPerformance each pass the same "supplierID" extra to
        // their target screen.
        Intent intent = new Intent(context, ContractListActivity.class);
        intent.putExtra("supplierID",supplierID);
        startActivity(intent);
    }

    @OnClick(R.id.linear_person)
    public void goOutsourced (View view) {
        Intent intent = new Intent(context, OutsourceListActivity.class);
        intent.putExtra("supplierID",supplierID);
        startActivity(intent);
    }

    @OnClick(R.id.linear_score)
    public void goPerformance (View view) {
        Intent intent = new Intent(context, SupplierPerformanceActivity.class);
        intent.putExtra("supplierID",supplierID);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // Event type 0 closes this screen, and other types are ignored.
        if (event.getType() == 0) {
            finish();
        }
    }

    @Override
    public void reload() {
        // Rerunning initData refetches the details and redraws from the new response.
        initData();
    }

    //动态
    protected void sendComment(final Dialog dialog, String commentText) {

        if (supplierDetail == null) {
            return;
        }
        // The comment is posted as a Message.TOPIC attached to the same object id, type and
        // category subtype that toggleAttention uses.
        Map<String, Object> map = Constant.queryMap(mUser, "sendMessage");
        map.put("content", commentText);
        map.put("msgType",""+Message.TOPIC);
        map.put("objectId",supplierID);
        map.put("objectType", "201");
        map.put("objectSubType",supplierDetail.category);

        GlobalAPIDynamic.sendMessage(map, new HttpCallback<CallModel<List<DynamicDataBean>>>() {
            @Override
            public void onError(int errorEvent, CallModel<List<DynamicDataBean>> decode) {
                setSuccess();
            }
            @Override
            public void onException(int errorEvent, Throwable msg) {
            }
            @Override
            public void onSuccess(CallModel<List<DynamicDataBean>> o) {
                // The returned list goes in front: the held comments are appended after it, and
                // the combined list becomes commentList. For example, 1 returned item and 5 held
                // gives 6, with the returned item first.
                o.data.addAll(commentList);
                commentList = o.data;
                commentAdapter.setData(commentList);
                commentAdapter.notifyDataSetChanged();
                // Only a successful send cancels the dialog handed in from clickDiscuss.
                dialog.cancel();
            }
        });
    }

    @OnClick(R.id.ll_comment_icon)
    void clickDiscuss(View view) {
        String title = context.getString(R.string.write_comments);
        String hint = context.getString(R.string.write_comments);
        String positiveStr = context.getString(R.string.send);
        // The entered text and the dialog itself go to sendComment, so sendComment can cancel the
        // dialog once the post succeeds.
        AlertInputDialog.showInputDialog(context, new AlertInputDialog.OnInputFinished() {
            @Override
            public void onFinished(Dialog dialog, String res) {
                sendComment(dialog, res);
            }
        }, title, hint, positiveStr, true);
    }

}
