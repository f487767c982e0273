package com.pelderio.smartvideophone.tianan.model.personalCenter.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 日期选择对话框。The chosen date is handed to the listener as strings: the year, and the month
 * (1-12) and day padded to two digits, e.g. "2016", "03", "09".
 */
public class YearMonthSelector extends AlertDialog implements DialogInterface.OnClickListener {

    private final DatePicker datePicker;
    private OnDateSetListener listener;

    public YearMonthSelector(Context context, int themeResId) {
        super(context, themeResId);
        datePicker = new DatePicker(getContext());
        setView(datePicker);
        setButton(BUTTON_POSITIVE, "确定", this);
        setButton(BUTTON_NEGATIVE, "取消", this);
    }

    /**
     * Shows the given date; month is 0-11 as in Calendar. A start date (an issue or valid-from
     * date) cannot lie after today.
     */
    public void updateStartDate(int year, int month, int day, boolean isStartDate) {
        Calendar max = Calendar.getInstance();
        if (!isStartDate) {
            // End dates may lie up to 100 years ahead; start dates stop at today.
            max.add(Calendar.YEAR, 100);
        }
        // The picker clamps a date beyond this maximum, so a future start date shows as today.
        datePicker.setMaxDate(max.getTimeInMillis());
        datePicker.updateDate(year, month, day);
    }

    public void setOnDateChangeCallBack(OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button reports a date; the negative one just closes the dialog.
        if (which == BUTTON_POSITIVE && listener != null) {
            // clearFocus commits a value the user is still typing in a picker field before it is
            // read.
            datePicker.clearFocus();
            // getMonth is 0-11, so adding 1 gives 1-12 before padding; March becomes "03".
            listener.onDateSet(datePicker, String.valueOf(datePicker.getYear()),
                    pad(datePicker.getMonth() + 1), pad(datePicker.getDayOfMonth()));
        }
    }

    private static String pad(int value) {
        // Pads to two digits: 9 gives "09", and 12 stays "12".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, String year, String month, String days);
    }
}
