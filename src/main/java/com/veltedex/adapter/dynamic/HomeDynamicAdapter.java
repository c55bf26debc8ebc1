/*
 * Binds a list of feed entries to a ListView, each row showing the sender's avatar, name, time,
 * content, a collection icon, a related-object area and a nested ListView of replies driven by the
 * inner SubDynamicAdapter, which collapses to a few replies behind a view-more footer. Tapping a
 * row or a reply goes through onListClick, which picks a menu type from selectId, the sender and
 * the level, and showBottomView turns that type into an action sheet whose choices delete, toggle
 * collection or open a comment dialog. Delete and collection requests go through GlobalAPIDynamic
 * and, on success, edit mData or a reply list in place, notify the adapters and post EventBus
 * events. setSelectId supplies the selectId, selectType and count read during binding and taps,
 * and setOnReplyClickListener must be called before the first tap.
 */
package com.veltedex.adapter.dynamic;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.veltedex.dialog.shared.AppAlertDialog;
import com.veltedex.dialog.shared.CommentDialog;
import com.veltedex.model.dynamic.DynamicDataBean;
import com.veltedex.model.shared.CommonResult;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.DensityUtil;
import com.veltedex.utils.shared.MyUtils;
import com.veltedex.utils.shared.ToastShow;
import com.veltedex.views.home.ActionSheet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HomeDynamicAdapter extends BaseAdapter{

    /**
     * Number of replies a collapsed reply list shows; a post with more than this gets the
     * view-more footer, for example 5 replies show 2 until the footer is tapped.
     */
    private static final int DEFAULT_SHOW_COUNT = 2;

    private List<DynamicDataBean> mData;
    private BaseActivity mContext;

    /**
     * Holder of the row bound most recently; getView reassigns it on every call, so it only
     * matches the current row during that call.
     */
    public ViewHolder viewHolder;
    /**
     * selectId and selectType come from setSelectId; when they are equal the collection icon is
     * hidden and un-collecting an entry also removes it from the list. selectId also picks the
     * action sheet in onListClick through its cases 2, 3 and 4.
     */
    int selectId =0;
    int selectType;
    /**
     * Sender id handled like a system message: such rows get the app logo as avatar and the
     * system-style menus in onListClick.
     */
    private final int ADMIN = 1000;
    /**
     * Set by the constructor; only -1 makes successful collect and delete calls post Event 41.
     */
    private int sign = -1;
    /**
     * Rows whose position is below count show image_stop; deleting one of those rows decrements it
     * so the marker stays on the same entries.
     */
    private int count;

    /* 创建动态list的menu类型 */
    private final int intDeleteReplyC = 0;      // 第一层删除/回复/收藏
    private final int intDeleteCollection = 1;  // 第一层删除/收藏
    private final int intReplyCollection = 2;   // 第一层回复/收藏
    private final int intDeleteReply = 3;       // 第二层删除/回复
    private final int intCollection = 4;        // 收藏
    private final int intDelete = 5;            // 第一层删除
    private final int intReply = 6;            // 第二层回复

    /**
     * The Context must be a BaseActivity, as the cast fails otherwise; a null list becomes an
     * empty one, while a given list is kept and mutated in place by later removals.
     */
    public HomeDynamicAdapter(Context mContext , List<DynamicDataBean> mList , int sign){

        this.mContext = (BaseActivity)mContext;
        this.sign = sign;
        if(mList == null)
            this.mData = new ArrayList<>();
        else
            this.mData = mList;

    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position , View convertView, ViewGroup parent) {

        // Only a fresh inflation looks up the child views; recycled rows reuse the holder stored
        // in the tag.
        if(convertView == null) {

            convertView = View.inflate(mContext, R.layout.adapter_dynamic, null);

            viewHolder = new ViewHolder();
            viewHolder.photo = (ImageView) convertView.findViewById(R.id.dynamic_ivphoto);
            viewHolder.image_stop = (ImageView) convertView.findViewById(R.id.image_stop);
            viewHolder.relationPhoto = (ImageView) convertView.findViewById(R.id.dynamic_ivrelation);
            viewHolder.isStore = (ImageView) convertView.findViewById(R.id.dynamic_ivcollection);
            viewHolder.name = (TextView) convertView.findViewById(R.id.dynamic_tvname);
            viewHolder.relation = (TextView) convertView.findViewById(R.id.dynamic_tvrelation);
            viewHolder.content = (TextView) convertView.findViewById(R.id.dynamic_tvcontent);
            viewHolder.time = (TextView) convertView.findViewById(R.id.dynamic_tvdate);
            viewHolder.subComments = (ListView) convertView.findViewById(R.id.dynamic_lvlist);
            viewHolder.type = (LinearLayout) convertView.findViewById(R.id.dynamic_llsystem);
            viewHolder.commentCount = (TextView) convertView.findViewById(R.id.tv_comment_count);
            viewHolder.dynamic_item = (LinearLayout) convertView.findViewById(R.id.dynamic_item);

            convertView.setTag(viewHolder);

        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Nothing is bound for an empty list; the inflated row is still returned.
        if(mData == null || mData.size() <= 0){}
        else {
            DynamicDataBean item = mData.get(position);
            viewHolder.setData(item, viewHolder, position);
        }

        return convertView;

    }

    /**
     * Replaces the backing list without notifying, so callers must call notifyDataSetChanged; a
     * null passed here is only replaced later when getData is called.
     */
    public void setData(List<DynamicDataBean> list){
        this.mData = list;
    }
    /**
     * Sets the state read on the next bind and tap; nothing is redrawn until the adapter is
     * notified.
     */
    public void setSelectId(int id,int type,int count){
        this.selectId = id;
        this.selectType = type;
        this.count = count;
    }

    /**
     * Replaces a null list with an empty one so size checks after removals do not fail.
     */
    public List<DynamicDataBean> getData(){
        if(mData == null){
            mData = new ArrayList<>();
        }
        return mData;
    }

    /**
     * Toggles the collection state of an entry: the request carries store only when the entry is
     * already collected, marking it as a cancel. The local flag flips only on success, so a failed
     * request leaves the icon unchanged.
     */
    public void onCollection(final DynamicDataBean item) {

        Map<String,Object> map = Constant.queryMap(mContext.getmUser(), "storeUp");
        map.put("id", item.getId());
        if(item.isStore())   map.put("store", "store");    // 取消收藏

        GlobalAPIDynamic.collectDynamic(map, new HttpCallback<CallModel>() {
            @Override
            public void onSuccess(CallModel result) {
                if(item.isStore()) {
                    item.setIsStore(false);
                    if(!ToastShow.isFastClick())
                        ToastShow.MidToast(mContext.getResources().getString(R.string.cancel_collection_success));
                }
                else {
                    item.setIsStore(true);
                    if(!ToastShow.isFastClick())
                        ToastShow.MidToast(mContext.getResources().getString(R.string.collection_success));
                }
                // Removal runs before the empty check, so un-collecting the last entry posts Event
                // 42 in the same callback.
                if(selectId == selectType){   // 如果当前是我的收藏，则需要在收藏后删除item
                    mData.remove(item);
                }
                if(getData().size()==0){
                    EventBus.getDefault().post(new Event(42));
                }

                notifyDataSetChanged();

                if(sign==-1){
                    EventBus.getDefault().post(new Event(41));
                }
            }

            @Override
            public void onException(int stateCode, Throwable throwable) {
                // Both failure paths only call setSuccess on the activity and leave the entry and
                // list untouched.
                mContext.setSuccess();
            }

            @Override
            public void onError(int resultCode, CallModel result) {
                mContext.setSuccess();
            }
        });

    }

    /**
     * Per-row view cache; as an inner class it reads the adapter's count, selectId, selectType and
     * mSubDynamicAdapter directly.
     */
    private class ViewHolder {

        private ImageView image_stop;
        public ImageView photo; // 头像
        public ImageView relationPhoto; // 关联图片
        public TextView name; // 用户名
        public TextView time; // 时间
        public TextView content; // 留言内容
        public LinearLayout type;  // 关联对象区域
        public TextView relation;  // 关联对象名
        public ListView subComments; // 子节点
        /**
         * Created on first bind and kept with the holder so each reply ListView gets a single
         * view-more footer.
         */
        public Button footerView;
        public TextView commentCount;
        public LinearLayout dynamic_item;

        public ImageView isStore;

        public void setData(final DynamicDataBean item, final ViewHolder holder, final int position){

            // fromUserId must parse as an integer or Integer.valueOf throws; system messages and
            // sender 1000 use the bundled logo instead of a loaded avatar.
            if(item.category == Constant.DYNAMIC_MESSAGE_SYSTEM || Integer.valueOf(item.getFromUserId()) == ADMIN) {
                photo.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.app_logo_round));
            } else {

                Glide.with(mContext)
                        .load(mContext.getmUser().getImageWithUrl(
                                mContext.getmUser(), item.getFromUserId(), mContext.URL_PATH))
                        .apply(mContext.options)
                        .into(photo);
            }
            // With count 3, rows 0 to 2 show image_stop and row 3 onward hide it; both branches
            // are set because the row view may be recycled.
            if(count>position){
                holder.image_stop.setVisibility(View.VISIBLE);
            }
            else{
                holder.image_stop.setVisibility(View.GONE);
            }
            name.setText(item.getFromUserDisplayName());
            time.setText(item.getTimeDesc());
            content.setText(MyUtils.htmlToString(item.getContent()));

            // Visibility is restored explicitly because a recycled row may have been hidden by an
            // earlier bind.
            if(selectId == selectType){
                isStore.setVisibility(View.GONE);
            }
            else {
                if(isStore.getVisibility() == View.GONE) isStore.setVisibility(View.VISIBLE);
                if(item.isStore()){  // 已收藏
                    isStore.setImageResource(R.drawable.dynamic_05);
                }else {
                    isStore.setImageResource(R.drawable.dynamic_06);  // 未收藏
                }
            }

            // Listeners are re-created on each bind so a recycled row acts on the entry it now
            // shows, not the one it was inflated for.
            isStore.setOnClickListener(new onCollectionClick(item));

            // Runs after the name is set, because for some object types objectType overwrites the
            // name with the sender @ object text.
            objectType(holder, item);
            holder.dynamic_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onListClick(item, position, true);
                }
            });

            holder.type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    objectDynamic(item);
                }
            });

            List<DynamicDataBean> l = item.getReplys();
            if(l == null){l = new ArrayList<>();}

            // addFooterView adds one more footer per call, so the button is only added the first
            // time this holder binds.
            if(footerView ==null){
                footerView = new Button(mContext);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                footerView.setLayoutParams(params);
                footerView.setHeight((int)mContext.getResources().getDimension(R.dimen.window_title_height));
                footerView.setBackgroundResource(R.color.cf4f5f6);
                footerView.setText(R.string.view_more);
                footerView.setTextColor(ContextCompat.getColor(mContext, R.color.colorLabel));
                subComments.addFooterView(footerView);
            }

            // Each bind with replies builds a new SubDynamicAdapter and stores it in the shared
            // mSubDynamicAdapter field, which reply actions and deletes later use; building it
            // also resets the parent entry's collapsed state.
            if(l.size() > 0) {

                subComments.setVisibility(View.VISIBLE);

                mSubDynamicAdapter = new SubDynamicAdapter(mContext, l, item, footerView);
                subComments.setAdapter(mSubDynamicAdapter);
            }else {
                subComments.setVisibility(View.GONE);
            }

            subComments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                    // pos indexes the entry's reply list directly; position is the parent row,
                    // passed on so reply actions can find the parent's id.
                    DynamicDataBean reply = item.getReplys().get(pos);
                    onListClick(reply, position, false);
                }
            });
        }
    }

    private  onReplyClickListener mOnReplyClickListener;

    public void setOnReplyClickListener(onReplyClickListener onReplyClickListener) {
        mOnReplyClickListener = onReplyClickListener;
    }

    /**
     * Callback given the parent row position before any action sheet opens.
     */
    public interface onReplyClickListener {

        void onReplyClick(int position);
    }

    /**
     * 根据item的类型显示不同的底部弹框
     * @param item 对象动态实体
     * @param position 父项位置
     * @param isParentView 是否是父目
     */
    private void onListClick(DynamicDataBean item, int position, boolean isParentView) {
        // type starts at 0, which is intDeleteReplyC, so a selectId matching no case offers
        // delete, reply and collection.
        int type=0;
        // Example: a system entry with selectId 2 or 4 gets collection only and with 3 gets delete
        // and collection; an ordinary entry with selectId 2 adds delete only when the current user
        // posted it.
        if((item.category == Constant.DYNAMIC_MESSAGE_SYSTEM || Integer.valueOf(item.getFromUserId()) == ADMIN)) {
            switch (selectId) {
                case 2:
                case 4:
                    type = intCollection;
                    break;
                case 3:
                    type = intDeleteCollection;
                    break;
            }
        } else {
            switch (selectId) {
                case 2:
                    if(!item.getFromUserId().equals(mContext.getmUser().getUserID()))   // 我发布的时候可以删除
                        type = intReplyCollection;
                    else
                        type = intDeleteReplyC;
                    break;
                case 4:
                    type = intReplyCollection;
                    break;
            }
        }

        // Replies override the choice above: the author gets delete and reply, anyone else reply
        // only.
        if(!isParentView) {
            if(item.getFromUserId().equals(mContext.getmUser().getUserID()))
                type = intDeleteReply;
            else
                type = intReply;
        }

        // setOnReplyClickListener must be called before any tap, as the listener is used without a
        // null check.
        mOnReplyClickListener.onReplyClick(position);

        String trendId;
        // The adapter passed on marks the level, this adapter for a post and the sub-adapter for a
        // reply; showBottomView and deleteTrend branch on it with instanceof.
        BaseAdapter adapter = null;
        if(isParentView) {  // 是父目录，设置当前父对象的id
            trendId = item.getId();
            adapter = this;
        } else {
            trendId = mData.get(position).getId(); // 当前父对象的id , 针对子目录的回复
            adapter = mSubDynamicAdapter;
        }
        showBottomView(type, item, position, trendId, adapter);

    }

    private void showBottomView(int type, final DynamicDataBean item, final int position, final String trendId, final BaseAdapter adapter) {
        // ids maps each sheet position to a string resource; the click handler reads ids[which]
        // and dispatches on that resource, so the order here is the display order.
        final int[] ids;
        // The collection label follows the current flag: a collected entry offers cancel, any
        // other offers collect.
        final int isCollection;
        if(item.isStore())   isCollection = R.string.cancel_collection;
        else                isCollection = R.string.collection;
        switch (type) {
            case intDeleteReplyC:   // 删除、回复、收藏
                ids = new int[]{R.string.delete, R.string.dy_reply, isCollection};
                break;
            case intDeleteCollection:   // 删除、收藏
                ids = new int[]{R.string.delete, isCollection};
                break;
            case intReplyCollection:    // 回复、收藏
                ids = new int[]{R.string.dy_reply, isCollection};
                break;
            case intDeleteReply:    // 删除、回复
                ids = new int[]{R.string.delete, R.string.dy_reply};
                break;
            case intCollection: // 收藏
                ids = new int[]{isCollection};
                break;
            case intReply:  // 回复
                ids = new int[]{R.string.dy_reply};
                break;
            case intDelete: // 删除
                ids = new int[]{R.string.delete};
                break;
            // An unknown type gives an empty sheet with nothing to act on.
            default:
                ids = new int[0];
                break;
        }

        ActionSheet.getActionSheet(mContext, ids, ActionSheet.Direction.Bottom, new ActionSheet.OnItemClick() {

            @Override
            public void itemClick(String text, int which) {

                int id = ids[which];
                // Deletion waits for confirmation in an alert dialog; the negative button's
                // handler is empty.
                if(id == R.string.delete){  // 删除
                    new AppAlertDialog(mContext)
                            .builder()
                            .setTitle(mContext.getResources().getString(R.string.hint))
                            .setMessage(mContext.getResources().getString(R.string.sure_to_delete))
                            .setPositiveButton(mContext.getResources()
                                    .getString(R.string.confirm_str), new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    deleteTrend(item, position, adapter);
                                }
                            })
                            .setNegativeButton(mContext.getResources()
                                    .getString(R.string.cancel), new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();

                }
                else if(id == R.string.collection || id == R.string.cancel_collection) {  // 收藏
                    onCollection(item);
                }
                else if(id == R.string.dy_reply){   // 回复

                    int title;
                    String content;
                    CommentDialog commentDialog;
                    // A post reply uses the write-comments title and prompt; a reply to a reply
                    // uses the reply-comment title and a prompt naming its author. trendId is the
                    // parent post id in both cases.
                    if(adapter instanceof HomeDynamicAdapter) {  // 父级回复，针对父目录回复
                        title = R.string.write_comments;
                        content = mContext.getString(R.string.write_comments)+ "...";
                        commentDialog = new CommentDialog(mContext);
                    }
                    else {  // 子级回复，针对子目录回复
                        title = R.string.reply_comment;
                        content = mContext.getString(R.string.dy_reply) + " " +item.getFromUserDisplayName();
                        commentDialog = new CommentDialog(mContext);
                    }
                    commentDialog.showInputDialog(
                            mContext.getString(title),
                            content,
                            item, trendId);

                }
            }

        }).show();
    }

    /**
     * 删除当前的动态
     */
    private void deleteTrend(final DynamicDataBean item, final int enterpriseId, final BaseAdapter adapter) {

        // enterpriseId carries the row position from showBottomView, which for a reply is the
        // parent row whose reply list is edited.
        Map<String,Object> params = Constant.queryMap(mContext.getmUser(), "deleteTrend");
        params.put("id", item.getId());

        GlobalAPIDynamic.deleteTrend(params, new HttpCallback<CallModel<CommonResult>>() {
            @Override
            public void onSuccess(CallModel<CommonResult> result) {
                // Deleting a post removes it from mData; deleting a reply removes it from the
                // parent's reply list and refreshes the sub-adapter held in mSubDynamicAdapter.
                if(adapter instanceof HomeDynamicAdapter) {
                    mData.remove(item);
                    // Example: count 3 and the deleted post at position 1, so count drops to 2 and
                    // the rows that shift up keep image_stop on the same entries.
                    if(count>enterpriseId){
                        count--;
                    }
                }
                else {
                    List<DynamicDataBean> replys = mData.get(enterpriseId).getReplys();
                    replys.remove(item);
                    mData.get(enterpriseId).setReplys(replys);
                    mSubDynamicAdapter.setData(replys);
                    mSubDynamicAdapter.notifyDataSetChanged();
                }
                if(sign==-1){
                    EventBus.getDefault().post(new Event(41));
                }
                // The empty check follows the removal, so deleting the last post posts Event 42.
                if(getData().size()==0){
                    EventBus.getDefault().post(new Event(42));
                }
                ToastShow.MidToast(mContext.getResources().getString(R.string.delete_success));

                notifyDataSetChanged();
            }

            @Override
            public void onException(int stateCode, Throwable throwable) {
                mContext.setSuccess();
            }

            @Override
            public void onError(int resultCode, CallModel<CommonResult> result) {
                mContext.setSuccess();
            }
        });

    }

    /**************************************************************************
     ************************ 二级目录 Dynamic *******************************
     **************************************************************************/

    private SubDynamicAdapter mSubDynamicAdapter;
    /**
     * Adapter for one post's reply list; it writes the collapse state into the parent entry's
     * isShowAll and needShowFooter so the footer click and getCount read the same flags.
     */
    public class SubDynamicAdapter extends BaseAdapter {
        private  Button mFooter;

        public SubDynamicAdapter( BaseActivity mContext, List<DynamicDataBean> mData, DynamicDataBean mParent, Button mFooter) {

            this.mContext = mContext;

            if(this.mData != null)  this.mData.clear();

            this.mData = mData;
            this.mParent = mParent;

            // Example: 3 replies exceed the limit of 2, so the footer is needed and the list
            // starts collapsed; 2 or fewer show all with no footer.
            if(this.mData.size() > DEFAULT_SHOW_COUNT) {
                this.mParent.needShowFooter = true;
                this.mParent.isShowAll = false;
            }else {
                this.mParent.isShowAll = true;
                this.mParent.needShowFooter = false;
            }

            this.mFooter = mFooter;
            this.mFooter.setText(this.mParent.isShowAll ? R.string.pack_up : R.string.view_more);
            this.mFooter.setTextColor(ContextCompat.getColor(
                    this.mContext, R.color.colorLabel));

            // The footer starts hidden and getView shows it only while needShowFooter is set.
            hideFooterView();
        }

        private List<DynamicDataBean> mData;
        private DynamicDataBean mParent;
        private BaseActivity mContext;

        /**
         * Height 1 is set along with GONE; the footer's layout params were set when the holder
         * created it, so getLayoutParams is not null here.
         */
        private void hideFooterView() {
            mFooter.setVisibility(View.GONE);
            mFooter.getLayoutParams().height = 1;

        }

        private void showFooterView() {

            mFooter.setVisibility(View.VISIBLE);
            // 48 dp converted to pixels for the screen density.
            mFooter.getLayoutParams().height = DensityUtil.dip2px(mContext, 48);

        }

        @Override
        public int getCount() {

            // Example: 5 replies collapsed give 2 rows; once isShowAll is true all 5 are listed.
            if(!mParent.isShowAll && mData.size() > DEFAULT_SHOW_COUNT)
                return DEFAULT_SHOW_COUNT;
            else
                return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            if(convertView ==null){

                convertView = View.inflate(mContext, R.layout.adapter_dsecond, null);

                ViewHolder holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.dc_tvname);
                holder.content = (TextView) convertView.findViewById(R.id.dc_tvcontent);
                holder.time = (TextView) convertView.findViewById(R.id.dc_tvdate);

                convertView.setTag(holder);

            }

            // Recycled reply rows reuse the holder from the tag, so binding runs the same for new
            // and recycled views.
            ViewHolder holder = (ViewHolder)convertView.getTag();
            holder.setData(mData.get(i));

            // The footer click listener is set again on every reply bind; each click toggles
            // isShowAll and swaps the label by comparing the current text with the pack-up string.
            if(mParent.needShowFooter) {

                showFooterView();

                mFooter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        mParent.isShowAll = !mParent.isShowAll;

                        if(mFooter.getText().toString().equals(mContext.getString(R.string.pack_up)))
                            mFooter.setText(R.string.view_more);
                        else
                            mFooter.setText(R.string.pack_up);

                        mFooter.setTextColor(ContextCompat.getColor(mContext, R.color.colorLabel));
                        // Refreshing makes the list read getCount again, which expands or
                        // collapses it.
                        notifyDataSetChanged();
                    }
                });

            }else {
                hideFooterView();
            }

            return convertView;
        }

        /**
         * Replaces the list without notifying; deleteTrend notifies right after calling it.
         */
        public void setData(List<DynamicDataBean> mData) {
            this.mData = mData;
        }

        private class ViewHolder {
            public TextView name;
            public TextView content;
            public TextView time;

            public void setData(DynamicDataBean item){
                // The name line holds the header and the reply text built by getSubName; the
                // content line is set separately.
                name.setText(getSubName(item));
                content.setText(MyUtils.htmlToString(item.getContent()));
                time.setText(item.getTimeDesc());

            }
        }

        public boolean isNeedShowFooter() {
            return mParent.needShowFooter;
        }

        public boolean isShowAll() {

            return mParent.isShowAll;

        }

    }

    /**
     *  设置可变色的文字 ： 回复人@对象
     */
    private SpannableStringBuilder getName(DynamicDataBean item, boolean hasType) {

        // hasType picks the object name, otherwise the parent user's name, as the text after the
        // @.
        String value;
        if(hasType){
            value = item.getObjectName();
        }else {
            value = item.getParentUserName();
        }
        // Example: display name Ann and value Doc give Ann @ Doc with len 3, len1 3 and len2 3, so
        // spans are set over 0 to 3, 3 to 6 and 6 to 9.
        int len = item.getFromUserDisplayName().length();
        int len1 = " @ ".length();
        int len2 = value.length();
        String txt = item.getFromUserDisplayName() + " @ " + value;

        SpannableStringBuilder style=new SpannableStringBuilder(txt);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorPPM));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorValue));

        style.setSpan(foregroundColorSpan, 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(foregroundColorSpan2, len, len+len1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(foregroundColorSpan, len+len1, len+len1+len2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return style;

    }

    /**
     * Builds display name, reply label, parent name with a colon, then the reply text. Example: a
     * 3-char display name, a 7-char mid and end Bob : of 6 chars give endLen 16, so the header
     * span covers 0 to 16 and the text span runs from 16 to 16 plus its length.
     */
    private SpannableStringBuilder getSubName(DynamicDataBean item) {

        int len = item.getFromUserDisplayName().length();
        String mid = " "+mContext.getString(R.string.dy_reply)+" ";
        String end = item.getParentUserName() + " : ";
        int endLen  = len + mid.length() + end.length();
        String realContent = String.valueOf(MyUtils.htmlToString(item.getContent()));
        String value = item.getFromUserDisplayName() + mid + end + realContent;

        SpannableStringBuilder style=new SpannableStringBuilder(value);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorPPM));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorLabel));

        style.setSpan(foregroundColorSpan, 0, endLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(foregroundColorSpan2, endLen, endLen+realContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return style;
    }

    /**
     * Captures the entry bound to the row when the listener was set, so a click toggles that
     * entry.
     */
    private class onCollectionClick implements View.OnClickListener {

        DynamicDataBean item;

        public onCollectionClick(DynamicDataBean item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            onCollection(item);
        }
    }

    /**
     * Opens an entry's related object only after the server check succeeds; onSuccess builds the
     * target intent and shows canNotOpen when none matches.
     */
    private void objectDynamic(final DynamicDataBean item) {

        Map<String, Object> params = Constant.queryMap(mContext.getmUser(), "relateObjectExists");

        params.put("idStr", String.valueOf(item.getObjectId()));
        params.put("schemaID", String.valueOf(item.getObjectSubType()));
        params.put("objectType", String.valueOf(item.getObjectType()));

        GlobalAPIDynamic.checkOpen(params, new HttpCallback<CallModel>() {
            @Override
            public void onSuccess(CallModel result) {

                Intent intentObject = Constant.getJumpActivity(mContext, ""+item.getObjectId(), ""+item.getObjectSubType(), ""+item.getObjectType(), ""+item.getObjectSubType());
                if(intentObject!=null){
                    mContext.startActivity(intentObject);
                }else{
                    ToastShow.MidToast(R.string.canNotOpen);
                }

            }

            @Override
            public void onException(int stateCode, Throwable throwable) {
                mContext.setSuccess();
            }

            @Override
            public void onError(int resultCode, CallModel result) {

                mContext.setSuccess();

                int resultMsg;

                // Result code 2 shows the not-exist message, 3 the permission message, any other
                // the generic cannot-open message; the toast is skipped on fast repeat clicks.
                if (resultCode == 2) {
                    resultMsg = R.string.workItemNotExist;
                } else if (resultCode == 3) {
                    resultMsg = R.string.permission;
                } else {
                    resultMsg = R.string.canNotOpen;
                }

                if(!ToastShow.isFastClick())
                    ToastShow.MidToast(resultMsg);

            }
        });

    }

    /**
     * Shows the association area with the object's name and type icon; types 80 and 105 hide it
     * instead and put the sender @ object name text in the name line.
     */
    private void objectType(ViewHolder holder, DynamicDataBean item) {
        holder.type.setVisibility(View.VISIBLE);
        holder.relation.setText(item.getObjectName());
        holder.relationPhoto.setImageResource(Constant.getIconByType(item.getObjectType(), item.getObjectSubType()));
        if(item.getObjectType() == 80 || item.getObjectType() == 105) {
            holder.type.setVisibility(View.GONE);
            holder.name.setText(getName(item, true));
        }

    }

}
