/*
 * Stores alarms in a single SQLite table and maps its rows to Alarm objects. Each public method
 * opens the database through DBHelper, runs one query, insert, update or delete, and closes it
 * again, so no connection is held between calls. Reads select all columns and read values by fixed
 * position, so the *_COL index constants must follow the column order of CREATE_ALARM_TABLE. A
 * change of schema version drops the table and recreates it empty.
 */
package app.reminder.salawaat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.reminder.salawaat.model.Alarm;

import java.util.ArrayList;

public class SalawaatDB {

    /**
     * Raising this value makes DBHelper.onUpgrade run, which deletes all stored alarms.
     */
    public static final int DB_VERSION = 1;
    public static final String DB_ID = "awake.db";

    // database constants
    public static final String ALARM_TABLE = "alarm";

    // column constants
    public static final String ALARM_ID = "alarm_id";
    public static final String ALARM_DESCRIPTION = "alarm_description";
    public static final String ALARM_MILLISECOND = "alarm_ringtone";
    public static final String IS_ON = "is_on";
    public static final String VIBRATE = "vibrate";
    public static final String SNOOZE = "snooze";
    public static final String HOUR = "hour";
    public static final String MINUTE = "minute";
    public static final String AM_PM = "am_pm";
    public static final String DAYS = "days";
    public static final String SLEEP_CYCLE = "sleep_cycle";
    public static final String REPEATING_ALARM_MILLISECOND = "alarm_repeat";

    // column indexes
    public static final int ALARM_ID_COL = 0;
    /**
     * These positions, with ALARM_ID_COL at 0 and counting up to REPEATING_ALARM_MILLISECOND_COL
     * at 11, match the order of columns in CREATE_ALARM_TABLE. SELECT * returns columns in table
     * order, so reordering either one breaks every read.
     */
    public static final int ALARM_DESCRIPTION_COL = 1;
    public static final int ALARM_MILLISECOND_COL = 2;
    public static final int IS_ON_COL = 3;
    public static final int VIBRATE_COL = 4;
    public static final int SNOOZE_COL = 5;
    public static final int HOUR_COL = 6;
    public static final int MINUTE_COL = 7;
    public static final int AM_PM_COL = 8;
    public static final int DAYS_COL = 9;
    public static final int SLEEP_CYCLE_COL = 10;
    public static final int REPEATING_ALARM_MILLISECOND_COL = 11;

    // create and drop table statements
    public static final String CREATE_ALARM_TABLE =
            "CREATE TABLE " + ALARM_TABLE + " ("
                    + ALARM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + ALARM_DESCRIPTION + " TEXT,"
                    + ALARM_MILLISECOND + " LONG,"
                    + IS_ON + " INTEGER,"
                    + VIBRATE + " INTEGER,"
                    + SNOOZE + " INTEGER,"
                    + HOUR + " INTEGER,"
                    + MINUTE + " INTEGER,"
                    + AM_PM + " TEXT,"
                    + DAYS + " TEXT,"
                    + SLEEP_CYCLE + " INTEGER,"
                    + REPEATING_ALARM_MILLISECOND + " LONG"
                    + ");";

    /**
     * Used by onUpgrade before the table is rebuilt.
     */
    public static final String DROP_ALARM_TABLE =
            "DROP TABLE IF EXISTS " + ALARM_TABLE;
    public static final String QUERY_ALARM_TABLE =
            "SELECT * FROM " + ALARM_TABLE;

    // table constants
    public static final String FLASH_LIGHT_TABLE = "flash_light_tab";
    public static final String FLASH_LIGHT_ALARM_ID = "alarm_id";
    public static final String FLASH_LIGHT = "flash_light";

    // column indexes
    public static final int FLASH_LIGHT_ALARM_ID_COL = 0;
    public static final int FLASH_LIGHT_COL = 1;

    /**
     * Reassigned by each open helper below and closed by closeDB, so it holds only the handle for
     * the call in progress.
     */
    private SQLiteDatabase db;
    private DBHelper dbHelper;

    public SalawaatDB(Context context) {
        dbHelper = new DBHelper(context, DB_ID, null, DB_VERSION);
    }

    private void openReadableDB() {
        db = dbHelper.getReadableDatabase();
    }

    private void openWriteableDB() {
        db = dbHelper.getWritableDatabase();
    }

    private void closeDB() {
        if (db != null)
            db.close();
    }

    /**
     * Reads every row in table order; an empty table gives an empty list, not null.
     */
    public ArrayList<Alarm> getAlarms() {
        ArrayList<Alarm> alarms = new ArrayList<Alarm>();
        openReadableDB();
        Cursor cursor = db.rawQuery(QUERY_ALARM_TABLE, null);
        while (cursor.moveToNext()) {
            Alarm alarm = new Alarm();
            alarm.ALARM_ID = cursor.getInt(ALARM_ID_COL);
            alarm.ALARM_DESCRIPTION = cursor.getString(ALARM_DESCRIPTION_COL);
            alarm.ALARM_MILLISECOND = cursor.getLong(ALARM_MILLISECOND_COL);
            alarm.IS_ON = cursor.getInt(IS_ON_COL);
            alarm.VIBRATE = cursor.getInt(VIBRATE_COL);
            alarm.SNOOZE = cursor.getInt(SNOOZE_COL);
            alarm.HOUR = cursor.getInt(HOUR_COL);
            alarm.MINUTE = cursor.getInt(MINUTE_COL);
            alarm.AM_PM = cursor.getString(AM_PM_COL);
            alarm.DAYS = cursor.getString(DAYS_COL);
            alarm.REPEATING_ALARM_MILLISECOND = cursor.getLong(REPEATING_ALARM_MILLISECOND_COL);
            alarm.SLEEP_CYCLE = cursor.getInt(SLEEP_CYCLE_COL);

            alarms.add(alarm);
        }
        if (cursor != null)
            cursor.close();
        this.closeDB();

        return alarms;
    }

    /**
     * The int id is appended to the SQL as digits. Since alarm_id is the primary key, at most one
     * row matches, and null is returned when none does.
     */
    public Alarm getAlarms(int ALARM_ID) {
        Alarm alarm = null;
        openReadableDB();

        String CUSTOM_QUERY = QUERY_ALARM_TABLE + " WHERE " + SalawaatDB.ALARM_ID + "=" + ALARM_ID;
        Cursor cursor = db.rawQuery(CUSTOM_QUERY, null);
        while (cursor.moveToNext()) {
            alarm = new Alarm();
            alarm.ALARM_ID = cursor.getInt(ALARM_ID_COL);
            alarm.ALARM_DESCRIPTION = cursor.getString(ALARM_DESCRIPTION_COL);
            alarm.ALARM_MILLISECOND = cursor.getLong(ALARM_MILLISECOND_COL);
            alarm.IS_ON = cursor.getInt(IS_ON_COL);
            alarm.VIBRATE = cursor.getInt(VIBRATE_COL);
            alarm.SNOOZE = cursor.getInt(SNOOZE_COL);
            alarm.HOUR = cursor.getInt(HOUR_COL);
            alarm.MINUTE = cursor.getInt(MINUTE_COL);
            alarm.AM_PM = cursor.getString(AM_PM_COL);
            alarm.DAYS = cursor.getString(DAYS_COL);
            alarm.REPEATING_ALARM_MILLISECOND = cursor.getLong(REPEATING_ALARM_MILLISECOND_COL);
            alarm.SLEEP_CYCLE = cursor.getInt(SLEEP_CYCLE_COL);

        }
        if (cursor != null)
            cursor.close();
        this.closeDB();

        return alarm;
    }

    /**
     * Writes only the repeat column for the row with this id and leaves the other fields as
     * stored. Opens its own writable handle instead of using the shared field. STATUS is the
     * number of rows changed, which is 0 when the id does not exist.
     */
    public void updatealarm(Alarm alarm) {

        SQLiteDatabase myData = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(REPEATING_ALARM_MILLISECOND, alarm.REPEATING_ALARM_MILLISECOND);

        String where = ALARM_ID + "=" + alarm.ALARM_ID;

        long STATUS = myData.update(ALARM_TABLE, values, where, null);
        System.out.println(STATUS);
        myData.close();

    }

    /**
     * Fills every column except alarm_id, which AUTOINCREMENT assigns, and alarm_repeat, which
     * stays empty until updatealarm sets it. SQLiteDatabase.insert returns the new row id, or -1
     * if the insert fails.
     */
    public long insertalarm(Alarm alarm) {
        ContentValues cv = new ContentValues();
        cv.put(ALARM_DESCRIPTION, alarm.ALARM_DESCRIPTION);
        cv.put(ALARM_MILLISECOND, alarm.ALARM_MILLISECOND);
        cv.put(IS_ON, alarm.IS_ON);
        cv.put(VIBRATE, alarm.VIBRATE);
        cv.put(SNOOZE, alarm.SNOOZE);
        cv.put(HOUR, alarm.HOUR);
        cv.put(MINUTE, alarm.MINUTE);
        cv.put(AM_PM, alarm.AM_PM);
        cv.put(DAYS, alarm.DAYS);
        cv.put(SLEEP_CYCLE, alarm.SLEEP_CYCLE);

        this.openWriteableDB();
        long rowID = db.insert(ALARM_TABLE, null, cv);
        this.closeDB();

        return rowID;
    }


    public int deleteAlarm(Alarm alarm) {
        // delete the alarm from the database
        this.openWriteableDB();
        // Passes the id as a bound argument; rowCount is 0 when no row matched.
        int rowCount = db.delete(
                ALARM_TABLE,
                ALARM_ID + " = ?",
                new String[]{alarm.ALARM_ID + ""});
        this.closeDB();

        return rowCount;
    }


    /**
     * Creates the database file on first use and runs onCreate at that point. onUpgrade runs when
     * DB_VERSION is higher than the version stored in the file.
     */
    private static class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context, String ID, SQLiteDatabase.CursorFactory cursor,
                        int version) {
            super(context, ID, cursor, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SalawaatDB.CREATE_ALARM_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            Log.d("App DB", "Upgrading db from version "
                    + oldVersion + " to " + newVersion);

            Log.d("App DB", "Deleting all data!");
            // Drops the table, losing every alarm, then rebuilds it with the current schema.
            db.execSQL(DROP_ALARM_TABLE);
            onCreate(db);
        }
    }

}
