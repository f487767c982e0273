/*
 * Shows two date pickers in one alert dialog so the user can choose a start date and an end date,
 * and reports both to an OnDateSetListener when the positive button is pressed. Both pickers use
 * this dialog as their change listener, and onDateChanged keeps the pair in order by moving the
 * other picker whenever the start would fall after the end. Neither picker can go past the current
 * time. The day spinners can be hidden by reflection. Both dates are saved to, and restored from,
 * the instance-state Bundle under the six key constants.
 */
package com.dalvitec.data.common.dialog;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.dalvitec.data.R;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DoubleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {

    /**
     * These are the Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; months
     * are stored zero-based, just as DatePicker returns them.
     */
    private static final String START_YEAR = "start_year";
    private static final String START_MONTH = "start_month";
    private static final String START_DAY = "start_day";

    private static final String END_YEAR = "end_year";
    private static final String END_MONTH = "end_month";
    private static final String END_DAY = "end_day";

    private final DatePicker mDatePicker_start;

    private final DatePicker mDatePicker_end;

    /**
     * May be null; the positive button then only closes the dialog.
     */
    private final OnDateSetListener mCallBack;

    /**
     * Months passed here are one-based, unlike DatePicker's own zero-based months.
     */
    public interface OnDateSetListener {
        void onDateSet(DatePicker view1, int year1, int month1, int dayOfMonth1, DatePicker view2, int year2, int month2, int dayOfMonth2);
    }

    public DoubleDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        this(context, 0, callBack, year, monthOfYear, dayOfMonth);
    }

    public DoubleDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear,
                                  int dayOfMonth) {
        // On this path the day spinners stay visible.
        this(context, 0, callBack, year, monthOfYear, dayOfMonth, true);
    }

    private View view;

    /**
     * The dialog_date_picker layout must contain DatePickers with the ids datePickerStart and
     * datePickerEnd. When disDay is false, the day spinner of both pickers is hidden.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DoubleDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth,
                                  boolean disDay) {
        super(context, theme);

        mCallBack = callBack;

        Context themeContext = getContext();

        // Both buttons call onClick in this class, but only the positive one reports the dates.
        setButton(BUTTON_POSITIVE, "确定", this);
        setButton(BUTTON_NEGATIVE, "取消", this);

        setIcon(0);
        LayoutInflater inflater = (LayoutInflater) themeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.dialog_date_picker, null);
        setView(view);
       
        mDatePicker_start = (DatePicker) view.findViewById(R.id.datePickerStart);
        mDatePicker_end = (DatePicker) view.findViewById(R.id.datePickerEnd);

        // The start picker opens three days before the given day and the end picker opens on it,
        // so day 10 gives a range from day 7 to day 10. monthOfYear is zero-based, as DatePicker
        // expects.
        mDatePicker_start.init(year, monthOfYear, dayOfMonth - 3, this);
        mDatePicker_end.init(year, monthOfYear, dayOfMonth, this);

        // Each picker is capped at the moment the dialog was built.
        mDatePicker_start.setMaxDate(new Date().getTime());
        mDatePicker_end.setMaxDate(new Date().getTime());

        if (!disDay) {
            hidDay(mDatePicker_start);
            hidDay(mDatePicker_end);
        }
    }

    //隐藏DatePicker的day日期
    private void hidDay(DatePicker mDatePicker) {
        // Searches only the fields declared directly on the picker's runtime class for one named
        // mDaySpinner and sets that view to GONE, so only year and month remain. If no field has
        // that name, nothing changes.
        Field[] fields = mDatePicker.getClass().getDeclaredFields();
        for (Field field : fields) {
            if ("mDaySpinner".equals(field.getName())) {
                field.setAccessible(true);
                Object dayPicker = new Object();
                try {
                    dayPicker = field.get(mDatePicker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                ((View) dayPicker).setVisibility(View.GONE);
            }
        }
    }


    /**
     * 字符串转换成日期
     *
     * @param str
     * @return date
     */
    private Date stringToDate(String str) {
        // The pattern also accepts the unpadded month and day that onDateChanged builds, such as
        // -5-7. If parsing fails, the trace is printed and null is returned.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 监听DateSetLister
     */
    private void tryNotifyDateSet() {
        // Without a listener, nothing is read or reported.
        if (mCallBack != null) {
            // Clearing focus first commits any value still being typed into a spinner, so the
            // getters below read it.
            mDatePicker_start.clearFocus();
            mDatePicker_end.clearFocus();
            // getMonth is zero-based, so one is added: a picker set to January reports month 1.
            mCallBack.onDateSet(mDatePicker_start, mDatePicker_start.getYear(), mDatePicker_start.getMonth() + 1,
                    mDatePicker_start.getDayOfMonth(), mDatePicker_end, mDatePicker_end.getYear(), mDatePicker_end.getMonth() + 1,
                    mDatePicker_end.getDayOfMonth()
            );
        }
    }


    public DatePicker getDatePickerEnd() {
        return mDatePicker_end;
    }

    public DatePicker getDatePickerStart() {
        return mDatePicker_start;
    }

    /**
     * AlertDialog closes itself after any of its buttons is handled, so the negative and neutral
     * cases need no work here.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        	// 在我们指定的点击了哪个按钮的事件中，再调用上面的这个方法
            case BUTTON_POSITIVE:
                tryNotifyDateSet();
                break;
            case BUTTON_NEGATIVE:
                break;
            case BUTTON_NEUTRAL:
                break;
        }

    }

    
    // 重写dataPicker的内容改变监听事件 
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        // When the start picker changes, it is re-initialised with the new date and then compared
        // with the end date at day precision by going through yyyy-M-d strings.
        if (view.getId() == R.id.datePickerStart) {
            mDatePicker_start.init(year, monthOfYear, dayOfMonth, this);

            String startStr = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            String endStr = mDatePicker_end.getYear() + "-" + (mDatePicker_end.getMonth() + 1) + "-" + mDatePicker_end.getDayOfMonth();

            Date date1 = stringToDate(startStr);
            Date date2 = stringToDate(endStr);

            long jg = date2.getTime() - date1.getTime();
            long jsjg = (86400000);


                long dayDiff = jg/jsjg;


            // If the start now lies after the end, the end moves to the new start. For example,
            // setting the start to day 10 while the end is day 8 of the same month makes both day
            // 10. Equal dates are left alone.
            if (date1.getTime() > date2.getTime()) {
                mDatePicker_end.init(year, monthOfYear, dayOfMonth, this);
            }

        }

        // In this branch startStr holds the new end date and endStr holds the start date, so date1
        // is the start and date2 is the end.
        if (view.getId() == R.id.datePickerEnd) {

            mDatePicker_end.init(year, monthOfYear, dayOfMonth, this);

            String startStr = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            String endStr = mDatePicker_start.getYear() + "-" + (mDatePicker_start.getMonth() + 1) + "-" + mDatePicker_start.getDayOfMonth();

            Date date1 = stringToDate(endStr);
            Date date2 = stringToDate(startStr);

            long jg = date2.getTime() - date1.getTime();
            long jsjg = (86400000);


            long dayDiff = jg/jsjg;

            // If the start now lies after the new end, the start is pulled back to the end date.
            // For example, setting the end to day 5 while the start is day 9 makes both day 5.
            if (date1.getTime() > date2.getTime()) {
                mDatePicker_start.init(year, monthOfYear, dayOfMonth, this);
            }
        }
    }

    /**
     * Re-initialises each picker from the saved zero-based values and attaches this dialog as its
     * listener again. A missing key reads as 0.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int startYear = savedInstanceState.getInt(START_YEAR);
        int startMonth = savedInstanceState.getInt(START_MONTH);
        int startDay = savedInstanceState.getInt(START_DAY);
        mDatePicker_start.init(startYear, startMonth, startDay, this);


        int endYear = savedInstanceState.getInt(END_YEAR);
        int endMonth = savedInstanceState.getInt(END_MONTH);
        int endDay = savedInstanceState.getInt(END_DAY);
        mDatePicker_end.init(endYear, endMonth, endDay, this);
    }

    /**
     * Adds each picker's year, zero-based month and day to the Bundle returned by the superclass.
     */
    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putInt(START_YEAR, mDatePicker_start.getYear());
        state.putInt(START_MONTH, mDatePicker_start.getMonth());
        state.putInt(START_DAY, mDatePicker_start.getDayOfMonth());

        state.putInt(END_YEAR, mDatePicker_end.getYear());
        state.putInt(END_MONTH, mDatePicker_end.getMonth());
        state.putInt(END_DAY, mDatePicker_end.getDayOfMonth());
        return state;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
   
    //修改结束日期 
    public void updateEndDate(int y, int m, int d) {
        mDatePicker_end.updateDate(y, m, d);
    }

    //修改开始日期
  	public void updateStartDate(int y, int m, int d) {
        mDatePicker_start.updateDate(y, m, d);
    }   
}
