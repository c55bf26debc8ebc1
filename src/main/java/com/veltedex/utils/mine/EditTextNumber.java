/*
 * Restricts an EditText to a money-style amount. setPricePoint attaches a TextWatcher whose
 * onTextChanged rewrites the text whenever it breaks a rule: at most two digits after the '.', a
 * lone '.' becomes "0.", a leading '0' may be followed only by '.', and the length is capped. Each
 * correction calls setText, which fires the watcher again, so the corrected text is checked again;
 * the cursor is then placed at the end or just after the fix.
 */
package com.veltedex.utils.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextNumber {

    public static void setPricePoint(final EditText cash) {
        cash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // 删除“.”后面超过2位后的数据
                if (s.toString().contains(".")) {
                    // Counts the characters after the '.'; for "12.345" that is 6 - 1 - 2 = 3, so
                    // the text is cut to subSequence(0, 5), giving "12.34".
                    if (s.length() - 1
                            - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        cash.setText(s);
                        cash.setSelection(s.length());
                    }
                }
                // 如果"."在起始位置,则起始位置自动补0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    cash.setText(s);
                    cash.setSelection(2);
                }

                // 如果起始位置为0,且第二位跟的不是".",则无法后续输入
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // Input such as "05" is cut back to "0", and the early return skips the length
                    // caps for that pass; "0." passes this check.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        cash.setText(s.subSequence(0, 1));
                        cash.setSelection(1);
                        return;
                    }
                }

                // 限制最多只能输入10、13个数字
                if (s.toString().contains(".")){
                    // With a point, at most 13 characters, such as "1234567890.12" (ten digits,
                    // '.', two decimals); without one, at most ten digits.
                    if (cash.getText().toString().length() > 13) {
                        s = s.toString().subSequence(0, 13);
                        cash.setText(s);
                        cash.setSelection(s.length());
                    }
                } else {
                    if (s.toString().length() > 10) {
                        s = s.toString().subSequence(0, 10);
                        cash.setText(s);
                        cash.setSelection(s.length());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
