/*
 * Drives the main screen as a user would, through the Screens helpers, against data seeded
 * directly with WeightManager and WlPreferenceManager. Each test first clears the shared
 * instances, so its managers and the activity it starts share one new store. Tests then compare
 * what the screen shows with what was stored, covering the top page, keypad input, the period
 * header, the chart, the list and the exit dialog.
 */
package org.eldefen.weightlog;

import static org.eldefen.weightlog.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.eldefen.weightlog.activity.MainActivity;
import org.eldefen.weightlog.data.WeightEntity;
import org.eldefen.weightlog.data.WeightManager;
import org.eldefen.weightlog.data.WlPreferenceManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private WeightManager weights;
    private WlPreferenceManager prefs;

    @Before
    public void setUp() throws Exception {
        // reset must come before getInstance; otherwise weights would be the old instance, which
        // reset closes.
        reset();
        weights = WeightManager.getInstance(RuntimeEnvironment.getApplication());
        prefs = new WlPreferenceManager(RuntimeEnvironment.getApplication());
    }

    /** The given day of the month before this one. */
    private static Date lastMonth(int day) {
        // Day 1 is set first so the step back moves by a whole month: on 31 March, lastMonth(2)
        // gives 2 February.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -1);
        c.set(Calendar.DAY_OF_MONTH, day);
        return c.getTime();
    }

    private static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    @Test
    public void startShowsTodayTheAddButtonAndTheHeightAlert() {
        View root = start();
        Calendar now = Calendar.getInstance();
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), text(root, R.id.current_year));
        assertEquals((now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DATE), text(root, R.id.current_month_day));
        assertEquals(View.VISIBLE, visibility(root, R.id.add_button));
        assertEquals(View.GONE, visibility(root, R.id.frame_current_weight_value));
        // No height is stored yet, so the top page asks for one instead of showing a BMI.
        assertEquals("Set your Height", text(root, R.id.alert_bmi));
        assertEquals(View.VISIBLE, visibility(root, R.id.alert_bmi));
    }

    @Test
    public void recordingTodaysWeightShowsThePanelThenTheTopPage() {
        // Worked numbers: 58.9 against a target of 57.1 leaves 1.8, and yesterday's record plus
        // today's makes 2 days in a row.
        prefs.setTarget(57.1f);
        prefs.setHeight(170);
        weights.insert(new WeightEntity(daysAgo(1), 60f));
        View root = start();
        click(root, R.id.add_button);
        enter("58.9");

        assertEquals(58.9f, weights.getDateOnToday().getWeight(), 0);
        assertEquals(View.VISIBLE, visibility(root, R.id.toast));
        assertEquals("Weight : 58.9 kg\nTo target : 1.8 kg\n2 days in a row", text(root, R.id.toast_text));
        assertEquals(View.VISIBLE, visibility(root, R.id.face));

        click(root, R.id.toast_close);
        assertEquals(View.GONE, visibility(root, R.id.toast));
        assertEquals(View.GONE, visibility(root, R.id.add_button));
        assertEquals("58.9", text(root, R.id.frame_current_weight_value));
        // BMI at 170 cm is 58.9 / 1.7² = 58.9 / 2.89 = 20.38..., which rounds to 20.4 at one
        // decimal.
        assertEquals("20.4", text(root, R.id.bmi_view));
        assertEquals(View.GONE, visibility(root, R.id.alert_bmi));
    }

    @Test
    public void aWeightAtTheTargetIsAttainedAndJoinsTheAverageAndTheList() {
        prefs.setTarget(60f);
        View root = start();
        click(root, R.id.add_button);
        enter("60");
        // A weight equal to the target already counts as attained, and as the only record it makes
        // the average 60.00.
        assertEquals("Weight : 60.0 kg\nTo target : Attained!\n1 days in a row", text(root, R.id.toast_text));
        assertEquals("Average 60.00kg", text(root, R.id.ave));
        click(root, R.id.trans_list);
        RecyclerView list = (RecyclerView) root.findViewById(R.id.recycler_view);
        // The list opens on the current month with the newest day first, so today's card is child
        // 0.
        assertEquals("60.0 kg", text(list.getChildAt(0), R.id.weight_text));
    }

    @Test
    public void todaysWeightIsStillThereAfterARestart() {
        ActivityController<MainActivity> first = launch();
        View root = first.get().getWindow().getDecorView();
        click(root, R.id.add_button);
        enter("58.5");
        // The first activity is fully ended, so the second one must read today's record back from
        // the store.
        first.pause().stop().destroy();

        root = start();
        assertEquals("58.5", text(root, R.id.frame_current_weight_value));
        assertEquals(View.GONE, visibility(root, R.id.add_button));
    }

    @Test
    public void refusedInputStoresNothing() {
        View root = start();
        // Each pair is an input and its expected toast: an empty input and a lone dot are not
        // numbers, 0 is not above the minimum, and 300.1 is above 300.0.
        String[][] cases = {{"", "Enter a number."}, {".", "Enter a number."},
                {"0", "Enter a value above 0.0."}, {"300.1", "Enter a value of 300.0 or less."}};
        for (String[] c : cases) {
            click(root, R.id.add_button);
            enter(c[0]);
            // The input is the assertion message, so a failure names the case that failed.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
            assertNull(weights.getDateOnToday());
        }
    }

    @Test
    public void menuAndTopButtonsSwitchPages() {
        ActivityController<MainActivity> controller = launch();
        Activity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        ViewPager pager = (ViewPager) root.findViewById(R.id.pager);
        Toolbar toolbar = (Toolbar) root.findViewById(R.id.tool_bar);
        // Each step gives a menu item, the page index it must show, and the date area's visibility
        // there; the date area is hidden on the top page.
        int[][] steps = {{R.id.action_chart, 1, View.VISIBLE}, {R.id.action_list, 2, View.VISIBLE},
                {R.id.action_top, 0, View.GONE}};
        String[] titles = {"TOP", "CHART", "LIST"};
        for (int[] step : steps) {
            shadowOf(activity).clickMenuItem(step[0]);
            idle();
            assertEquals(step[1], pager.getCurrentItem());
            // Titles are indexed by page, so page 2 must carry "LIST".
            assertEquals(titles[step[1]], toolbar.getTitle().toString());
            assertEquals(step[2], visibility(root, R.id.date_area));
        }
        click(root, R.id.trans_chart);
        assertEquals(1, pager.getCurrentItem());
        // Goes back to the top page before the second top button is tried.
        shadowOf(activity).clickMenuItem(R.id.action_top);
        idle();
        click(root, R.id.trans_list);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void periodHeaderShowsTheMonthItsAverageAndMovesBack() {
        Calendar now = Calendar.getInstance();
        // With two records last month and none this month, the current header shows "---", and one
        // step back averages (60 + 59.5) / 2 = 59.75.
        weights.insert(new WeightEntity(lastMonth(1), 60f));
        weights.insert(new WeightEntity(lastMonth(2), 59.5f));
        View root = start();
        assertEquals(now.get(Calendar.YEAR) + " " + String.format(Locale.ENGLISH, "%1$tb", now), text(root, R.id.year_month));
        assertEquals("Average ---kg", text(root, R.id.ave));
        // The right arrow is hidden on the current month and reappears once the period has moved
        // back.
        assertEquals(View.GONE, visibility(root, R.id.arrow_right));

        click(root, R.id.arrow_left);
        now.setTime(lastMonth(1));
        assertEquals(now.get(Calendar.YEAR) + " " + String.format(Locale.ENGLISH, "%1$tb", now), text(root, R.id.year_month));
        assertEquals("Average 59.75kg", text(root, R.id.ave));
        assertEquals(View.VISIBLE, visibility(root, R.id.arrow_right));

        click(root, R.id.arrow_right);
        assertEquals(View.GONE, visibility(root, R.id.arrow_right));
    }

    @Test
    public void chartShowsTheMonthsDaysAndATapShowsOne() {
        weights.insert(new WeightEntity(lastMonth(1), 61f));
        weights.insert(new WeightEntity(lastMonth(3), 60f));
        View root = start();
        click(root, R.id.trans_chart);
        click(root, R.id.arrow_left);
        LineChartView chart = (LineChartView) root.findViewById(R.id.chart);
        PointValue point = chart.getLineChartData().getLines().get(1).getValues().get(1);
        assertEquals(2, chart.getLineChartData().getLines().get(1).getValues().size());
        assertEquals(3f, point.getX(), 0);
        assertEquals(60f, point.getY(), 0);
        assertEquals(59f, chart.getMaximumViewport().bottom, 0);
        assertEquals(63f, chart.getMaximumViewport().top, 0);

        // The computator turns the point's chart values into pixel coordinates, so the tap lands
        // on the point.
        tap(chart, chart.getChartComputator().computeRawX(point.getX()),
                chart.getChartComputator().computeRawY(point.getY()));
        assertEquals("Date : " + Util.dateToString(lastMonth(3)) + "\nWeight : 60.0 kg", text(root, R.id.toast_text));
    }

    /**
     * A 3000 dp tall screen lets the RecyclerView lay out a whole month at once, so its child
     * count equals the number of rows.
     */
    @Test
    @Config(qualifiers = "h3000dp")
    public void listShowsEveryDayOfTheMonthNewestFirstOrTheRecordedDays() {
        prefs.setHeight(170);
        weights.insert(new WeightEntity(lastMonth(1), 60f));
        weights.insert(new WeightEntity(lastMonth(2), 59f));
        View root = start();
        click(root, R.id.trans_list);
        RecyclerView list = (RecyclerView) root.findViewById(R.id.recycler_view);
        // The current month has a card for each day up to today, so on day 22 of the month there
        // are 22.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), list.getAdapter().getItemCount());
        assertEquals(Util.dateToString(new Date()), text(list.getChildAt(0), R.id.date_text));

        click(root, R.id.arrow_left);
        Calendar c = Calendar.getInstance();
        c.setTime(lastMonth(1));
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        assertEquals(days, list.getChildCount());
        // Newest first: child 0 is the month's last day, child days - 1 is day 1 and child days -
        // 2 is day 2, so in a 30-day month these are children 0, 29 and 28.
        View first = list.getChildAt(days - 1);
        View second = list.getChildAt(days - 2);
        View empty = list.getChildAt(0);
        assertEquals(Util.dateToString(lastMonth(days)), text(empty, R.id.date_text));
        assertEquals("---", text(empty, R.id.weight_text));
        assertEquals(R.mipmap.ic_add, icon(empty));
        assertEquals(View.GONE, visibility(empty, R.id.bmi_text));
        assertEquals(Util.dateToString(lastMonth(1)), text(first, R.id.date_text));
        assertEquals("60.0 kg", text(first, R.id.weight_text));
        // 60 / 2.89 = 20.76... rounds to 20.8; day 1's 60 gets ic_up, and day 2's 59, which
        // follows it, gets ic_down.
        assertEquals("20.8", text(first, R.id.bmi_text));
        assertEquals(R.mipmap.ic_up, icon(first));
        assertEquals("59.0 kg", text(second, R.id.weight_text));
        assertEquals(R.mipmap.ic_down, icon(second));

        click(root, R.id.input_days_button);
        // Only the recorded days remain, newest first, so day 2 comes before day 1.
        assertEquals(2, list.getChildCount());
        assertEquals("59.0 kg", text(list.getChildAt(0), R.id.weight_text));
        final int[] inserted = {0};
        // Registered after the filter, so it counts only the rows that showing all days inserts
        // again, which is every day of the month.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });
        click(root, R.id.all_days_button);
        assertEquals(days, list.getChildCount());
        assertEquals(days, inserted[0]);
    }

    private static int icon(View card) {
        // Returns the resource id that the card's icon drawable was created from, for comparison
        // with R.mipmap ids.
        return shadowOf(((ImageView) card.findViewById(R.id.list_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappingACardAddsToAnEmptyDayOrUpdatesItsRecord() {
        View root = start();
        click(root, R.id.trans_list);
        RecyclerView list = (RecyclerView) root.findViewById(R.id.recycler_view);
        // On the current month child 0 is today, empty at first, so the first tap adds a record
        // and the second updates it.
        list.getChildAt(0).performClick();
        enter("61");
        assertEquals(61f, weights.getDateOnToday().getWeight(), 0);
        assertEquals("61.0 kg", text(list.getChildAt(0), R.id.weight_text));

        list.getChildAt(0).performClick();
        enter("62");
        assertEquals(62f, weights.getDateOnToday().getWeight(), 0);
        assertEquals("Weight saved.", ShadowToast.getTextOfLatestToast());
        assertEquals("62.0 kg", text(list.getChildAt(0), R.id.weight_text));
    }

    @Test
    public void backAtFifteenShowsTheRatingDialogWhoseButtonsStoreTheCount() {
        // Pressing back at 14 raises the count to 15 and exits; from 15, back shows a dialog
        // instead of exiting.
        prefs.setLaunchCount(14);
        Activity activity = launch().get();
        activity.onBackPressed();
        assertEquals(15, prefs.getLaunchCount());
        assertTrue(activity.isFinishing());

        // Each row gives a dialog button and the launch count it must leave stored: the neutral
        // button stores 0 and the others store 100.
        int[][] buttons = {{Dialog.BUTTON_POSITIVE, 100}, {Dialog.BUTTON_NEUTRAL, 0}, {Dialog.BUTTON_NEGATIVE, 100}};
        for (int[] button : buttons) {
            // The count is set back to 15 before each launch, since the previous button changed
            // it.
            prefs.setLaunchCount(15);
            activity = launch().get();
            activity.onBackPressed();
            idle();
            assertFalse(activity.isFinishing());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(button[0]).performClick();
            idle();
            assertEquals(button[1], prefs.getLaunchCount());
        }
    }
}
