/*
 * Robolectric tests of WeightManager: the codes for checking input, the streak of consecutive
 * recorded days, finding the newest record before a day, and keeping one record per day. setUp
 * resets through Screens and uses the WeightManager instance for the application, so each test
 * starts with no records.
 */
package org.eldefen.weightlog.data;

import static org.eldefen.weightlog.Screens.daysAgo;
import static org.junit.Assert.*;

import java.util.Date;

import org.eldefen.weightlog.Screens;
import org.eldefen.weightlog.Util;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeightManagerTest {

    private WeightManager weights;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        weights = WeightManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void checkWeightValueGivesItsFourCodes() {
        String[] values = {"58.5", "", ".", "abc", "0", "300", "300.1"};
        // 0 means accepted, 1 means not a number (empty, ".", "abc"), 2 means zero, and 3 means
        // above the limit. "300" gives 0, so 300 itself is allowed.
        int[] codes = {0, 1, 1, 1, 2, 0, 3};
        for (int i = 0; i < values.length; i++) {
            // The input is the failure message, so a failing case names the value that failed.
            assertEquals(values[i], codes[i], weights.checkWeightValue(values[i]));
        }
    }

    @Test
    public void theStreakEndsAtTheFirstDayWithoutARecord() {
        assertEquals(0, weights.getRecursive());
        weights.insert(new WeightEntity(daysAgo(3), 60f));
        weights.insert(new WeightEntity(daysAgo(1), 60f));
        weights.insert(new WeightEntity(new Date(), 60f));
        // Today and yesterday are consecutive, and the missing day two days ago ends the count, so
        // the record three days ago is not counted: 2.
        assertEquals(2, weights.getRecursive());
    }

    @Test
    public void lastDataIsTheNewestRecordBeforeTheDay() {
        assertNull(weights.getLastData());
        // With no records, getLastData(day) gives a placeholder of weight 0 dated that day, not
        // null.
        WeightEntity none = weights.getLastData(daysAgo(1));
        assertEquals(0f, none.getWeight(), 0);
        assertEquals(Util.dateToString(daysAgo(1)), Util.dateToString(none.getDate()));

        weights.insert(new WeightEntity(daysAgo(5), 61f));
        weights.insert(new WeightEntity(daysAgo(2), 60f));
        weights.insert(new WeightEntity(new Date(), 59f));
        // getLastData() skips today's 59 and gives the newest earlier record, 60.
        assertEquals(60f, weights.getLastData().getWeight(), 0);
        // The given day is excluded as well: from two days ago, the newest earlier record is 61.
        assertEquals(61f, weights.getLastData(daysAgo(2)).getWeight(), 0);
    }

    @Test
    public void aDayKeepsOneRecordWhichTakesTheNewWeight() {
        weights.insert(new WeightEntity(new Date(), 60f));
        int id = weights.getDateOnToday().getId();
        weights.insert(new WeightEntity(new Date(), 58f));
        assertEquals(58f, weights.getDateOnToday().getWeight(), 0);
        // The second insert on the same day updates the existing record, so the id stays the same.
        assertEquals(id, weights.getDateOnToday().getId());
        weights.setData(WlCalendar.getInstance());
        // Loading the current month gives one record, so no duplicate row was added.
        assertEquals(1, weights.getData().size());
    }
}
