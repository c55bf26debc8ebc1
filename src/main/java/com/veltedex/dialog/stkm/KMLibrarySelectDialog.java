/*
 * Shows a searchable list of knowledge-space entries in a full-screen dialog and reports the one
 * entry the user picks. The constructor keeps two copies of the given list. spacesBeanList holds
 * every entry, while mSpacesBeanList is what the adapter displays, and the search box rebuilds it
 * on each text change. mChecked holds the current pick. A row tap and the toolbar's right text
 * both pass it to the OnSelectFinished callback through closeArray. The view is built during
 * construction, so only the listener remains to be set with setOnSelectFinished.
 */
package com.veltedex.dialog.stkm;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.model.more.etkm.KMKnowledgeResult;
import com.veltedex.utils.shared.ToastShow;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class KMLibrarySelectDialog extends Dialog {
    private static final String TAG = "KMLibrarySelectDialog";
    @BindView(R.id.common_title_tb)
    Toolbar toolbar;
    @BindView(R.id.common_left)
    ImageView backImageView;
    @BindView(R.id.common_right_tv)
    TextView over;
    @BindView(R.id.common_title_tv)
    TextView title;
    @BindView(R.id.et_search)
    EditText searchEditText;
    @BindView(R.id.btn_cancel)
    Button cancel;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.linear_empty)
    LinearLayout linear_empty;
    @BindView(R.id.linear_content)
    LinearLayout linear_content;
    private View mContentView;
    /**
     * Current pick. It stays null until the caller passes one or a row is tapped, and rows are
     * highlighted by comparing against its id.
     */
    private KMKnowledgeResult.EntryBean.SpacesBean mChecked;
    private BaseQuickAdapter<KMKnowledgeResult.EntryBean.SpacesBean, BaseViewHolder> mAdapter;

    /**
     * Rows the adapter shows. The search filter clears and refills this list in place and never
     * reassigns it, because the adapter was built around this exact list object.
     */
    private List<KMKnowledgeResult.EntryBean.SpacesBean> mSpacesBeanList = new ArrayList<>();
    /**
     * Unfiltered copy of the caller's entries; the filter scans it on each keystroke.
     */
    private List<KMKnowledgeResult.EntryBean.SpacesBean> spacesBeanList = new ArrayList<KMKnowledgeResult.EntryBean.SpacesBean>();


    private OnSelectFinished mOnSelectFinished;
    private String mTitle;
    private BaseActivity dContext;

    private KMLibrarySelectDialog(Context context) {
        super(context);
    }

    private KMLibrarySelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        mTitle = context.getResources().getString(R.string.wiki);
        // The context must be a BaseActivity or this cast throws ClassCastException. Its
        // status-bar, color and keyboard helpers are used throughout the dialog.
        dContext = (BaseActivity) context;
    }

    public KMLibrarySelectDialog(Context context, List<KMKnowledgeResult.EntryBean.SpacesBean> spacesBeenList, KMKnowledgeResult.EntryBean.SpacesBean checkes) {
        this(context, R.style.dialog_no_title);
        // A null checkes leaves mChecked null, so no row is highlighted and closeArray shows the
        // select toast until a row is tapped.
        if (null != checkes) {
            mChecked = checkes;
        }

        mSpacesBeanList.addAll(spacesBeenList);
        spacesBeanList.addAll(spacesBeenList);
        // Runs after both lists are filled, so the adapter starts out holding every entry.
        initDiaLog();
    }


    /**
     * Reports mChecked to the listener. With no listener nothing happens; with a listener but no
     * pick, a toast asks the user to select. The dialog is not dismissed here.
     */
    private void closeArray() {
        if (mOnSelectFinished != null) {
            if (mChecked == null) {
                ToastShow.MidToast(dContext.getString(R.string.select));
                return;
            }
            mOnSelectFinished.onFinished(mChecked);
        }
    }

    /**
     * Shows the empty panel when the filter matched nothing and the list panel otherwise, then
     * refreshes the rows.
     */
    private void getListEmpty() {
        if (mSpacesBeanList == null || mSpacesBeanList.size() == 0) {
            linear_empty.setVisibility(View.VISIBLE);
            linear_content.setVisibility(View.GONE);
        } else {
            linear_empty.setVisibility(View.GONE);
            linear_content.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化 dialog
     */

    private void initDiaLog() {
        this.getWindow().setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
        initView();
        initListener();

    }

    private void initView() {
        mContentView = View.inflate(dContext, R.layout.dialog_km_library_select, null);
        // Calls the superclass directly because this class overrides every public setContentView
        // overload to do nothing.
        super.setContentView(mContentView);
        // ButterKnife fills the @BindView fields from mContentView here; every line below depends
        // on those fields.
        ButterKnife.bind(this, mContentView);
        dContext.setWindowStatusBarColor(this, dContext.getBaseColor());
        toolbar.setBackgroundResource(dContext.getBaseColor());

        title.setText(mTitle);
        backImageView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(dContext));
        recyclerView.setAdapter(mAdapter = new BaseQuickAdapter<KMKnowledgeResult.EntryBean.SpacesBean, BaseViewHolder>(R.layout.item_project, mSpacesBeanList) {

            @Override
            protected void convert(BaseViewHolder holder, KMKnowledgeResult.EntryBean.SpacesBean spacesBeans) {
                bindSpaceItem(holder, spacesBeans);
            }

            protected void bindSpaceItem(BaseViewHolder holder, final KMKnowledgeResult.EntryBean.SpacesBean space) {
                holder.setText(R.id.tv_project_name, space.getName());
                holder.getView(R.id.cb_project_ischecked).setVisibility(View.GONE);

                // A row is highlighted when its getId() equals that of mChecked; with no pick,
                // every row gets the plain color.
                boolean isChecked = mChecked != null && mChecked.getId() == space.getId();
                holder.setTextColor(R.id.tv_project_name, ContextCompat.getColor(isChecked
                        ? dContext : dContext, isChecked ? dContext.getBaseColor() : R.color.c3a3a3a));


                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A tap records the pick and closeArray reports it at once, so the
                        // toolbar's right text is a second way to resend it.
                        mChecked = space;
                        mAdapter.notifyDataSetChanged();
                        closeArray();
                    }
                });
            }

        });


    }

    public void initListener() {
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeArray();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Matching is a case-insensitive substring test on the trimmed query, and an empty
                // query matches every name. Example: typing " Wi " becomes "wi" and keeps a space
                // named "Wiki Space".
                String think = s.toString().trim();
                if (mSpacesBeanList == null) return;
                mSpacesBeanList.clear();
                for (KMKnowledgeResult.EntryBean.SpacesBean spacesBean : spacesBeanList) {
                    if (spacesBean.getName().toLowerCase().contains(think.toLowerCase())) {
                        mSpacesBeanList.add(spacesBean);
                    }

                }
                getListEmpty();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty query, which refills the
                // visible list with every entry before focus and the keyboard are dropped.
                searchEditText.setText("");
                searchEditText.clearFocus();
                cancel.setVisibility(View.GONE);

                dContext.hideKeyboard(KMLibrarySelectDialog.this);
            }
        });
    }

    /**
     * Ignores outside attempts to replace the content, so the view inflated in initView stays the
     * one the bound fields point into.
     */
    @Override
    public void setContentView(View view) {

    }

    @Override
    public void setContentView(int layoutResID) {

    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {


    }

    /**
     * A pick reaches the caller only after this is called, because closeArray checks the listener
     * for null.
     */
    public void setOnSelectFinished(OnSelectFinished onSelectFinished) {
        mOnSelectFinished = onSelectFinished;
    }

    /**
     * Called with the picked entry on every row tap, and on each press of the right toolbar text
     * while a pick exists.
     */
    public interface OnSelectFinished {
        void onFinished(KMKnowledgeResult.EntryBean.SpacesBean result);
    }
}
