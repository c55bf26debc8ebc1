package com.veltedex.activities.home;

import android.content.Intent;
import android.os.Bundle;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.Des3Util;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页: the launcher. It opens MainActivity when LoginActivity has left the logged-in flag,
 * otherwise LoginActivity, and finishes. The push receivers start it with the extras objectID,
 * category, objectType and objectSubType (JPush: inside the JSON extra cn.jpush.android.EXTRA);
 * they are handed on to MainActivity, which opens the pushed object.
 */
public class SplashActivity extends BaseActivity {

    /**
     * The launcher has no content of its own; it routes straight on and finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_splash);
        clearLinearTop();
        setSuccess();
        openNext();
    }

    /**
     * LoginActivity writes Constant.LOGIN_IN as text ("290") under IS_LOGIN_KEY after a good login
     * and LOGIN_OUT whenever it opens, so any other value goes to the login screen.
     */
    private void openNext() {
        Intent intent;
        // The constant is turned to text because the flag is stored as a string. Calling equals on
        // the constant side makes a missing value a plain false.
        if ((Constant.LOGIN_IN + "").equals(getPreferences(Constant.IS_LOGIN_KEY))) {
            // tokenDes is decoded only when logging in; after a restart it is taken back from the
            // token LoginActivity saved, so the common request parameters can be built again.
            Des3Util.tokenDes = getPreferences(Constant.KEY_TOKEN);
            intent = new Intent(this, MainActivity.class);
            Intent pushIntent = getIntent();
            intent.putExtra("objectID", pushIntent.getStringExtra("objectID"));
            intent.putExtra("category", pushIntent.getStringExtra("category"));
            intent.putExtra("objectType", pushIntent.getStringExtra("objectType"));
            intent.putExtra("objectSubType", pushIntent.getStringExtra("objectSubType"));
            // A JPush click (MyReceiver) brings these fields in the JSON extra cn.jpush.android.EXTRA.
            String jpushExtra = pushIntent.getStringExtra("cn.jpush.android.EXTRA");
            // The JSON is read only when there is no plain objectType extra, so extras put
            // directly on the intent take priority. optString gives "" for a missing key, so
            // MainActivity may get empty strings here rather than null.
            if (pushIntent.getStringExtra("objectType") == null && jpushExtra != null) {
                try {
                    JSONObject json = new JSONObject(jpushExtra);
                    intent.putExtra("objectID", json.optString("objectID"));
                    intent.putExtra("category", json.optString("category"));
                    intent.putExtra("objectType", json.optString("objectType"));
                    intent.putExtra("objectSubType", json.optString("objectSubType"));
                } catch (JSONException e) {
                }
            }
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        // Finishing keeps the launcher out of the back stack, so Back from the next screen does
        // not return here.
        finish();
    }

    @Override
    public void reload() {
        // Reload runs the routing again, which starts the next screen and finishes once more.
        openNext();
    }

    /**
     * No event concerns the launcher; the method is here so that the EventBus registration in
     * BaseActivity finds a subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
    }
}
