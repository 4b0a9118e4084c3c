/*
 * Holds one shared date range, a start and an end Calendar, that covers either a week or a month,
 * and steps it forward or back by one such period. The instance starts on the month that contains
 * today. next only moves the range once its end is no later than the current time. getList expands
 * the range into one Calendar per day. Every caller of getInstance gets the same mutable range, so
 * a move made by one caller is seen by all the others.
 */
package org.eldefen.weightlog.data;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.eldefen.weightlog.LogWrapper;

public class WlCalendar {

    public static final int TYPE_WEEK = 0;
    public static final int TYPE_MONTH = 1;
    /**
     * Created on the first getInstance call and kept from then on; no code here sets it back to
     * null.
     */
    private static WlCalendar instance = null;
    /**
     * The constructor's switch reads this default, so a new instance always starts on the current
     * month.
     */
    private int type = TYPE_MONTH;
    /**
     * Both ends carry the clock time of their creation, and only their date part is moved.
     * enableNext and getList compare full millisecond values.
     */
    private Calendar start;
    private Calendar end;

    private WlCalendar() {
        Calendar now = Calendar.getInstance();
        switch (type) {
            case TYPE_WEEK:
                changeTypeToWeek(now);
                break;
            case TYPE_MONTH:
                changeTypeToMonth(now);
                break;
            default:
                break;
        }
    }

    /**
     * Not synchronized: the first caller creates the instance.
     */
    public static WlCalendar getInstance() {
        if (instance == null) {
            instance = new WlCalendar();
        }
        return instance;
    }

    public int getType() {
        return type;
    }

    /**
     * The day bounds come from c but are set on fresh Calendars for now; in a 30-day month, start
     * gets day 1 and end gets day 30.
     */
    private void changeTypeToMonth(Calendar c) {
        this.type = TYPE_MONTH;
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        int days = c.getActualMinimum(Calendar.DAY_OF_MONTH);
        start.set(Calendar.DAY_OF_MONTH, days);
        days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        end.set(Calendar.DAY_OF_MONTH, days);

        setStart(start);
        setEnd(end);
    }

    /**
     * DAY_OF_WEEK is 4 on a Wednesday, so the difference is 2: start moves back two days to Monday
     * and end moves forward four days to Sunday.
     */
    private void changeTypeToWeek(Calendar c) {
        this.type = TYPE_WEEK;
        int week = c.get(Calendar.DAY_OF_WEEK);
        int differenceOfMonday = (week - Calendar.MONDAY);
        Calendar weekStart = Calendar.getInstance();
        Calendar weekEnd = Calendar.getInstance();
        weekStart.add(Calendar.DAY_OF_MONTH, -differenceOfMonday);
        weekEnd.add(Calendar.DAY_OF_MONTH, -differenceOfMonday + 6);
        setStart(weekStart);
        setEnd(weekEnd);
    }

    /**
     * Only the field changes; start and end stay where they are until next or prev steps them by
     * the new type's unit.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the held object itself, so a caller that mutates it moves the shared range.
     */
    public Calendar getStart() {
        return start;
    }

    public void setStart(Calendar start) {
        this.start = start;
    }

    public Calendar getEnd() {
        return end;
    }

    public void setEnd(Calendar end) {
        this.end = end;
    }

    /**
     * Returns true only when now is at or after end, that is, when the whole range lies in the
     * past.
     */
    public boolean enableNext() {
        boolean check = false;
        Calendar now = Calendar.getInstance();
        if (now.getTimeInMillis() < end.getTimeInMillis()) {
            LogWrapper.d(this, "next", "this is now");
            check = false;
        } else {
            check = true;
        }
        return check;
    }

    public void next() {
        if (enableNext()) {
            switch (type) {
                case TYPE_WEEK:
                    // One WEEK_OF_MONTH step is seven days for both ends.
                    start.add(Calendar.WEEK_OF_MONTH, +1);
                    end.add(Calendar.WEEK_OF_MONTH, +1);
                    break;
                case TYPE_MONTH:
                    start.add(Calendar.MONTH, +1);
                    int days = start.getActualMinimum(Calendar.DAY_OF_MONTH);
                    start.set(Calendar.DAY_OF_MONTH, days);
                    // The day is reset after each month step because adding a month clamps: Jan 31
                    // plus one month is the last day of February, and adding one more month gives
                    // Mar 28 until the reset moves it to Mar 31.
                    end.add(Calendar.MONTH, +1);
                    days = end.getActualMaximum(Calendar.DAY_OF_MONTH);
                    end.set(Calendar.DAY_OF_MONTH, days);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Unlike next, nothing limits how far back this goes.
     */
    public void prev() {
        switch (type) {
            case TYPE_WEEK:
                start.add(Calendar.WEEK_OF_MONTH, -1);
                end.add(Calendar.WEEK_OF_MONTH, -1);
                break;
            case TYPE_MONTH:
                start.add(Calendar.MONTH, -1);
                int days = start.getActualMinimum(Calendar.DAY_OF_MONTH);
                start.set(Calendar.DAY_OF_MONTH, days);
                end.add(Calendar.MONTH, -1);
                days = end.getActualMaximum(Calendar.DAY_OF_MONTH);
                end.set(Calendar.DAY_OF_MONTH, days);
                break;
            default:
                break;
        }
    }

    /**
     * Each entry is a copy one day after the previous one, beginning at start. The loop stops once
     * the copy passes end.
     */
    public List<Calendar> getList() {
        List<Calendar> list = new ArrayList<Calendar>();
        // The start is cloned so that advancing c leaves the shared start unchanged.
        Calendar c = (Calendar) getStart().clone();
        while (c.getTimeInMillis() <= getEnd().getTimeInMillis()) {
            list.add((Calendar) c.clone());
            c.add(Calendar.DAY_OF_MONTH, +1);
        }
        return list;
    }
}
