/*
 * Shows and posts comments on a project inside a ProjectInfoActivity host. The list starts from
 * the host's mFormResult trends, and a DataSetObserver on the adapter keeps the header count and
 * the no-comment message in step with every notify call. Posting goes through an input dialog and
 * sends the text to GlobalAPIDynamic.sendMessage, which returns entries that are placed ahead of
 * the existing ones. onActivityCreated binds the views, then calls initView, initListener and
 * initData in that order, because each step uses what the one before it created.
 */
package com.veltedex.fragment.project;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltedex.R;
import com.veltedex.activities.project.ProjectInfoActivity;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.adapter.dynamic.CommentAdapter;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIDynamic;
import com.veltedex.dialog.shared.AlertInputDialog;
import com.veltedex.fragment.BaseFragment;
import com.veltedex.model.dynamic.DynamicDataBean;
import com.veltedex.model.form.FormResult;
import com.veltedex.model.home.Message;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 项目 项目工作台 的评论界面
 */
@SuppressLint("ValidFragment")
public class ProjectCommentFragment extends BaseFragment {

    @BindView(R.id.ll_comments)
    ListView commentsListView;
    @BindView(R.id.tv_all_comments)
    TextView allComments;
    @BindView(R.id.tv_no_people_comment)
    TextView noCommentMessage;

    /**
     * Replaced as a whole by initData and by each successful send, then handed to the adapter
     * again with setData.
     */
    protected List<DynamicDataBean> dynamicList;
    protected CommentAdapter adapter;
    public FormResult formResult;
    public BaseActivity context;
    public ProjectInfoActivity parentActivity;

    /**
     * Bound by ButterKnife to ll_comment_icon; it opens an input dialog whose send button passes
     * the dialog and the typed text to sendComment.
     */
    @OnClick(R.id.ll_comment_icon)
    public void commentProject(View v) {
        // 评论项目
        // 弹出输入框
        String title = context.getString(R.string.write_comments);
        String hint = context.getString(R.string.write_comments);
        String sureText = context.getString(R.string.send);
        AlertInputDialog.showInputDialog(context, new AlertInputDialog.OnInputFinished() {
            @Override
            public void onFinished(Dialog dialog, String content) {
                sendComment(dialog, content);
            }
        }, title, hint, sureText, true);
    }

    protected void sendComment(final Dialog dialog, String content) {
        // 发消息接口
        Map params = Constant.queryMap(context.mUser, "sendMessage");
        params.put("content", content);
        params.put("msgType", Message.TOPIC + "");
        params.put("objectId", ((ProjectInfoActivity) getActivity()).projectID + "");
        params.put("objectType", String.valueOf(50));
        params.put("objectSubType", String.valueOf(formResult.category));

        GlobalAPIDynamic.sendMessage(params, new HttpCallback<CallModel<List<DynamicDataBean>>>() {

            @Override
            public void onSuccess(CallModel<List<DynamicDataBean>> model) {
                // Server entries come first and the earlier comments are appended after them. For
                // example, one returned comment and three existing ones give four, with the new
                // one on top; setSelection(0) then scrolls to it.
                if (dynamicList != null) {
                    model.data.addAll(dynamicList);
                }
                dynamicList = model.data;
                adapter.setData(dynamicList);
                adapter.notifyDataSetChanged();
                commentsListView.setSelection(0);
                // The dialog closes only on success; on error or exception nothing happens, and it
                // stays open with the text.
                dialog.cancel();
            }

            @Override
            public void onError(int errCode, CallModel<List<DynamicDataBean>> model) {
            }

            @Override
            public void onException(int errCode, Throwable e) {
            }
        });
    }
    @Override

    public int getLayoutId() {
        return R.layout.fragment_project_comment;
    }

    @Override
    public void initData() {

        // The no-comment message is only ever made visible here. Hiding it when comments exist is
        // left to the observer, which the notify call below triggers.
        dynamicList = formResult.trends;

        adapter.setData(dynamicList);
        adapter.notifyDataSetChanged();

        // 如果消息为空  , 显示 暂无评论
        if (dynamicList == null || dynamicList.size() == 0) {
            noCommentMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {

        // Runs on each notifyDataSetChanged. With 3 comments the header reads the all_dynamic text
        // plus " (3)"; with none it shows the plain text and the no-comment message.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                int count = adapter.getCount();
                String string = context.getString(R.string.all_dynamic);
                if (count > 0) {
                    allComments.setText(string + " (" + count + ")");
                    noCommentMessage.setVisibility(View.GONE);
                } else {
                    allComments.setText(string);
                    noCommentMessage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initView() {

        // context and formResult come from the host, and an empty list gives the adapter something
        // to bind before initData runs.
        context = (BaseActivity) getActivity();
        formResult = ((ProjectInfoActivity) getActivity()).mFormResult;

        dynamicList = new ArrayList<>();
        adapter = new CommentAdapter(context, dynamicList, null);
        commentsListView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // ButterKnife binding must come first, because initView sets the adapter on the bound list
        // view. initListener must come before initData so the observer sees initData's notify
        // call.
        ButterKnife.bind(this, getView());
        initView();
        initListener();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {

    }

    /**
     * Swaps in a new form result and rebuilds the list from its trends, dropping comments added
     * locally since the last load.
     */
    public void updataFragment(FormResult result) {
        formResult = result;
        initData();
    }
}
