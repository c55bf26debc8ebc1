package com.veltedex.views.shared;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab bar of header views over a container holding the content view. Each header is matched by
 * index with a popup view; switchMenu(popup) opens that popup over the content behind a dim mask,
 * or closes it when it is already open.
 */
public class DropDownMenu extends LinearLayout {

    /** Holds the headers that are not already placed in a layout. */
    private LinearLayout tabMenuView;
    private FrameLayout containerView;
    private FrameLayout popupMenuViews;
    private View maskView;

    private List<View> tabViews = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();
    /** Index of the open popup, -1 when closed. */
    private int currentTabPosition = -1;

    public DropDownMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Headers that already sit in a layout stay where they are (the callers take them from their
     * own layouts and set their text and clicks); headers without a parent go into a tab bar at
     * the top of this view.
     */
    public void setDropDownMenu(List<View> tabTexts, List<View> popupViews, View contentView) {
        // The callers' lists are kept, not copies, so later changes to them show up here.
        this.tabViews = tabTexts;
        this.popupViews = popupViews;

        // A header that already has a parent cannot be added again, because addView throws
        // IllegalStateException for it.
        for (View tab : tabTexts) {
            if (tab.getParent() == null) {
                if (tabMenuView == null) {
                    tabMenuView = new LinearLayout(getContext());
                    tabMenuView.setOrientation(HORIZONTAL);
                    addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                // Zero width with weight 1 shares the bar equally between the headers.
                tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
            }
        }

        // Each call adds another container, mask and popup frame, so this is set up once per menu.
        containerView = new FrameLayout(getContext());
        // Zero height with weight 1 gives the container all the height left below the tab bar.
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        containerView.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Children of the container draw in the order added: content, then mask, then popups. The
        // popups end up on top, and the mask covers the content.
        maskView = new View(getContext());
        // #AARRGGBB: a semi-transparent grey.
        maskView.setBackgroundColor(Color.parseColor("#88888888"));
        // Tapping the dimmed area closes the menu.
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        maskView.setVisibility(GONE);
        containerView.addView(maskView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        // WRAP_CONTENT keeps the popup at the top of the content, with the mask visible below it.
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (View popup : popupViews) {
            popup.setVisibility(GONE);
            popupMenuViews.addView(popup, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Opens the given popup, or closes the menu if that popup is the open one.
     */
    public void switchMenu(View popupView) {
        // A view not in popupViews gives -1. While nothing is open that equals currentTabPosition,
        // so the call does nothing.
        int position = popupViews.indexOf(popupView);
        if (currentTabPosition == position) {
            closeMenu();
            return;
        }
        for (int i = 0; i < popupViews.size(); i++) {
            popupViews.get(i).setVisibility(i == position ? VISIBLE : GONE);
            // tabViews must have at least as many entries as popupViews, since they are matched by
            // index.
            tabViews.get(i).setSelected(i == position);
        }
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        currentTabPosition = position;
    }

    public void closeMenu() {
        if (currentTabPosition != -1) {
            // Only runs while a popup is open, so the index is valid.
            tabViews.get(currentTabPosition).setSelected(false);
            popupMenuViews.setVisibility(GONE);
            maskView.setVisibility(GONE);
            currentTabPosition = -1;
        }
    }

    public boolean isShowing() {
        return currentTabPosition != -1;
    }
}
