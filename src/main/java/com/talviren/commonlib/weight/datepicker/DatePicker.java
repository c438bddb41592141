package com.talviren.commonlib.weight.datepicker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker dialog, followed by a time picker when hours or minutes are shown. The choice is
 * kept between start and end (both "yyyy-MM-dd HH:mm") and given as "yyyy-MM-dd HH:mm"; with no
 * time shown the time is 00:00 (or start's time on start's day).
 * Written in Java so that Kotlin can both call setSelectedDate(date) and assign selectedDate.
 */
public class DatePicker {

    /**
     * Receives the choice as "yyyy-MM-dd HH:mm".
     */
    public interface OnDateSelectedListener {
        void onDateSelected(String date);
    }

    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    private final Activity activity;
    private final OnDateSelectedListener listener;
    private final Calendar start;
    private final Calendar end;
    private boolean showHour = true;
    private boolean showMinute = true;
    private String selectedDate;

    public DatePicker(Activity activity, OnDateSelectedListener listener, String start, String end) {
        this.activity = activity;
        this.listener = listener;
        // A start or end that does not parse falls back to the current time.
        this.start = parse(start);
        this.end = parse(end);
    }

    /**
     * Sets both hour and minute.
     */
    public DatePicker showTime(boolean show) {
        showHour = show;
        showMinute = show;
        return this;
    }

    public DatePicker setShowTime(boolean show) {
        return showTime(show);
    }

    public DatePicker setShowHour(boolean show) {
        showHour = show;
        return this;
    }

    public DatePicker setShowMinute(boolean show) {
        showMinute = show;
        return this;
    }

    /** The result never holds seconds. */
    public DatePicker setShowSeconds(boolean show) {
        return this;
    }

    /** The platform pickers show a calendar and a clock, which do not wrap around. */
    public DatePicker setLoop(boolean loop) {
        return this;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    /** Opens the picker at [date]. */
    public void setSelectedDate(String date) {
        show(date);
    }

    /** Opens the picker at [date] ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm"; now if it does not parse). */
    public void show(String date) {
        // Set before the dialog opens, so getSelectedDate returns this text unchanged if the user
        // cancels.
        selectedDate = date;
        // chosen is shared by both dialogs, so the time picker opens at the time parsed from date.
        final Calendar chosen = parse(date);
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
                // month is 0-based in both the picker and Calendar, so it passes through
                // unchanged.
                chosen.set(year, month, dayOfMonth);
                if (showHour || showMinute) {
                    pickTime(chosen);
                } else {
                    chosen.set(Calendar.HOUR_OF_DAY, 0);
                    chosen.set(Calendar.MINUTE, 0);
                    deliver(chosen);
                }
            }
        }, chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
        // These bound the calendar by day only; deliver applies the exact times.
        dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        dialog.show();
    }

    private void pickTime(final Calendar chosen) {
        new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The clock shows both fields, so a hidden hour or minute is forced to 0 here.
                chosen.set(Calendar.HOUR_OF_DAY, showHour ? hourOfDay : 0);
                chosen.set(Calendar.MINUTE, showMinute ? minute : 0);
                deliver(chosen);
            }
        }, chosen.get(Calendar.HOUR_OF_DAY), chosen.get(Calendar.MINUTE), true).show();
    }

    private void deliver(Calendar chosen) {
        // Clamps to the bounds. For example, with start at 10:30, a pick on start's day at 09:00
        // gives 10:30. Start is checked first, so if end precedes start, end wins.
        if (chosen.before(start)) chosen.setTimeInMillis(start.getTimeInMillis());
        if (chosen.after(end)) chosen.setTimeInMillis(end.getTimeInMillis());
        selectedDate = new SimpleDateFormat(PATTERN, Locale.getDefault()).format(chosen.getTime());
        listener.onDateSelected(selectedDate);
    }

    private static Calendar parse(String date) {
        Calendar calendar = Calendar.getInstance();
        // Zeroed for the fallback, so "now" formats and compares at whole minutes.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The full pattern goes first. "yyyy-MM-dd" would also accept "yyyy-MM-dd HH:mm" and drop
        // the time, since parsing stops after the date.
        for (String pattern : new String[]{PATTERN, "yyyy-MM-dd"}) {
            try {
                calendar.setTime(new SimpleDateFormat(pattern, Locale.getDefault()).parse(date));
                return calendar;
            } catch (ParseException | NullPointerException e) {
                // try the next pattern
            }
        }
        // Nothing parsed, or date was null: the current time with seconds zeroed.
        return calendar;
    }
}
