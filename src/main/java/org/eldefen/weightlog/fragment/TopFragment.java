/*
 * Fills the main screen's top panel with several parts: today's date, today's weight or an add
 * button, the BMI, and three animated pie graphs. The pies compare today's weight with the target,
 * the last entry and the entry from ten days ago. render() drives everything and needs
 * onCreateView to have run first, because every renderer reads mRootView and mWdPreferenceManager.
 * setPieChartHeight must run before the pie renderers, since createPieTitleBitmap sizes its fonts
 * from mPieAreaWidth. Taps on the buttons, the weight value and the BMI alert all go through
 * onClick to mListener.
 */
package org.eldefen.weightlog.fragment;

import android.animation.Animator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;

import java.util.Calendar;

import org.eldefen.weightlog.BmiView;
import org.eldefen.weightlog.LogWrapper;
import org.eldefen.weightlog.R;
import org.eldefen.weightlog.Util;
import org.eldefen.weightlog.data.WeightEntity;
import org.eldefen.weightlog.data.WlPreferenceManager;

public class TopFragment extends MainFragmentBase implements View.OnClickListener{

    /**
     * Static slot behind getInstance; it is cleared in onDestroy.
     */
    private static TopFragment mInstance = null;
    private WlPreferenceManager mWdPreferenceManager;
    private BmiView mBmiView;
    private TextView mBmiAlert;
    /**
     * Half the device width in pixels, set by setPieChartHeight and read by createPieTitleBitmap
     * to choose font sizes.
     */
    private int mPieAreaWidth;

    /**
     * Returns one shared instance, created on the first call after the last one was destroyed.
     */
    public static TopFragment getInstance() {
        if (mInstance == null) {
            mInstance = new TopFragment();
        }
        return mInstance;
    }

    /**
     * Releases the shared instance with its host activity, as ListFragment does.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mInstance = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogWrapper.d(this, "onCreateView", "");
        mRootView = inflater.inflate(R.layout.fragment_main_top, container, false);
        // Source of the height used for BMI and of the target weight; a value of 0 from either
        // means the setting is missing.
        mWdPreferenceManager = new WlPreferenceManager(getActivity());

        Button tranceChart = (Button) mRootView.findViewById(R.id.trans_chart);
        Button tranceList = (Button) mRootView.findViewById(R.id.trans_list);
        mBmiView = (BmiView) mRootView.findViewById(R.id.bmi_view);
        mBmiAlert = (TextView) mRootView.findViewById(R.id.alert_bmi);
        // A tap on the BMI alert reaches the alert_bmi case in onClick, which opens the settings
        // screen.
        mBmiAlert.setOnClickListener(this);

        tranceChart.setOnClickListener(this);
        tranceList.setOnClickListener(this);

        return mRootView;
    }

    @Override
    public void render() {
        LogWrapper.d(this, "render", "");
        // render can be reached before a view exists or after it is gone (for example from
        // onHiddenToastEnd), so it returns without touching mRootView.
        if(getView() == null){
            LogWrapper.d(this, "render", "getView null");
            LogWrapper.d(this, "render", toString());
            return;
        }
        LogWrapper.d(this, "render", toString());
        renderTitle();
        WeightEntity weightEntity = getWeightManager().getDateOnToday();
        // Stays 0 when today has no entry, and every renderer below reads 0 as "no weight today".
        float currentWeight = 0;
        Button addButton = (Button) mRootView.findViewById(R.id.add_button);
        TextView today_wegiht = (TextView) mRootView.findViewById(R.id.frame_current_weight_value);
        TextView today_weight_unit = (TextView) mRootView.findViewById(R.id.frame_current_weight_unit);
        if (weightEntity != null) {
            /* 当日のデータが存在した場合 */
            currentWeight = weightEntity.getWeight();
            renderCurrentWeight(currentWeight);
            addButton.setVisibility(View.GONE);
            today_wegiht.setVisibility(View.VISIBLE);
            today_weight_unit.setVisibility(View.VISIBLE);
        } else {
            /* 当日のデータが存在しない場合 */
            addButton.setOnClickListener(this);
            addButton.setVisibility(View.VISIBLE);
            today_wegiht.setVisibility(View.GONE);
            today_weight_unit.setVisibility(View.GONE);
        }

        // Must come before the pie renderers so their caption bitmaps use the current area width.
        setPieChartHeight();
        renderCurrentBMI(currentWeight);
        //Pie系
        renderCurrentTargetDef(currentWeight);
        renderCurrentLastDef(currentWeight);
        renderCurrentLast10Def(currentWeight);
    }

    private void setPieChartHeight(){
        int deviceWidth = Util.getDeviceWidth(getActivity());
        LinearLayout area1 = (LinearLayout) mRootView.findViewById(R.id.area_1);
        LinearLayout area2 = (LinearLayout) mRootView.findViewById(R.id.area_2);
        // Each pie area gets a height of half the screen width; for example, a 1080 px wide device
        // gives 540 px tall areas.
        mPieAreaWidth = deviceWidth / 2;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mPieAreaWidth);
        area1.setLayoutParams(layoutParams);
        // area_2 may be absent from the inflated layout, so it is resized only when found.
        if(area2 != null) {
            area2.setLayoutParams(layoutParams);
        }
    }

    private Bitmap createPieTitleBitmap(String title, String text, int color){
        int titleSize = 50;
        int textSize = 40;
        // Font size tiers are set by the area width: above 590 gives title 60 and text 60, below
        // 300 gives 40 and 30, and anything else keeps 50 and 40. For example, a 540 px area uses
        // 50 and 40.
        if(mPieAreaWidth > 590) {
            titleSize = 60;
            textSize = 60;
        }else if(mPieAreaWidth < 300){
            titleSize = 40;
            textSize = 30;
        }
        Resources res = getResources();
        // With no text the size drops to 0, so the second line adds no ascent or descent and the
        // bitmap is only as tall as the title.
        if(text == null || text.isEmpty()){
            text = "";
            textSize = 0;
        }
        // Captions over 8 characters use half size; a 9-character caption in a medium area drops
        // from 40 to 20.
        if(text.length() > 8){
            textSize = textSize / 2;
        }

        TextPaint titlePaint = new TextPaint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(titleSize);
        titlePaint.setColor(color);

        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(res.getColor(R.color.text_color));


        Paint.FontMetrics titleFm = titlePaint.getFontMetrics();
        // The ascent is negative in font metrics, so negating it gives the height above the
        // baseline.
        float titleHeight = -titleFm.ascent;

        Paint.FontMetrics textFm = textPaint.getFontMetrics();
        float textHeight = -textFm.ascent;

        float titleWidth = titlePaint.measureText(title);
        float textWidth = textPaint.measureText(text);
        // The bitmap is as wide as the wider of the two lines, so the other line can be centred
        // inside it.
        float bitmapWidth = titleWidth > textWidth ? titleWidth : textWidth;
        // The height stacks both lines, each taking its ascent plus its descent.
        Bitmap bitmap = Bitmap.createBitmap((int) bitmapWidth, (int) (titleFm.descent + titleHeight + textFm.descent + textHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The title baseline sits at its own ascent, so its glyph tops touch the bitmap's top
        // edge.
        canvas.drawText(title, (bitmapWidth - titleWidth) / 2f, titleHeight, titlePaint);
        if(!text.isEmpty()) {
            // The second baseline lies under the title's descent by the text's ascent, so the
            // lines stack without overlapping.
            canvas.drawText(text, (bitmapWidth - textWidth) / 2f, (titleFm.descent + titleHeight + textHeight), textPaint);
        }

        return  bitmap;
    }

    private void renderPieForTargetDeff(final Bitmap bitmap, float deff, boolean isEmptyPie, boolean isOnClickToSetting){
        Resources res = getResources();
        final int mainColor = res.getColor(R.color.warn);
        final int gray = res.getColor(R.color.gray_light);

        // The pie scale is 30 unless the distance to the target reaches it; a distance of 35 gives
        // a scale of 45. When the target is met (deff ≤ 0), the scale becomes 100000 with deff 1,
        // so the red slice shrinks to a sliver.
        float max = 30;
        if (max <= deff) {
            max = deff + 10;
        } else if (deff <= 0) {
            max = 100000;
            deff = 1;
        }

        final PieGraph pg = (PieGraph) mRootView.findViewById(R.id.target_deff_piegraph);
        // Old slices are cleared first; otherwise each render would add another set to the graph.
        pg.removeSlices();
        PieSlice slice;
        if(isEmptyPie){
            createEmptyPie(pg, bitmap);
        }else {
            slice = new PieSlice();
            slice.setColor(gray);
            slice.setValue(0);
            // The grey part grows from 0 to the remaining scale. With a distance of 5 on a scale
            // of 30, grey ends at 25.
            slice.setGoalValue(max - deff);
            pg.addSlice(slice);
            slice = new PieSlice();
            slice.setColor(mainColor);
            // The red slice starts as the full circle and shrinks to the distance still left; in
            // the same example it goes from 30 down to 5.
            slice.setValue(max);
            slice.setGoalValue(deff);
            pg.addSlice(slice);
            pg.setDuration(1000);
            pg.setInterpolator(new AccelerateDecelerateInterpolator());
            pg.setAnimationListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The caption appears only once the animation finishes, so it is not drawn
                    // under moving slices.
                    pg.setBackgroundBitmap(bitmap);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });

            pg.animateToGoalValues();
        }

        // Only a missing target makes the graph open settings on tap; once set, the tap is cleared.
        if(isOnClickToSetting) {
            pg.setOnSliceClickedListener(new PieGraph.OnSliceClickedListener() {
                @Override
                public void onClick(int index) {
                    mListener.transSettingActivity();
                }
            });
        } else {
            pg.setOnSliceClickedListener(null);
        }
    }

    private void renderPieForLastDeff(final Bitmap bitmap, final float deff, boolean isEmptyPie, final PieGraph pg){
        final Resources res = getResources();
        final int plus = res.getColor(R.color.warn);
        final int minus = res.getColor(R.color.blue);
        final int base = res.getColor(R.color.gray_light);

        // The scale is 30 unless the absolute change goes past it; a change of −42.5 gives (int)
        // 52.5, which is 52.
        int max = 30;
        if(max < Math.abs(deff)){
            max = (int) (Math.abs(deff) + 10);
        }

        // While a previous animation runs, this graph is left alone, so a render in that time does
        // not restart or stack slices.
        if(!pg.isAnimating()) {

            pg.removeSlices();
            PieSlice slice;
            // A change of exactly 0 shows the placeholder pie, while the caption still shows the
            // value.
            if (isEmptyPie || deff == 0) {
                createEmptyPie(pg, bitmap);
            } else {
                PieSlice baseslice = new PieSlice();
                baseslice.setColor(base);
                baseslice.setValue(max);
                // The grey base shrinks from the full scale to what is left after the change. For
                // −2.5 on a scale of 30, it goes from 30 to 27.5 while the coloured slice grows
                // from 0 to 2.5.
                baseslice.setGoalValue(max - Math.abs(deff));

                slice = new PieSlice();
                slice.setValue(0);
                slice.setGoalValue(Math.abs(deff));
                // The colour tells a loss (blue) from a gain (red), and the order of the two
                // slices is swapped between the cases.
                if (deff < 0) {
                    //減っている場合
                    slice.setColor(minus);
                    pg.addSlice(baseslice);
                    pg.addSlice(slice);
                } else {
                    slice.setColor(plus);
                    pg.addSlice(slice);
                    pg.addSlice(baseslice);
                }
                pg.setDuration(1000);
                pg.setInterpolator(new AccelerateDecelerateInterpolator());
                pg.setAnimationListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        pg.setBackgroundBitmap(bitmap);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });

                pg.animateToGoalValues();
            }
        }
    }

    private void createEmptyPie(PieGraph pg, Bitmap bitmap){
        Resources res = getResources();
        // The placeholder is a 10000-to-1 grey and white split, so it reads as an almost solid
        // grey ring without any animation.
        PieSlice slice = new PieSlice();
        slice.setColor(res.getColor(R.color.gray_light));
        slice.setValue(10000);
        pg.addSlice(slice);
        slice = new PieSlice();
        slice.setColor(res.getColor(android.R.color.white));
        slice.setValue(1);
        pg.addSlice(slice);

        // No animation is involved here, so the caption is set as the background straight away.
        if(bitmap != null) {
            pg.setBackgroundBitmap(bitmap);
        }
    }

    private void renderCurrentBMI(float weight){
        float height = mWdPreferenceManager.getHeight();
        // The alert is hidden first so that a render after the height has been set clears an
        // earlier warning.
        mBmiAlert.setVisibility(View.GONE);
        if(height == 0) {
            String s = getString(R.string.setting_alert, getString(R.string.pref_height_title));
            mBmiAlert.setText(s);
            mBmiAlert.setVisibility(View.VISIBLE);
        }else{
            // With no weight today the BMI view is left unchanged instead of being given a BMI of
            // 0.
            if(weight != 0) {
                float bmi = Util.getBMI(weight, height);
                mBmiView.setCurrentBmi(bmi);
            }
        }

    }

    /**
     * 主画面の一番上の部分の描画をします。
     */
    private void renderTitle() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added; the result shows as, for example,
        // "3/7" with no zero padding.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DATE);
        TextView currentYear = (TextView) mRootView.findViewById(R.id.current_year);
        TextView currentMonthDay = (TextView) mRootView.findViewById(R.id.current_month_day);
        currentYear.setText(String.valueOf(year));
        currentMonthDay.setText(month + "/" + day);
    }

    /**
     * 当日の体重部分を表示します。
     * @param weight
     */
    private void renderCurrentWeight(float weight) {
        TextView today_wegiht = (TextView) mRootView.findViewById(R.id.frame_current_weight_value);
        String text;
        // A weight of 0 shows the empty_value placeholder instead of "0.0".
        if(weight != 0f){
            text = String.valueOf(weight);
        }else{
            text = getString(R.string.empty_value);
        }
        today_wegiht.setText(text);
        // Tapping the value opens today's input dialog through the frame_current_weight_value case
        // in onClick.
        today_wegiht.setOnClickListener(this);
    }

    /**
     * 目標体重の差分をPIEで表示します。
     * @param weight
     */
    private void renderCurrentTargetDef(Float weight) {
        float target = mWdPreferenceManager.getTarget();
        Resources res = getResources();
        String unitWeight =  getString(R.string.unit_weight);
        String text = null;
        int color = res.getColor(R.color.green);
        float deffarenceValue = 0;
        boolean isEmptyPie = false;
        boolean isOnClickToSetting = false;
        String title = getString(R.string.main_table_header_target_deffarence);
        // A target of 0 means none is set: the caption asks the user to set it, the pie is a
        // placeholder, and tapping the pie opens settings.
        if(target == 0) {
            text = getString(R.string.setting_alert, getString(R.string.pref_target_title));
            isEmptyPie = true;
            isOnClickToSetting = true;
        }else {
            if(weight.floatValue() == 0.0f){
                text = getString(R.string.empty_value);
                isEmptyPie = true;
            }else {
                // The distance to go is weight minus target; for example, 68.5 against 65 gives
                // 3.5, shown as "3.5" followed by the unit string.
                deffarenceValue = Util.subtract(weight, target);
                // At or below the target the title turns to the attained message in the warn
                // colour, with no second line.
                if (deffarenceValue <= 0) {
                    text = null;
                    title = getString(R.string.attained);
                    color = res.getColor(R.color.warn);
                } else {
                    text = deffarenceValue + " " + unitWeight;
                }
            }
        }
        Bitmap bitmap = createPieTitleBitmap(title, text, color);
        renderPieForTargetDeff(bitmap, deffarenceValue, isEmptyPie, isOnClickToSetting);
    }

    /**
     * 前回の体重との差分をPIEで表示します。
     * @param weight
     */
    private void renderCurrentLastDef(Float weight) {
        WeightEntity lastWeightEntity = getWeightManager().getLastData();
        String unitWeight =  getString(R.string.unit_weight);
        float lastWeight;
        float deff = 0;
        Resources res = getResources();
        String text;
        boolean isEmptyPie = false;
        String title = getString(R.string.main_table_header_last_deffarence);
        int color = res.getColor(R.color.green);
        // If there is no weight today or no earlier entry, the pie shows the placeholder with the
        // empty_value caption.
        if(weight.floatValue() == 0f || lastWeightEntity == null){
            text = getString(R.string.empty_value);
            isEmptyPie = true;
        }else {
            lastWeight = lastWeightEntity.getWeight();
            deff = Util.subtract(weight, lastWeight);
            // A plus sign is added only for gains, because negative floats already carry a minus;
            // 0.4 shows as "+0.4" and −0.4 as "−0.4".
            text = (deff > 0 ? "+" : "") + deff + " " + unitWeight;
        }
        Bitmap bitmap = createPieTitleBitmap(title, text, color);
        PieGraph pg = (PieGraph) mRootView.findViewById(R.id.last_deff_piegraph);
        renderPieForLastDeff(bitmap, deff, isEmptyPie, pg);
    }

    /**
     * 10日前の体重との差分をPIEで表示します。
     * @param weight
     */
    private void renderCurrentLast10Def(Float weight) {
        //10日前
        Calendar cal = Calendar.getInstance();
        // The date goes back 10 days from now and Calendar rolls across months, so the 5th of a
        // month becomes a date in the month before.
        cal.add(Calendar.DAY_OF_MONTH, -10);
        // Null when that exact date has no entry, which leads to the placeholder pie below.
        WeightEntity last10WeightEntity = getWeightManager().getDataByDate(cal.getTime());

        String unitWeight =  getString(R.string.unit_weight);
        float lastWeight;
        float deff = 0;
        Resources res = getResources();
        String text;
        boolean isEmptyPie = false;
        String title = getString(R.string.main_table_header_last10_deffarence);
        int color = res.getColor(R.color.green);
        if(weight.floatValue() == 0f || last10WeightEntity == null){
            text = getString(R.string.empty_value);
            isEmptyPie = true;
        }else {
            lastWeight = last10WeightEntity.getWeight();
            deff = Util.subtract(weight, lastWeight);
            // The caption is built the same way as the last-entry caption, with an explicit plus
            // only for gains.
            text = (deff > 0 ? "+" : "") + deff + " " + unitWeight;
        }
        Bitmap bitmap = createPieTitleBitmap(title, text, color);
        PieGraph pg = (PieGraph) mRootView.findViewById(R.id.last10_deff_piegraph);
        renderPieForLastDeff(bitmap, deff, isEmptyPie, pg);
    }

    @Override
    public boolean isShowDate() {
        return false;
    }

    @Override
    public void onHiddenToastEnd(String tag){
        // A full re-render reloads today's entry and every panel once the hidden toast finishes.
        render();
    }

    @Override
    public void onClick(View view) {
        LogWrapper.d(this, "onClick", view.getId());
        // Each tappable view wired in this class lands here and is passed to the matching
        // mListener action.
        switch (view.getId()) {
            case R.id.trans_chart:
                mListener.transChartFragment();
                break;
            case R.id.trans_list:
                mListener.transListFragment();
                break;
            case R.id.add_button:
            // The add button and today's weight value share one action, since both open the input
            // for today.
            case R.id.frame_current_weight_value:
                mListener.showInputDialogOnToday();
                break;
            case R.id.target_deff_piegraph:
            case R.id.alert_bmi:
                mListener.transSettingActivity();
                break;
            default:
                break;
        }
    }
}
