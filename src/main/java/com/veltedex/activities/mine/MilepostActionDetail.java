package com.veltedex.activities.mine;

import com.veltedex.activities.form.FormDetailActivity;

/**
 * Detail screen for milepost action forms; only the form action differs from FormDetailActivity.
 */
public class MilepostActionDetail extends FormDetailActivity {
    @Override
    public void handleForm() {
        // Action sheet target is given as a class-name string.
        showActionSheet("com.veltedex.activity.MilepostActionEdit");
    }
}
