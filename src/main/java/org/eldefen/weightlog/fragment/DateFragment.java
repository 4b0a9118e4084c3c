/*
 * Shows the year and the short English month name of the shared WlCalendar start. It also shows
 * previous and next buttons and the average of the weights that MainActivity's weightManager
 * returns. A button press moves the shared range, calls MainActivity.onChangeDate, and then
 * redraws this header. The next button is hidden while the range has not yet ended.
 */
package org.eldefen.weightlog.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.eldefen.weightlog.LogWrapper;
import org.eldefen.weightlog.R;
import org.eldefen.weightlog.activity.MainActivity;
import org.eldefen.weightlog.data.WeightEntity;
import org.eldefen.weightlog.data.WlCalendar;

/**
 * DateFragment
 * 表示している年、月を表示するFragment
 * ナビゲーションボタンも表示し、次、前機能も提供する
 *
 */
public class DateFragment extends Fragment implements View.OnClickListener {

    /**
     * These ids are used both to find the buttons and to tell them apart in onClick.
     */
    private static final int ID_NEXT_BUTTON = R.id.arrow_right;
    private static final int ID_PREV_BUTTON = R.id.arrow_left;

    private View mRootView;

    private MainActivity mListener;

    private TextView mYearMonth;

    private TextView mAve;

    private WlCalendar mWdCalendar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstancestate) {
        LogWrapper.d(this,"onCreateView", "");
        mRootView = inflater.inflate(R.layout.elements_date, container, false);
        // This is the process-wide singleton, so a move made here changes the range for every
        // other caller of WlCalendar.getInstance.
        mWdCalendar = WlCalendar.getInstance();
        mYearMonth = (TextView) mRootView.findViewById(R.id.year_month);
        mAve = (TextView) mRootView.findViewById(R.id.ave);

        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set up in onStart because renderCurrent needs the views from onCreateView and the
        // mListener set in onAttach.
        LinearLayout prevButton = (LinearLayout) mRootView.findViewById(ID_PREV_BUTTON);
        LinearLayout nextButton = (LinearLayout) mRootView.findViewById(ID_NEXT_BUTTON);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        renderCurrent();
        LogWrapper.d(this, "onstart", "");
    }

    @Override
    public void onAttach(Activity activity) {
        LogWrapper.d(this,"onAttach", "");
        super.onAttach(activity);
        try {
            mListener = (MainActivity) activity;

        } catch (ClassCastException e) {
            // A host that is not a MainActivity makes attach fail with this message.
            throw new ClassCastException(activity.toString()
                    + " must implement OnArticleSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that onClick ignores any click that arrives after detach.
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        if (mListener != null) {
            //nextとprevはどっちも同じ処理
            int id = view.getId();
            if(id == ID_PREV_BUTTON) {
                LogWrapper.d(this, "onClick", "prev");
                mWdCalendar.prev();
            } else if (id == ID_NEXT_BUTTON) {
                LogWrapper.d(this, "onClick", "next");
                // next() does nothing itself while enableNext is false.
                mWdCalendar.next();
            }
            // Runs after the move and before renderCurrent, so the redraw reads weightManager as
            // that call left it.
            mListener.onChangeDate();
            renderCurrent();
        }
    }

    //ボタンコンテナ もどす進める レンダー処理
    public void renderCurrent(){

        LogWrapper.d(this, "renderCurrent", "");
        // %1$tb with Locale.ENGLISH gives the abbreviated month name, such as "Mar", whatever the
        // device locale is.
        mYearMonth.setText(String.valueOf(mWdCalendar.getStart().get(Calendar.YEAR))+ " "
                + String.format(Locale.ENGLISH, "%1$tb", mWdCalendar.getStart()));
        LinearLayout nextButton = (LinearLayout) mRootView.findViewById(ID_NEXT_BUTTON);
        // Hidden while the range end is still later than now, which is exactly when next would do
        // nothing.
        if (mWdCalendar.enableNext() == false) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
        ArrayList<WeightEntity> dataList = (ArrayList<WeightEntity>) mListener.weightManager.getData();
        float sum = 0;
        for(WeightEntity w : dataList){
            sum += w.getWeight();
        }
        // A zero sum covers an empty list, which avoids dividing by size 0. Entries with weight 0
        // still count in the size, so 60 and 0 average to 30.00.
        if(sum != 0){
            float ave = sum / dataList.size();
            // The BigDecimal is built from the float's printed form, and FLOOR with scale 2 then
            // cuts 60.333 to 60.33.
            BigDecimal aveBigDecimal = new BigDecimal(String.valueOf(ave));
            mAve.setText(getResources().getString(R.string.ave_title) + aveBigDecimal.setScale(2,RoundingMode.FLOOR) + getResources().getString(R.string.unit_weight));
        } else {
            mAve.setText(getResources().getString(R.string.ave_title) + "---" + getResources().getString(R.string.unit_weight));

        }

    }
}
