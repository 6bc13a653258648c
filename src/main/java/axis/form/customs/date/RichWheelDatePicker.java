/*
 * Builds a title over a row of NumberPicker wheels: year 1990..2100, month 1..12 and day 1..31.
 * getMonth and setMonth convert between the wheel's month and the 0-based month. fitDays resets
 * the day wheel's maximum whenever the year or month changes, whether from a wheel listener or a
 * setter. MMDD leaves the year wheel out and YYYYMM leaves the day wheel out, but both wheels
 * still exist: a hidden year still sets February's length in fitDays.
 */
package axis.form.customs.date;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

import axis.form.customs.AxDoubleDate;

/**
 * A titled date picker of year, month and day wheels (the wheels a TYPE shows). The month is
 * 0-based (January = 0) in and out, as Calendar.MONTH is.
 */
public class RichWheelDatePicker extends LinearLayout {
    private final TextView m_tvTitle;
    private final NumberPicker m_year;
    private final NumberPicker m_month;
    private final NumberPicker m_day;

    public RichWheelDatePicker(Context context, AxDoubleDate.TYPE type, int left, int top, int width, int height, Typeface typeface, int themeColor) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // FrameLayout params with left and top margins place the picker at (left, top) inside a
        // FrameLayout parent.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.LEFT);
        lp.leftMargin = left;
        lp.topMargin = top;
        setLayoutParams(lp);

        m_tvTitle = new TextView(context);
        m_tvTitle.setGravity(Gravity.CENTER);
        m_tvTitle.setTextColor(Color.WHITE);
        m_tvTitle.setBackgroundColor(themeColor);
        if (typeface != null)
            m_tvTitle.setTypeface(typeface);
        // The title takes a sixth of the height, 50 px of 300. The wheel row's weight of 1 gives
        // it the rest.
        addView(m_tvTitle, new LayoutParams(LayoutParams.MATCH_PARENT, height / 6));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(HORIZONTAL);
        addView(wheels, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        Calendar today = Calendar.getInstance();
        m_year = wheel(1990, 2100, today.get(Calendar.YEAR));
        // the wheel holds 1..12 (a formatter's "12" is above a 0..11 wheel's max, and its input filter blanks it)
        m_month = wheel(1, 12, today.get(Calendar.MONTH) + 1);
        m_day = wheel(1, 31, today.get(Calendar.DAY_OF_MONTH));
        m_year.setOnValueChangedListener((p, o, n) -> fitDays());
        m_month.setOnValueChangedListener((p, o, n) -> fitDays());
        if (type != AxDoubleDate.TYPE.MMDD)
            wheels.addView(m_year, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        wheels.addView(m_month, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        if (type != AxDoubleDate.TYPE.YYYYMM)
            wheels.addView(m_day, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        fitDays();
    }

    private NumberPicker wheel(int min, int max, int value) {
        NumberPicker p = new NumberPicker(getContext());
        p.setMinValue(min);
        p.setMaxValue(max);
        // The starting value is clamped into min..max, so a year outside 1990..2100 starts at the
        // nearer limit.
        p.setValue(Math.max(min, Math.min(max, value)));
        p.setWrapSelectorWheel(true);
        return p;
    }

    /** Limits the day wheel to the days of the chosen month. */
    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // The wheel month is 1-based and Calendar's is 0-based, hence the -1. clear() and day 1
        // make sure getActualMaximum reads the chosen month itself.
        c.set(m_year.getValue(), m_month.getValue() - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Going from January 31 to February 2023 gives a maximum of 28, so the day becomes 28.
        int day = Math.min(m_day.getValue(), max);
        m_day.setMaxValue(max);
        m_day.setValue(day);
    }

    public void setTitle(String title) {
        m_tvTitle.setText(title);
    }

    public int getYear() {
        return m_year.getValue();
    }

    /** 0-based. */
    public int getMonth() {
        return m_month.getValue() - 1;
    }

    public int getDay() {
        return m_day.getValue();
    }

    public void setYear(int year) {
        m_year.setValue(year);
        fitDays();
    }

    /** 0-based. */
    public void setMonth(int month) {
        m_month.setValue(month + 1);
        fitDays();
    }

    public void setDay(int day) {
        // Unlike the year and month setters, this clamps to the current day maximum without
        // calling fitDays. Set the year and month first, because a later setMonth can lower the
        // day again.
        m_day.setValue(Math.min(day, m_day.getMaxValue()));
    }

    /**
     * The setFirst methods only forward to the matching setters and keep the same order rule.
     */
    public void setFirstYear(int year) {
        setYear(year);
    }

    public void setFirstMonth(int month) {
        setMonth(month);
    }

    public void setFirstDay(int day) {
        setDay(day);
    }
}
