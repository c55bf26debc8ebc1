/*
 * Base class for the app's fragments that fixes the order in which subclasses build their screen.
 * onCreate caches the host activity and user and registers with EventBus. onCreateView inflates
 * the subclass layout and binds its views. onViewCreated then runs initView, initListener and
 * initData. The hidden flag is saved with the instance state and applied again when the view is
 * recreated.
 */
package com.veltedex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.model.home.User;
import com.veltedex.utils.shared.MyUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {

    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

    /**
     * Set in onCreate by casting the host, so every host activity must extend BaseActivity or
     * onCreate throws ClassCastException.
     */
    public BaseActivity mContext;
    public User mUser;
    public View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = (BaseActivity) getActivity();
        mUser = MyUtils.get_currentUserInfo(getActivity().getApplicationContext());
        // This pairs with the unregister in onDestroy. Subclasses must declare at least one
        // @Subscribe method, or EventBus throws on register.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        // A non-null bundle means the fragment is being recreated. The hidden flag stored by
        // onSaveInstanceState is applied again so the fragment keeps the visibility it had before.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses mContext from onCreate, which always runs before the view is torn down.
        mContext.dimissProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
        super.onSaveInstanceState(outState);
    }

    /**
     * Keeps check state and label in step: checked shows been_attention, unchecked shows
     * attention.
     */
    public void showAttention(CheckBox attention, boolean isAttention) {
        attention.setChecked(isAttention);
        attention.setText(isAttention ? R.string.been_attention : R.string.attention);
    }

    public abstract int getLayoutId();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initView();
        initListener();
        initData();
        super.onViewCreated(view, savedInstanceState);
    }

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void initView();

}
