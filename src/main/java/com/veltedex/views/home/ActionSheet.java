/*
 * Builds a dialog that lists text options as stacked buttons, either sliding up from the bottom
 * with a cancel button or dropping down from the top below the title bar. The static
 * getActionSheet factories turn resource ids, arrays or lists into strings and pick the dialog
 * theme from the direction. The view is built only inside show(), so setIdx, setDirection and
 * setOnItemClick take effect only if called before show. Tapping an item reports its text and
 * index to OnItemClick and then cancels the dialog, and the setContentView overrides do nothing,
 * so content comes only from intiView.
 */
package com.veltedex.views.home;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;

import java.util.List;

public class ActionSheet extends Dialog {
    private Button cancelBtn;
    private LinearLayout btnsWrapper;
    private Context mContext;
    /**
     * Defaults to 0, so in Top mode the first item keeps the highlight colour unless setIdx picks
     * another index; Bottom mode ignores it.
     */
    private int selectIdx;

    private String[] mItems;
    private OnItemClick mOnItemClick;
    private Direction mDirection = Direction.Bottom;
    private RelativeLayout mContentView;

    private ActionSheet(Context context) {
        super(context);
    }

    private ActionSheet(Context context, int themeResId) {
        super(context, themeResId);
    }

    private ActionSheet(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Used for Bottom sheets, which take the default dialog theme.
     */
    private ActionSheet(Context ctx, String[] items, Direction direction, OnItemClick onItemClick) {
        super(ctx);
        mContext = ctx;
        mItems = items;
        mOnItemClick = onItemClick;
        mDirection = direction;
    }

    /**
     * Used for Top sheets, which are built with the formUpToDownDialog theme.
     */
    private ActionSheet(Context ctx, String[] items, int themeResId, Direction direction, OnItemClick onItemClick) {
        super(ctx, themeResId);
        mContext = ctx;
        mItems = items;
        mOnItemClick = onItemClick;
        mDirection = direction;
    }

    /**
     * Inflates the layout for the current direction, sets the window animation and position, then
     * adds one button per item to the shared wrapper before installing the content.
     */
    private void intiView() {
        switch (mDirection) {
            case Top:
                mContentView = (RelativeLayout) View.inflate(mContext, R.layout.top_down_action_sheet, null);
                getWindow().setWindowAnimations(R.style.dialogWindowTopDownAnim);
                getWindow().getAttributes().gravity = Gravity.TOP;
                // Offsets the top-gravity window down by the title height dimension, converted to
                // pixels and truncated, so the sheet opens just under the title bar; a dimension
                // of 48.5 pixels gives a y of 48.
                getWindow().getAttributes().y = (int) mContext.getResources().getDimension(R.dimen.window_title_height);
                break;
            case Bottom:
                mContentView = (RelativeLayout) View.inflate(mContext, R.layout.action_sheet, null);
                cancelBtn = (Button) mContentView.findViewById(R.id.btn_action_sheet_cancel);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancel();
                    }
                });
                // Taps on the root layout that land outside the buttons also cancel, since the
                // buttons handle their own clicks.
                mContentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                    }
                });
                getWindow().setWindowAnimations(R.style.dialogWindowAnim);
                break;
        }
        // Both layouts must contain ll_action_sheet_btn_wrapper, or btnsWrapper is null and adding
        // buttons throws.
        btnsWrapper = (LinearLayout) mContentView.findViewById(R.id.ll_action_sheet_btn_wrapper);

        // One LayoutParams instance is shared by every button: full width, height wrapping the
        // text.
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A null or empty item array leaves the wrapper empty, so a Bottom sheet shows only its
        // cancel button.
        if (mItems != null && mItems.length > 0) {
            for (int i = 0; i < mItems.length; i++) {
                final Button btn = (Button) View.inflate(mContext, R.layout.action_sheet_item, null);
                // The cast requires the context to be a BaseActivity; any other Context throws
                // ClassCastException here.
                btn.setTextColor(ContextCompat.getColor(mContext, ((BaseActivity) mContext).getBaseColor()));
                btn.setText(mItems[i]);
                btn.setTag(i);
                btn.setLayoutParams(param);

                // In Top mode only the button at selectIdx keeps the base colour; with three items
                // and selectIdx 1, buttons 0 and 2 turn black.
                if (mDirection == Direction.Top && selectIdx != i) {
                    btn.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
                }

                btnsWrapper.addView(btn);

                // Final copy of the loop index so the click listener reports this button's
                // position.
                final int index = i;

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no listener set, a tap neither reports the item nor closes the
                        // dialog.
                        if (mOnItemClick != null) {
                            mOnItemClick.itemClick(mItems[index], index);
                            cancel();
                        }
                    }
                });

            }
        }

        // Calls the superclass directly because this class's own setContentView overrides are
        // empty.
        super.setContentView(mContentView);
        setCanceledOnTouchOutside(true);
        // A transparent window background leaves only the inflated layout visible, stretched to
        // full width.
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.color.transparent));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Resolves each string resource id in order, so item i of the sheet is the text of items[i];
     * the array and every id must be valid.
     */
    public static ActionSheet getActionSheet(Context context, int[] items, Direction direction, OnItemClick onItemClick) {
        String[] itemStrings = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            itemStrings[i] = context.getResources().getString(items[i]);
        }
        ActionSheet dialog = null;
        switch (direction) {
            case Top:
                dialog = new ActionSheet(context, itemStrings, R.style.formUpToDownDialog, direction, onItemClick);
                break;
            case Bottom:
                dialog = new ActionSheet(context, itemStrings, direction, onItemClick);
                break;
        }
        return dialog;
    }

    /**
     * Relies on the factory returning a sheet for the given direction, then stores the index to
     * highlight.
     */
    public static ActionSheet getActionSheet(Context context, int[] items, Direction direction, int idx, OnItemClick onItemClick) {
        ActionSheet actionSheet = getActionSheet(context, items, direction, onItemClick);
        actionSheet.setIdx(idx);
        return actionSheet;
    }

    /**
     * Always builds a Bottom sheet.
     */
    public static ActionSheet getActionSheet(Context context, String[] items, OnItemClick onItemClick) {
        ActionSheet dialog = new ActionSheet(context, items, Direction.Bottom, onItemClick);
        return dialog;
    }

    public static ActionSheet getActionSheet(Context context, List<String> itemList, OnItemClick onItemClick) {
        String[] itemStrings = new String[itemList.size()];
        // toArray fills the presized array in place, keeping the list order.
        itemList.toArray(itemStrings);
        ActionSheet dialog = new ActionSheet(context, itemStrings, Direction.Bottom, onItemClick);
        return dialog;
    }

    public static ActionSheet getActionSheet(Context context, String[] items, Direction direction, OnItemClick onItemClick) {
        ActionSheet dialog = null;
        switch (direction) {
            case Top:
                dialog = new ActionSheet(context, items, R.style.formUpToDownDialog, direction, onItemClick);
                break;
            case Bottom:
                dialog = new ActionSheet(context, items, direction, onItemClick);
                break;
        }
        return dialog;
    }

    @Override
    public void show() {
        // Rebuilds the content on every show, so changes made by the setters apply at the next
        // show.
        intiView();
        super.show();
    }

    @Override
    public void setContentView(int layoutResID) {
    }

    @Override
    public void setContentView(View view) {
    }

    public void setDirection(Direction mDirection) {
        this.mDirection = mDirection;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    /**
     * Receives the item's text and its zero-based position in the items array.
     */
    public interface OnItemClick {
        void itemClick(String item, int idx);
    }

    public int getIdx() {
        return selectIdx;
    }

    public void setIdx(int idx) {
        this.selectIdx = idx;
    }

    public enum Direction {
        Top,
        Bottom
    }
}
