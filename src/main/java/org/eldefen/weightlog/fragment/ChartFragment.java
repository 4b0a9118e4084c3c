/*
 * Draws a line chart for the shared WlCalendar range using three rows of a float table indexed by
 * day of month. Row 0 holds the target weight at the two edges. Row 1 holds the weights of the
 * current range. Row 2 holds the weights of the month before the range starts. render must run
 * generateValues, then resetViewport, then generateData, because the viewport and the lines both
 * read the table that generateValues rebuilds. Tapping a point maps its x column back to a date
 * and shows that day's entry in a toast.
 */
package org.eldefen.weightlog.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.eldefen.weightlog.LogWrapper;
import org.eldefen.weightlog.R;
import org.eldefen.weightlog.data.WeightEntity;
import org.eldefen.weightlog.data.WlPreferenceManager;

public class ChartFragment extends MainFragmentBase {
    private static ChartFragment mInstance = null;
    private LineChartView mChart;
    private WlPreferenceManager mWdPreferenceManager;
    /**
     * Only the first three of the maxNumberOfLines rows are filled or drawn.
     */
    private int numberOfLines = 3;
    private int maxNumberOfLines = 4;
    /**
     * 32 columns let days of the month 1 to 31 be used directly as indexes; column 0 stays empty.
     */
    private int numberOfPoints = 32;
    /**
     * A value of 0 means "no value", so it is skipped by both the viewport and the lines. Before
     * the first render the table is all zeros, so the resetViewport call in onCreateView sees only
     * the target.
     */
    float[][] mFloatlist = new float[maxNumberOfLines][numberOfPoints];
    private boolean hasAxes = true;
    private boolean hasLines = true;
    private boolean hasPoints = true;
    private ValueShape shape = ValueShape.CIRCLE;
    private boolean isFilled = false;
    private boolean hasLabels = false;
    private boolean isCubic = false;
    private boolean hasLabelForSelected = true;
    /**
     * Empty constructor as per the Fragment documentation
     */
    public ChartFragment() {
    }

    /**
     * One shared instance is reused until it is destroyed, and its rows keep the values of the last
     * render.
     */
    public static ChartFragment getInstance() {
        if (mInstance == null) {
            mInstance = new ChartFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        LogWrapper.d(this, "onCreateView", "");
        mRootView = inflater.inflate(R.layout.fragment_main_chart, container, false);
        mWdPreferenceManager = new WlPreferenceManager(getActivity());
        mChart = (LineChartView) mRootView.findViewById(R.id.chart);
        mChart.setOnValueTouchListener(new ValueTouchListener());
        // Automatic fitting is turned off so that the range set by resetViewport is kept.
        mChart.setViewportCalculationEnabled(false);
        //チャートの表示範囲で良い感じの調節をする
        resetViewport();
        return mRootView;
    }

    /**
     * The range starts at target - 1 to target + 3 and widens to every nonzero value in the drawn
     * rows. For example, target 60 with values 58.5 and 61 gives a bottom of 57.5 and a top of 65.
     * With no target (0) the range starts at 0 and is taken from the values alone.
     */
    private void resetViewport() {

        float targetWeight = mWdPreferenceManager.getTarget();
        float minPoint = (targetWeight == 0) ? 0 : targetWeight - 1;
        float maxPoint = (targetWeight == 0) ? 0 : targetWeight + 3;
        //2次元配列繰り返し
        for(int i = 0; i < numberOfLines; i++){
            for(int j = 0; j < numberOfPoints; j++){
                if(mFloatlist[i][j] != 0) {
                    float point = mFloatlist[i][j];
                    if (minPoint == 0 || minPoint > point) {
                        minPoint = point;
                    }
                    if (maxPoint < point) {
                        maxPoint = point;
                    }
                }
            }
        }

        // The maximum viewport is copied and then all four of its edges are overwritten.
        Viewport v = new Viewport(mChart.getMaximumViewport());
        // The defaults of 40 and 60 apply only when the bound is exactly 0, with no target and no
        // values.
        v.bottom = (minPoint == 0 )?40 : minPoint - 1;
        v.top = (maxPoint == 0) ? 60 : maxPoint + 2;
        // x runs from column 1 to 31, which matches the day columns.
        v.left = 1;
        v.right = this.numberOfPoints -1;
        mChart.setMaximumViewport(v);
        mChart.setCurrentViewport(v);
    }

    private void generateValues() {
        // A new table is made on each call, so values from an earlier range do not carry over. It
        // has numberOfPoints + 1 columns, and only columns up to 31 are drawn.
        mFloatlist = new float[maxNumberOfLines][numberOfPoints+1];
        //対象期間開始
        Calendar start = getWdCalendar().getStart();
        //対象期間終了
        Calendar end = getWdCalendar().getEnd();
        //比較用
        Calendar d = Calendar.getInstance();
        //まずカレンダーオブジェクトで指定して型にする
        d.setTime(start.getTime());
        float targetWeight = mWdPreferenceManager.getTarget();
        if(targetWeight != 0) {
            // The target is put at columns 1 and 31, so row 0 draws as a flat line across the
            // whole chart.
            mFloatlist[0][1] = targetWeight;
            mFloatlist[0][numberOfPoints - 1] = targetWeight;
        }

        while(d.getTimeInMillis() <= end.getTimeInMillis()) {

            WeightEntity w = getWeightManager().getDataByDate(d.getTime());
            //データがあるなら
            if(w != null) {
                // The column is the day of the month, so a week range fills only its seven day
                // columns.
                mFloatlist[1][d.get(Calendar.DAY_OF_MONTH)] = w.getWeight();
            }
            //日にちを１日進めます
            d.add(Calendar.DAY_OF_MONTH,1);
        }

        /*2回目*/
        Calendar start2 = Calendar.getInstance();
        start2.setTime(start.getTime());
        // Row 2 covers the whole previous month, counted from start: a range starting on any day
        // in March gives Feb 1 through the last day of February.
        start2.add(Calendar.MONTH,-1);
        int days = start2.getActualMinimum(Calendar.DAY_OF_MONTH);
        start2.set(Calendar.DAY_OF_MONTH, days);
        Calendar end2 = Calendar.getInstance();
        end2.setTime(start2.getTime());
        days = start2.getActualMaximum(Calendar.DAY_OF_MONTH);
        end2.set(Calendar.DAY_OF_MONTH,days);

        //比較用
        d.setTime(start2.getTime());
        while(d.getTimeInMillis() <= end2.getTimeInMillis()) {
            WeightEntity w = getWeightManager().getDataByDate(d.getTime());
            //データがあるなら
            if(w != null) {
                mFloatlist[2][d.get(Calendar.DAY_OF_MONTH)] = w.getWeight();
            }
            //日にちを１日進めます
            d.add(Calendar.DAY_OF_MONTH,1);
        }

        LogWrapper.d(this,"render", "targetWeight" + targetWeight);
    }

    //チャート表示のレンダー
    private void generateData() {

        List<Line> lines = new ArrayList<Line>();

        for (int i = 0; i < numberOfLines; ++i) {

            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 0; j < numberOfPoints; ++j) {
                if(mFloatlist[i][j] != 0) {
                    if(i==1){
                        // Each row 1 point starts at the previous month's value for the same day,
                        // or 0 if that day is empty. It is targeted at the current value, so
                        // startDataAnimation moves it from last month's weight to this one.
                        PointValue p = new PointValue(j, mFloatlist[2][j]);
                        p.setTarget(j, mFloatlist[i][j]);
                        values.add(p);
                    } else {
                        PointValue p = new PointValue(j, mFloatlist[i][j]);
                        values.add(p);
                    }
                }
            }

            Line line = new Line(values);
            // Row 0 is the target line with no point markers, row 1 is filled with markers, and
            // row 2 is the grey comparison line.
            if(i == 0) {
                line.setColor(getResources().getColor(R.color.warn));
                line.setFilled(false);
                line.setHasPoints(false);
            } else if(i == 1){
                line.setColor(getResources().getColor(R.color.chart_mainColor));
                line.setFilled(true);
                line.setHasPoints(true);
            } else if(i == 2){
                line.setColor(getResources().getColor(R.color.gray_light));
                line.setFilled(false);
                line.setHasPoints(false);
            }
            line.setShape(shape);
            line.setCubic(isCubic);
            line.setHasLines(hasLines);

            lines.add(line);
        }

        LineChartData chartData = new LineChartData(lines);

        if (hasAxes) {
            Axis axisX = new Axis();
            Axis axisY = new Axis().setHasLines(true);
            chartData.setAxisXBottom(axisX);
            chartData.setAxisYLeft(axisY);
        } else {
            chartData.setAxisXBottom(null);
            chartData.setAxisYLeft(null);
        }

        chartData.setBaseValue(Float.NEGATIVE_INFINITY);
        mChart.setLineChartData(chartData);
        mChart.startDataAnimation();
    }

    //チャートでは使わないメソッド
    public void dateAreaCreate() {
    }

    @Override
    public boolean isShowDate() {
        return true;
    }

    @Override
    public void render() {
        LogWrapper.d(this,"render", "");
        // render can be called before onCreateView has run; it then does nothing and leaves the
        // chart as it is.
        if(this.getView() == null){
            LogWrapper.d(this, "render", "getView null");
        } else {
            //チャートデータ用の一時配列の設定
            generateValues();
            //チャートの表示範囲聞かせる
            resetViewport();
            //線のデータ取得と表示
            generateData();
        }
    }

    /**
     * The x value is a day column, and day - 1 days are added to start. For a month range starting
     * on day 1, x = 15 gives the 15th. A toast is shown only when that date has an entry.
     */
    public void showToast(PointValue value) {
        //get当該日付指定して ベースとなる日付にxの数を分足して、あとはgetする
        int day = (int)value.getX();
        Calendar startCal = getWdCalendar().getStart();
        Calendar c = Calendar.getInstance();
        c.setTime(startCal.getTime());
        c.add(Calendar.DAY_OF_MONTH, day-1);
        WeightEntity w = getWeightManager().getDataByDate(c.getTime());

        if (w != null) {
            String toastTag = "editWeight";
            String unitWeight = getString(R.string.unit_weight);
            String text =
                    getString(R.string.main_table_header_date) + " : " + w.getDateString()  + "\n" +
                    getString(R.string.main_table_header_weight) + " : " + w.getWeight()  + " " + unitWeight;
            mListener.showToast(text, toastTag);
        }
    }

    private class ValueTouchListener implements LineChartOnValueSelectListener {

        /**
         * Fires for a point on any of the drawn lines, not only row 1.
         */
        @Override
        public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
            showToast(value);
        }

        @Override
        public void onValueDeselected() {
        }

    }
}
