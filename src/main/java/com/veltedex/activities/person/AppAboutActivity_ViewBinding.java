/*
 * Wires AppAboutActivity's four TextView fields, and the click on the about row, to views found
 * under a source view, and undoes both in unbind. The constructor has to run on the UI thread
 * before the activity reads those fields. unbind works only once: it nulls target, so a second
 * call throws IllegalStateException.
 */
package com.veltedex.activities.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltedex.R;

public class AppAboutActivity_ViewBinding<T extends AppAboutActivity> implements Unbinder {
	protected T target;

	private View aboutView;

	@UiThread
	public AppAboutActivity_ViewBinding(final T target, View source) {
		this.target = target;

		// Each lookup throws, naming the quoted field, if the id is absent or the view is of
		// another class, so a layout mismatch fails at bind time.
		target.enAbout = Utils.findRequiredViewAsType(source, R.id.en_about, "field 'enAbout'", TextView.class);
		target.edition = Utils.findRequiredViewAsType(source, R.id.about_Edition, "field 'edition'", TextView.class);
		target.textVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'textVersion'",
				TextView.class);
		target.textVersionValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'textVersionValue'",
				TextView.class);
		aboutView = Utils.findRequiredView(source, R.id.rl_about, "method 'clickVersionInfo'");
		// Butter Knife's debouncing listener drops clicks that come in quick succession, so one
		// tap does not trigger clickVersionInfo twice.
		aboutView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickVersionInfo(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.enAbout = null;
		target.edition = null;
		target.textVersion = null;
		target.textVersionValue = null;

		// The listener is cleared before the reference is dropped, so the row no longer holds the
		// anonymous class that captures target.
		aboutView.setOnClickListener(null);
		aboutView = null;

		this.target = null;
	}
}
