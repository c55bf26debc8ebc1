/*
 * Fills ChangePasswordActivity's three password fields and its submit button from the source view,
 * and nulls them when unbound. No click handling is bound here; the activity sets its own listener
 * in onCreate. unbind may run once; a second call throws because target is null by then.
 */
package com.veltedex.activities.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;

public class ChangePasswordActivity_ViewBinding<T extends ChangePasswordActivity> implements Unbinder {
	protected T target;

	@UiThread
	public ChangePasswordActivity_ViewBinding(T target, View source) {
		this.target = target;

		// Each required lookup throws, naming the quoted field, if the id is absent or the view is
		// not the expected class. Mismatched layouts therefore fail at bind time.
		target.et_pwd_pre = Utils.findRequiredViewAsType(source, R.id.et_pwd_pre, "field 'et_pwd_pre'",
				EditText.class);
		target.et_pwd_new = Utils.findRequiredViewAsType(source, R.id.et_pwd_new, "field 'et_pwd_new'",
				EditText.class);
		target.et_pwd_aging = Utils.findRequiredViewAsType(source, R.id.et_pwd_aging, "field 'et_pwd_aging'",
				EditText.class);
		target.btn_update_pwd = Utils.findRequiredViewAsType(source, R.id.btn_update_pwd, "field 'btn_update_pwd'",
				Button.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.et_pwd_pre = null;
		target.et_pwd_new = null;
		target.et_pwd_aging = null;
		target.btn_update_pwd = null;

		this.target = null;
	}
}
