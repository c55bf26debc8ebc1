/*
 * Lets the user write one text and post it to the feed. The send action in the title bar checks
 * the input, the request runs asynchronously behind a progress dialog, and only a successful reply
 * ends the screen. Nothing is loaded on entry, so the screen is marked ready at once, and reload
 * just marks it ready again.
 */
package com.veltedex.activities.dynamic;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIDynamic;
import com.veltedex.model.dynamic.DynamicDataBean;
import com.veltedex.model.home.Message;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.ToastShow;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布动态: one text posted with sendMessage as a topic message that belongs to no object. On
 * success event 42 makes the open feed (DynamicListActivity) refresh, and the screen closes.
 */
public class DynamicAddActivity extends BaseActivity {

    private EditText contentEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_dynamic_add);
        initView();
        initListener();
    }

    private void initView() {
        setTitle(R.string.new_dynamic);
        contentEditText = (EditText) findViewById(R.id.et_dynamic_content);
        rightTextView.setText(R.string.send);
        rightTextView.setVisibility(View.VISIBLE);
        setSuccess();
    }

    private void initListener() {
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the trim, a text of only spaces or line breaks counts as empty and is
                // refused with a toast, and no request is sent.
                String content = contentEditText.getText().toString().trim();
                if (content.length() == 0) {
                    ToastShow.MidToast(R.string.please_input);
                    return;
                }
                sendMessage(content);
            }
        });
    }

    private void sendMessage(String content) {
        // The dialog stays up until one of the three callbacks below closes it, and each of them
        // does.
        showProgressDialog(false);
        Map<String, Object> map = Constant.queryMap(mUser, "sendMessage");
        map.put("content", content);
        // Only content and msgType are added on top of what Constant.queryMap builds from mUser
        // and the action name.
        map.put("msgType", Message.TOPIC + "");
        GlobalAPIDynamic.sendMessage(map, new HttpCallback<CallModel<List<DynamicDataBean>>>() {
            @Override
            public void onSuccess(CallModel<List<DynamicDataBean>> model) {
                dimissProgressDialog();
                // The keyboard is hidden before finish so that it does not stay open over the
                // screen underneath.
                hideKeyboard();
                EventBus.getDefault().post(new Event(42));
                finish();
            }

            @Override
            public void onError(int code, CallModel<List<DynamicDataBean>> model) {
                // The text stays so it can be sent again.
                dimissProgressDialog();
            }

            // A network failure is handled like a server error: the dialog goes and the text is
            // kept for another try.
            @Override
            public void onException(int code, Throwable t) {
                dimissProgressDialog();
            }
        });
    }

    @Override
    public void reload() {
        setSuccess();
    }

    /**
     * Nothing to react to; the method is here so that the EventBus registration in BaseActivity
     * finds a subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
    }
}
