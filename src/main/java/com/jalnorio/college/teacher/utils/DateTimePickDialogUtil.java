/*
 * Opens a date picker preset to initDate parsed as yyyy/MM/dd, falling back to the current date
 * when parsing fails. The picked date is formatted back in the same pattern, written into the
 * given TextView and passed to the listener if one is set. The listener may be set before or after
 * the dialog opens, since it is read only when a date is picked.
 */
package com.jalnorio.college.teacher.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期选择对话框: opens on initDate ("yyyy/MM/dd"), writes the chosen date in the same form into
 * the TextView and hands it to the listener.
 */
public class DateTimePickDialogUtil {
    private Activity activity;
    private String initDate;
    private OnDateSetListener onDateSetListener;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");

    public DateTimePickDialogUtil(Activity activity, String initDate) {
        this.activity = activity;
        this.initDate = initDate;
    }

    public void setOnDateSetListener(OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    public void dateTimePicKDialog(final TextView inputDate) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(initDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                // The picker's month is zero-based like Calendar's, so it passes through unchanged
                // and the MM pattern prints it one higher.
                c.set(year, month, dayOfMonth);
                String date = format.format(c.getTime());
                inputDate.setText(date);
                if (onDateSetListener != null) {
                    onDateSetListener.OnDateSet(date);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public interface OnDateSetListener {
        void OnDateSet(String date);
    }
}
