package com.veltedex.views.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.veltedex.R;

/**
 * Holds a screen's content layout together with its loading, error, empty, mismatch and
 * no-permission views, and shows one of them at a time. The state numbers are BaseActivity's:
 * 2 loading, 3 network error, 4 success (the content), 5 empty, 6 data error, 7 mismatch,
 * 8 no permission. The content shows until the first updateState.
 */
public class LoadingPager extends FrameLayout {

    private static final int STATE_LOADING = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_SUCCESS = 4;
    private static final int STATE_EMPTY = 5;
    private static final int STATE_DATA_ERROR = 6;
    private static final int STATE_MISMATCH = 7;
    private static final int STATE_NO_PERMISSION = 8;

    private View mContentView;
    private View mLoadingView;
    private View mErrorView;
    private View mEmptyView;
    private View mDataErrorView;
    private View mMismatchView;
    private View mNoPermissionView;

    public LoadingPager(Context context) {
        this(context, (AttributeSet) null);
    }

    public LoadingPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStateViews();
    }

    public LoadingPager(Context context, int layoutId) {
        super(context);
        mContentView = LayoutInflater.from(context).inflate(layoutId, this, false);
        addView(mContentView);
        initStateViews();
    }

    private void initStateViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mLoadingView = inflater.inflate(R.layout.loadpage_loading, this, false);
        mErrorView = inflater.inflate(R.layout.loadpage_error, this, false);
        mEmptyView = inflater.inflate(R.layout.loadpage_empty, this, false);
        mDataErrorView = inflater.inflate(R.layout.loadpage_data_error, this, false);
        mMismatchView = inflater.inflate(R.layout.loadpage_mismatch, this, false);
        mNoPermissionView = inflater.inflate(R.layout.loadpage_no_permission, this, false);
        addView(mLoadingView);
        addView(mErrorView);
        addView(mEmptyView);
        addView(mDataErrorView);
        addView(mMismatchView);
        addView(mNoPermissionView);
        updateState(STATE_SUCCESS);
    }

    public void updateState(int state) {
        if (mContentView != null) {
            mContentView.setVisibility(state == STATE_SUCCESS ? VISIBLE : GONE);
        }
        mLoadingView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        mErrorView.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
        mEmptyView.setVisibility(state == STATE_EMPTY ? VISIBLE : GONE);
        mDataErrorView.setVisibility(state == STATE_DATA_ERROR ? VISIBLE : GONE);
        mMismatchView.setVisibility(state == STATE_MISMATCH ? VISIBLE : GONE);
        mNoPermissionView.setVisibility(state == STATE_NO_PERMISSION ? VISIBLE : GONE);
    }

    /** The network-error view; BaseActivity makes a tap on it retry. */
    public View getErrorView() {
        return mErrorView;
    }

    /** The data-error view; BaseActivity makes a tap on it retry. */
    public View getDataErrorView() {
        return mDataErrorView;
    }

    /** The server-mismatch view; BaseActivity makes a tap on it retry. */
    public View getMIsmatchView() {
        return mMismatchView;
    }
}
