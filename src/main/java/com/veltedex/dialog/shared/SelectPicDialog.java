/*
 * Shows a bottom dialog with take-photo, pick-photo and cancel buttons, stretched to the full
 * screen width. The constructor decides the behavior. With listeners, each photo button just calls
 * its listener and closes. With a selection list and limits, the buttons open the PictureSelector
 * camera or gallery from the BaseActivity, and results go to that activity with request code
 * PictureConfig.CHOOSE_REQUEST. Every button path ends in dismiss(), and a tap on relativeLayout
 * closes the dialog too.
 */
package com.veltedex.dialog.shared;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/*
 * 拍照/图片选择
 */
public class SelectPicDialog extends Dialog {

    @BindView(R.id.btn_take_photo)
    Button btn_take_photo;
    @BindView(R.id.btn_pick_photo)
    Button btn_pick_photo;
    @BindView(R.id.btn_cancel)
    Button btn_cancel;
    @BindView(R.id.linear)
    LinearLayout linearLayout;
    @BindView(R.id.relative)
    RelativeLayout relativeLayout;

    private OnTakePhotoListener takePhotoListener;
    private OnPickPhotoListener onPickPhotoListener;
    /**
     * Picker settings. The second constructor overrides maxSelectNum, selectionMode and
     * enableCrop, while media type, theme and compression keep these values.
     */
    private int chooseMode = PictureMimeType.ofImage();
    private int themeId = R.style.picture_select_style;
    private int maxSelectNum = 9;
    private int selectionMode = PictureConfig.MULTIPLE;
    private boolean enableCrop = false;
    private boolean enableCompress = true;
    /**
     * Media already chosen, passed to the picker so it opens with them marked; the second
     * constructor stores the caller's list itself.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private View mContentView;
    /**
     * Set only by the second constructor; both picker launches use it as the launching activity.
     */
    private BaseActivity mContext;

    /**
     * This constructor inflates and binds the layout, but mContext stays null. The button
     * handlers then call the given listeners instead of opening the picker.
     */
    public SelectPicDialog(@NonNull Context context, OnTakePhotoListener takePhotoListener, OnPickPhotoListener onPickPhotoListener) {
        super(context, R.style.DialogStyleBottom);
        this.takePhotoListener = takePhotoListener;
        this.onPickPhotoListener = onPickPhotoListener;
        initView();
        initListener();
    }
    public SelectPicDialog(@NonNull Context context, List<LocalMedia> selectList, int maxSelectNum,int selectionMode, boolean enableCrop) {
        super(context, R.style.DialogStyleBottom);
        // Only this constructor sets the window animation.
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        // The cast throws ClassCastException unless the context is a BaseActivity.
        this.mContext = (BaseActivity) context;
        this.selectList = selectList;
        this.maxSelectNum = maxSelectNum;
        this.selectionMode = selectionMode;
        this.enableCrop = enableCrop;
        initView();
        initListener();

    }

    /**
     * Bound to the cancel button and also overriding Dialog.cancel(), so every cancel request ends
     * in a plain dismiss().
     */
    @OnClick(R.id.btn_cancel)
    @Override
    public void cancel() {
        dismiss();
    }

    public void initListener() {
        // A tap on relativeLayout closes the dialog without choosing anything.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void initView() {
        // The layout is set through super and bound before initListener runs, so the @BindView
        // fields exist there. The window is then widened to the screen, with its height following
        // the content.
        mContentView = View.inflate(getContext(), R.layout.dialog_select_pic, null);
        super.setContentView(mContentView);
        ButterKnife.bind(this, mContentView);

        //布局铺满屏幕宽
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }



    @OnClick(R.id.btn_pick_photo)
    public void pickPhoto() {
        // A pick listener takes precedence; the picker below runs only when none was given.
        if (onPickPhotoListener != null) {
            onPickPhotoListener.OnPickPhoto();
            this.dismiss();
            return;
        }
        // Opens the gallery with isCamera(false), so the grid has no camera tile, and requires
        // between 1 and maxSelectNum items.
        PictureSelector.create(mContext)
                .openGallery(chooseMode)
                .theme(themeId)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(selectionMode)
                .previewImage(true)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(enableCrop)
                .compress(enableCompress)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(16, 9)
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(false)
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
        // Dismissed right after launching, since the picker's result goes to mContext, not to this
        // dialog.
        this.dismiss();
    }

    @OnClick(R.id.btn_take_photo)
    public void takePhoto() {
        // Same precedence as pickPhoto: a take-photo listener replaces the camera launch.
        if (takePhotoListener != null) {
            takePhotoListener.OnTakePhoto();
            this.dismiss();
            return;
        }
        // Launches the camera directly with the same limits, crop and compression settings as the
        // gallery path.
        PictureSelector.create(mContext)
                .openCamera(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(themeId)//主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .selectionMode(selectionMode)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(false)
                .enableCrop(enableCrop)// 是否裁剪 true or false
                .compress(enableCompress)// 是否压缩 true or false
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(16, 9)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        this.dismiss();
    }

    /**
     * Callbacks for the first constructor; each runs just before the dialog dismisses.
     */
    public interface OnTakePhotoListener {
        void OnTakePhoto();
    }

    public interface OnPickPhotoListener {
        void OnPickPhoto();
    }
}
