/*
 * Picks users from a list loaded from the server, with local search and single or multi selection.
 * initView reads the caller's extras and builds the adapter over filteredUsers. initData then
 * sends the query, fills allUsers, and copies it into filteredUsers. Typing in the search box
 * rebuilds filteredUsers from allUsers. Row taps change checkedUsers, and the title-bar text
 * button returns that list with result code 1 under the "result" extra.
 */
package com.veltedex.activities.shared;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIHome;
import com.veltedex.model.home.User;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.StringUtils;
import com.veltedex.utils.shared.ToastShow;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserSelectActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText et_search_key;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.linear_empty)
    LinearLayout linearEmpty;
    @BindView(R.id.linear_content)
    LinearLayout linear_content;
    @BindView(R.id.ll_serch)
    LinearLayout ll_serch;


    private BaseQuickAdapter<User, BaseViewHolder> mAdapter;
    /**
     * allUsers holds the last server response, and filteredUsers is the subset the adapter shows.
     * Both objects are kept and only cleared and refilled.
     */
    List<User> allUsers = new ArrayList<>();//所有的数据源
    List<User> filteredUsers = new ArrayList<>();//显示在页面的数据源

    String operation;
    String projectId;
    Object data;
    /**
     * Starts as the caller's list, so users already chosen appear checked. Membership checks rely
     * on User.equals.
     */
    List<User> checkedUsers;
    boolean multiSelect;
    boolean isSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_user_select);
        ButterKnife.bind(this);
        initView();
        initListener();

        // Must come after initView, which sets projectId and operation and creates the mAdapter
        // that refreshAdapter uses.
        initData();
    }

    public void initData() {
        Map<String, Object> map = Constant.queryMap(mUser);
        map.put("searchValue", "");
        // Without a projectId the caller's operation is replaced by "getUsersByConditions", so the
        // project-scoped query is used only when a projectId is given.
        if (StringUtils.isNotBlank(projectId))
            map.put("projectID", projectId);
        else
            operation = "getUsersByConditions";
        map.put("operation", operation);
        // The search value is always empty here; narrowing by text is done locally in
        // onTextChanged.
        GlobalAPIHome.selectUser(map, new HttpCallback<CallModel<List<User>>>() {
            @Override
            public void onError(int code, CallModel<List<User>> model) {
                setNetworkError();
            }

            @Override
            public void onException(int code, Throwable error) {
                setNetworkError();
            }

            @Override
            public void onSuccess(CallModel<List<User>> model) {
                // Both lists are reset to the full response, which drops any search filter. The
                // search box keeps its text until it is edited again.
                allUsers.clear();
                filteredUsers.clear();
                allUsers.addAll(model.data);
                filteredUsers.addAll(model.data);
                refreshAdapter();
                setSuccess();
            }
        });
    }

    public void initListener() {
        et_search_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty or all-space query keeps every user, since String.contains("") is
                // always true. Matching is case-sensitive: "an" matches a display name of "Dan"
                // but not "DAN".
                String search = s.toString().trim();
                filteredUsers.clear();
                for (User smu : allUsers) {
                    if (smu.getUserName().contains(search)
                            || smu.getDepartmentName().contains(search)
                            || smu.getDisplayName().contains(search))
                        filteredUsers.add(smu);
                }
                refreshAdapter();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // A non-empty selection is always returned. An empty one is returned only when
                // isSelect is false; otherwise a toast asks for at least one user and the picker
                // stays open.
                if (checkedUsers.size() > 0)//如果选择了人则返回选择的人
                    intent = new Intent();
                else if (isSelect) {
                    ToastShow.MidToast(R.string.choose_at_least_one);
                    return;
                } else {
                    intent = new Intent();
                }
                intent.putExtra("result", (Serializable) checkedUsers);
                // The caller's "data" extra is passed back unchanged, so the caller can match this
                // result to its request.
                intent.putExtra("data", (Serializable) data);
                setResult(1, intent);
                finish();
            }
        });
    }

    public void initView() {
        rightTextView.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        operation = getIntent().getStringExtra("operation");
        projectId = getIntent().getStringExtra("projectId");
        String title = intent.getStringExtra("title");
        String hit = intent.getStringExtra("hint");
        multiSelect = intent.getBooleanExtra("isMultiselect", false);
        data = intent.getSerializableExtra("data");
        checkedUsers = (List<User>) intent.getSerializableExtra("checkedUsers");
        // isSelect defaults to true here, so confirming with nothing chosen is blocked unless the
        // caller passes false.
        isSelect = intent.getBooleanExtra("isSelect", true);
        if (checkedUsers == null)
            checkedUsers = new ArrayList<>();

        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        if (!TextUtils.isEmpty(hit)) {
            et_search_key.setHint(hit);
        }

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_user_select, filteredUsers) {
            @Override
            protected void convert(BaseViewHolder holder, final User user) {
                holder.setText(R.id.tv_title, user.getUserName());
                holder.setText(R.id.tv_sub_title, user.getDisplayName() + "  " + user.getDepartmentName());
                Glide.with(UserSelectActivity.this)
                        .load(mUser.getImageWithUrl(mUser, user.getUserID(), URL_PATH))
                        .apply(options)
                        .into((ImageView) holder.getView(R.id.ci_circularImage));

                // The checkbox only shows the state. Selection changes come from the row click
                // listener below.
                holder.setChecked(R.id.cb_checkbox, checkedUsers.contains(user));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In multi mode a tap toggles the user. In single mode, tapping the chosen
                        // user clears the selection and tapping another replaces it: with [A]
                        // checked, tapping B gives [B], and tapping B again gives [].
                        if (multiSelect) {
                            if (checkedUsers.contains(user)) {
                                checkedUsers.remove(user);
                            } else {
                                checkedUsers.add(user);
                            }
                        } else {
                            if (checkedUsers.contains(user)) {
                                checkedUsers.clear();
                            } else {
                                checkedUsers.clear();
                                checkedUsers.add(user);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });

    }

    @Override
    public void reload() {
        // Sends the query again and resets both lists to the new response.
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
    }

    public void refreshAdapter() {
        // Swaps the content and empty layouts according to the filtered list, so a search with no
        // matches shows the empty layout.
        if (filteredUsers.size() == 0) {
            linear_content.setVisibility(View.GONE);
            linearEmpty.setVisibility(View.VISIBLE);
        } else {
            linear_content.setVisibility(View.VISIBLE);
            linearEmpty.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }
}
