/*
 * A ListView that reports its full content height instead of scrolling, so it can sit inside a
 * scrolling parent.
 */
package com.veltedex.views.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class VelteDexListView extends ListView {

        /**
         * 标注解决ScroView 嵌套ListView 只显示一行数据的问题
         *
         */
        public VelteDexListView(Context context) {
            super(context);
        }

        public VelteDexListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public VelteDexListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        /**
         * 设置不滚动
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec's size bits can hold. With
            // AT_MOST, the list measures every row and takes their total height.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,   MeasureSpec.AT_MOST);

            super.onMeasure(widthMeasureSpec, expandSpec);
        }
    }
