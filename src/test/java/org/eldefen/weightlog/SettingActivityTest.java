/*
 * Robolectric tests of the settings screen: values typed for target weight and height are saved or
 * refused with a toast, the reminder checkbox writes its state, MainActivity opens settings in
 * three ways, and the record list picks up a height changed while MainActivity is stopped. Every
 * check of a saved value reads it back through a WlPreferenceManager on the same application, not
 * only from the views.
 */
package org.eldefen.weightlog;

import static org.eldefen.weightlog.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import java.util.Date;

import org.eldefen.weightlog.activity.MainActivity;
import org.eldefen.weightlog.activity.SettingActivity;
import org.eldefen.weightlog.data.WeightEntity;
import org.eldefen.weightlog.data.WeightManager;
import org.eldefen.weightlog.data.WlPreferenceManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingActivityTest {

    private WlPreferenceManager prefs;

    @Before
    public void setUp() throws Exception {
        // Screens.reset() runs before prefs is built; the tests then expect target and height to
        // read 0 and no records to exist.
        reset();
        prefs = new WlPreferenceManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the decor view rather than the content view, so findViewById reaches any view in the
     * window.
     */
    private static View settings() {
        View root = Robolectric.setupActivity(SettingActivity.class).getWindow().getDecorView();
        idle();
        return root;
    }

    @Test
    public void targetAndHeightSetThroughTheKeypadAreStoredAndShown() {
        View root = settings();
        // The dashes show while no target is stored, which is 0 after reset.
        assertEquals("Target weight : ---", text(root, R.id.target_setting));
        click(root, R.id.target_setting);
        enter("55.5");
        assertEquals("Target weight saved.", ShadowToast.getTextOfLatestToast());
        click(root, R.id.height_setting);
        enter("170");
        assertEquals("Height saved.", ShadowToast.getTextOfLatestToast());

        // A delta of 0 compares exactly; 55.5 and 170 are exact in binary floating point, so this
        // holds.
        assertEquals(55.5f, prefs.getTarget(), 0);
        assertEquals(170f, prefs.getHeight(), 0);
        assertEquals("Target weight : 55.5 kg", text(root, R.id.target_setting));
        // The two settings format differently: the target shows "55.5 kg", and the height shows
        // the float 170 as "170.0 cm".
        assertEquals("Height : 170.0 cm", text(root, R.id.height_setting));
    }

    @Test
    public void refusedValuesStoreNothing() {
        View root = settings();
        // Each row is the setting to open, the text to enter and the toast expected: empty input,
        // zero (0 is refused, so the lower limit is excluded), and one value above each upper
        // limit (300.0 for the target, 250.0 for the height).
        Object[][] cases = {{R.id.target_setting, "", "Enter a number."},
                {R.id.target_setting, "0", "Enter a value above 0.0."},
                {R.id.target_setting, "300.5", "Enter a value of 300.0 or less."},
                {R.id.height_setting, "250.1", "Enter a value of 250.0 or less."}};
        for (Object[] c : cases) {
            click(root, (Integer) c[0]);
            enter((String) c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // After all four refusals both values are still 0.
        assertEquals(0f, prefs.getTarget(), 0);
        assertEquals(0f, prefs.getHeight(), 0);
    }

    @Test
    public void theReminderControlStoresItsState() {
        // The preference is set before launch, so the checkbox must start checked from it.
        prefs.setShouldAlerm(true);
        View root = settings();
        CheckBox alerm = (CheckBox) root.findViewById(R.id.alerm_setting);
        assertTrue(alerm.isChecked());
        alerm.performClick();
        assertFalse(prefs.getShouldAlerm());
        alerm.performClick();
        assertTrue(prefs.getShouldAlerm());
    }

    @Test
    public void theMenuTheHeightAlertAndTheUnsetTargetOpenSettings() {
        // launch() gives an ActivityController here, and get() returns its activity.
        MainActivity main = launch().get();
        View root = main.getWindow().getDecorView();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        click(root, R.id.alert_bmi);
        View pie = root.findViewById(R.id.target_deff_piegraph);
        // At the centre, dx and dy are 0, so atan2 gives 0°, and (0 + 450) % 360 = 90°. The tap
        // lands on whichever slice covers 90° clockwise from the top.
        tap(pie, pie.getWidth() / 2f, pie.getHeight() / 2f);
        // getNextStartedActivity takes one queued intent per call, so the three actions above must
        // each have started SettingActivity.
        for (int i = 0; i < 3; i++) {
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        }
    }

    @Test
    public void theListUsesTheNewHeightAfterSettings() {
        WeightManager.getInstance(RuntimeEnvironment.getApplication()).insert(new WeightEntity(new Date(), 60f));
        ActivityController<MainActivity> main = launch();
        View root = main.get().getWindow().getDecorView();
        click(root, R.id.trans_list);
        // The height changes while MainActivity is stopped, so the list must read it again on
        // restart.
        main.pause().stop();
        prefs.setHeight(170);
        main.restart().resume();
        idle();
        RecyclerView list = (RecyclerView) root.findViewById(R.id.recycler_view);
        // BMI = 60 / 1.70² = 60 / 2.89 ≈ 20.76, shown as "20.8".
        assertEquals("20.8", text(list.getChildAt(0), R.id.bmi_text));
    }
}
