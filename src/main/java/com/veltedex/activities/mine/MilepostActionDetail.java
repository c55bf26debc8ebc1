package com.veltedex.activities.mine;

import com.veltedex.activities.form.FormDetailActivity;

/**
 * Detail screen for milepost action forms; only the form action differs from FormDetailActivity.
 */
public class MilepostActionDetail extends FormDetailActivity {
    @Override
    public void handleForm() {
        // Action sheet target is the intent action that MilepostActionEdit is registered for.
        showActionSheet("com.veltedex.activity.MilepostActionEdit");
    }
}
