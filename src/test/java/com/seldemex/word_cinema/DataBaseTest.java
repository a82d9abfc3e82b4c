/*
 * Checks the cinema question database under Robolectric: the shipped copy holds nine unanswered
 * questions over three levels, and saved answers are counted, then cleared per level and in full.
 */
package com.seldemex.word_cinema;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.seldemex.word_cinema.sql.DataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {

    private final DataBase db = new DataBase(RuntimeEnvironment.getApplication(), DataBase.DBNAMES.DB_CINEMA);

    /** How many of the cursor's rows are answered; closes the cursor. */
    static int answered(Cursor cursor) {
        int count = 0;
        // Reads the current row before moving, so it expects the cursor already on its first row;
        // an empty cursor fails on the first read.
        do {
            if ("true".equals(cursor.getString(cursor.getColumnIndex(DataBase.DBColumns.ANSWER_VALUE)))) {
                count++;
            }
        } while (cursor.moveToNext());
        cursor.close();
        return count;
    }

    @Test
    public void callsWorkOnShippedDatabase() {
        assertEquals(3, db.getLastLevelNumber());
        Cursor all = db.getAllQuestions();
        assertEquals(9, all.getCount());
        assertEquals(0, answered(all));

        Cursor level = db.getLevelQuestions(2);
        assertEquals(3, level.getCount());
        // Read without moving, so the returned cursor already sits on its first row.
        assertEquals(2, level.getInt(level.getColumnIndex(DataBase.DBColumns.LEVEL_NUMBER)));
        level.close();
        assertEquals(0, db.getLevelQuestions(4).getCount());

        assertEquals(1, db.saveAnswer(1, 2));
        // Zero means no row matched.
        assertEquals(0, db.saveAnswer(1, 4));
        assertEquals(1, db.saveAnswer(2, 1));
        assertEquals(1, answered(db.getLevelQuestions(1)));
        assertEquals(2, answered(db.getAllQuestions()));

        // Reports level 1's three rows and clears the one answer saved there, leaving the other.
        assertEquals(3, db.dropLevel(1));
        assertEquals(0, db.dropLevel(4));
        assertEquals(1, answered(db.getAllQuestions()));

        // Counts all nine rows, answered or not.
        assertEquals(9, db.dropAllLevels());
        assertEquals(0, answered(db.getAllQuestions()));
    }
}
