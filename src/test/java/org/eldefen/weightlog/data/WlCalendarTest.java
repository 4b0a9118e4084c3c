/*
 * Plain JUnit check that WlCalendar lists the current month one day per entry, in order from day 1
 * to the month's actual last day (28 to 31).
 */
package org.eldefen.weightlog.data;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;

public class WlCalendarTest {

    @Test
    public void theListHoldsEveryDayOfTheMonthFromTheFirst() {
        List<Calendar> days = WlCalendar.getInstance().getList();
        int last = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        assertEquals(last, days.size());
        for (int i = 0; i < last; i++) {
            assertEquals(i + 1, days.get(i).get(Calendar.DAY_OF_MONTH));
        }
    }
}
