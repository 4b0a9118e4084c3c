/*
 * Lists daily weight entries in a RecyclerView, switching between every day of the current
 * calendar range and only the days that have stored data. render makes a CardAdapter over
 * mDataSet, then fills the list through renderAllDays or renderOnlyInputDays, chosen by
 * isShowAllDays. The two toggle buttons flip that flag, swap their backgrounds and refill the
 * list. Both fill methods clear mDataSet and notify a removal, then notify an insertion. The
 * activity, weight manager and calendar range come from MainFragmentBase, and render must run
 * after onCreateView because it uses mRecyclerView.
 */
package org.eldefen.weightlog.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;

import org.eldefen.weightlog.LogWrapper;
import org.eldefen.weightlog.R;
import org.eldefen.weightlog.data.WeightEntity;
import org.eldefen.weightlog.data.WlPreferenceManager;

public class ListFragment extends MainFragmentBase {

	/**
	 * Single shared instance; every call returns the same fragment until it is destroyed.
	 */
	private static ListFragment mInstance = null;

	/**
	 * true lists every day in the range; false lists only days with saved entries.
	 */
	private boolean isShowAllDays = true;

	private LinkedList<LinearLayout> mAnimationTargetList;

	private CardAdapter mAdapter;
	private RecyclerView mRecyclerView;

	private Button mAllDaysButton;
	private Button mInputDaysButton;

	private ArrayList<WeightEntity> mDataSet;
	private WlPreferenceManager mWdPreferenceManager;

	/**
	 * Created on the first call only.
	 */
	public static ListFragment getInstance() {
		if (mInstance == null) {
			mInstance = new ListFragment();
		}
		return mInstance;
	}

	/**
	 * Once the host activity is gone, the next getInstance makes a new fragment, so the shared
	 * instance does not keep the destroyed activity and its views.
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

		mRootView = inflater.inflate(R.layout.fragment_main_list, container, false);
		mWdPreferenceManager = new WlPreferenceManager(getActivity());

		mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);

		LinearLayoutManager layoutManager = new LinearLayoutManager(mListener.getApplicationContext());
		mDataSet = new ArrayList<>();

		mRecyclerView.setLayoutManager(layoutManager);

		// レイアウトが固定の場合、パフォーマンス向上を狙うため設定する。
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setFocusable(true);

		/**
		 * 全日表示・入力日表示の切替ボタンのlistener
		 */
		mAllDaysButton = (Button) mRootView.findViewById(R.id.all_days_button);
		mInputDaysButton = (Button) mRootView.findViewById(R.id.input_days_button);
		mAllDaysButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only acts when the mode actually changes, so pressing the active button again
				// does not refill the list.
				if(!isShowAllDays) {
					isShowAllDays = true;
					mAllDaysButton.setBackgroundResource(R.drawable.frame_green);
					mInputDaysButton.setBackgroundResource(R.drawable.frame_green_line);
					renderAllDays();
				}
			}
		});
		mInputDaysButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(isShowAllDays) {
					isShowAllDays = false;
					mAllDaysButton.setBackgroundResource(R.drawable.frame_green_line);
					mInputDaysButton.setBackgroundResource(R.drawable.frame_green);
					renderOnlyInputDays();
				}
			}
		});

		return mRootView;

	}

	private void renderAllDays() {
		LogWrapper.d(this, "render onlyInputDays", "");
		// The item count is read before mDataSet is cleared, so the removal covers all rows shown
		// until now.
		mAdapter.notifyItemRangeRemoved(0, mAdapter.getItemCount());
		mDataSet.clear();

		Calendar startCal = this.getWdCalendar().getStart();
		Calendar endCal = this.getWdCalendar().getEnd();
		Calendar nowCal = Calendar.getInstance();
		// The end is cut back to now, so no future days are listed.
		if(nowCal.getTimeInMillis() < endCal.getTimeInMillis()) {
			endCal = nowCal;
		}

		Calendar targetCal = Calendar.getInstance();
		// Stepping a copy leaves the calendar's own start value unchanged.
		targetCal.setTime(startCal.getTime());
		while (targetCal.getTimeInMillis() <= endCal.getTimeInMillis()) {

			// Days that mAdapter.hasData reports as present are skipped.
			if(!mAdapter.hasData(targetCal.getTime())) {

				// 入力dataがあれば、それを表示する。
				WeightEntity targetWeightEntity = this.getWeightManager().getDataByDate(targetCal.getTime());
				if(targetWeightEntity == null){
					// 無ければ、一応、それようのentityを作成
					targetWeightEntity = new WeightEntity(targetCal.getTime(), 0.0F);
				}
				// Inserting at index 0 puts the newest day first. A range of day 1 to day 3 gives
				// the order day 3, day 2, day 1.
				mDataSet.add(0, targetWeightEntity);
			}

			// Calendar.DATE rolls across month and year ends. The loop compares full timestamps,
			// so the time of day in startCal decides whether the last day passes the check.
			targetCal.add(Calendar.DATE, 1);
		}
		mRecyclerView.scrollToPosition(0);
		mAdapter.notifyItemRangeInserted(0, mDataSet.size());

	}

	private void renderOnlyInputDays() {
		LogWrapper.d(this, "render allDays", "");
		mAdapter.notifyItemRangeRemoved(0, mAdapter.getItemCount());
		mDataSet.clear();
		// Expects getData to return an ArrayList. On null the list stays empty and no insertion is
		// notified.
		ArrayList<WeightEntity> allDataList = (ArrayList<WeightEntity>) this.getWeightManager().getData();
		if (allDataList != null) {

			mRecyclerView.scrollToPosition(0);
			mDataSet.addAll(allDataList);
			// After addAll, getItemCount gives the number of rows to insert.
			mAdapter.notifyItemRangeInserted(0, mAdapter.getItemCount());
		}
	}

	@Override
	public boolean isShowDate() {
		return true;
	}

	@Override
	public void render() {
		LogWrapper.d(this, "render render", "");
		// A new adapter on each render, so the cards use the height as it is now.
		mAdapter = new CardAdapter(mDataSet, mWdPreferenceManager.getHeight(), getWeightManager(), mListener);
		mRecyclerView.setAdapter(mAdapter);

		// Refills in whichever mode the toggle buttons last chose.
		if(isShowAllDays){
			renderAllDays();
		} else {
			renderOnlyInputDays();
		}


	}

}
