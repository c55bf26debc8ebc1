/*
 * A full-screen dialog that loads users from the server, lists them with an avatar and a check
 * box, filters the list locally as the user types, and passes the checked users to an
 * OnSelectFinished listener. All public constructors lead to the six-argument one, which fills in
 * default values and then runs initView, initListener and initData in that order. listmUsers holds
 * the last server result, searchmUsers holds the filter matches, and mUsers is the adapter's
 * backing list, rebuilt from one of the two. mChecked is the selection; in single-select mode it
 * holds at most one user.
 */
package com.veltedex.dialog.shared;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIHome;
import com.veltedex.model.home.User;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.ToastShow;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSelectDialog extends Dialog {
	//toolbar布局
	public View mContentView;
	//标题
	@BindView(R.id.common_title_tv)
	TextView  title;
	//返回
	@BindView(R.id.common_left)
	ImageView contextLeft;
	//完成
	@BindView(R.id.common_right_tv)
	TextView  contextRight;
	//recyclerview
	@BindView(R.id.recycler_view)
	SwipeMenuRecyclerView     mRecyclerView;
	/**
	 * Created in initView over mUsers itself, so changes to that list appear after
	 * notifyDataSetChanged.
	 */
	private BaseQuickAdapter<User, BaseViewHolder> mAdapter;
	//refreshlayout
	@BindView(R.id.refreshLayout)
	RefreshLayout refreshLayout;
    //搜索框
    @BindView(R.id.et_search)
    EditText searchEditText;
    //搜索后取消
    @BindView(R.id.btn_cancel)
    Button cancel;
    //清除搜索内容
    @BindView(R.id.image_clear)
    ImageView image_clear;

    //标题
    public String  mTitle;
    public boolean mIsMultiselect;
    public String  mOperation;
    public Map<String,Object> mMap;

    /**
     * The adapter holds this exact list, so it is only ever cleared and refilled, never
     * reassigned.
     */
    private List<User> mUsers = new ArrayList<>();
    /**
     * This may be the caller's own list, so each toggle changes it directly. contains and remove
     * rely on User.equals.
     */
    public List<User> mChecked = new ArrayList<>();//多选时选中的List，单选时最多一个。
    /**
     * Filled only by a successful load. Every search filters from this list, so typing more text
     * never narrows a list that is already narrowed.
     */
    private List<User> listmUsers = new ArrayList<>();//查询的数据集合 包含mUsers信息
    private List<User> searchmUsers = new ArrayList<>(); //查询的数据集合 包含listmUsers信息
	public BaseActivity tContext;
	public User mUser;
	@BindView(R.id.linear_empty)
	public LinearLayout  linearEmpty;
	public Toolbar linearTop;
    @BindView(R.id.linear_content)
    public LinearLayout linear_content;


	private UserSelectDialog(Context context) {
		super(context);
	}

	private UserSelectDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	private UserSelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * @param context
	 * @param isMultiselect  是否多选
	 * @param mChecked       默认选中用户
	 */
	public UserSelectDialog(Context context, boolean isMultiselect, List<User> mChecked) {
		// Passes a null map and a null operation, so the query uses "getUsersByConditions" with no
		// extra parameters.
		this(context,  
		isMultiselect,  
		mChecked,
                null, null);
	}
    public UserSelectDialog(Context context, boolean isMultiselect, List<User> mChecked,
                            Map<String, Object> map,String inter) {
        // Title 0 selects the default title. The arguments are passed on as (inter, map), which
        // matches the target's (operation, map) order.
        this(context,
                0,
                isMultiselect,
                mChecked,inter,map);
    }
    /**
     * @param context
     * @param titleRes       标题资源
     * @param isMultiselect  是否多选
     * @param mChecked       默认选中用户
     * @param operation      查询用户的接口名（为null时，默认 getUsersByConditions）
     * @param map            查询参数
     */
	public UserSelectDialog(Context context, int titleRes, boolean isMultiselect, List<User> mChecked, String operation, Map<String,Object> map) {
		super(context, R.style.dialog_no_title);
        this.mMap=map;

        // A titleRes of 0 falls back to R.string.user_str; any other value is looked up as a
        // string resource.
        this.mTitle = (titleRes == 0) ? context.getResources().getString(R.string.user_str) : context.getResources().getString(titleRes);
		this.mIsMultiselect = isMultiselect;
		// A null selection becomes a new empty list, so the rest of the code can rely on mChecked
		// being non-null.
		if (mChecked == null) this.mChecked = new ArrayList<>();
		else this.mChecked = mChecked;

		if (operation == null) mOperation = "getUsersByConditions";
		else mOperation = operation;


		tContext = (BaseActivity) context;
		mUser = tContext.getmUser();

		this.getWindow().setWindowAnimations(R.style.dialogWindowAnim);

		initView();
		initListener();
        // The first load uses an empty keyword. A map passed in by the caller is changed in place
        // by initData.
        initData("",map);
		
	}

	/**
	 * 列表页面是否显示
	 */
	private void getListEmpty() {
		// mUsers is created at declaration and never reassigned, so only the size check matters.
		// Both branches end by notifying the adapter.
		if (mUsers == null || mUsers.size() == 0) {
			linearEmpty.setVisibility(View.VISIBLE);
            linear_content.setVisibility(View.GONE);

		} else {
			linearEmpty.setVisibility(View.GONE);
            linear_content.setVisibility(View.VISIBLE);
		}
		mAdapter.notifyDataSetChanged();
	}

    private void initData(String search, Map<String, Object> map) {
        if (map==null){
            map=new HashMap<>();
        }
        // keyword is put first, and then putAll copies in the query parameters, overwriting any
        // caller key with the same name, including "keyword".
        map.put("keyword",search);
        Map<String,Object> maps = Constant.queryMap(mUser, mOperation);
        map.putAll(maps);
		// The progress dialog shown here is dismissed in every callback.
		tContext.showProgressDialog(true);
		GlobalAPIHome.selectUser(map, new HttpCallback<CallModel<List<User>>>() {
			@Override
			public void onSuccess(CallModel<List<User>> model) {
                // Both lists receive the same server result, so a new load also resets any search
                // filter that is showing.
                mUsers.clear();
                listmUsers.clear();
				mUsers.addAll(model.data);
                listmUsers.addAll(model.data);
                getListEmpty();
				tContext.dimissProgressDialog();

			}

			@Override
			public void onError(int errorCode, CallModel<List<User>> errorData) {
				// On error or exception the lists keep their previous contents, which are empty on
				// the first load.
				tContext.setSuccess();
                tContext.dimissProgressDialog();
			}

			@Override
			public void onException(int errorNo, Throwable strMsg) {
				tContext.setSuccess();
                tContext.dimissProgressDialog();

			}
		});
	}

    /**
     * 初始化view
     */
	private void initView() {
		mContentView = View.inflate(tContext, R.layout.dialog_select_user, null);
		super.setContentView(mContentView);

		ButterKnife.bind(this, mContentView);
		// Refresh and load-more are switched off, so the list is filled only by the single load in
		// the constructor.
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setEnableLoadMore(false);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(tContext));

        // The toolbar has no @BindView; it is found by hand and given the activity's base color,
        // which also colors the dialog's status bar.
        linearTop=mContentView.findViewById(R.id.common_title_tb);
        linearTop.setBackgroundResource(tContext.getBaseColor());
        tContext.setWindowStatusBarColor(this,tContext.getBaseColor());

		title.setText(mTitle);
		contextRight.setVisibility(View.VISIBLE);
		contextLeft.setVisibility(View.VISIBLE);
		mAdapter = new BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_user_select,mUsers) {
			protected void bindItem(BaseViewHolder holder, final User user) {
				holder.setText(R.id.tv_title, user.getUserName());
				holder.setText(R.id.tv_sub_title, user.getDisplayName()+"  "+user.getDepartmentName());
				Glide.with(tContext).load(mUser.getImageWithUrl(mUser, user.getUserID(), tContext.URL_PATH)).apply(tContext.options).into((ImageView) holder.getView(R.id.ci_circularImage));
				// The check state is recomputed from mChecked on every bind, so
				// notifyDataSetChanged after a tap redraws every box.
				holder.setChecked(R.id.cb_checkbox, mChecked.contains(user));
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Multi-select toggles the tapped user. In single-select mode, tapping the
						// checked user clears the selection, and tapping another replaces it. For
						// example, with [A] checked, tapping B gives [B], and tapping B again
						// gives [].
						if (mIsMultiselect) {     //多选
							if (mChecked.contains(user)) {
								mChecked.remove(user);
							} else {
								mChecked.add(user);
							}
						} else {                //单选
							if (mChecked.contains(user)) {
								mChecked.clear();
							} else {
								mChecked.clear();
								mChecked.add(user);
							}
						}
						// The whole list is refreshed because in single-select mode the previously
						// checked row changes as well.
						mAdapter.notifyDataSetChanged();
					}
				});
			}

            @Override
            protected void convert(BaseViewHolder helper, User item) {
                bindItem(helper,item);
            }
        };
		mRecyclerView.setAdapter(mAdapter);
	}

	/**
	 * 设置监听事件
	 */
	public void initListener(){
		contextLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		contextRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener receives mChecked itself. With no listener or an empty selection,
				// only a toast appears. The dialog is not dismissed here.
				if (mOnSelectFinished != null && mChecked.size() > 0){
					mOnSelectFinished.onFinished(mChecked);
				} else {
					ToastShow.MidToast(R.string.choose_at_least_one);
				}
				
			}
		});

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The match is a case-sensitive substring test on the display name or the user
                // name. Empty trimmed text matches every user, which restores the full list.
                String trim = charSequence.toString().trim();
                // The clear icon is shown for non-empty text but is not hidden here when the text
                // empties; the focus listener hides it.
                if (trim.length() > 0) {
                    image_clear.setVisibility(View.VISIBLE);
                }
                searchmUsers.clear();
                // Typing before the first load succeeds leaves mUsers as it is.
                if (listmUsers==null || listmUsers.size()<=0){
                    return;
                }
                for(User user:listmUsers){
                    if (user.getDisplayName().contains(trim) || user.getUserName().contains(trim)){
                        searchmUsers.add(user);
                    }
                }
                mUsers.clear();
                mUsers.addAll(searchmUsers);
                mAdapter.notifyDataSetChanged();
                getListEmpty();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The cancel button and the clear icon are visible only while the search box has
				// focus; losing focus hides both and the keyboard.
				if (hasFocus) {
					cancel.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                        image_clear.setVisibility(View.VISIBLE);
                    } else {
                        image_clear.setVisibility(View.GONE);
                    }
				} else {
                    cancel.setVisibility(View.GONE);
                    image_clear.setVisibility(View.GONE);
					tContext.hideKeyboard(UserSelectDialog.this);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// clearFocus runs the focus listener, which hides the buttons. setText("") then
				// runs onTextChanged with empty text, which restores the full list.
				searchEditText.clearFocus();
				searchEditText.setText("");
				cancel.setVisibility(View.GONE);
				tContext.hideKeyboard(UserSelectDialog.this);
			}
		});
	}
	
	public interface OnSelectFinished {
		void onFinished(List<User> list);
	}
	
	/**
	 * Read when the user taps done; if it is null, done only shows the toast.
	 */
	public OnSelectFinished	mOnSelectFinished;

	public void setOnSelectFinished(OnSelectFinished onSelectFinished) {
		this.mOnSelectFinished = onSelectFinished;
	}
}
