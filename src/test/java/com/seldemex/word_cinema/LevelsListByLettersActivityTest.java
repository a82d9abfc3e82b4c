/*
 * Drives the level list screen through Robolectric on the same database it reads, and checks each
 * row's text and background together. Answers are written straight into the database before setup,
 * or between pause and resume, so each check shows what the list builds from stored progress. In
 * the expected rows a level is white while open, green once every question is answered, and red
 * while the level before it is incomplete.
 */
package com.seldemex.word_cinema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.seldemex.word_cinema.sql.DataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelsListByLettersActivityTest {

    private final DataBase db = new DataBase(RuntimeEnvironment.getApplication(), DataBase.DBNAMES.DB_CINEMA);

    /**
     * Marks questions 1 to questions of the level answered; with three per level, passing 3
     * completes it.
     */
    private void answerLevel(int lvlNumber, int questions) {
        for (int i = 1; i <= questions; i++) {
            db.saveAnswer(lvlNumber, i);
        }
    }

    private LevelsListByLettersActivity.LevelsListAdapter.LevelHolder row(LevelsListByLettersActivity activity, int i) {
        // The RecyclerView binds holders only during layout, so it is measured and laid out at a
        // fixed 480 by 800 before each lookup; without that the position lookup can find no
        // holder.
        activity.levelListView.measure(0, 0);
        activity.levelListView.layout(0, 0, 480, 800);
        return (LevelsListByLettersActivity.LevelsListAdapter.LevelHolder)
                activity.levelListView.findViewHolderForAdapterPosition(i);
    }

    /** The text of the row, then the drawable that its background was made from. */
    private String shown(LevelsListByLettersActivity activity, int i) {
        TextView view = row(activity, i).levelNameView;
        // getCreatedFromResId gives the drawable resource the background came from; an unmatched
        // one yields "?" so a failed assertion shows it.
        int background = shadowOf(view.getBackground()).getCreatedFromResId();
        String colour = background == R.drawable.green_btn_selector ? "green"
                : background == R.drawable.white_btn_selector ? "white"
                : background == R.drawable.red_btn_selector ? "red" : "?";
        return view.getText() + " " + colour;
    }

    @Test
    public void rowsShowCountsAndColoursAndAreRebuiltOnResume() {
        ActivityController<LevelsListByLettersActivity> controller =
                Robolectric.buildActivity(LevelsListByLettersActivity.class).setup();
        LevelsListByLettersActivity activity = controller.get();
        assertEquals(3, activity.levelsListAdapter.getItemCount());
        assertEquals("Уровень 1: 0/3 white", shown(activity, 0));
        assertEquals("Уровень 2: 0/3 red", shown(activity, 1));
        assertEquals("Уровень 3: 0/3 red", shown(activity, 2));

        // Progress changes while paused, and the new rows after resume show that the same activity
        // rebuilds its list from the database when it resumes.
        controller.pause();
        answerLevel(1, 3);
        db.saveAnswer(2, 2);
        controller.resume();
        assertEquals("Уровень 1: 3/3 green", shown(activity, 0));
        assertEquals("Уровень 2: 1/3 white", shown(activity, 1));
        assertEquals("Уровень 3: 0/3 red", shown(activity, 2));
    }

    @Test
    public void nextLevelStaysLockedUntilPreviousIsFullyAnswered() {
        answerLevel(1, 2);
        LevelsListByLettersActivity activity = Robolectric.setupActivity(LevelsListByLettersActivity.class);
        // Two of three answers are not enough, so level 2 stays locked.
        assertTrue(activity.levelsList.get(0).unlocked);
        assertFalse(activity.levelsList.get(1).unlocked);
        assertEquals("Уровень 1: 2/3 white", shown(activity, 0));
    }

    @Test
    public void tapOnRowStartsOpenLevelOrTellsWhyNot() {
        answerLevel(1, 3);
        LevelsListByLettersActivity activity = Robolectric.setupActivity(LevelsListByLettersActivity.class);

        // Level 1 is complete, so level 2 is open, and tapping it starts the question screen with
        // 2 in the lvlNumber extra.
        row(activity, 1).levelNameView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionByLettersActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("lvlNumber", -1));

        // A completed level and a locked one each show a toast instead of starting anything.
        row(activity, 0).levelNameView.performClick();
        assertEquals("Уровень пройден", ShadowToast.getTextOfLatestToast());
        row(activity, 2).levelNameView.performClick();
        assertEquals("Предыдущий уровень не пройден", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes what it returns, so after the first call took level 2's
        // start, null means neither later tap started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void clearLevelResetsItsAnswersAndLocksTheNext() {
        answerLevel(1, 3);
        db.saveAnswer(2, 1);
        LevelsListByLettersActivity activity = Robolectric.setupActivity(LevelsListByLettersActivity.class);
        assertEquals("Уровень 2: 1/3 white", shown(activity, 1));

        // Clearing level 1 resets only its own rows: level 2 keeps its one answer, leaving one
        // answered in all, but turns red because level 1 is no longer complete.
        row(activity, 0).clearLevelView.performClick();
        assertEquals(1, DataBaseTest.answered(db.getAllQuestions()));
        assertEquals("Уровень 1: 0/3 white", shown(activity, 0));
        assertEquals("Уровень 2: 1/3 red", shown(activity, 1));
    }

    @Test
    public void dropProgressDialogYesResetsEveryLevel() {
        answerLevel(1, 3);
        answerLevel(2, 1);
        LevelsListByLettersActivity activity = Robolectric.setupActivity(LevelsListByLettersActivity.class);
        // The button opens a confirmation dialog; yes resets every level, closes the dialog and
        // rebuilds the rows at once.
        activity.findViewById(R.id.drop_progress).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.yes_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, DataBaseTest.answered(db.getAllQuestions()));
        assertEquals("Уровень 1: 0/3 white", shown(activity, 0));
        assertEquals("Уровень 2: 0/3 red", shown(activity, 1));
    }

    @Test
    public void dropProgressDialogNoKeepsProgress() {
        answerLevel(1, 3);
        LevelsListByLettersActivity activity = Robolectric.setupActivity(LevelsListByLettersActivity.class);
        activity.findViewById(R.id.drop_progress).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // No closes the dialog and leaves the three answers and the green row in place.
        dialog.findViewById(R.id.no_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, DataBaseTest.answered(db.getAllQuestions()));
        assertEquals("Уровень 1: 3/3 green", shown(activity, 0));
    }
}
