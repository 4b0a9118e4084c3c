package org.eldefen.weightlog.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The weight records, one a day, in SQLite. One instance per process.
 */
public class WeightManager extends SQLiteOpenHelper {

    private static final String TABLE = "weight";
    private static final String COLUMNS = "_id, date, weight";
    private static WeightManager instance = null;
    private Context mContext;
    private List<WeightEntity> mData = new ArrayList<WeightEntity>();

    private WeightManager(Context context) {
        super(context, "weightlog.db", null, 1);
        mContext = context;
    }

    public static WeightManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeightManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT NOT NULL UNIQUE, weight REAL NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String day(Date date) {
        return new SimpleDateFormat(WeightEntity.DAY_FORMAT).format(date);
    }

    /**
     * The entities of the rows that the query finds, in its order.
     */
    private ArrayList<WeightEntity> query(String where, String... args) {
        ArrayList<WeightEntity> list = new ArrayList<WeightEntity>();
        Cursor c = getReadableDatabase().rawQuery("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE " + where, args);
        while (c.moveToNext()) {
            list.add(new WeightEntity(c.getInt(0), c.getString(1), c.getFloat(2)));
        }
        c.close();
        return list;
    }

    private WeightEntity first(String where, String... args) {
        List<WeightEntity> list = query(where + " LIMIT 1", args);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Stores the record for its day; a day that already has one takes the new weight.
     */
    public void insert(WeightEntity we) {
        String day = day(we.getDate());
        ContentValues values = new ContentValues();
        values.put("date", day);
        values.put("weight", we.getWeight());
        SQLiteDatabase db = getWritableDatabase();
        if (db.update(TABLE, values, "date = ?", new String[]{day}) == 0) {
            db.insert(TABLE, null, values);
        }
    }

    public void update(WeightEntity we) {
        ContentValues values = new ContentValues();
        values.put("weight", we.getWeight());
        getWritableDatabase().update(TABLE, values, "_id = ?", new String[]{String.valueOf(we.getId())});
    }

    /**
     * Loads the records of the calendar's period, both ends included, for getData.
     */
    public void setData(WlCalendar calendar) {
        mData = query("date >= ? AND date <= ? ORDER BY date DESC", day(calendar.getStart().getTime()),
                day(calendar.getEnd().getTime()));
    }

    /**
     * The records that setData loaded, newest first, as an ArrayList.
     */
    public List<WeightEntity> getData() {
        return mData;
    }

    public WeightEntity getDataByDate(Date date) {
        return first("date = ?", day(date));
    }

    public WeightEntity getDateOnToday() {
        return getDataByDate(new Date());
    }

    public WeightEntity getDataById(int id) {
        return first("_id = ?", String.valueOf(id));
    }

    /**
     * The newest record before today, or null.
     */
    public WeightEntity getLastData() {
        return first("date < ? ORDER BY date DESC", day(new Date()));
    }

    /**
     * The newest record before that day; where there is none, a weight of 0 for that day.
     */
    public WeightEntity getLastData(Date date) {
        WeightEntity we = first("date < ? ORDER BY date DESC", day(date));
        return we == null ? new WeightEntity(date, 0) : we;
    }

    /**
     * How many days in a row, ending today, have a record.
     */
    public int getRecursive() {
        int count = 0;
        Calendar c = Calendar.getInstance();
        while (getDataByDate(c.getTime()) != null) {
            count++;
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return count;
    }

    /**
     * The same rules and codes as WlPreferenceManager.checkTargetValue: 0 valid, 1 not a number,
     * 2 not above 0.0, 3 above 300.0.
     */
    public int checkWeightValue(String weight) {
        return new WlPreferenceManager(mContext).checkTargetValue(weight);
    }

    public void deleteAllRecode() {
        getWritableDatabase().delete(TABLE, null, null);
    }
}
