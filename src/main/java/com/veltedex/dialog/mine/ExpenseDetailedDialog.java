/*
 * Shows a dialog for entering or viewing one expense: reason, amount, type, date and, optionally,
 * a work address. The constructor inflates the layout and then takes one of two paths. With an
 * existing ActionExpense it fills the fields and rebuilds expenseType and workAddress from the
 * stored strings; with none it starts a fresh ActionExpense dated today. The type, date and place
 * rows open ExpenseTypeDialog, a DatePickerDialog or WorkAddressDialog, and their results update
 * the text views and those fields. The complete button runs isComplete, which checks the inputs
 * and writes them into the same ActionExpense before passing it to the OnSelectFinished listener.
 */
package com.veltedex.dialog.mine;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.model.home.ActionExpense;
import com.veltedex.model.mine.ExpenseType;
import com.veltedex.model.mine.WorkAddress;
import com.veltedex.utils.mine.EditTextNumber;
import com.veltedex.utils.shared.DateUtils;
import com.veltedex.utils.shared.ToastShow;
import com.veltedex.views.mine.WorkAddressDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ExpenseDetailedDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private boolean showAddress;
    /**
     * False switches the dialog to read-only through noCheckView.
     */
    private boolean isEnabled;
    TextView rightTextView;
    EditText reasonEdit;
    EditText moneyEdit;
    TextView placeText;
    TextView typeText;
    TextView dateText;
    RelativeLayout typeLayout;
    RelativeLayout dateLayout;
    RelativeLayout placeLayout;
    SimpleDateFormat dateFormat ;
    /**
     * isComplete refuses to finish while this is null, and copies its id and parentID into the
     * expense.
     */
    public ExpenseType expenseType;
    private OnSelectFinished mOnSelectFinished;
    /**
     * Never null after initView; this same object is filled and handed to the listener.
     */
    private ActionExpense actionExpense;
    public WorkAddress workAddress ;
    String expenseTypeName;
    public ExpenseDetailedDialog(Context context) {
        super(context);
    }

    public ExpenseDetailedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Assigns everything initView reads before calling it. On completion the context is cast to
     * BaseActivity, so it must be one.
     */
    public ExpenseDetailedDialog(Context context, ActionExpense expense,boolean isEnabled,boolean showAddress) {
        this(context, R.style.dialog_no_title);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        actionExpense = expense;
        this.isEnabled = isEnabled;
        mContext = context;
        this.showAddress = showAddress;
        initView();
    }

    /**
     * A non-null pick replaces the shown name, the tag and workAddress; a null result changes
     * nothing.
     */
    private void address() {
        WorkAddressDialog addDialog = new WorkAddressDialog(mContext,workAddress);
        addDialog.setOnSelectFinished(new WorkAddressDialog.OnSelectFinished() {
            @Override
            public void onFinished(WorkAddress address) {
                if (address != null) {
                    placeText.setText(address.name);
                    placeText.setTag(address.id);
                    workAddress = address ;
                }
            }
        });
        addDialog.show();
    }

    /**
     * The listener formats the picker through DateUtils rather than using its year, month and day
     * arguments. The picker opens on DateUtils.year, month and day, not on the date currently
     * shown.
     */
    private void date() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, DateUtils.datePickerStyle(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        dateText.setText(DateUtils.datePickerToString(view));
                    }
                }, DateUtils.year, DateUtils.month, DateUtils.day);
        datePickerDialog.show();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.expense_detailed, null);
        super.setContentView(view);
        ImageView contextLeft = (ImageView) view.findViewById(R.id.common_left);
        TextView title = (TextView) view.findViewById(R.id.common_title_tv);
        rightTextView = (TextView) view.findViewById(R.id.common_right_tv);
        title.setText(mContext.getString(R.string.ex_charges));
        rightTextView.setText(mContext.getString(R.string.complete));
        rightTextView.setVisibility(View.VISIBLE);
        contextLeft.setVisibility(View.VISIBLE);
        contextLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        rightTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // On failure isComplete has already shown a toast, and the dialog stays open. The
                // listener must have been set through setOnSelectFinished.
                if (isComplete()) {
                    ((BaseActivity)mContext).hideKeyboard(ExpenseDetailedDialog.this);
                    mOnSelectFinished.onFinished(actionExpense);
                    dismiss();
                }

            }
        });
        reasonEdit = (EditText) view.findViewById(R.id.editReason);
        moneyEdit = (EditText) view.findViewById(R.id.editMoney);
        placeText = (TextView) view.findViewById(R.id.textPlace);
        typeText = (TextView) view.findViewById(R.id.textType);
        dateText = (TextView) view.findViewById(R.id.textDate);
        typeLayout = (RelativeLayout) view.findViewById(R.id.relativeType);
        dateLayout = (RelativeLayout) view.findViewById(R.id.relativeDate);
        placeLayout = (RelativeLayout) view.findViewById(R.id.relativePlace);
        typeLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        placeLayout.setOnClickListener(this);
        // Today in yyyy-MM-dd is the default; an existing expense overwrites it below.
        Date date = new Date();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = dateFormat.format(date);
        dateText.setText(dateStr);
        if (showAddress) {
            placeLayout.setVisibility(View.VISIBLE);
        }
        if (actionExpense != null) {
            // If endTime does not parse, stringToDate returns null and the raw text is shown
            // instead.
            Date actionTime = DateUtils.stringToDate(actionExpense.endTime);
            dateStr = actionExpense.endTime;
            if (actionTime != null) {
                dateStr = DateUtils.getDate(actionTime);
            }
            dateText.setText(dateStr);
            moneyEdit.setText(actionExpense.amount);
            reasonEdit.setText(actionExpense.name);
            // Puts the cursor after the reason text; name must not be null here.
            reasonEdit.setSelection(actionExpense.name.length());
            placeText.setText(actionExpense.address);
            placeText.setTag(actionExpense.addressID);
            typeText.setText(actionExpense.expenseTypeName);
            typeText.setTag(actionExpense.expenseCode);
            expenseTypeName = actionExpense.expenseTypeName;
            // An existing expense with an addressID gets a workAddress built from it, so isComplete
            // keeps address and addressID when no other address is picked.
            if (workAddress == null && !TextUtils.isEmpty(actionExpense.addressID)) {
                workAddress = new WorkAddress() ;
                workAddress.name = actionExpense.address;
                workAddress.id = Integer.valueOf(actionExpense.addressID);
            }
            // Rebuilt so the dialog can complete without a new pick. expenseCode becomes id and
            // the expenseType string becomes parentID, mirroring how isComplete writes them back.
            // Both strings must hold decimal integers for Integer.valueOf.
            if (expenseType == null) {
                expenseType = new ExpenseType();
                expenseType.name = actionExpense.expenseTypeName ;
                expenseType.id = Integer.valueOf(actionExpense.expenseCode);
                expenseType.parentID = Integer.valueOf(actionExpense.expenseType);
            }
        } else {
            // Gives isComplete an object to fill when the expense is new.
            actionExpense = new ActionExpense();
        }
        if (! isEnabled) {
            noCheckView();
        }
        EditTextNumber.setPricePoint(moneyEdit);
    }

    /**
     * Checks reason, type and amount in that order and names only the first one missing. At most
     * one field name is appended to the please_input text, so the warning differs from that text
     * only when something is missing. For example, a typed reason with no type chosen shows
     * please_input followed by ex_type and returns false. The place is not required. Address and
     * type codes are copied only when workAddress or expenseType is set; otherwise the expense
     * keeps its earlier values.
     */
    private boolean isComplete() {
        String warning = mContext.getString(R.string.please_input);
        if (reasonEdit.getText().toString().trim().length() == 0) {
            warning = warning + mContext.getString(R.string.ex_reason) ;
        } else if (expenseType == null) {
            warning = warning + mContext.getString(R.string.ex_type) ;
        } else if (moneyEdit.getText().toString().trim().length() == 0) {
            warning = warning + mContext.getString(R.string.ex_money) ;
        }
        if(! warning.equals(mContext.getString(R.string.please_input))){
            ToastShow.MidToast(warning);
            return false;
        }
        actionExpense.endTime = dateText.getText().toString();
        actionExpense.name = reasonEdit.getText().toString();
        actionExpense.amount = moneyEdit.getText().toString();
        actionExpense.expenseTypeName = expenseTypeName;
        if (workAddress != null) {
            actionExpense.address = workAddress.name ;
            actionExpense.addressID = String.valueOf(workAddress.id);
        }
        if (expenseType != null) {
            actionExpense.expenseCode = String.valueOf(expenseType.id);
            actionExpense.expenseType = String.valueOf(expenseType.parentID);
        }
        return true;
    }

    /**
     * Read-only mode: disabled rows deliver no clicks to onClick, and the row texts lose their
     * compound drawables.
     */
    private void noCheckView() {
        rightTextView.setVisibility(View.GONE);
        reasonEdit.setEnabled(false);
        moneyEdit.setEnabled(false);
        typeLayout.setEnabled(false);
        dateLayout.setEnabled(false);
        placeLayout.setEnabled(false);
        dateText.setCompoundDrawablesWithIntrinsicBounds(null, null,null, null);
        typeText.setCompoundDrawablesWithIntrinsicBounds(null, null,null, null);
        placeText.setCompoundDrawablesWithIntrinsicBounds(null, null,null, null);
    }


    /**
     * Handles the three rows registered in initView; any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeType:
                type() ;
                break;
            case R.id.relativeDate:
                date() ;
                break;
            case R.id.relativePlace:
                address() ;
                break;

        }
    }

    public interface OnSelectFinished {
        public void onFinished(ActionExpense actionExpense);
    }

    public void setOnSelectFinished(OnSelectFinished selectFinished) {
        this.mOnSelectFinished = selectFinished;
    }

    /**
     * Seeds ExpenseTypeDialog with the current expenseType so that type opens checked. A pick
     * shows parentName/name; for example, parent Travel and child Taxi give Travel/Taxi. That text
     * becomes expenseTypeName for isComplete.
     */
    public void type() {
        ExpenseTypeDialog expenseTypeDialog = new ExpenseTypeDialog(mContext,expenseType);
        expenseTypeDialog.setOnSelectFinished(new ExpenseTypeDialog.OnSelectFinished() {
            @Override
            public void onFinished(ExpenseType expenseType) {
                if (expenseType != null) {
                    expenseTypeName = expenseType.parentName +"/" + expenseType.name;
                    typeText.setText(expenseTypeName);
                    typeText.setTag(expenseType.id);
                    ExpenseDetailedDialog.this.expenseType = expenseType ;
                }
            }
        });
        expenseTypeDialog.show();
    }
}
