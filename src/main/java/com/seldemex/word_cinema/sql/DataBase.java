/*
 * Reads and updates quiz rows in a single table of a database that SQLiteAssetHelper ships from
 * the app's assets. Each row carries a level number, a question number and an answer_value text
 * flag; the read methods find the highest level or return a Cursor over all rows or one level's
 * rows. The write methods set that flag to "true" for one question, or to "false" for one level or
 * the whole table, and return how many rows changed. Each method opens its own database handle.
 */
package com.seldemex.word_cinema.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DataBase extends SQLiteAssetHelper {

    final String LOG_TAG = "BMTH";
    /**
     * Passed to SQLiteAssetHelper as the schema version of the bundled asset database.
     */
    private static final int DATABASE_VERSION = 1;

    public interface DBColumns {
        String _ID = "_id";
        String LEVEL_NUMBER = "lvl_number";
        String LEVEL_NAME = "lvl_name";
        String QUESTION_NUMBER = "qstn_number";
        String ANSWER = "answer";
        String ANSWER_VALUE = "answer_value";
        String DESCRIPTION = "description";
    }

    public interface DBTABLES {
        String TABLE_CINEMA = "letters";
    }

    public interface DBNAMES {
        String DB_CINEMA = "cinema.sqlite";
    }


    public DataBase(Context context, String dbName) {
        super(context, dbName, null, DATABASE_VERSION);
    }


    /**
     * Sorts rows by lvl_number descending and reads the first one, so rows for levels 1 to 3 give
     * 3; an empty table leaves the default 0.
     */
    public int getLastLevelNumber() {
        int levelNumber = 0;
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        sqLiteQueryBuilder.setTables(DBTABLES.TABLE_CINEMA);
        // Distinct applies across all columns, because the column list passed to query is null.
        sqLiteQueryBuilder.setDistinct(true);
        String orderBy = DBColumns.LEVEL_NUMBER + " DESC";
        Cursor cursor = sqLiteQueryBuilder.query(db, null, null, null, null, null, orderBy);
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            levelNumber = cursor.getInt(cursor.getColumnIndex(DBColumns.LEVEL_NUMBER));
        }
        cursor.close();
        db.close();
        return levelNumber;
    }


    public Cursor getAllQuestions() {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        sqLiteQueryBuilder.setTables(DBTABLES.TABLE_CINEMA);
        sqLiteQueryBuilder.setDistinct(true);
        Cursor cursor = sqLiteQueryBuilder.query(db, null, null, null, null, null, null);
        cursor.moveToFirst();
        db.close();
        return cursor;

    }


    /**
     * The level number is bound to the ? placeholder as a string, so level 2 becomes "2"; the
     * returned Cursor is already moved to its first row, if there is one.
     */
    public Cursor getLevelQuestions(int levelNumber) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        sqLiteQueryBuilder.setTables(DBTABLES.TABLE_CINEMA);
        sqLiteQueryBuilder.setDistinct(true);
        String whereClause = DBColumns.LEVEL_NUMBER + " = ? ";
        Cursor cursor = sqLiteQueryBuilder.query(db, null, whereClause, new String[]{String.valueOf(levelNumber)},
                                                 null, null, null);
        cursor.moveToFirst();
        db.close();
        return cursor;
    }


    /**
     * Resets answer_value to "false" on every row of the given level and returns the number of
     * rows changed, which is 0 if that level has no rows.
     */
    public int dropLevel(int number) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DBColumns.ANSWER_VALUE, "false");
        String where = DBColumns.LEVEL_NUMBER + " = ? ";
        int impacted = sqLiteDatabase.update(DBTABLES.TABLE_CINEMA, cv, where, new String[]{String.valueOf(number)});
        sqLiteDatabase.close();
        return impacted;
    }


    /**
     * Only rows matching both the level and the question number are marked "true"; a pair with no
     * matching row returns 0.
     */
    public int saveAnswer(int number, int qstnNumber) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DBColumns.ANSWER_VALUE, "true");
        String where = DBColumns.LEVEL_NUMBER + " = ?  AND " + DBColumns.QUESTION_NUMBER + " = ?";
        int impacted = sqLiteDatabase.update(DBTABLES.TABLE_CINEMA, cv, where,
                                             new String[]{String.valueOf(number), String.valueOf(qstnNumber)});
        sqLiteDatabase.close();
        return impacted;
    }

    /**
     * With a null where clause, the update marks every row in the table "false", which resets
     * progress for all levels.
     */
    public int dropAllLevels() {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DBColumns.ANSWER_VALUE, "false");
        int impacted = sqLiteDatabase.update(DBTABLES.TABLE_CINEMA, cv, null, null);
        sqLiteDatabase.close();
        return impacted;
    }

}
