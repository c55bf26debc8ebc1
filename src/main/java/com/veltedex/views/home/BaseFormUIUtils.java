/*
 * Turns an ActionProperty form field into a view and reads field values back out, keyed by the
 * property's numeric valueType. generateUI refreshes the shared FONT_SIZE and DRAWABLE_PADDING
 * statics from resources, then lets generate pick a read-only item class. The abstract generate
 * methods are left to subclasses, which build editable items into a supplied layout. validate
 * checks that an editable field's text is not blank. The static getPropertyValue turns either the
 * edited view or the property's stored fields into the string submitted for that field, comparing
 * editFlag against the EditFlag constants.
 */
package com.veltedex.views.home;

import android.content.Context;
import android.text.Html;
import android.text.SpannedString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.model.home.ActionProperty;
import com.veltedex.model.home.ValueItem;
import com.veltedex.utils.shared.DensityUtil;
import com.veltedex.utils.shared.StringUtils;
import com.veltedex.views.form.FormItemCommonEditItem;
import com.veltedex.views.form.FormItemCommonReadItem;
import com.veltedex.views.form.FormItemNumberEditItem;
import com.veltedex.views.form.FormItemRichTextEditItem;
import com.veltedex.views.form.FormItemRichTextReadItem;
import com.veltedex.views.form.FormItemTextEditItem;
import com.veltedex.views.form.FormItemTextReadItem;

import java.util.List;

public abstract class BaseFormUIUtils {

    public static final int  BIG_TEXT_MAX_LENGTH = 1000;

    /**
     * This is static and overwritten on every generateUI call, so all instances and subclasses
     * share the last values read from resources.
     */
    public static int DRAWABLE_PADDING = 0;

    public static int FONT_SIZE = 0;
    public static final float EDIT_TEXT_TEXT_SIZE = 10.f;
    public static final int RESULT_OK=1;
    public static final int TEXT_MAX_LENGTH = 50;
    public static final int BIG_TEXT_MIN_LINES = 3;

    public static final int USER = 1000;
    public static final int WF_USER = 1000;


    /**
     * Each abstract generate method fills the given edit item for one kind of field; the concrete
     * behavior comes from the subclass.
     */
    public abstract void generateText(Context context, ActionProperty property, FormItemCommonEditItem layout);

    public abstract void generateNormalText(Context context, ActionProperty property, FormItemCommonEditItem layout);

    public abstract void generateRadio(Context context, ActionProperty property, FormItemCommonEditItem layout);

    public abstract void generateCheckbox(Context context, ActionProperty property, FormItemCommonEditItem layout);

    public abstract void generateNumber(Context context, ActionProperty property, FormItemCommonEditItem layout);

    public abstract void generateKeyValue(Context context, ActionProperty property, FormItemCommonEditItem formItemCommonEditItem);

    public abstract void generateDate(final Context context, final ActionProperty property, FormItemCommonEditItem layout);

    public abstract void generatePorfolio(Context context, ActionProperty property, FormItemCommonEditItem layout);

    public abstract void generateDepartment(Context context, ActionProperty property, FormItemCommonEditItem layout);

    public abstract void generateUser(Context context, ActionProperty property, FormItemCommonEditItem layout);

    public abstract void generateBigText(Context context, ActionProperty property, FormItemTextEditItem layout);

    public abstract void generateSingleSelectWithoutId(Context context, ActionProperty property, FormItemCommonEditItem layout);

    public abstract void generateSingleSelect(Context context, ActionProperty property, FormItemCommonEditItem layout);

    public abstract void generateMutiSelect(Context context, ActionProperty property, FormItemCommonEditItem layout);

    public abstract void generateRichText(Context context, ActionProperty property, FormItemRichTextEditItem editItem);

    public abstract void generateWFUser(Context context, ActionProperty property, FormItemCommonEditItem formItemCommonEditItem);

    /**
     * 生成property下的空白分隔条
     */
    public View generateBlankLine(Context context) {

        View view = new View(context);

        // The view is full width and 20 dp tall; DensityUtil.dip2px converts the height to pixels
        // for the device density.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 20)));

        view.setBackgroundResource(R.color.colorBack);
        return view;
    }


    /**
     * Returns null when ap is null or when its valueType matches no case in generate. Resources
     * are read first, so the static sizes are set even then.
     */
    public View generateUI(Context context, ActionProperty ap) {
        FONT_SIZE = (int) context.getResources().getDimension(R.dimen.item_sub_title_font_size);
        DRAWABLE_PADDING = (int) context.getResources().getDimension(R.dimen.arrow_left_padding);
        View view = null;

        if (ap != null) {
            view = generate(context, ap);
        }
        return view;
    }

    /**
     * 根据不同的action_property类型生成不同的只读视图
     */
    private View generate(Context context, ActionProperty property) {

        // Most listed types get a plain FormItemCommonReadItem. Type 6 yields a blank separator, 8
        // a FormItemTextReadItem and 111 a FormItemRichTextReadItem, while unlisted values fall
        // out of the switch and return null.
        int valueType = property.valueType;

        switch (valueType) {
            case 1:
                FormItemCommonReadItem normal = new FormItemCommonReadItem(context, property);
                return normal;
            case 2:
                FormItemCommonReadItem checkBox = new FormItemCommonReadItem(context, property);
                return checkBox;
            case 3:
                FormItemCommonReadItem radio = new FormItemCommonReadItem(context, property);
                return radio;
            case 4:
                FormItemCommonReadItem user = new FormItemCommonReadItem(context, property);
                return user;
            case 7:
                FormItemCommonReadItem bigText = new FormItemCommonReadItem(context, property);
                return bigText;

            case 5:
                FormItemCommonReadItem sTimeSheetUser = new FormItemCommonReadItem(context, property);
                return sTimeSheetUser;

            case 6:
                return generateBlankLine(context);

            case 8:
                FormItemTextReadItem formItemTextReadItem = new FormItemTextReadItem(context, property);

                return formItemTextReadItem;

            case 9:
                // There is no break here. The formatted date replaces property.value in place,
                // then control falls into case 10, so the date is shown in a common read item. The
                // property object stays changed after this call.
                property.value = property.getFormatDate();

            case 10:
                FormItemCommonReadItem sDepartment = new FormItemCommonReadItem(context, property);
                return sDepartment;

            case 11:
                FormItemCommonReadItem formItemCommonReadItem = new FormItemCommonReadItem(context, property);
                return formItemCommonReadItem;

            case 12:
                FormItemCommonReadItem scheduleFilter = new FormItemCommonReadItem(context, property);
                return scheduleFilter;

            case 13:
            case 17:
                FormItemCommonReadItem singleSelectWithoutId = new FormItemCommonReadItem(context, property);
                return singleSelectWithoutId;

            case 14:
                FormItemCommonReadItem singleSelect = new FormItemCommonReadItem(context, property);
                return singleSelect;

            case 15:
                FormItemCommonReadItem mutiSelect = new FormItemCommonReadItem(context, property);
                return mutiSelect;

            case 16:
                FormItemCommonReadItem number = new FormItemCommonReadItem(context, property);
                return number;

            case 111:
                FormItemRichTextReadItem formItemRichTextReadItem = new FormItemRichTextReadItem(context, property);

                return formItemRichTextReadItem;


        }
        return null;
    }

    /**
     * true: 不为空, false: 为空
     */
    public boolean validate(View value, int valueType) {

        // Stays null for types with no case, such as 6 or 111, and then the method reports the
        // field as filled.
        TextView view = null;
        switch (valueType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 17:
                // The cast requires value to be the edit item class for its type; a mismatched
                // view throws ClassCastException.
                view = ((FormItemCommonEditItem)value).getContent();
                break;
            case 8:
                view = ((FormItemTextEditItem)value).getContent();
                break;
            case 16:
                view = ((FormItemNumberEditItem)value).getContent();
                break;
        }

        if(view != null) {
            // Text of "   " has trimmed length 0, so whitespace-only input counts as empty, just
            // as "" does.
            if(TextUtils.isEmpty(view.getText().toString()) || TextUtils.getTrimmedLength(view.getText().toString()) == 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Read-only fields return stored values and never read the view, so v may be any view for
     * them. Types with no case, such as 6 or 13, return the empty string.
     */
    public static String getPropertyValue(View v, ActionProperty property) {
        String v_tmp = "";

        TextView view = null;
        switch (property.valueType) {
            case 1:
                if (property.editFlag == EditFlag.READONLY) {
                    v_tmp = property.value;
                    // For a read-only field bound to referenceID, the selected id is submitted
                    // instead of the displayed value.
                    if (StringUtils.isNotBlank(property.actField) && property.actField.equals("referenceID"))
                        v_tmp = property.selectSingleID;
                } else {
                    view = ((FormItemCommonEditItem)v).getContent();
                    v_tmp = view.getText().toString().trim();
                }
                break;
            case 2: {
                String keys = property.value;
                if (StringUtils.isNotBlank(keys)) {
                    // Wrapping in commas makes the lookup match whole names only. For value
                    // "Red,Blue" and allValue Red(1), Green(2), Blue(3), the keys ",Red,Blue,"
                    // contain ",Red," and ",Blue,", but a name like "Re" would not match.
                    keys = "," + keys + ",";
                    StringBuffer buffer = new StringBuffer();
                    List<ValueItem> values = property.allValue;
                    // Ids come out in allValue order, not in the order of the stored names.
                    // allValue must be non-null whenever value is non-blank.
                    for (int i = 0; i < values.size(); i++) {
                        if (keys.contains("," + values.get(i).name + ",")) {
                            buffer.append(values.get(i).id);
                            buffer.append(",");
                        }
                    }
                    // Drops the trailing separator, turning "1,3," into "1,3"; with no match the
                    // result is the empty string.
                    if (buffer.length() > 0)
                        buffer.deleteCharAt(buffer.length() - 1);
                    v_tmp = buffer.toString();
                }
                break;
            }
            case 8:
                if (property.editFlag == EditFlag.READONLY) {
                    v_tmp = property.value;
                } else {
                    view = ((FormItemTextEditItem)v).getContent();
                    v_tmp = view.getText().toString().trim();
                }
                break;
            case 7:
                if (property.editFlag == EditFlag.READONLY) {
                    v_tmp = property.value;
                } else {
                    view = ((FormItemCommonEditItem)v).getContent();
                    v_tmp = view.getText().toString().trim();
                }
                break;
            case 9:
                v_tmp = property.value;
                break;
            case 3:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                v_tmp = property.selectSingleID;
                break;
            case 11:
                v_tmp = property.selectID;
                break;
            // Prefers the single acting user id and falls back to the userIDs string when that id
            // is blank.
            case 5:
                if (StringUtils.isNotBlank(property.actUserID))
                    v_tmp = property.actUserID;
                else
                    v_tmp = property.userIDs;
                break;
            case 4:
                v_tmp = property.userIDs;
                break;

            case 16:
                if (property.editFlag == EditFlag.READONLY) {
                    v_tmp = property.value;
                } else {
                    String temp=((FormItemNumberEditItem)v).getContent().getText().toString().trim();
                    if (StringUtils.isNotBlank(temp)) {
                        try {
                            // Rounds to property.precision decimals: input "3.14159" with
                            // precision 2 builds the pattern "%.2f" and yields "3.14".
                            // String.format uses the default locale for the decimal mark.
                            v_tmp = String.format("%." + property.precision + "f", Double.valueOf(temp));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("money error", e.toString());
                        }
                    }
                }
                break;

            case 111:
                if (property.editFlag == EditFlag.READONLY) {
                    v_tmp = property.value;
                } else {
                    FormItemRichTextEditItem editView = (FormItemRichTextEditItem) v;
                    // The edited text, with its spans, is serialized to an HTML string by
                    // Html.toHtml.
                    SpannedString spanned= SpannedString.valueOf(editView.getContent().getText());
                    String html = Html.toHtml(spanned);
                    v_tmp = html;
                }
                break;

        }
        return v_tmp;
    }

    /**
     * editFlag is compared against these constants, and only READONLY (0) changes how
     * getPropertyValue reads a value.
     */
    public class EditFlag {
        public static final int REQUIRED = 1;
        public static final int OPTION = 2;
        public static final int READONLY = 0;
    }

}
