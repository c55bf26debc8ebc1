/*
 * Builds one clickable row for a review, showing its title and status name in the deliverable row
 * layout. A tap first sends a simpleFormExists request to check that the review's form still
 * exists. The form details screen opens only when that request succeeds. On an error reply, a
 * not-exist message is shown instead.
 */
package com.veltedex.views.mine;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.activities.form.FormDetailActivity;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPI;
import com.veltedex.model.form.Form;
import com.veltedex.model.mine.DeliverableDetails;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.ToastShow;

import java.util.Map;

public class ReviewItem extends FrameLayout {
    private BaseActivity mContext;
    private TextView tv_name, tv_time;

    private DeliverableDetails.Review review;

    private ReviewItem(Context context) {
        super(context);
    }

    private ReviewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ReviewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs a BaseActivity because the click handler reads its mUser for the request and calls its
     * setSuccess on error. Only this constructor stores the context and review and inflates the
     * row.
     */
    public ReviewItem(BaseActivity context, DeliverableDetails.Review review) {
        super(context);
        this.mContext = context;
        this.review = review;
        init();
    }

    private void init() {
        View view = View.inflate(mContext, R.layout.deliverables_view_item, null);
        addView(view);

        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_name.setText(review.title);
        tv_time.setText(review.statusName);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Form is built before the request and captured by the callback. It carries
                // the review's idStr as its id, plus the review's category.
                final Form form = new Form();
                form.id = review.idStr;
                form.category = review.category;
                Map params = Constant.queryMap(mContext.mUser, "simpleFormExists");
                params.put("idStr", String.valueOf(review.idStr));
                // The review's category is sent under the schemaID key, next to idStr.
                params.put("schemaID", String.valueOf(review.category));
                GlobalAPI.commonAPI(params, new HttpCallback<CallModel>() {
                    @Override
                    public void onError(int errno, CallModel callModel) {
                        // setSuccess is called on the activity before the toast saying the work
                        // item does not exist.
                        mContext.setSuccess();
                        ToastShow.MidToast(R.string.workItemNotExist);
                    }

                    @Override
                    public void onException(int exception, Throwable e) {
                    }

                    @Override
                    public void onSuccess(CallModel callModel) {
                        Intent intent = new Intent(mContext, FormDetailActivity.class);
                        intent.putExtra("form", form);
                        mContext.startActivity(intent);
                    }
                });
            }
        });
    }

}
