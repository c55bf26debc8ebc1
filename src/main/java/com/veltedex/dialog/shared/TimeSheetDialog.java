/*
 * A dialog that lets the user set a task's completion percentage on a slider and save it to the
 * server. The constructor parses the starting percent, inflates and binds the layout, positions
 * the slider, and only then attaches the listeners. The percent field is shared: slider moves
 * write it, and both the save request and the confirm callback read it. Pressing confirm starts
 * the "trackTask" request and at once calls the OnButtonClick listener, so setOnButtonClick must
 * be called before the user can press it. A successful save posts EventBus events and closes the
 * dialog.
 */
package com.veltedex.dialog.shared;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPI;
import com.veltedex.model.mine.Task;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.DateUtils;
import com.veltedex.utils.shared.MyUtils;
import com.veltedex.utils.shared.ToastShow;
import com.veltedex.views.home.MSeekBar;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TimeSheetDialog extends Dialog {
    @BindView(R.id.seekBar)
    MSeekBar       seekBar;
    @BindView(R.id.seekBar_value)
    TextView       seekBarValue;
    @BindView(R.id.bt_sure)
    Button         bt_sure;
    @BindView(R.id.image_cancel)
    ImageView      image_cancel;
    /**
     * Compared with percent after a successful save; the third event is posted only when
     * MyUtils.comparDouble(percent, 100) returns false.
     */
    private double charMaxNum = 100;
    /**
     * Kept as a double, although the slider only ever writes whole numbers into it.
     */
    private double percent    = 0;
    private int    taskId;
    /**
     * The cast means the dialog can only be built from a BaseActivity, which supplies the user and
     * the strings.
     */
    private BaseActivity mContext;
    public OnButtonClick onButtonClick;

    public TimeSheetDialog(Context context, String taskPercent, int taskId) {
        super(context, R.style.AlertDialogStyle);
        mContext = (BaseActivity) context;
        // A null or empty string keeps percent at 0. A string that does not parse, e.g. "abc", is
        // logged and also gives 0. "37.5" gives 37.5, which initView later shows as 37.
        if (!TextUtils.isEmpty(taskPercent)) {
            try {
                percent = Double.valueOf(taskPercent);
            } catch (Exception e) {
                Log.e("error = ", "taskPercent error");
                percent = 0;
            }
        }
        this.taskId = taskId;
        // initView must run first because it binds the fields that initListener dereferences.
        initView();
        initListener();
    }

    public void initListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // fromUser is not checked, so programmatic changes also overwrite percent. The
                // setProgress call in initView runs before this listener is attached, so it does
                // not reach this code.
                percent = progress;
                seekBarValue.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is asynchronous, so the listener below receives the current percent
                // before the server replies. The dialog stays open until the request succeeds.
                upDataPercent();
                onButtonClick.onClick(percent);
            }
        });

        image_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void initView() {
        // setContentView has to come before ButterKnife.bind so the @BindView ids resolve against
        // this inflated tree.
        View inflate = View.inflate(mContext, R.layout.dialog_time_sheet, null);
        setContentView(inflate);
        //设置是否点击外部消失
        setCanceledOnTouchOutside(false);
        ButterKnife.bind(this, inflate);
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(attributes);

        // The cast truncates any fraction, so a starting value of 37.5 appears as 37 on both the
        // slider and the label.
        seekBar.setProgress((int) percent);
        seekBarValue.setText((int) percent + "");
    }

    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    public interface OnButtonClick {
        void onClick(double percent);
    }

    public void upDataPercent() {
        // queryMap builds the base parameters for the "trackTask" operation from the current user,
        // and the task fields are added on top.
        Map<String, Object> map = Constant.queryMap(mContext.getmUser(), "trackTask");
        map.put("trackDate", DateUtils.currentDate());
        map.put("taskID", taskId + "");
        // Sent as the text of a double, so a slider value of 40 goes out as "40.0".
        map.put("percent", percent + "");
        map.put("remark", "");
        map.put("comment", "");

        GlobalAPI.commonAPI(map, new HttpCallback<CallModel>() {
            @Override
            public void onSuccess(CallModel model) {
                // Two events carry the new value: code 51 with the bare percent, and code 131 with
                // a Task holding the id and the percent as text.
                EventBus.getDefault().post(new Event(51, percent));
                EventBus.getDefault().post(new Event(131, new Task(taskId, percent + "")));
                if (!MyUtils.comparDouble(percent, charMaxNum)) {
                    EventBus.getDefault().post(new Event(1));//通知数据变化
                }

                dismiss();
            }

            // An error reply shows nothing and leaves the dialog open.
            @Override
            public void onError(int errorCode, CallModel errorData) {
            }

            @Override
            public void onException(int errorNo, Throwable strMsg) {
                // An exception shows a "failed" message built from the save string and leaves the
                // dialog open, so the user can press confirm again.
                ToastShow.MidToast(String.format(mContext.getString(R.string.format_fail), mContext.getString(R.string.save)));
            }
        });
    }


}
