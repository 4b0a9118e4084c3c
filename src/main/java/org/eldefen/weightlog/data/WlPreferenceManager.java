/*
 * Reads and writes the app's settings: target weight, height, the time of the last input, the
 * alarm flag and the launch count. Each one is stored under its own key in the package's
 * default-named preferences file. Every accessor opens the preferences afresh, and every setter
 * commits at once. The two check methods validate typed text against fixed limits and return a
 * numeric result code instead of storing anything.
 */
package org.eldefen.weightlog.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import org.eldefen.weightlog.LogWrapper;
import org.eldefen.weightlog.validation;

/**
 * SharedPreferencesの読み込みと書き込みを各メソッドで行う
 * 全てのデータ操作系でcontextが必要になるので 生成時にcontextを取得しておく
 */
public class WlPreferenceManager {
    /**
     * These strings are the actual keys in the preferences file.
     */
    public static final String KEY_PREF_TARGET = "target";
    public static final String KEY_PREF_ALERM = "alerm";
    public static final String KEY_PREF_LAST_INPUT_TIMESTAMP = "last_input_timestamp";
    public static final String KEY_PREF_HEIGHT = "height";
    public static final String KEY_PREF_LAUNCH_COUNT = "launch_count";
    private Context mContext;

    public WlPreferenceManager(Context context) {
        // The application context is kept instead of the one passed in, so this manager does not
        // hold onto the caller's context.
        this.mContext = context.getApplicationContext();
    }

    //このクラス内でSharedPreferenceをちょっとでも使いたい場合は下記を呼び出す
    private SharedPreferences getSharedPreferences() {
        // Package name plus "_preferences" is the file name that Android's default shared
        // preferences use. MODE_MULTI_PROCESS asks the platform to reload the file when another
        // process has changed it.
        String preferenceXmlName = mContext.getPackageName() + "_preferences";
        return mContext.getSharedPreferences(preferenceXmlName, Context.MODE_MULTI_PROCESS);
    }

    //目標設定外部からのアクセス
    public float getTarget() {
        SharedPreferences pref = getSharedPreferences();
        // Returns 0 when no target has been saved; ChartFragment reads 0 as "no target".
        return pref.getFloat(KEY_PREF_TARGET, 0);
    }

    public void setTarget(float target) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor ed = pref.edit();
        ed.putFloat(KEY_PREF_TARGET, target);
        // commit writes synchronously before returning, and its boolean result is ignored here.
        ed.commit();
    }

    public float getHeight() {
        SharedPreferences pref = getSharedPreferences();
        return pref.getFloat(KEY_PREF_HEIGHT, 0);
    }

    public void setHeight(float height) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor ed = pref.edit();
        ed.putFloat(KEY_PREF_HEIGHT, height);
        ed.commit();
    }

    //入力チェック関数
    public int checkTargetValue(String data) {
        // Result codes: 1 if the text is not a float, 2 if validation.min rejects it against 0.0,
        // 3 if validation.max rejects it against 300.0, and 0 otherwise.
        if (!validation.isFloat(data)) {
            return 1;
        }
        // Parsing is only reached after isFloat has accepted the text.
        Float value = Float.parseFloat(data);
        Float minTarget = 0.0f;
        Float maxTarget = 300.0f;
        if (!validation.min(minTarget, value)) {
            return 2;
        }
        if (!validation.max(maxTarget, value)) {
            return 3;
        }
        return 0;
    }

    //入力チェック関数
    public int checkHeightValue(String data) {
        // Uses the same codes as checkTargetValue, with an upper limit of 250.0 instead of 300.0.
        if (!validation.isFloat(data)) {
            return 1;
        }
        Float value = Float.parseFloat(data);
        Float minHeight = 0.0f;
        Float maxHeight = 250.0f;
        if (!validation.min(minHeight, value)) {
            return 2;
        }
        if (!validation.max(maxHeight, value)) {
            return 3;
        }
        return 0;
    }

    //アラームを管理する最終入力時刻
    //long型にしてタイムスタンプで管理
    public long getLastInputTimestamp() {
        SharedPreferences pref = getSharedPreferences();
        // Returns 0 when no input has been recorded.
        return pref.getLong(KEY_PREF_LAST_INPUT_TIMESTAMP, 0);
    }

    public void setLastInputTimestamp() {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor ed = pref.edit();
        // new Date() is called separately for the log and for the stored value, so the two can
        // differ by a few milliseconds.
        LogWrapper.d(this, "setLastInputTimestamp", "" + new Date().getTime());
        ed.putLong(KEY_PREF_LAST_INPUT_TIMESTAMP, new Date().getTime());
        ed.commit();
    }

    //通知を無視するか判定するboolean
    public boolean getShouldAlerm() {
        SharedPreferences pref = getSharedPreferences();
        LogWrapper.d(this, "getShouldAlerm", "" + pref.getBoolean(KEY_PREF_ALERM, false));
        // Defaults to false when the flag has never been set.
        return pref.getBoolean(KEY_PREF_ALERM, false);
    }

    public void setShouldAlerm(boolean should) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor ed = pref.edit();
        LogWrapper.d(this, "KEY_PREF_ALERM", "");
        ed.putBoolean(KEY_PREF_ALERM, should);
        ed.commit();
    }

    //ランチ回数
    public int getLaunchCount() {
        SharedPreferences pref = getSharedPreferences();
        return pref.getInt(KEY_PREF_LAUNCH_COUNT, 0);
    }

    /**
     * Stores n as given; any counting is left to the caller.
     */
    public void setLaunchCount(int n) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor ed = pref.edit();
        ed.putInt(KEY_PREF_LAUNCH_COUNT, n);
        ed.commit();
    }

    /**
     * Removes every key in the file, including keys that are not among the constants above.
     */
    public void clear() {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor e = pref.edit();
        e.clear();
        e.commit();
    }
}
