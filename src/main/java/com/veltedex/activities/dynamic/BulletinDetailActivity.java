package com.veltedex.activities.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIDynamic;
import com.veltedex.model.dynamic.Bulletin;
import com.veltedex.model.dynamic.BulletinDetails;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.MyUtils;
import com.veltedex.utils.shared.StringUtils;
import com.veltedex.views.home.SmiliesEditText;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公告详情: loads one bulletin by the "bulletinID" extra, marks it read, and steps to the previous
 * or next bulletin. Edit (when the bulletin allows it) opens BulletinAddActivity with the bulletin
 * and the "topRange" extra the list passed in.
 */
public class BulletinDetailActivity extends BaseActivity {

    private TextView tvTitle;
    private ImageView imagePhoto;
    private TextView tvPublisher;
    private TextView tvTime;
    private TextView tvRange;
    private TextView tvContent;
    private Button btnPrevious;
    private Button btnNext;

    private String bulletinID;
    /** Pin durations allowed when editing; null when the opener had none (e.g. a push). */
    private int[] topRange;
    /**
     * Null until the first load succeeds. The edit button stays hidden until then.
     */
    private Bulletin bulletin;
    private BulletinDetails details;
    /** Counts content parses; only the latest one may set the text. */
    private int contentRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_bulletin_detail);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        setTitle(R.string.bulletin);
        bulletinID = getIntent().getStringExtra("bulletinID");
        // Null when the extra is absent.
        topRange = getIntent().getIntArrayExtra("topRange");
        tvTitle = (TextView) findViewById(R.id.tv_bulletin_title);
        imagePhoto = (ImageView) findViewById(R.id.bulletin_photo);
        tvPublisher = (TextView) findViewById(R.id.tv_bulletin_publisher);
        tvTime = (TextView) findViewById(R.id.tv_bulletin_time);
        tvRange = (TextView) findViewById(R.id.tv_bulletin_range);
        tvContent = (TextView) findViewById(R.id.tv_bulletin_content);
        btnPrevious = (Button) findViewById(R.id.btn_bulletin_previous);
        btnNext = (Button) findViewById(R.id.btn_bulletin_next);
        btnPrevious.setText(R.string.previous_bulletin);
        btnNext.setText(R.string.next_bulletin);
        rightTextView.setText(R.string.edit);
        rightTextView.setVisibility(View.GONE);
    }

    private void initListener() {
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BulletinDetailActivity.this, BulletinAddActivity.class);
                intent.putExtra("bulletin", bulletin);
                intent.putExtra("topRange", topRange);
                startActivity(intent);
            }
        });
        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOther(details.preID);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOther(details.nextID);
            }
        });
    }

    private void openOther(String id) {
        // The new ID is kept before the request, so a retry after a failure loads the bulletin
        // that was asked for.
        bulletinID = id;
        showProgressDialog(true);
        initData();
    }

    private void initData() {
        Map map = Constant.queryMap(mUser, "bulletinDetails");
        map.put("bulletinID", bulletinID);
        GlobalAPIDynamic.getBulletinDetails(map, new HttpCallback<CallModel<BulletinDetails>>() {
            @Override
            public void onSuccess(CallModel<BulletinDetails> model) {
                dimissProgressDialog();
                details = model.data;
                bulletin = details.bulletin;
                showBulletin();
                // A blank ID means there is no bulletin in that direction, so the button is
                // disabled.
                btnPrevious.setEnabled(StringUtils.isNotBlank(details.preID));
                btnNext.setEnabled(StringUtils.isNotBlank(details.nextID));
                // A read status of 0 is unread, as on the list.
                if (bulletin.getReadStatus() == 0) {
                    setRead();
                }
                setSuccess();
            }

            @Override
            public void onError(int code, CallModel<BulletinDetails> model) {
                dimissProgressDialog();
                setDataError();
            }

            @Override
            public void onException(int code, Throwable t) {
                dimissProgressDialog();
                setNetworkError();
            }
        });
    }

    private void showBulletin() {
        tvTitle.setText(MyUtils.htmlToString(bulletin.getTitle()));
        tvPublisher.setText(MyUtils.htmlToString(bulletin.getPublisher()));
        tvTime.setText(bulletin.getPublishTime());
        Glide.with(this).load(mUser.getImageWithUrl(getmUser(), bulletin.getPublisherId() + "", URL_PATH)).apply(options).into(imagePhoto);
        // The range is either projects or departments, as BulletinAddActivity saves it.
        String[] names = bulletin.getProjectNames() != null && bulletin.getProjectNames().length > 0
                ? bulletin.getProjectNames() : bulletin.getDepartmentNames();
        // The names are joined with commas, e.g. {"A", "B"} gives "A,B". No names leave the range
        // empty.
        String range = "";
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                range += (i == 0 ? "" : ",") + names[i];
            }
        }
        tvRange.setText(range);
        rightTextView.setVisibility(bulletin.canEdit ? View.VISIBLE : View.GONE);
        showContent(bulletin.getContent());
    }

    /**
     * The content is HTML with inline images; the image getter may fetch them, so the parsing
     * runs on a worker thread and only the result is set on the main thread.
     */
    private void showContent(final String content) {
        // Counted before the null check, so a bulletin without content still stops an earlier
        // parse from showing its text.
        final int request = ++contentRequest;
        // Cleared at once so the previous bulletin's content is not shown while the new one
        // parses.
        tvContent.setText("");
        if (content == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Spanned spanned = Html.fromHtml(content, SmiliesEditText.getImageGetter(URL_PATH, 400, 400), null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A parse started for an earlier bulletin (after previous, next or an edit
                        // event) is dropped.
                        if (request == contentRequest) {
                            tvContent.setText(spanned);
                        }
                    }
                });
            }
        }).start();
    }

    /** Marks the bulletin read; event 996 lets the feed hub update its unread counts. */
    private void setRead() {
        Map map = Constant.queryMap(mUser, "readBulletin");
        map.put("bulletinID", bulletin.getId() + "");
        GlobalAPIDynamic.setReadBulletin(map, new HttpCallback<CallModel>() {
            @Override
            public void onSuccess(CallModel model) {
                // Only the server's reply marks the copy read. On failure it stays unread and the
                // next load tries again.
                bulletin.setReadStatus(1);
                EventBus.getDefault().post(new Event(996));
            }

            @Override
            public void onError(int code, CallModel model) {
            }

            @Override
            public void onException(int code, Throwable t) {
            }
        });
    }

    @Override
    public void reload() {
        // Loads the current bulletinID, which may be one reached by previous or next.
        initData();
    }

    /**
     * BulletinAddActivity posts 1100 with the edited bulletin after saving an edit; that copy is
     * shown in place. 1100 without a bulletin (a new one was published) is not about this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // bulletin is null until the first load, and the event can arrive before it.
        if (event.getType() == 1100 && event.getTag() instanceof Bulletin && bulletin != null
                && ((Bulletin) event.getTag()).getId() == bulletin.getId()) {
            // The posted copy replaces the held one, so a further edit starts from the saved
            // values.
            bulletin = (Bulletin) event.getTag();
            showBulletin();
        }
    }
}
