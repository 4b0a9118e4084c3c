/*
 * Hosts a three-page swipe screen (top, chart, list) under a toolbar, with a date strip, an ad
 * banner and a slide-in message panel. Weight input goes through one shared number dialog, and the
 * tag it is shown with decides how onClickDialogPositiveButton saves the value. After a save,
 * WeightManager is reloaded for wdCalendar and the shown page and date fragment are redrawn. Page
 * changes retitle the toolbar, hide the panel and show or hide the date strip according to the
 * incoming fragment. Back presses are counted in preferences, and at a threshold they open a
 * rating dialog instead of leaving.
 */
package org.eldefen.weightlog.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.eldefen.weightlog.LogWrapper;
import org.eldefen.weightlog.R;
import org.eldefen.weightlog.Util;
import org.eldefen.weightlog.data.WeightEntity;
import org.eldefen.weightlog.data.WeightManager;
import org.eldefen.weightlog.data.WlCalendar;
import org.eldefen.weightlog.data.WlPreferenceManager;
import org.eldefen.weightlog.fragment.ChartFragment;
import org.eldefen.weightlog.fragment.DateFragment;
import org.eldefen.weightlog.fragment.InputNumDialogFragment;
import org.eldefen.weightlog.fragment.ListFragment;
import org.eldefen.weightlog.fragment.MainFragmentBase;
import org.eldefen.weightlog.fragment.TopFragment;
import org.eldefen.weightlog.service.AlermService;

/**
 * Receives the weight dialog's positive-button callback and the click on the panel's close text.
 */
public class MainActivity extends ActionBarActivity implements
		InputNumDialogFragment.ParentActivity, View.OnClickListener {

	/**
	 * Tags passed to show() and echoed back to onClickDialogPositiveButton, where they select
	 * insert-for-today, insert-for-date or, for any other tag, update.
	 */
	private final static String DIALOG_TAG_ADD = "add";
	private final static String DIALOG_TAG_EDIT = "edit";
	private final static String DIALOG_TAG_TODAY_ADD = "today_add";

	/**
	 * Reloaded through setData(wdCalendar) after every insert, update and date change, so pages
	 * that read it see current rows.
	 */
	public WeightManager weightManager;

	public WlCalendar wdCalendar;

	/**
	 * Entry the open dialog applies to: an existing row in edit mode, or a new entity carrying
	 * only the date and weight 0 in add mode.
	 */
	private WeightEntity mEditWeightEntity;

	/**
	 * One dialog instance is reused for all modes, so its value and title are reset before every
	 * show.
	 */
	private InputNumDialogFragment mInputWeightDialog;

	private DateFragment mDateFragment;

	/**
	 * Page indexes. These must match the order in SectionsPagerAdapter.getItem and getCount() of 3.
	 */
	private final static int TOP_MODE = 0;
	private final static int CHART_MODE = 1;
	private final static int LIST_MODE = 2;

	/**
	 * Its visibility is the only record of whether the panel is showing, and its tag carries the
	 * id given to showToast back to the fragment on hide.
	 */
	public LinearLayout mToast;

	private AdView mAdView;

	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;

	private WlPreferenceManager mWdPreferenceManager;

	/**
	 * Back presses are counted up to this value; exactly at it the rating dialog appears, and
	 * counts above it are never changed by onBackPressed.
	 */
	private int baseLaunchCount = 15;

	public Toolbar mToolbar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogWrapper.d(this, "onCreate", "");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mToolbar = (Toolbar) findViewById(R.id.tool_bar);
		if (mToolbar != null) {
			setSupportActionBar(mToolbar);
			mToolbar.setTitle(getString(R.string.app_name));
		}

		// AdMob AdView
		MobileAds.initialize(getApplicationContext(),
				"ca-app-pub-0000000000000000~0000000000");
		mAdView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();

		mAdView.loadAd(adRequest);

		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		mToast = (LinearLayout) findViewById(R.id.toast);

		// A page change hides the panel, sets the title, toggles the date strip and asks the
		// incoming fragment to render.
		mViewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// Stays empty for any position other than the three page constants.
						String title = "";
						Locale l = Locale.getDefault();

						switch (position) {
						case TOP_MODE:
							title = getString(R.string.title_top).toUpperCase(l);
							break;
						case CHART_MODE:
							title = getString(R.string.title_chart).toUpperCase(l);
							break;
						case LIST_MODE:
							title = getString(R.string.title_list).toUpperCase(l);
							break;
						}
						LogWrapper.d(this, "onPageSelected", title);
						// Hiding starts a slide-out whose start callback notifies the fragment
						// current at that moment, so the panel does not stay over the new page.
						if (isShowToast()) {
							hiddenToast();
						}
						mToolbar.setTitle(title);
						LogWrapper.d(this, "onPageSelected", position);

						// getItem returns the adapter's stored instance for the position rather
						// than building a new fragment, so render acts on the object the adapter
						// holds.
						MainFragmentBase nextFragment = (MainFragmentBase) mSectionsPagerAdapter
								.getItem(position);
						if (nextFragment != null) {
							if (nextFragment.isShowDate()) {
								findViewById(R.id.date_area).setVisibility(
										View.VISIBLE);
							} else {
								findViewById(R.id.date_area).setVisibility(
										View.GONE);
							}
						}
						LogWrapper.d(this, "nextFragment", nextFragment.toString());
						nextFragment.render();
					}

				});

		mInputWeightDialog = InputNumDialogFragment.getInstance(0);

		wdCalendar = WlCalendar.getInstance();
		weightManager = WeightManager.getInstance(this);
		// The same call repeats after each save and date change, which keeps page data in step
		// with the calendar.
		weightManager.setData(wdCalendar);
		mWdPreferenceManager = new WlPreferenceManager(this);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		mDateFragment = new DateFragment();
		// Kept in a field so successful saves can call renderCurrent on it.
		ft.replace(R.id.date_area, mDateFragment).commit();

		TextView toastClose = (TextView) findViewById(R.id.toast_close);
		toastClose.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// Trace: a stored count of 14 is raised to 15 and the activity exits; the next back press
		// sees 15 and shows the dialog without exiting; a count of 100 skips both branches'
		// updates and just exits.
		int count = mWdPreferenceManager.getLaunchCount();
		if (count == baseLaunchCount) {
			createVoteDialog();
		} else {
			if (count < baseLaunchCount) {
				mWdPreferenceManager.setLaunchCount(++count);
			}
			super.onBackPressed();
		}
	}

	/**
	 * 評価ダイアログ
	 */
	private void createVoteDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setTitle(R.string.rate_dialog_title);
		alertDialogBuilder.setMessage(R.string.rate_dialog_message);
		alertDialogBuilder.setPositiveButton(R.string.rate_dialog_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 100 lies past the threshold, so the dialog never reappears and counting
						// stops.
						mWdPreferenceManager.setLaunchCount(100);

						Uri uri = Uri.parse("market://details?id="
								+ "org.eldefen.weightLog");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				});

		alertDialogBuilder.setNeutralButton(R.string.rate_dialog_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Restarting at 0 brings the dialog back after another 15 counted back
						// presses.
						mWdPreferenceManager.setLaunchCount(0);
						finish();
					}
				});

		alertDialogBuilder.setNegativeButton(R.string.rate_dialog_no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mWdPreferenceManager.setLaunchCount(100);
						finish();
					}
				});

		// Dismissing without a button leaves the count at 15, so the next back press shows the
		// dialog again.
		alertDialogBuilder.setCancelable(true);
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	@Override
	public void onPause() {
		// Ad pause, resume and destroy follow the activity lifecycle one to one.
		mAdView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		mAdView.resume();
	}

	@Override
	public void onDestroy() {
		mAdView.destroy();
		super.onDestroy();
	}

	private void clearEditWeightEntity() {
		mEditWeightEntity = null;
	}

	public void showInputDialogOnToday() {
		// Today's save builds its own entity from the current Date, so any leftover edit entity is
		// dropped.
		clearEditWeightEntity();
		String date = Util.dateToString(new Date());
		mInputWeightDialog.setInputValue("");
		mInputWeightDialog.setInputTitle(date);
		mInputWeightDialog.show(getFragmentManager(), DIALOG_TAG_TODAY_ADD);
	}

	/**
	 * Looks the row up by id; on a miss only an error Toast appears. The tag used matches neither
	 * add tag, so the positive button takes the update path.
	 */
	public void showEditDialog(int weightEntityId) {
		mEditWeightEntity = weightManager.getDataById(weightEntityId);
		if (mEditWeightEntity == null) {
			Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
		} else {
			mInputWeightDialog.setInputValue("");
			mInputWeightDialog.setInputTitle(mEditWeightEntity.getDateString());
			mInputWeightDialog.show(getFragmentManager(), "INPUT_DIALOG");
		}

	}

	public void showEditDialog(Date date) {
		clearEditWeightEntity();
		String tag = DIALOG_TAG_ADD;
		// An existing row for the date switches to edit mode; otherwise a placeholder with weight
		// 0 supplies the date for the insert.
		mEditWeightEntity = weightManager.getDataByDate(date);
		if (mEditWeightEntity != null) {
			tag = DIALOG_TAG_EDIT;
		} else {
			mEditWeightEntity = new WeightEntity(date, 0.0F);
		}

		String dateString = Util.dateToString(date);
		mInputWeightDialog.setInputValue("");
		mInputWeightDialog.setInputTitle(dateString);
		mInputWeightDialog.show(getFragmentManager(), tag);
	}

	@Override
	public void onClickDialogPositiveButton(String weight, String tag) {
		// The result code picks the branch: 0 saves, 1 to 3 each set a setting error message, and
		// any other code shows nothing.
		int result = weightManager.checkWeightValue(weight);
		String message = null;
		switch (result) {
		case 0:
			Log.i("WEIGHT", "tag::" + tag);
			// The today path shows the summary panel instead of a Toast and does not re-render the
			// current page, unlike the other two save paths.
			if (DIALOG_TAG_TODAY_ADD.equals(tag)) {
				WeightEntity we = new WeightEntity(new Date(),
						Float.valueOf(weight));
				weightManager.insert(we);
				// Runs before setData, so the summary reads the manager's state from before the
				// reload.
				showToastOnNewWeight(we);
				weightManager.setData(wdCalendar);

				AlermService.startActionSet(getApplicationContext());
			} else if (DIALOG_TAG_ADD.equals(tag)) {
				WeightEntity we = new WeightEntity(mEditWeightEntity.getDate(),
						Float.valueOf(weight));
				weightManager.insert(we);
				weightManager.setData(wdCalendar);
				mSectionsPagerAdapter.getCurrentFragment().render();
			} else {
				// Update path writes into the stored entity, then clears it, and reports success
				// through a Toast.
				mEditWeightEntity.setWeight(Float.valueOf(weight));
				weightManager.update(mEditWeightEntity);
				clearEditWeightEntity();
				message = getString(
						R.string.setting_success,
						getString(R.string.main_table_header_weight));
				weightManager.setData(wdCalendar);
				mSectionsPagerAdapter.getCurrentFragment().render();
			}
			// Runs after every successful save, whichever of the three paths took it.
			mDateFragment.renderCurrent();
			break;
		case 1:
			message = getString(R.string.setting_error_num);
			break;
		case 2:
			message = getString(R.string.setting_error_min,
					0.0F);
			break;
		case 3:
			message = getString(R.string.setting_error_max,
					300.0F);
			break;
		}

		// message is still null after a today or add save and after unknown codes, so no Toast
		// appears then.
		if (message != null) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reloads data for the calendar's current state and redraws only the page now shown.
	 */
	public void onChangeDate() {
		LogWrapper.d(this, "onChangeDate", "");
		weightManager.setData(wdCalendar);
		mSectionsPagerAdapter.getCurrentFragment().render();
	}

	/**
	 * Holds three fragments fetched once in the constructor; getItem hands back these same
	 * objects, and a position outside 0 to 2 yields null.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		private MainFragmentBase mTopFragment;

		private MainFragmentBase mChartFragment;

		private MainFragmentBase mListFragment;

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
			mTopFragment = TopFragment.getInstance();
			if (mTopFragment != null) {
				LogWrapper.d(this,
						"mTopFragment  ☆☆new TopFragment instance", mTopFragment.toString());
			}
			mChartFragment = ChartFragment.getInstance();
			mListFragment = ListFragment.getInstance();
		}

		@Override
		public Fragment getItem(int position) {
			LogWrapper.d(this, "getItem", position);
			MainFragmentBase comingFragment = null;
			switch (position) {
			case TOP_MODE:
				comingFragment = mTopFragment;
				break;
			case CHART_MODE:
				comingFragment = mChartFragment;
				break;
			case LIST_MODE:
				comingFragment = mListFragment;
				break;
			}
			return comingFragment;
		}

		public MainFragmentBase getCurrentFragment() {
			// Maps the pager's current index onto the stored fragment for that page.
			return (MainFragmentBase) getItem(mViewPager.getCurrentItem());
		}

		@Override
		public int getCount() {
			return 3;
		}
	}

	@Override
	public void onClick(View view) {
		LogWrapper.d(this, "onClick", "");
		if (view.getId() == R.id.toast_close) {
			hiddenToast();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handled items return true so the superclass never sees them.
		boolean transed = false;

		int id = item.getItemId();

		if (id == R.id.action_top) {
			transTopFragment();
			transed = true;
		} else if (id == R.id.action_chart) {
			transChartFragment();
			transed = true;
		} else if (id == R.id.action_list) {
			transListFragment();
			transed = true;
		} else if (id == R.id.action_settings) {
			transSettingActivity();
			transed = true;
		} else if (id == android.R.id.home) {
			transTopFragment();
			transed = true;
		}

		if (!transed) {
			return super.onOptionsItemSelected(item);
		} else {
			return true;
		}

	}

	public void transSettingActivity() {
		Intent intent = new Intent(getApplicationContext(),
				SettingActivity.class);
		startActivity(intent);
	}

	public void transTopFragment() {
		mViewPager.setCurrentItem(TOP_MODE);
	}

	public void transChartFragment() {
		mViewPager.setCurrentItem(CHART_MODE);
	}

	public void transListFragment() {
		mViewPager.setCurrentItem(LIST_MODE);
	}

	/**
	 * The text is always replaced, but the slide-in and the tag are set only when the panel is
	 * hidden, so a call while it is showing keeps the earlier tag.
	 */
	public void showToast(String text, String tag) {
		TextView textView = (TextView) findViewById(R.id.toast_text);
		textView.setVisibility(View.VISIBLE);
		textView.setText(text);
		if (!isShowToast()) {
			// Starts 1000 pixels below its place and slides up over 500 ms.
			TranslateAnimation animation = new TranslateAnimation(0, 0, 1000, 0);
			animation.setDuration(500);
			animation
					.setAnimationListener(new TranslateAnimation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							mToast.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
						}
					});
			mToast.setVisibility(View.VISIBLE);
			mToast.startAnimation(animation);
			mToast.setTag(tag);
		}
	}

	private void showToastText() {

	}

	public boolean isShowToast() {
		return mToast.getVisibility() == View.VISIBLE;
	}

	public void hiddenToast() {
		// Read before animating so the start callback can pass it to the current fragment.
		String tag = (String) mToast.getTag();
		// Slides 1000 pixels down over 800 ms; the panel stays VISIBLE until the end callback, so
		// isShowToast reports true throughout the slide.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 1000);
		animation.setDuration(800);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				mSectionsPagerAdapter.getCurrentFragment().onHiddenToastEnd(tag);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

				// Hiding the face here as well stops a stale image from showing with the next
				// panel.
				mToast.setVisibility(View.GONE);

				ImageView face = (ImageView) findViewById(R.id.face);
				face.setVisibility(View.GONE);
			}
		});
		mToast.startAnimation(animation);
	}

	/**
	 * Builds a weight line, a target line only when a non-zero target is stored, and a line with
	 * the count from getRecursive, then picks a face and shows the panel.
	 */
	private void showToastOnNewWeight(WeightEntity we) {
		String unitWeight = getString(R.string.unit_weight);
		String text = getString(R.string.main_table_header_weight) + " : "
				+ we.getWeight() + " " + unitWeight;
		float target = mWdPreferenceManager.getTarget();
		String toastTag = "NewWeight";
		if (target != 0) {
			float deffarenceValue = Util.subtract(we.getWeight(), target);
			// A difference of 0 or less prints the attained text in place of a number.
			if (deffarenceValue <= 0) {
				text += "\n"
						+ getString(R.string.main_table_header_target_deffarence)
						+ " : " + getString(R.string.attained);
			} else {
				text += "\n"
						+ getString(R.string.main_table_header_target_deffarence)
						+ " : " + deffarenceValue + " " + unitWeight;
			}
		}

		int recursive = weightManager.getRecursive();
		text += "\n"
				+ getString(R.string.new_weight_toast_recursive_messages,
						recursive);

		WeightEntity lastWe = weightManager.getLastData();
		// With no last entry, 0 is passed, and that feeds the last-entry difference in the face
		// choice.
		float lastWeight = 0;
		if (null != lastWe) {
			lastWeight = lastWe.getWeight();
		}
		setToastFaceImage(we.getWeight(), lastWeight, target, recursive);

		showToast(text, toastTag);
	}

	/**
	 * Picks one of four image lists and a matching tint from the recursive count and two
	 * differences, then shows a random image from that list.
	 */
	private void setToastFaceImage(float currentWeight, float lastWeight,
			float targetWeight, int recursive) {
		int[] happyFaceList = {R.drawable.face_happy_01,
				R.drawable.face_happy_02, R.drawable.face_happy_03,
				R.drawable.face_happy_04, R.drawable.face_happy_05,
				R.drawable.face_happy_06, R.drawable.face_happy_07,
				R.drawable.face_happy_08, R.drawable.face_happy_09,
				R.drawable.face_happy_10, R.drawable.face_happy_11 };
		int[] nomalFaceList = {R.drawable.face_nomal_01,
				R.drawable.face_nomal_02, R.drawable.face_nomal_03,
				R.drawable.face_nomal_04, R.drawable.face_nomal_05,
				R.drawable.face_nomal_06, R.drawable.face_nomal_07,
				R.drawable.face_nomal_08, R.drawable.face_nomal_09,
				R.drawable.face_nomal_10, R.drawable.face_nomal_10,
				R.drawable.face_nomal_11, R.drawable.face_nomal_12,
				R.drawable.face_nomal_13, R.drawable.face_nomal_14,
				R.drawable.face_nomal_15, R.drawable.face_nomal_16,
				R.drawable.face_nomal_17, R.drawable.face_nomal_18 };
		int[] badFaceList = {R.drawable.face_bad_01, R.drawable.face_bad_02,
				R.drawable.face_bad_03, R.drawable.face_bad_04,
				R.drawable.face_bad_05, R.drawable.face_bad_06,
				R.drawable.face_bad_07, R.drawable.face_bad_08,
				R.drawable.face_bad_09, R.drawable.face_bad_10,
				R.drawable.face_bad_11, R.drawable.face_bad_12,
				R.drawable.face_bad_13, R.drawable.face_bad_14,
				R.drawable.face_bad_15, R.drawable.face_bad_16,
				R.drawable.face_bad_17, R.drawable.face_bad_18 };
		int[] dethFaceList = { R.drawable.face_deth_01,
				R.drawable.face_deth_02, R.drawable.face_deth_03,
				R.drawable.face_deth_04, R.drawable.face_deth_05,
				R.drawable.face_deth_06, R.drawable.face_deth_07,
				R.drawable.face_deth_08, R.drawable.face_deth_09,
				R.drawable.face_deth_10, R.drawable.face_deth_11,
				R.drawable.face_deth_12 };

		int happyColor = getResources().getColor(R.color.blue);
		int nomalColor = getResources().getColor(R.color.green);
		int badColor = getResources().getColor(R.color.yellow);
		int dethColor = getResources().getColor(R.color.red);

		float targetDeff = Util.subtract(currentWeight, targetWeight);
		float lastDeff = Util.subtract(currentWeight, lastWeight);

		int[] faceList = nomalFaceList;
		int faceColor = nomalColor;
		// Checks run in order and the first match wins. For example, recursive 6 with lastDeff 0.2
		// is happy whatever the other values; recursive 1 with lastDeff 3.0 is the red list
		// because the test is inclusive; recursive 2 with lastDeff 1.5 is yellow; recursive 4 with
		// lastDeff 1.5 falls back to green.
		if ((recursive > 10 && targetDeff < 3.0)
				|| (recursive > 5 && lastDeff < 0.5)) {
			faceList = happyFaceList;
			faceColor = happyColor;
		} else if (recursive <= 1 && lastDeff >= 3.0) {
			faceList = dethFaceList;
			faceColor = dethColor;
		} else if (recursive < 3 && lastDeff >= 1.0) {
			faceList = badFaceList;
			faceColor = badColor;
		}

		Random rnd = new Random();
		// The index is drawn from the chosen list's own length, so the lists can differ in size.
		int rundumIndex = rnd.nextInt(faceList.length);

		ImageView face = (ImageView) findViewById(R.id.face);
		face.setImageResource(faceList[rundumIndex]);
		// The color filter tints the image with the category color chosen above.
		face.setColorFilter(faceColor);
		face.setVisibility(View.VISIBLE);
	}

	private void addData() {
		weightManager.deleteAllRecode();
		int date = 20140722;
		Float[] weight = { 58.9F, 58.3F, 57.1F, 58.9F, 58.3F, 55.1F, 54.9F,
				53.3F, 50.1F, 48.9F, 48.3F, 53.9F, 50.1F, 48.9F, 50.1F, 48.9F,
				49.5F, 48.9F, 50.3F, 53.9F, 50.1F, 48.9F, 50.1F, 68.9F, 59.3F,
				50.1F, 48.9F };
		for (int i = 0; i < weight.length; i++) {
			WeightEntity we = new WeightEntity("" + date, weight[i]);
			weightManager.insert(we);
			date--;
		}

		WeightEntity we = new WeightEntity("20140630", weight[3]);
		weightManager.insert(we);

		WeightEntity we1 = new WeightEntity("20140629", weight[5]);
		weightManager.insert(we1);

		WeightEntity we2 = new WeightEntity("20140628", weight[2]);
		weightManager.insert(we2);

		return;
	}
}
