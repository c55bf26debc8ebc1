/*
 * Shows one help topic passed in by AppHelperActivity: its title, and its answer parsed from HTML,
 * with images resolved by an image getter given the screen size. onCreate reads the topic from the
 * intent and then renders it; reload renders the same topic again.
 */
package com.veltedex.activities.person;

import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Display;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.model.person.AppHelper;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.views.home.SmiliesEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppHelperDetailActivity extends BaseActivity {

    @BindView(R.id.helper_title)
    TextView helper_title;
    @BindView(R.id.helper_answer)
    TextView helper_answer;

    AppHelper helper;

    /**
     * Any exception while rendering, including a null helper or a failure in the HTML parse,
     * switches the screen to the data-error state instead of crashing.
     */
    public void initData() {
        try {
            helper_title.setText(helper.title);
            Display display = getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            display.getSize(outSize);
            int screenW = outSize.x;
            int screenH = outSize.y;
            // The image getter receives the preference stored under KEY_SERVERIP and the display
            // size in pixels.
            Html.ImageGetter imageGetter = SmiliesEditText.getImageGetter(getPreferences(Constant.KEY_SERVERIP), screenW, screenH);
            // With a null tag handler, HTML tags that Android does not support are skipped, while
            // their text is kept.
            Spanned answerSpanned = Html.fromHtml(helper.answer, imageGetter, null);
            helper_answer.setText(answerSpanned);
            setSuccess();
        } catch (Exception e) {
            setDataError();
        }
    }

    public void initView() {
        setTitle(R.string.app_help_detail);
        // This is null when the activity is started without a "helper" extra; initData then ends
        // in setDataError.
        helper = (AppHelper) getIntent().getSerializableExtra("helper");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_app_helper_detail);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void reload() {
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {

    }

}
