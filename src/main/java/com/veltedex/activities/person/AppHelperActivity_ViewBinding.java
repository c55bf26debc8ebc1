/*
 * Assigns AppHelperActivity's search box, refresh layout and recycler view from the source view,
 * and nulls them again on unbind. No click listeners are bound here; the activity installs its own
 * listeners. A second unbind throws, because the first one clears target.
 */
package com.veltedex.activities.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class AppHelperActivity_ViewBinding<T extends AppHelperActivity> implements Unbinder {
	protected T target;

	@UiThread
	public AppHelperActivity_ViewBinding(T target, View source) {
		this.target = target;

		// Each required lookup throws, naming the quoted field, when the id is missing or the view
		// is of another class. A layout mismatch therefore fails at bind time rather than later as
		// a null.
		target.searchEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEditText'",
				EditText.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'",
				RefreshLayout.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'",
				SwipeMenuRecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.searchEditText = null;
		target.refreshLayout = null;
		target.mRecyclerView = null;

		this.target = null;
	}
}
