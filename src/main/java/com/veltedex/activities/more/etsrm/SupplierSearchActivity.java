/*
 * Supplier search screen: each edit of the search field and each tab switch sends a search request
 * with the trimmed keyword and the wfStatus value held in supplierType. The reply to the latest
 * request either fills the result list or shows the empty panel. Tapping a result or a history row
 * opens one of two detail screens and records that entry in a search history. The history is kept
 * as a JSON list in preferences under KEY_SEARCH_HISTORY, and listHistory mirrors it. onCreate
 * must run initView before initListener, because the listeners reach the adapters and the
 * supplierType value that initView sets up.
 */
package com.veltedex.activities.more.etsrm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPISupplier;
import com.veltedex.dialog.shared.AppAlertDialog;
import com.veltedex.model.more.etsrm.SupplierItem;
import com.veltedex.model.more.etsrm.SupplierListSearchResult;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SupplierSearchActivity extends BaseActivity {

    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.et_search)
    EditText searchEditText;
    @BindView(R.id.image_clear)
    ImageView imageClear;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.rg_menu)
    RadioGroup radioGroup;
    @BindView(R.id.rb_1)
    RadioButton radioButton1;
    @BindView(R.id.rb_2)
    RadioButton radioButton2;
    @BindView(R.id.rb_3)
    RadioButton radioButton3;
    @BindView(R.id.rb_4)
    RadioButton radioButton4;
    @BindView(R.id.rb_5)
    RadioButton radioButton5;
    @BindView(R.id.image_clear_history)
    ImageView imageClearHistory;
    @BindView(R.id.recyclerHistory)
    RecyclerView recyclerHistory;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;
    /**
     * Adapter over list for search results; it is created in initView, so initData must not run
     * before initView.
     */
    private BaseQuickAdapter<SupplierItem, BaseViewHolder> mAdapter;
    /**
     * Adapter over listHistory; refreshHistory notifies it after reloading the stored JSON.
     */
    private BaseQuickAdapter<SupplierItem, BaseViewHolder> hAdapter;
    /**
     * Panel shown while the search text is empty and hidden once there is text or the search key
     * is pressed.
     */
    @BindView(R.id.linear_search)
    LinearLayout constraintLayout;
    @BindView(R.id.linear_empty)
    LinearLayout linear_empty;
    @BindView(R.id.linear_content)
    LinearLayout linear_content;

    /**
     * Value sent as wfStatus; the tab listener sets it from the checked radio button, and initView
     * forces it to 4 when the supplier tabs are hidden.
     */
    private int supplierType = 7;
    /**
     * Counter raised by each initData call; a reply is used only if the number it captured still
     * equals this field.
     */
    private int searchSeq = 0;

    /**
     * Backing list of mAdapter; its contents are replaced on each non-empty reply.
     */
    public List<SupplierItem> list = new ArrayList<>();
    /**
     * Backing list of hAdapter, newest first, holding at most maxLength entries after saveHistory.
     */
    public List<SupplierItem> listHistory = new ArrayList<SupplierItem>();
    /**
     * Preference key holding the history as a JSON array of SupplierItem; an empty value is read
     * as no history.
     */
    private String KEY_SEARCH_HISTORY = "key_save_history";
    private boolean isShowApproval;
    private boolean isShowSupplier;
    /**
     * Cap on history entries; saveHistory drops the oldest entry beyond it.
     */
    private int maxLength = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_supplier_search);
        // Binding must follow setContentLayout so the views exist when they are looked up.
        ButterKnife.bind(this);

        initView();
        // Listeners come second because the callbacks they trigger use hAdapter, mAdapter and the
        // supplierType that initView prepares.
        initListener();
    }
    public void clearHistory() {
        // Stores an empty string rather than removing the key; refreshHistory and saveHistory both
        // treat an empty value as no history.
        savePreferences(KEY_SEARCH_HISTORY, "");
        refreshHistory();
    }

    /**
     * Searches with the trimmed keyword and the current tab's wfStatus. This runs after every text
     * change and every tab switch, so several requests can be in flight; only the reply to the
     * latest request is shown.
     */
    public void initData() {
        // Each call takes the next number. For example, typing "ab" sends requests 1 and 2; if
        // reply 1 arrives after request 2 was sent, seq 1 is not equal to searchSeq 2, so reply 1
        // is dropped.
        final int seq = ++searchSeq;
        // Starts from the common query parameters for mUser; the keyword and wfStatus are then
        // added.
        Map map = Constant.queryMap(mUser, "supplierSearch");
        map.put("keyword", searchEditText.getText().toString().trim() + "");
        map.put("wfStatus", supplierType + "");
        GlobalAPISupplier.getSupplierListSearch(
                map,
                new HttpCallback<CallModel<SupplierListSearchResult>>() {
                    @Override
                    public void onSuccess(CallModel<SupplierListSearchResult> response) {
                        if (seq != searchSeq) {
                            return;
                        }
                        // hasFocus is captured in afterTextChanged; if the field was focused then,
                        // focus is requested again so typing can continue after the list
                        // refreshes.
                        if (hasFocus){
                            searchEditText.setFocusable(true);
                            searchEditText.setFocusableInTouchMode(true);//是否触屏
                            searchEditText.requestFocus();// 请求获取焦点。
                        }

                        // A null or empty searchs list shows the empty panel; list keeps its
                        // earlier rows, which stay hidden along with linear_content.
                        if (response.data.searchs == null || response.data.searchs.size() <= 0) {
                            linear_content.setVisibility(View.GONE);
                            linear_empty.setVisibility(View.VISIBLE);

                        } else {
                            linear_content.setVisibility(View.VISIBLE);
                            linear_empty.setVisibility(View.GONE);
                            // Clearing and refilling keeps the same list instance the adapter
                            // holds, so notifyDataSetChanged shows the new rows.
                            list.clear();
                            list.addAll(response.data.searchs);
                            mAdapter.notifyDataSetChanged();
                        }


                    }

                    // Failed requests change nothing on screen; the previous results or the empty
                    // panel stay as they were.
                    @Override
                    public void onError(int code, CallModel<SupplierListSearchResult> response) {
                    }

                    @Override
                    public void onException(int code, Throwable t) {
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {

    }

    @Override
    public void reload() {
        setSuccess();
    }

    public void initListener() {
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Applied after finish so that closing uses the fade animations, as onBackPressed
                // does.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        imageClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which shows the history panel again
                // and runs initData with an empty keyword.
                searchEditText.setText("");
                imageClear.setVisibility(View.GONE);
                constraintLayout.setVisibility(View.VISIBLE);

            }
        });
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cancel button is visible only while the search field has focus.
                if (hasFocus) {
                    btnCancel.setVisibility(View.VISIBLE);
                } else {
                    btnCancel.setVisibility(View.GONE);
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is consumed. The search has already run from the text
                // watcher, so this step just drops focus, hides the keyboard and hides the history
                // panel. Other actions return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchEditText.clearFocus();
                    btnCancel.setVisibility(View.GONE);
                    hideKeyboard();
                    constraintLayout.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEditText.clearFocus();
                btnCancel.setVisibility(View.GONE);
                hideKeyboard();
                // setText comes after clearFocus, so the text watcher records hasFocus as false
                // and the reply to the resulting empty-keyword search does not refocus the field.
                searchEditText.setText("");
                constraintLayout.setVisibility(View.VISIBLE);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each tab to its wfStatus value; for example, rb_3 sends 8. An unknown id
                // keeps the current value but still searches.
                switch (checkedId) {
                    case R.id.rb_1:
                        supplierType = 7;
                        break;
                    case R.id.rb_2:
                        supplierType = 6;
                        break;
                    case R.id.rb_3:
                        supplierType = 8;
                        break;
                    case R.id.rb_4:
                        supplierType = 5;
                        break;
                    case R.id.rb_5:
                        supplierType = 4;
                        break;
                    default:
                        break;
                }
                // Searches again right away with the current keyword under the new tab.
                initData();
            }
        });
        //输入框监听
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Remembered for the reply handler in initData, which restores focus only if the
                // field had it here.
                hasFocus = searchEditText.hasFocus();
                // Whitespace-only text counts as empty, so the history panel stays visible;
                // initData also trims, so it sends an empty keyword.
                if (!TextUtils.isEmpty(searchEditText.getText().toString().trim())) {

                    constraintLayout.setVisibility(View.GONE);
                    imageClear.setVisibility(View.VISIBLE);

                } else {
                    constraintLayout.setVisibility(View.VISIBLE);
                    imageClear.setVisibility(View.GONE);


                }
                initData();

            }
        });
        imageClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Asks for confirmation first; only the positive button clears, and the negative
                // button's handler does nothing further.
                new AppAlertDialog(context).builder()
                        .setTitle(getResources().getString(R.string.hint))
                        .setMessage(getResources().getString(R.string.delete_history))
                        .setPositiveButton(getResources().getString(R.string.delete), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clearHistory();

                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();

            }
        });
    }

    public void initView() {
        setSuccess();
        clearLinearTop();
        // Both extras default to false, in which case every tab is hidden.
        isShowApproval = getIntent().getBooleanExtra("isShowApproval", false);
        isShowSupplier = getIntent().getBooleanExtra("isShowSupplier", false);
        radioButton1.setVisibility(isShowSupplier ? View.VISIBLE : View.GONE);
        radioButton2.setVisibility(isShowSupplier ? View.VISIBLE : View.GONE);
        radioButton3.setVisibility(isShowSupplier ? View.VISIBLE : View.GONE);
        radioButton4.setVisibility(isShowSupplier ? View.VISIBLE : View.GONE);
        radioButton5.setVisibility(isShowApproval ? View.VISIBLE : View.GONE);
        // Without the supplier tabs, the search starts with wfStatus 4, the same value rb_5 maps
        // to, and rb_5 is made unclickable.
        if (!isShowSupplier) {
            supplierType = 4;
            radioButton5.setClickable(false);
        }
        recyclerHistory.setLayoutManager(new LinearLayoutManager(context));
        recyclerHistory.setAdapter(hAdapter = new BaseQuickAdapter<SupplierItem, BaseViewHolder>(R.layout.item_search_history, listHistory) {
            @Override
            protected void convert(BaseViewHolder holder, final SupplierItem item) {
                holder.setText(R.id.name, item.title);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转详情
                        Intent intent;
                        // History rows use the supplierType saved with them. 4 opens the approval
                        // detail screen; any other value opens the supplier detail screen.
                        if (item.supplierType == 4) {
                            intent = new Intent(context, SupplierApprovalDetailActivity.class);

                        } else {
                            intent = new Intent(context, SupplierDetailActivity.class);
                        }
                        intent.putExtra("supplierID", item.id);
                        startActivity(intent);
                        // The entry is saved 1000 ms after the detail screen is started, which
                        // moves it to the front of the history.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //延迟后保存历史数据
                                saveHistory(item.title, item.id, item.supplierType);
                            }

                        }, 1000);


                    }
                });
            }
        });
        // Loads the saved history before any search; this must follow hAdapter's creation, since
        // refreshHistory notifies that adapter.
        refreshHistory();
        // Pull-to-refresh and load-more are both off, so results come only from initData.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<SupplierItem, BaseViewHolder>(R.layout.item_app_helper, list) {
            @Override
            protected void convert(BaseViewHolder holder, final SupplierItem item) {
                holder.setText(R.id.tv_item_title, item.title);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转详情
                        Intent intent;
                        // Result rows use the current tab's supplierType rather than a value from
                        // the reply; the item is stamped with it so the saved history entry opens
                        // the same screen later.
                        if (supplierType == 4) {
                            intent = new Intent(context, SupplierApprovalDetailActivity.class);

                        } else {
                            intent = new Intent(context, SupplierDetailActivity.class);
                        }
                        item.setSupplierType(supplierType);
                        intent.putExtra("supplierID", item.id);
                        //保存历史数据
                        saveHistory(item.title, item.id, supplierType);
                        startActivity(intent);


                    }
                });
            }
        });

    }

    /**
     * 页面返回动画
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void refreshHistory() {
        //读取历史数据
        listHistory.clear();
        // An empty stored value leaves listHistory empty; otherwise the JSON is parsed and copied
        // in.
        if (!TextUtils.isEmpty(getPreferences(KEY_SEARCH_HISTORY))) {
            Gson gson = new Gson();
            // This local list shadows the list field, so the search results are not touched.
            List<SupplierItem> list = gson.fromJson(getPreferences(KEY_SEARCH_HISTORY), new TypeToken<List<SupplierItem>>() {
            }.getType());
            listHistory.clear();
            listHistory.addAll(list);
        }
        // Notified in both cases, so clearing the history also empties the visible list.
        hAdapter.notifyDataSetChanged();
    }

    public void saveHistory(String title, String id, int type) {
        SupplierItem item = new SupplierItem();
        item.setId(id);
        item.setTitle(title);
        item.setSupplierType(type);
        // With existing history, this branch reloads it, removes an equal entry (matched by
        // SupplierItem.equals), puts the new entry first and trims the list.
        if (!TextUtils.isEmpty(getPreferences(KEY_SEARCH_HISTORY))) {
            Gson gson = new Gson();
            List<SupplierItem> list = gson.fromJson(getPreferences(KEY_SEARCH_HISTORY), new TypeToken<List<SupplierItem>>() {
            }.getType());
            listHistory.clear();
            listHistory.addAll(list);
            if (listHistory.contains(item)) {
                listHistory.remove(item);
            }
            listHistory.add(0, item);
            // After the add, the size is at most maxLength + 1, so removing index maxLength drops
            // the single oldest entry. For example, 10 saved entries plus a new item gives 11, and
            // removing index 10 leaves 10.
            if (listHistory.size() > maxLength) {
                //删除末尾
                listHistory.remove(maxLength);
            }
        } else {
            // With no stored history, the list restarts with just this entry.
            listHistory.clear();
            listHistory.add(item);

        }

        Gson gson = new Gson();
        String strJson = gson.toJson(listHistory);

        // Writes the whole list back, then re-reads it so listHistory and the adapter match what
        // was stored.
        savePreferences(KEY_SEARCH_HISTORY, strJson);
        refreshHistory();
    }


}
