/*
 * Edits the target weight and the height through a keypad dialog, and switches the reminder on or
 * off, all kept in WlPreferenceManager. Tapping a row opens InputNumDialogFragment with a tag
 * naming that row. The dialog's OK comes back to onClickDialogPositiveButton, which checks the
 * text and then either stores it and redraws both rows with render, or toasts why it was refused.
 */
package org.eldefen.weightlog.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import org.eldefen.weightlog.R;
import org.eldefen.weightlog.data.WlPreferenceManager;
import org.eldefen.weightlog.fragment.InputNumDialogFragment;

/**
 * Target weight, height and the reminder switch.
 */
public class SettingActivity extends ActionBarActivity implements
		InputNumDialogFragment.ParentActivity, View.OnClickListener {

	/**
	 * onClickDialogPositiveButton tells the two dialogs apart only by comparing the tag with
	 * DIALOG_TAG_TARGET, so any other tag counts as height.
	 */
	private final static String DIALOG_TAG_TARGET = "target";
	private final static String DIALOG_TAG_HEIGHT = "height";

	private WlPreferenceManager mWdPreferenceManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		mWdPreferenceManager = new WlPreferenceManager(this);

		findViewById(R.id.target_setting).setOnClickListener(this);
		findViewById(R.id.height_setting).setOnClickListener(this);
		CheckBox alerm = (CheckBox) findViewById(R.id.alerm_setting);
		// The stored state is set before the listener is attached, so loading it does not write it
		// straight back.
		alerm.setChecked(mWdPreferenceManager.getShouldAlerm());
		alerm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				mWdPreferenceManager.setShouldAlerm(isChecked);
			}
		});
		render();
	}

	private void render() {
		renderValue(R.id.target_setting, R.string.pref_target_title,
				mWdPreferenceManager.getTarget(), InputNumDialogFragment.TYPE_WEIGHT);
		renderValue(R.id.height_setting, R.string.pref_height_title,
				mWdPreferenceManager.getHeight(), InputNumDialogFragment.TYPE_HEIGHT);
	}

	/**
	 * 0 means unset and shows the empty value.
	 */
	private void renderValue(int viewId, int titleId, float value, int type) {
		String text = getString(R.string.empty_value);
		// A stored 58.5 of TYPE_WEIGHT shows as the title, " : ", 58.5, a space, and the unit that
		// scaleMap holds for that type.
		if (value != 0) {
			text = value + " " + InputNumDialogFragment.scaleMap.get(type);
		}
		((TextView) findViewById(viewId)).setText(getString(titleId) + " : " + text);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.target_setting) {
			InputNumDialogFragment.getInstance(InputNumDialogFragment.TYPE_WEIGHT)
					.show(getFragmentManager(), DIALOG_TAG_TARGET);
		} else {
			// Only the target row is tested, so a click from any other view opens the height
			// dialog.
			InputNumDialogFragment.getInstance(InputNumDialogFragment.TYPE_HEIGHT)
					.show(getFragmentManager(), DIALOG_TAG_HEIGHT);
		}
	}

	@Override
	public void onClickDialogPositiveButton(String input, String tag) {
		boolean isTarget = DIALOG_TAG_TARGET.equals(tag);
		int result = isTarget ? mWdPreferenceManager.checkTargetValue(input)
				: mWdPreferenceManager.checkHeightValue(input);
		String message = null;
		// The codes from the check are 0 to store the value and redraw, 1 for not a number, 2 for
		// not above the minimum and 3 for above the maximum; any other code shows no toast.
		switch (result) {
		case 0:
			if (isTarget) {
				mWdPreferenceManager.setTarget(Float.valueOf(input));
			} else {
				mWdPreferenceManager.setHeight(Float.valueOf(input));
			}
			message = getString(R.string.setting_success, getString(
					isTarget ? R.string.pref_target_title : R.string.pref_height_title));
			render();
			break;
		case 1:
			message = getString(R.string.setting_error_num);
			break;
		case 2:
			// The limits agree with checkTargetValue and checkHeightValue.
			message = getString(R.string.setting_error_min, 0.0F);
			break;
		case 3:
			// The shared message takes the limit as an argument: 300.0 for the target weight and
			// 250.0 for the height.
			message = getString(R.string.setting_error_max, isTarget ? 300.0F : 250.0F);
			break;
		}
		if (message != null) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}
}
