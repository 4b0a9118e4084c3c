/*
 * Shows a keypad dialog for typing a weight, height or body-fat value, and hands the typed text to
 * the host activity when OK is pressed. getInstance stores the type in the fragment arguments.
 * onCreateDialog reads that type to pick the unit label and title, inflates the keypad and sends
 * each key in buttonMap to onClick. onClick adds to or clears mInputValue and shows it in
 * mTextVeiw. onAttach requires the host to implement ParentActivity, whose callback receives
 * mInputValue and the fragment tag.
 */
package org.eldefen.weightlog.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.eldefen.weightlog.LogWrapper;
import org.eldefen.weightlog.R;

public class InputNumDialogFragment extends DialogFragment implements View.OnClickListener {

	// 体重
	public static final int TYPE_WEIGHT = 0;
	// 身長
	public static final int TYPE_HEIGHT = 1;
	// 体脂肪
	public static final int TYPE_FOT_PER = 2;

	// デタをやり取りするKey
	public static final String TYPE_KEY = "TYPE";

	/**
	 * Unit suffix shown beside the typed number, keyed by the TYPE_ constants that getInstance
	 * stores under TYPE_KEY.
	 */
	@SuppressLint("UseSparseArrays")
	public static final Map<Integer, String> scaleMap;
	static {
		scaleMap = new HashMap<Integer, String>();
		scaleMap.put(TYPE_WEIGHT, "kg");
		scaleMap.put(TYPE_HEIGHT, "cm");
		scaleMap.put(TYPE_FOT_PER, "%");
	}

	// ボタンに対する記号
	@SuppressLint("UseSparseArrays")
	private static final Map<Integer, String> buttonMap = new HashMap<Integer, String>();
	static {
		// Text each keypad button adds to the input. "C" is never added: onClick treats button_c
		// as a clear.
		buttonMap.put(R.id.button_0, "0");
		buttonMap.put(R.id.button_1, "1");
		buttonMap.put(R.id.button_2, "2");
		buttonMap.put(R.id.button_3, "3");
		buttonMap.put(R.id.button_4, "4");
		buttonMap.put(R.id.button_5, "5");
		buttonMap.put(R.id.button_6, "6");
		buttonMap.put(R.id.button_7, "7");
		buttonMap.put(R.id.button_8, "8");
		buttonMap.put(R.id.button_9, "9");
		buttonMap.put(R.id.button_d, ".");
		buttonMap.put(R.id.button_c, "C");
	}

	// 親元からdataをとるためのListener
	private ParentActivity mListener;

	// キーボードからinputした数字
	private String mInputValue = "";

	// タイトルのstring
	private String mTitle = "";

	// インプット画面自身
	private AlertDialog mDialog;

	// 文字列を表示するTextView
	private TextView mTextVeiw;

	public InputNumDialogFragment() {

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LogWrapper.d(this, "onCreateDialog", null);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.elements_input_num_dialog, null);

		mTextVeiw = (TextView) view.findViewById(R.id.inputText);
		// Shows any value given through setInputValue before the dialog was built.
		mTextVeiw.setText(mInputValue);

		// inputしているdataのscale設定
		int type = getArguments().getInt(TYPE_KEY);
		TextView scaleTextView = (TextView) view.findViewById(R.id.scale_text);
		// A type outside the three constants finds no entry in scaleMap.
		scaleTextView.setText(scaleMap.get(type));

		// ボタンに対しListner設定
		Iterator<Entry<Integer, String>> itrEntrySet = buttonMap.entrySet().iterator();
		while (itrEntrySet.hasNext()) {
			Map.Entry<Integer, String> entry = itrEntrySet.next();
			// Each id in buttonMap is expected in the inflated layout, since the findViewById
			// result is used without a check.
			view.findViewById(entry.getKey()).setOnClickListener(this);
		}

		builder.setView(view);
		builder
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Passes the raw typed text, not a parsed number, so it is "" if
								// nothing was typed. The tag lets the host tell which dialog
								// answered.
								mListener.onClickDialogPositiveButton(mInputValue, getTag());
								mDialog.dismiss();
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								mDialog.dismiss();
							}
						});

		mDialog = builder.create();
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Only the weight and height types set a title; TYPE_FOT_PER gets none.
		if(type == InputNumDialogFragment.TYPE_WEIGHT) {
			mDialog.setTitle(this.getResources().getString(R.string.title_wight_dialog));
		} else if(type == InputNumDialogFragment.TYPE_HEIGHT) {
			mDialog.setTitle(this.getResources().getString(R.string.title_height_dialog));
		}

		return mDialog;

	}

	/**
	 * dataの入出力をとるため、TYPEをセット
	 */
	public static InputNumDialogFragment getInstance(int type) {

		// 入出力するdataのBundle
		Bundle args = new Bundle();
		// Keeping the type in the arguments rather than a field lets onCreateDialog read it again
		// when Android recreates the fragment.
		args.putInt(TYPE_KEY, type);

		InputNumDialogFragment fragment = new InputNumDialogFragment();
		fragment.setArguments(args);

		return fragment;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement ParentActivity, or attaching fails with a
			// ClassCastException.
			mListener = (ParentActivity) activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropped on detach so the fragment holds no reference to the old activity.
		mListener = null;
	}

	@Override
	public void onClick(View v) {

		// 入力された文字
		String addText = "";

		int resId = v.getId();

		// Finds the clicked id in buttonMap. Clear empties mInputValue and leaves addText empty;
		// any other key appends its symbol. For example, pressing 6, 5, ".", 2 builds "65.2".
		Iterator<Entry<Integer, String>> itrEntrySet = buttonMap.entrySet().iterator();
		while (itrEntrySet.hasNext()) {

			Map.Entry<Integer, String> entry = itrEntrySet.next();

			if(resId == entry.getKey()) {

				if(entry.getKey() == R.id.button_c) {
					mInputValue = "";
				} else {
					addText = entry.getValue();
				}

			}
		}

		setInputValue(mInputValue + addText);
		// The leading space is only for display; mInputValue itself has none.
		mTextVeiw.setText(" " + mInputValue);

	}

	public void setInputValue(String inputNum) {
		mInputValue = inputNum;
		return ;
	}

	public void setInputTitle(String inputTitle) {
		mTitle = inputTitle;
		return ;
	}

	/**
	 * Contract the host activity implements to receive the value confirmed with OK.
	 */
	public interface ParentActivity {
		public void onClickDialogPositiveButton(String input, String tag);
	}
}
