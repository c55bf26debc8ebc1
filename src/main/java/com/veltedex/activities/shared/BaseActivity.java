/*
 * Provides an abstract base screen for the app's activities. onCreate inflates a shared frame with
 * a top toolbar and a content area, registers the activity with the application list and the
 * default EventBus, and builds the service URL and Glide image options. Subclasses call
 * setContentLayout to wrap their own layout in a LoadingPager. After that, the state setters
 * switch the pager's state, and a tap on an error view switches it back to loading and calls the
 * abstract reload. The toolbar field is shared by the title, menu, status-bar color and setToolBar
 * methods, and onDestroy undoes each registration made in onCreate.
 */
package com.veltedex.activities.shared;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.veltedex.ETApplication;
import com.veltedex.R;
import com.veltedex.dialog.shared.AppAlertDialog;
import com.veltedex.dialog.shared.AppProgressDialog;
import com.veltedex.model.home.User;
import com.veltedex.model.shared.VelteDexType;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.DensityUtil;
import com.veltedex.utils.shared.LogUtils;
import com.veltedex.utils.shared.MyUtils;
import com.veltedex.utils.shared.ToastShow;
import com.veltedex.views.shared.LoadingPager;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.yanzhenjie.permission.Permission;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses implement reload and call setContentLayout during their own onCreate, after
 * super.onCreate. The content area is only looked up in initViews, and every state setter
 * dereferences the LoadingPager that setContentLayout creates.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public Context context;
    public LinearLayout linearTop;
    public TextView contentTitle;
    public Toolbar toolbar;
    /**
     * Points at the most recently created activity, and each onDestroy resets it to null.
     */
    public static BaseActivity instance;
    /**
     * Created lazily by creatProgressDialog and set back to null when a showing dialog is
     * dismissed, so null means nothing has been built since the last dismissal.
     */
    public AppProgressDialog pd;
    public InputMethodManager imm;
    public User mUser;
    protected LayoutInflater layoutInflater;

    protected ImageView leftImage;
    protected ImageView quickBackImage;
    protected ImageView rightImage;
    protected TextView rightTextView;

    private RelativeLayout content;
    private LoadingPager mLoadingPager;
    private int mContentViewId;
    private View mErrorDataView, mErrorMismatchView, mErrorView;
    View emptyView;
    public String URL_PATH = "";
    public RequestOptions options;

    /** 设置头部颜色 */
    public int baseColor = R.color.colorPPM;
    public boolean hasFocus = false;

    /**
     * Count retries from the data-error and network-error views. They are only ever incremented,
     * so once a counter reaches three, every later retry from that view can show a toast.
     */
    int dataErrorCount;
    int networkErrorCount;

    /**
     * The order matters here. The shared frame must be inflated before initViews can find the
     * toolbar, and initViews must run before setSupportActionBar receives that toolbar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        context = this;
        instance = this;
        mUser = getmUser();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // onDestroy unregisters this activity again, and the quick-back button posts its event
        // through this same default bus.
        EventBus.getDefault().register(this);
        layoutInflater = getLayoutInflater();
        initViews();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((ETApplication) getApplication()).addActivity(this);
        // The server address saved under KEY_SERVERIP is prefixed to the service name. If none is
        // saved, getPreferences returns an empty string and URL_PATH becomes just
        // ETInterfaceJsonService.
        URL_PATH = getPreferences(Constant.KEY_SERVERIP) + "ETInterfaceJsonService";
        // Glide options for subclasses: the round logo shows while loading and on failure, images
        // are center cropped without animation, and the memory cache is used while the disk cache
        // is skipped.
        options = new RequestOptions().placeholder(R.mipmap.app_logo_round).centerCrop().dontAnimate().error(R.mipmap.app_logo_round).
                skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * Reverses each registration made in onCreate, then hands the activity to the application's
     * RefWatcher so it is tracked after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ETApplication) getApplication()).removeActivity(this);
        EventBus.getDefault().unregister(this);
        instance = null;
        ETApplication.getRefWatcher(this).watch(this);
    }

    /**
     * Dismissing here keeps the progress dialog from outliving the visible activity. Because
     * dimissProgressDialog also nulls pd, the next showProgressDialog builds a fresh dialog.
     */
    @Override
    protected void onStop() {
        super.onStop();
        dimissProgressDialog();
    }

    /**
     * Static, so it can style any activity. On API 19 and above it hides both system bars with the
     * sticky immersive flag, and older versions are left unchanged.
     */
    public static void NavigationBarStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //4.4以上版本沉浸式
            int systemUV = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUV);
        }
    }

    /**
     * 沉浸式体验，android5.0以上，并隐藏ActionBar
     */
    public void setNavigationBarStatusBarTranslucent(Activity activity) {
        // On API 21 and above, content is laid out behind both bars and the bars are made
        // transparent. The action bar is hidden on every version, including versions where the
        // bars stay opaque.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0以上版本沉浸式
            int systemUV = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUV);
            activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        getSupportActionBar().hide();
    }

    /** 方法名: setWindowStatusBarColor 调用方法时输入颜色id即可 5.0以上 */
    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        try {
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the bar colors. The status
            // and navigation bars get the same color, and any exception, such as from an unknown
            // color id, is printed and ignored.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(activity, colorResId));
                window.setNavigationBarColor(ContextCompat.getColor(activity, colorResId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the Activity overload, but it colors a dialog's window and resolves the color
     * through the dialog's context.
     */
    public static void setWindowStatusBarColor(Dialog dialog, int colorResId) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = dialog.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(dialog.getContext(), colorResId));
                window.setNavigationBarColor(ContextCompat.getColor(dialog.getContext(), colorResId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A tap on the data-error view switches the pager to loading before calling reload, then
     * counts the retry. From the third retry on, a toast is shown unless ToastShow.isFastClick
     * reports a rapid repeat.
     */
    private void addErrorData() {
        mErrorDataView = mLoadingPager.getDataErrorView();
        mErrorDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoading();
                reload();
                dataErrorCount++;
                if (dataErrorCount >= 3 && !ToastShow.isFastClick()) {
                    ToastShow.MidToast(R.string.error_notice);
                }
            }
        });
    }

    /**
     * Same retry flow for the network-error view, with its own counter and its own toast text.
     */
    private void addErrorNetwork() {
        mErrorView = mLoadingPager.getErrorView();
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoading();
                reload();
                networkErrorCount++;
                if (networkErrorCount >= 3 && !ToastShow.isFastClick()) {
                    ToastShow.MidToast(R.string.network_disconnected);
                }
            }
        });
    }

    /**
     * Mismatch retries reload without counting or toasting.
     */
    public void addErrorMismatch() {
        mErrorMismatchView = mLoadingPager.getMIsmatchView();
        mErrorMismatchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoading();
                reload();
            }
        });
    }

    /**
     * Runs after each error-view tap, once the pager is already in the loading state. Nothing in
     * this class leaves that state afterwards, so the implementation has to call one of the state
     * setters.
     */
    public abstract void reload();

    /**
     * Removing all children first leaves the toolbar as the only child. addView throws if the
     * toolbar still belongs to another parent.
     */
    public void addLinearTop() {
        linearTop.removeAllViews();
        linearTop.addView(toolbar);
    }
    
    protected void initViews() {
        linearTop = (LinearLayout) findViewById(R.id.linear_top);

        contentTitle = (TextView) findViewById(R.id.common_title_tv);
        toolbar = (Toolbar) findViewById(R.id.common_title_tb);
        content = (RelativeLayout) findViewById(R.id.content);
        leftImage = (ImageView) findViewById(R.id.common_left);
        quickBackImage = (ImageView) findViewById(R.id.common_quick_back);
        rightImage = (ImageView) findViewById(R.id.common_right_image);
        rightTextView = (TextView) findViewById(R.id.common_right_tv);
        // The width is read in a posted runnable because it is zero before the first layout. The
        // title gets the toolbar width minus 120dp, so if 120dp is 360px, a 1080px toolbar leaves
        // 720px.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                contentTitle.setWidth(toolbar.getWidth() - DensityUtil.dip2px(context, 120));
            }
        });
        setBackArrow();
    }

    /** 申请存储权限后清除图片缓存目录 */
    public void clearCache() {
        try {
            // The cache directory is deleted only when the storage permission result is true, and
            // a denial shows a toast. Errors from the request are swallowed, both in onError and
            // by the surrounding catch.
            new RxPermissions(this).request("android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean granted) {
                            if (granted) {
                                PictureFileUtils.deleteCacheDirFile(context);
                            } else {
                                ToastShow.MidToast(R.string.picture_jurisdiction);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Detaches the toolbar only when the container has children, so a second call with an empty
     * container does nothing.
     */
    public void clearLinearTop() {
        if (linearTop.getChildCount() > 0)
            linearTop.removeView(toolbar);
    }

    /**
     * Builds the dialog only while pd is null, so repeated calls reuse one instance. Touches
     * outside the dialog never cancel it.
     */
    public void creatProgressDialog() {
        if (pd == null) {
            pd = new AppProgressDialog(this, R.style.ProgressDialog);
            pd.setCanceledOnTouchOutside(false);
            pd.getWindow().setGravity(Gravity.CENTER);
        }
    }

    public String delPreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("VelteDexApp", Context.MODE_PRIVATE);
        sharedPreferences.edit().remove(key).commit();
        return null;
    }

    /**
     * Only a showing dialog is dismissed and released. A built but hidden dialog stays in pd and
     * is reused.
     */
    public void dimissProgressDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
            pd = null;
        }
    }

    public ImageView getContentRightImage() {
        return rightImage;
    }

    public TextView getContentRightTextView() {
        return rightTextView;
    }

    /**
     * Type 4 and any unlisted type use the km folder; types 0 to 3 and 5 use the ppm folder.
     */
    public int getFolderIcon() {
        int resourceId;
        switch (VelteDexType.veltedexType) {
            case 0:
                resourceId = R.drawable.project_file_folder_ppm;
                break;
            case 1:
                resourceId = R.drawable.project_file_folder_ppm;
                break;
            case 2:
                resourceId = R.drawable.project_file_folder_ppm;
                break;
            case 3:
                resourceId = R.drawable.project_file_folder_ppm;
                break;
            case 4:
                resourceId = R.drawable.project_file_folder_km;
                break;
            case 5:
                resourceId = R.drawable.project_file_folder_ppm;
                break;
            default:
                resourceId = R.drawable.project_file_folder_km;
                break;
        }
        return resourceId;
    }

    public View getFormSpaceView() {
        View view = new View(this);
        int height = getResources().getDimensionPixelSize(R.dimen.form_spacing);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        view.setLayoutParams(params);
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBack));
        return view;
    }

    /**
     * Reads the same private VelteDexApp file that savePreferences writes and delPreferences
     * edits, and returns an empty string when the key is absent.
     */
    public String getPreferences(String key) {
        return getSharedPreferences("VelteDexApp", Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Both null and false give GONE, and only true gives VISIBLE.
     */
    public int getViewPower(Boolean power) {
        return (power != null && power == true) ? View.VISIBLE : View.GONE;
    }

    public User getmUser() {
        return MyUtils.get_currentUserInfo(this.getApplicationContext());
    }

    /**
     * Hiding runs 300 ms later through a Handler on the calling thread's looper. If the window has
     * no decor view yet, nothing is scheduled.
     */
    public void hideKeyboard() {
        final View view = getWindow().peekDecorView();
        if (view != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }, 300);
        }
    }

    /**
     * Unlike the activity version, this hides the keyboard immediately, using the dialog window's
     * token.
     */
    public void hideKeyboard(Dialog dialog) {
        View view = dialog.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void hidetoolBar() {
        toolbar.setVisibility(View.GONE);
    }

    /**
     * The empty view is detached but kept, so showEmpty can add the same instance again.
     */
    public void hindEmpty() {
        if (emptyView != null) {
            mLoadingPager.removeView(emptyView);
        }
    }

    /**
     * 用逗号拼接列表，"null" 字符串记为空
     */
    public String listToString(List<String> strings) {
        // Joins with commas, turning any element equal to the string "null" into an empty string,
        // then drops the trailing comma. For ["a", "null", "b"] the result is "a,,b", and a null
        // or empty list gives "".
        String rep = "";
        if (strings != null && strings.size() > 0) {
            for (int i = 0; i < strings.size(); i++) {
                String temp = strings.get(i);
                if (strings.get(i) != null && strings.get(i).equals("null"))
                    temp = "";
                rep += temp + ",";
            }
            rep = rep.substring(0, rep.length() - 1);
        }

        return rep;
    }

    /**
     * Joins the non-null elements with underscores, so ["a", null, "b"] gives "a_b".
     */
    public String listToStringS(List<String> strings) {
        String rep = "";
        if (strings != null && strings.size() > 0) {
            for (int i = 0; i < strings.size(); i++) {
                if (strings.get(i) != null) {
                    rep += strings.get(i) + "_";
                }
            }
            // If every element is null, rep is still "" here and there is nothing to trim.
            if (rep.length() > 0) {
                rep = rep.substring(0, rep.length() - 1);
            }
        }
        return rep;
    }

    /**
     * commit writes synchronously, to the same file that getPreferences reads.
     */
    public void savePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences(
                "VelteDexApp", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear();
        sharedPreferences.edit().putString(key, value).commit();
    }

    /**
     * Both icons finish only this activity. The quick-back icon first posts Event(0) on the
     * default bus, so registered subscribers receive it before this activity closes.
     */
    public void setBackArrow() {
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        quickBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new Event(0));
                finish();
            }
        });
    }

    /**
     * Clears the translucent status flag so the solid color applied next is shown. It then paints
     * the status bar, navigation bar and toolbar with the color chosen by getBaseColor.
     */
    public void setBaseStatusBarColor() {
        baseColor = getBaseColor();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setWindowStatusBarColor(this, baseColor);
        toolbar.setBackgroundResource(baseColor);
    }

    /**
     * Maps the current VelteDexType to the header color; unknown types fall back to the ppm
     * color.
     */
    public int getBaseColor() {
        int resourceId;
        switch (VelteDexType.veltedexType) {
            case 0:
                resourceId = R.color.colorPPM;
                break;
            case 1:
                resourceId = R.color.colorALM;
                break;
            case 2:
                resourceId = R.color.colorSRM;
                break;
            case 3:
                resourceId = R.color.colorCRM;
                break;
            case 4:
                resourceId = R.color.colorKM;
                break;
            case 5:
                resourceId = R.color.colorADMIN;
                break;
            default:
                resourceId = R.color.colorPPM;
                break;
        }
        return resourceId;
    }

    /**
     * Wraps the subclass layout in a new LoadingPager that fills the content area, then hooks up
     * the three retry views and the header color. Every state setter below depends on this having
     * run.
     */
    public void setContentLayout(int contentViewId) {
        mContentViewId = contentViewId;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLoadingPager = new LoadingPager(this, mContentViewId);
        mLoadingPager.setLayoutParams(params);
        content.addView(mLoadingPager, params);
        addErrorNetwork();
        addErrorData();
        addErrorMismatch();
        setBaseStatusBarColor();
    }

    /**
     * The state setters only pass a numeric code to LoadingPager.updateState, and setLoading and
     * setStartLoading pass the same code.
     */
    public void setDataError() {
        mLoadingPager.updateState(6);
    }

    public void setEmpty() {
        mLoadingPager.updateState(5);
    }

    public void setLoading() {
        mLoadingPager.updateState(2);
    }

    public void setNetworkError() {
        mLoadingPager.updateState(3);
    }

    public void setNoPermission() {
        mLoadingPager.updateState(8);
    }

    public void setServerMismatch() {
        mLoadingPager.updateState(7);
    }

    public void setStartLoading() {
        mLoadingPager.updateState(2);
    }

    public void setSuccess() {
        mLoadingPager.updateState(4);
    }

    /**
     * Overrides the framework title so the text goes to the custom title view, since the action
     * bar's own title display is turned off in onCreate and in setToolBar.
     */
    @Override
    public void setTitle(int titleId) {
        contentTitle.setText(titleId);
    }

    /**
     * A null or empty title is ignored, and the previous text stays.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            contentTitle.setText(title);
        }
    }

    /**
     * Hides the shared toolbar and promotes one found inside the subclass content. The toolbar
     * field then points at the new one, so menu clicks, setBaseStatusBarColor and addLinearTop act
     * on it.
     */
    public void setToolBar(int toolBarId) {
        hidetoolBar();
        toolbar = (Toolbar) content.findViewById(toolBarId);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    public void setToolBarMenuOnclick(Toolbar.OnMenuItemClickListener onMenuItemClick) {
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
    }

    /**
     * Confirming finishes this activity, and the cancel listener is empty.
     */
    public void showAppDialog(String message) {
        new AppAlertDialog(this)
                .builder()
                .setTitle(getResources().getString(R.string.hint))
                .setMessage(message)
                .setPositiveButton(
                        getResources().getString(R.string.confirm_str),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
    }

    /**
     * Type 3 uses the etalm drawable, type 4 the etkm one and every other type the etppm one. The
     * checked state and the label both follow isAttention.
     */
    public void showAttention(CheckBox ckItem, boolean isAttention) {
        int resourceId;
        switch (VelteDexType.veltedexType) {
            case 3:
                resourceId = R.drawable.ck_attention_etalm;
                break;
            case 4:
                resourceId = R.drawable.ck_attention_etkm;
                break;
            default:
                resourceId = R.drawable.ck_attention_etppm;
                break;
        }

        ckItem.setButtonDrawable(resourceId);
        ckItem.setChecked(isAttention);
        ckItem.setText(isAttention ? R.string.been_attention : R.string.attention);
    }

    /**
     * The empty page is inflated once and reused. Removing it before adding keeps addView from
     * rejecting a view that already has a parent, and places it last in the pager; the top margin
     * of 50 is in pixels.
     */
    public void showEmpty() {
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        if (null == emptyView) {
            emptyView = View.inflate(this, R.layout.error_empty_page, null); //空数据界面
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height, 1);
            params.setMargins(0, 50, 0, 0);
            emptyView.setLayoutParams(params);
            LinearLayout layout = (LinearLayout) emptyView.findViewById(R.id.linear_empty);
            layout.setVisibility(View.VISIBLE);
        }
        mLoadingPager.removeView(emptyView);
        mLoadingPager.addView(emptyView);
    }

    /**
     * context is this activity. show is skipped while the activity is finishing, since showing a
     * dialog on a finishing activity can fail with a window token error.
     */
    public void showProgressDialog(boolean isCancelable) {
        creatProgressDialog();
        pd.setCancelable(isCancelable);
        if (!((Activity) context).isFinishing()) {
            pd.show();
        }
    }

    /**
     * Builds the always-failed message with the given permissions' readable names, one per line,
     * and both buttons have empty listeners.
     */
    public void showSettingDialog(Context context, final List<String> permissions) {
        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", Permission.transformText(context, permissions)));
        new AppAlertDialog(context)
                .builder()
                .setTitle(getResources().getString(R.string.hint))
                .setMessage(message)
                .setPositiveButton(
                        getResources().getString(R.string.set_str),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
    }

    /**
     * Logs the target class for explicit intents. Implicit intents have no component and start
     * without logging.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if (intent.getComponent() != null) {
            LogUtils.d("Activity", "==>> " + intent.getComponent().getClassName());
        }
    }
}
