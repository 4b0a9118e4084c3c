/*
 * Base class for the main-screen fragments. onAttach binds the host MainActivity, and each onStart
 * calls render, so subclasses refresh their views whenever the fragment starts. getWeightManager
 * and getWdCalendar read the activity's shared weight data and calendar. isShowDate and
 * onHiddenToastEnd are hooks that subclasses override.
 */
package org.eldefen.weightlog.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import org.eldefen.weightlog.LogWrapper;
import org.eldefen.weightlog.activity.MainActivity;
import org.eldefen.weightlog.data.WeightManager;
import org.eldefen.weightlog.data.WlCalendar;

/*
 * Fragmentの基底クラス
 */
public class MainFragmentBase extends Fragment {

	//日付選択画面のDate表示部分のarea_id
	protected int dateAreaId;
	public DateFragment mDateFragment;

	// 親元の親の元
	protected MainActivity mListener;

	protected View mRootView;

	private static MainFragmentBase mInstance = null;

	public static MainFragmentBase getInstance() {
		if (mInstance == null) {
			mInstance = new MainFragmentBase();
		}
		return mInstance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance survives configuration changes; onAttach then binds mListener to the new
		// activity.
		setRetainInstance(true);
	}

	@Override
	public void onStart() {

		LogWrapper.d(this, "onStart", "");

		super.onStart();
		// Runs after super.onStart, once the views from onCreateView exist.
		this.render();
	}

	@Override
	public void onAttach(Activity activity) {
		LogWrapper.d(this, "onAttach", "");
		super.onAttach(activity);
		try {
			// The host must be MainActivity, because getWeightManager and getWdCalendar read its
			// fields directly.
			mListener = (MainActivity) activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
		}
	}

	/**
	 * activityから呼ばれて、その時点のdataをDBから取得し、表示
	 */
	public void render(){
		LogWrapper.d(this, "render", "");
		return ;
	}

	/**
	 * 日付選択を有効にするときは、各サブクラスでtrueをかえす。
	 */
	public boolean isShowDate(){
		return false;
	}

	/**
	 * viewのtoast終了後に呼ばれる
	 */
	public void onHiddenToastEnd(String id) {

	}

	protected WeightManager getWeightManager(){
		// Valid only while attached, since mListener is set in onAttach.
		return mListener.weightManager;
	}
	protected WlCalendar getWdCalendar(){
		return mListener.wdCalendar;
	}



}
