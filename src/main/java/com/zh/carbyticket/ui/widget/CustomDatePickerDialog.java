/*
 * A date picker dialog that reports the chosen date through its own DateSetCallback, because the
 * platform listener is passed as null. Overriding onClick makes the positive button read the
 * picker's current fields and hand them to the callback; any other button dismisses.
 */
package com.zh.carbyticket.ui.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

public class CustomDatePickerDialog extends DatePickerDialog implements DatePickerDialog.OnDateSetListener {
    private DateSetCallback dateSetListener;
    
    public CustomDatePickerDialog(Context context, int theme, DateSetCallback dateSetListener, int year, int monthOfYear, int dayOfMonth) {
        super(context, theme, null, year, monthOfYear, dayOfMonth);
        this.dateSetListener = dateSetListener;
    }

    /**
     * Left empty on purpose: the date is delivered from onClick.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE) {
            DatePicker datePicker = getDatePicker();
            if (dateSetListener != null) {
                // Clearing focus commits a value still being edited in the picker before it is
                // read.
                datePicker.clearFocus();
                // The month comes from DatePicker unchanged, so it is zero-based (January is 0).
                dateSetListener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            }
        } else {
            dismiss();
        }
    }

    public static interface DateSetCallback {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }
}
