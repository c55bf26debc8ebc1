/*
 * Shows a list of top-level comments, and each row holds a nested ListView of replies. getView
 * binds a row through ViewHolder.setData, which builds a new SubDynamicAdapter over that comment's
 * replies and reuses the row's footer button. The collapse flags isShowAll and needShowFooter are
 * stored on the parent DynamicDataBean, so they outlive recycled rows and rebuilt sub-adapters.
 * Tapping a comment or a reply opens an ActionSheet with reply and, for the signed-in user's own
 * entries, delete. Those actions call answerComment or deleteComment, whose success callbacks
 * patch the in-memory lists and the parent's replies before refreshing the adapter that was passed
 * in.
 */
package com.veltedex.adapter.dynamic;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIDynamic;
import com.veltedex.dialog.shared.AlertInputDialog;
import com.veltedex.dialog.shared.AppAlertDialog;
import com.veltedex.model.dynamic.DynamicDataBean;
import com.veltedex.model.form.Form;
import com.veltedex.model.home.User;
import com.veltedex.model.shared.CommonResult;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.DensityUtil;
import com.veltedex.utils.shared.MyUtils;
import com.veltedex.views.home.ActionSheet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 评论列表的adapter
 */
public class CommentAdapter extends BaseAdapter {
	/**
	 * Number of replies a collapsed reply list shows; SubDynamicAdapter also uses it to decide
	 * whether a "view more" footer is needed.
	 */
	public static final int DEFAULT_SHOW_COUNT = 2;
	private List<DynamicDataBean> mData;
	private BaseActivity mContext;
	private Form mForm;
	private SubDynamicAdapter subDynamicAdapter;
	private User mUser;

    /**
     * A null list is replaced by an empty one, so getCount and getView can assume mData exists; a
     * non-null list is stored as given, not copied.
     */
    public CommentAdapter(BaseActivity mContext, List<DynamicDataBean> data, Form form) {
		this.mContext = mContext;
        mUser = this.mContext.getmUser();
		if (null == data) {
			mData = new ArrayList<>();
		} else {
			mData = data;
		}
		mForm = form;
	}

    /**
     * Posts a reply and, on success, merges the server's returned entries in front of the replies
     * already held by the sub-adapter.
     */
    private void answerComment(final DynamicDataBean comment, final DynamicDataBean reply, String content, final Dialog dialog,
                               final CommentAdapter.SubDynamicAdapter adapterCallBack) {
        Map map = Constant.queryMap(mUser, "answerComment");
        map.put("content", content);
        // A top-level reply passes reply as null, so trendId is the comment's own id; a nested
        // reply passes the parent comment as reply, so the new entry is filed under that parent.
        map.put("trendId", reply != null?reply.getId() : comment.getId());
        // The addressee is always the author of the entry that was tapped, even when trendId
        // points at its parent.
        map.put("toUserId", comment.getFromUserId());

        GlobalAPIDynamic.answerComment(map, new HttpCallback<CallModel<List<DynamicDataBean>>>() {
            @Override
            public void onException(int flag, Throwable e) {
            }

            @Override
            public void onSuccess(CallModel<List<DynamicDataBean>> data) {
                List<DynamicDataBean> tempDatas = adapterCallBack.getData();

                // Appending the existing list after the response puts new replies first: if the
                // server returns [n] and the adapter held [a, b], the result is [n, a, b].
                data.data.addAll(tempDatas);

                List<DynamicDataBean> datas = data.data;
                // Both the owning bean's replies and the adapter point at the same merged list, so
                // a later rebind of the row from the bean shows the new reply.
                DynamicDataBean owner = reply ==null?comment: reply;
                owner.setReplys(data.data);
                adapterCallBack.setData(datas);
                adapterCallBack.notifyDataSetChanged();

                // The input dialog is closed only on success, so the typed text stays visible if
                // the call does not succeed.
                dialog.dismiss();

            }

            @Override
            public void onError(int flag, CallModel<List<DynamicDataBean>> data) {
            }
        });
    }

    /**
     * Deletes one entry on the server, then removes it locally from whichever list the given
     * adapter displays.
     */
    private void deleteComment(final DynamicDataBean dynamicDataBean, final BaseAdapter adapter) {
        Map map = Constant.queryMap(mUser, "deleteTrend");
        map.put("id", dynamicDataBean.getId());
        GlobalAPIDynamic.deleteTrend(map, new HttpCallback<CallModel<CommonResult>>() {
            @Override
            public void onException(int flag, Throwable e) {
            }

            @Override
            public void onSuccess(CallModel<CommonResult> data) {
                // Any adapter that is not a CommentAdapter is cast to SubDynamicAdapter, so only
                // these two types may be passed in.
                if (adapter instanceof CommentAdapter) {//一级评论列表
                    // Removal uses the bean's equality; a top-level delete drops only the comment,
                    // and its replies leave with it.
                    mData.remove(dynamicDataBean);

                } else {//二级评论列表
                    SubDynamicAdapter subDynamicAdapter = (SubDynamicAdapter) adapter;
                    List<DynamicDataBean> data1 = subDynamicAdapter.getData();
                    data1.remove(dynamicDataBean);
                    subDynamicAdapter.setData(data1);
                    DynamicDataBean parent = subDynamicAdapter.getParent();
                    // The parent's reply list is updated so that rebinding the row after recycling
                    // does not bring the deleted reply back.
                    parent.setReplys(data1);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int flag, CallModel<CommonResult> data) {
            }
        });
    }

    @Override
	public int getCount() {
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Uses the usual holder pattern: a new row inflates the layout and caches its views in a
	 * ViewHolder stored as the tag, and a recycled row reuses that holder.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_dynamic, null);

			holder = new ViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.dynamic_ivphoto);
            holder.relationPhoto = (ImageView) convertView.findViewById(R.id.dynamic_ivrelation);
            //收藏
            holder.isStore = (ImageView) convertView.findViewById(R.id.dynamic_ivcollection);
            holder.linearItem = (LinearLayout) convertView.findViewById(R.id.linear_item);
            holder.name = (TextView) convertView.findViewById(R.id.dynamic_tvname);
            holder.relation = (TextView) convertView.findViewById(R.id.dynamic_tvrelation);
            holder.content = (TextView) convertView.findViewById(R.id.dynamic_tvcontent);
            holder.time = (TextView) convertView.findViewById(R.id.dynamic_tvdate);
			holder.subComments = (ListView) convertView.findViewById(R.id.dynamic_lvlist);
            holder.type = (LinearLayout) convertView.findViewById(R.id.dynamic_llsystem);
            holder.commentCount = (TextView) convertView.findViewById(R.id.tv_comment_count);

            convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Guards against binding when the list is empty, although getCount would then be 0 and
		// getView would not normally be called.
		if (mData != null && mData.size() > 0) {
			holder.setData(mData.get(position));
        }
        return convertView;
    }

    /**
     * Replaces the list reference only; the caller must call notifyDataSetChanged to redraw.
     */
    public void setData(List<DynamicDataBean> data) {
        mData = data;
    }

    /**
     * Binds one top-level comment row and owns the footer button and the sub-adapter of that row's
     * nested reply list.
     */
    private class ViewHolder {
        public ImageView photo, relationPhoto, isStore;
        public TextView name, relation, content, time, commentCount;
        public ListView subComments;
        public LinearLayout type, linearItem;
        private SubDynamicAdapter mSubDynamicAdapter;
        public Button footerView;

        public SubDynamicAdapter getSubDynamicAdapter() {
            return mSubDynamicAdapter;
        }

        public void setSubDynamicAdapter(SubDynamicAdapter subDynamicAdapter) {
            this.mSubDynamicAdapter = subDynamicAdapter;
        }

        public void setData(final DynamicDataBean bean) {

            // The avatar URL is built from the comment author's id and the activity's URL path,
            // and loaded with the activity's shared Glide options.
            Glide.with(mContext).load(mUser.getImageWithUrl(mUser, bean.getFromUserId(), mContext.URL_PATH))
                    .apply(mContext.options)
                    .into(photo);
            name.setText(bean.getFromUserDisplayName());
            name.setTextColor(ContextCompat.getColor(mContext, mContext.getBaseColor()));
            time.setText(bean.getTimeDesc());
            content.setText(MyUtils.htmlToString(bean.getContent()));
            /**
             * 二级评论
             */
            List<DynamicDataBean> replyList = bean.getReplys();
            // An empty list stands in for missing replies, so the sub-adapter and its footer logic
            // always get a list.
            if (replyList == null) {
                replyList = new ArrayList<>();
            }
            linearItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    List<String> itemList = new ArrayList<>();
                    itemList.add(mContext.getResources().getString(R.string.dy_reply));
                    // The delete entry is added only for the signed-in user's own comments, so the
                    // sheet position 1 can mean delete only for those.
                    if (bean.getFromUserId().equals(mUser.getUserID())) {//自己的评论可以删除
                        itemList.add(mContext.getResources().getString(R.string.delete));
                    }

                    ActionSheet.getActionSheet(mContext, itemList, new ActionSheet.OnItemClick() {

                        @Override
                        public void itemClick(String item, int position) {
                            switch (position) {
                                case 0://回复
                                    String title = mContext.getString(R.string.reply_comment);
                                    String hint = mContext.getString(R.string.dy_reply) + " " + bean.getFromUserDisplayName();
                                    String sendStr = mContext.getResources().getString(R.string.send);
                                    AlertInputDialog.showInputDialog(mContext, new AlertInputDialog.OnInputFinished() {

                                        @Override
                                        public void onFinished(Dialog dialog, String data) {
                                            // reply is null here, so the reply goes to this
                                            // top-level comment; the merged result lands in the
                                            // sub-adapter the holder has at the moment the dialog
                                            // finishes.
                                            answerComment(bean, null, data, dialog, ViewHolder.this.mSubDynamicAdapter);

                                        }
                                    }, title, hint, sendStr, true);

                                    break;

                                case 1://删除（自己的评论）
                                    // Top-level deletion asks for confirmation first; only the
                                    // positive button calls deleteComment.
                                    new AppAlertDialog(mContext)
                                            .builder()
                                            .setTitle(mContext.getResources().getString(R.string.hint))
                                            .setMessage(mContext.getResources().getString(R.string.sure_to_delete))
                                            .setPositiveButton(mContext.getResources().getString(R.string.confirm_str), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    deleteComment(bean, CommentAdapter.this);
                                                }
                                            })
                                            .setNegativeButton(mContext.getResources().getString(R.string.cancel), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {

                                                }
                                            }).show();
                                    break;

                                default:
                                    break;
                            }
                        }
                    }).show();
                }
            });

            // The footer is created and added once per recycled row; adding it on every bind would
            // stack extra footers on the reused ListView.
            if (null == footerView) {
                footerView = new Button(mContext);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                footerView.setLayoutParams(params);
                footerView.setHeight((int) mContext.getResources().getDimension(R.dimen.window_title_height));
                footerView.setBackgroundResource(R.color.cf4f5f6);
                subComments.addFooterView(footerView);
            }

            // A fresh sub-adapter is built on every bind, and it reads its expand state from the
            // bean, so a recycled row shows the state of the comment it now holds.
            mSubDynamicAdapter = new SubDynamicAdapter(mContext,
                    subComments, replyList, bean, footerView);
            subComments.setAdapter(mSubDynamicAdapter);

        }
	}

    /**
     * Adapter for the nested reply list; it limits how many replies are shown and drives the "view
     * more"/"pack up" footer button.
     */
    private class SubDynamicAdapter extends BaseAdapter {
        private List<DynamicDataBean> mData;
        private BaseActivity mContext;
        private DynamicDataBean mParent;

        private Button mFooter;

        private ListView mListView;

        private User mUser;

        public SubDynamicAdapter(BaseActivity context,
                                 ListView listView,
                                 List<DynamicDataBean> data,
                                 DynamicDataBean parent,
                                 Button footer) {
            mContext = context;

            mUser = mContext.getmUser();

            if (null == data) {
                mData = new ArrayList<>();
            } else {
                mData = data;
            }
            mListView = listView;
            mParent = parent;
            // Two or fewer replies are marked as fully shown; more than two mark the parent as
            // needing the footer. Example: 5 replies set needShowFooter, 2 replies set isShowAll.
            if (data.size() <= DEFAULT_SHOW_COUNT) {
                mParent.isShowAll = true;
            } else {
                mParent.needShowFooter = true;
            }
            mFooter = footer;
            // The footer label follows the stored state: "pack up" when expanded, "view more" when
            // collapsed.
            mFooter.setText(isShowAll() ? R.string.pack_up : R.string.view_more);
            mFooter.setTextColor(ContextCompat.getColor(mContext, R.color.colorLabel));
            // With no replies the footer is hidden at once, since getView will not run to decide.
            if (mData.size() == 0) {
                hideFooterView();
            }
        }

        /**
         * Besides GONE, the layout height is shrunk to 1 pixel.
         */
        private void hideFooterView() {
            mFooter.setVisibility(View.GONE);
            mFooter.getLayoutParams().height = 1;

        }

        private void showFooterView() {
            mFooter.setVisibility(View.VISIBLE);
            // Restores a 48 dp height, converted to pixels for the current density.
            mFooter.getLayoutParams().height = DensityUtil.dip2px(mContext, 48);
        }

        @Override
        public int getCount() {
            // Collapsed lists stop at DEFAULT_SHOW_COUNT. Example: 5 replies with isShowAll false
            // give 2 rows; after the footer toggles isShowAll, they give 5.
            if (mParent.isShowAll || mData.size() <= DEFAULT_SHOW_COUNT) {
                return mData.size();
            }
            return DEFAULT_SHOW_COUNT;
        }

        public List<DynamicDataBean> getData() {
            return mData;
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public DynamicDataBean getParent() {
            return mParent;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (null == convertView) {
                convertView = View.inflate(mContext,
                        R.layout.adapter_dsecond, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.dc_tvname);
                holder.content = (TextView) convertView.findViewById(R.id.dc_tvcontent);
                holder.time = (TextView) convertView.findViewById(R.id.dc_tvdate);
                holder.linear_sub = (LinearLayout) convertView.findViewById(R.id.linear_sub);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.setData(mData.get(position));

            // The footer is shown only when the parent was flagged as long and the list still has
            // more than two entries; after deletions down to two it is hidden.
            if (mParent.needShowFooter && mData.size() > DEFAULT_SHOW_COUNT) {
                showFooterView();
                mFooter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flipping the flag on the parent bean and notifying makes getCount switch
                        // between 2 and the full size; the label is then updated to match.
                        mParent.isShowAll = !mParent.isShowAll;
                        SubDynamicAdapter.this.notifyDataSetChanged();
                        mFooter.setText(SubDynamicAdapter.this.isShowAll() ? R.string.pack_up : R.string.view_more);
                        mFooter.setTextColor(ContextCompat.getColor(mContext, R.color.colorLabel));
                    }
                });

            } else {
                hideFooterView();
            }
            return convertView;
        }

        public boolean isNeedShowFooter() {
            return mParent.needShowFooter;

        }

        public boolean isShowAll() {
            return mParent.isShowAll;
        }

        /**
         * Swaps the list reference only; answerComment and deleteComment call notifyDataSetChanged
         * themselves.
         */
        public void setData(List<DynamicDataBean> data) {
            mData = data;
        }

        private class ViewHolder {
            public TextView name, content, time;
            private LinearLayout linear_sub;

            /**
             * Builds "from @ parent" with colored spans. For "Ann" and "Bob", start is 3 and end
             * is 6, so " @ " covers 3 to 6 and the parent name covers 6 to 9.
             */
            private SpannableStringBuilder getName(DynamicDataBean bean) {
                String name = bean.getFromUserDisplayName() + " @ " + bean.getParentUserName();
                SpannableStringBuilder builder = new SpannableStringBuilder(name);
                ForegroundColorSpan blue = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorBlueDark));
                ForegroundColorSpan black = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorValue));
                int start = bean.getFromUserDisplayName().length();
                int end = start + " @ ".length();
                builder.setSpan(blue, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(black, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(blue, end, end + bean.getParentUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return builder;

            }

            /**
             * Builds one line holding author, reply label, addressee and the reply text, with the
             * name part and the content styled by separate spans.
             */
            private SpannableStringBuilder getSubName(DynamicDataBean bean) {
                String replyAndTo = " " + mContext.getString(R.string.dy_reply) + " ";
                String toPerson = bean.getParentUserName() + " : ";
                // Example: for "Ann", a reply label of 5 characters and parent "Bob", nameEnd is 3
                // + 7 + 6 = 16, so the content span starts at 16.
                int nameEnd = bean.getFromUserDisplayName().length() + replyAndTo.length() + toPerson.length();
                // String concatenation turns the converted HTML into a String, so its length
                // matches the text that is appended to original.
                String content = MyUtils.htmlToString(bean.getContent()) + "";
                String original = bean.getFromUserDisplayName() + replyAndTo + toPerson + content;
                SpannableStringBuilder builder = new SpannableStringBuilder(original);

                ForegroundColorSpan blue = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorBlueDark));
                builder.setSpan(blue, 0, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan black = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorLabel));
                builder.setSpan(black, nameEnd, nameEnd + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return builder;
            }

            public void setData(final DynamicDataBean bean) {
                // The whole reply, names and content, is written into the name view as a single
                // styled line.
                name.setText(getSubName(bean));
                time.setText(bean.getTimeDesc());
                linear_sub.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        List<String> itemList = new ArrayList<>();
                        itemList.add(mContext.getResources().getString(R.string.dy_reply));
                        // As for top-level rows, delete is offered only on the signed-in user's
                        // own replies.
                        if (bean.getFromUserId().equals(mUser.getUserID())) {//自己的评论可以删除
                            itemList.add(mContext.getResources().getString(R.string.delete));
                        }

                        ActionSheet.getActionSheet(mContext, itemList, new ActionSheet.OnItemClick() {

                            @Override
                            public void itemClick(String item, int position) {
                                switch (position) {
                                    case 0://回复（二级评论）
                                        String title = mContext.getString(R.string.reply_comment);
                                        String hint = mContext.getString(R.string.dy_reply) + " " + bean.getFromUserDisplayName();
                                        String sendStr = mContext.getResources().getString(R.string.send);
                                        AlertInputDialog.showInputDialog(mContext, new AlertInputDialog.OnInputFinished() {

                                            @Override
                                            public void onFinished(Dialog dialog, String data) {
                                                // Passing mParent as reply makes answerComment file
                                                // the new entry under the top-level comment while
                                                // addressing the author of this reply.
                                                answerComment(bean, mParent, data, dialog, SubDynamicAdapter.this);
                                            }
                                        }, title, hint, sendStr, true);

                                        break;

                                    case 1://删除（二级评论，自己的评论）
                                        // Nested replies are deleted straight away, without the
                                        // confirmation dialog used for top-level comments.
                                        deleteComment(bean, SubDynamicAdapter.this);
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }).show();
                    }
                });
            }
        }
    }
}
