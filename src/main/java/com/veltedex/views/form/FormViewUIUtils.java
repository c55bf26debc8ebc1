/*
 * A display-only set of form-building hooks: every hook overridden here from BaseFormUIUtils has
 * an empty body, so the item passed in is returned to the caller unchanged.
 * FormUtils.getViewFormUI uses this class for read-only forms, while the edit builders and
 * validation in FormUtils use FormEditUIUtils.
 */
package com.veltedex.views.form;

import android.content.Context;

import com.veltedex.model.home.ActionProperty;
import com.veltedex.views.home.BaseFormUIUtils;

public class FormViewUIUtils extends BaseFormUIUtils {
    /**
     * The number, text and date hooks receive a FormItemCommonEditItem and attach no input
     * handling or value formatting to it here.
     */
    @Override
    public void generateNumber(Context context, ActionProperty property, FormItemCommonEditItem item) {

    }

    @Override
    public void generateText(Context context, ActionProperty property, FormItemCommonEditItem item) {

    }

    @Override
    public void generateNormalText(Context context, ActionProperty property, FormItemCommonEditItem item) {

    }

    /**
     * Big text and rich text rows arrive as their own item types, FormItemTextEditItem and
     * FormItemRichTextEditItem, and are left untouched as well.
     */
    @Override
    public void generateBigText(Context context, ActionProperty property, FormItemTextEditItem item) {

    }

    @Override
    public void generateRichText(Context context, ActionProperty property, FormItemRichTextEditItem item) {

    }

    @Override
    public void generateDate(Context context, ActionProperty property, FormItemCommonEditItem item) {

    }

    /**
     * The select, checkbox and radio hooks register no choice lists or click listeners, so these
     * rows show only what was set before the hook was called.
     */
    @Override
    public void generateSingleSelect(Context context, final ActionProperty property, FormItemCommonEditItem item) {

    }

    @Override
    public void generateSingleSelectWithoutId(Context context,final ActionProperty property, FormItemCommonEditItem item) {

    }

    @Override
    public void generateMutiSelect(Context context, ActionProperty property, FormItemCommonEditItem item) {

    }

    @Override
    public void generateCheckbox(Context context, ActionProperty property, FormItemCommonEditItem item) {

    }

    @Override
    public void generateRadio(Context context, ActionProperty property, FormItemCommonEditItem item) {

    }

    /**
     * The user, department, portfolio, workflow-user and key-value hooks add no picker launch,
     * unlike the picker listener that FormUtils.handleUserSelectResult installs on edit forms.
     */
    @Override
    public void generateUser(Context context, ActionProperty property, FormItemCommonEditItem item) {

    }

    @Override
    public void generateDepartment(Context context, ActionProperty property, FormItemCommonEditItem item) {

    }

    @Override
    public void generatePorfolio(Context context, ActionProperty property, FormItemCommonEditItem item) {

    }

    @Override
    public void generateWFUser(Context context, ActionProperty property, FormItemCommonEditItem item) {

    }

    @Override
    public void generateKeyValue(Context context, ActionProperty property, FormItemCommonEditItem item) {

    }
}
