package com.talviren.ttzclib.module.recharge.amountinput;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Keeps a money input to a plain decimal number with at most two places after the point.
 */
public class DecimalInputLimiter {

    public static void addDecimalLimit(EditText editText) {
        // setFilters replaces any filters the EditText already had, such as a length limit.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // This is the text as it would be after the edit: what precedes the replaced
                // range, then the new input, then the rest. So "12.3" plus "4" gives "12.34",
                // which is kept, while "12.345" is refused. "", "." and "007" pass.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                // null keeps the input as typed, "" drops it
                return result.matches("\\d*(\\.\\d{0,2})?") ? null : "";
            }
        }});
    }
}
