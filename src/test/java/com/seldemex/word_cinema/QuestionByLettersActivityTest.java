/*
 * Runs the letters-game question screen on the shipped questions and checks a whole round: which
 * question opens, how the answer is split into rows of slots, how letter buttons and slots trade
 * letters, what a wrong or right answer does, and the results dialog. A right answer moves on only
 * after a timer posts to the main looper, so those tests wait in real time and then run the
 * looper; saved progress is read back from the database.
 */
package com.seldemex.word_cinema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.seldemex.word_cinema.model.QuestionByLetter;
import com.seldemex.word_cinema.sql.DataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuestionByLettersActivityTest {

    private final DataBase db = new DataBase(RuntimeEnvironment.getApplication(), DataBase.DBNAMES.DB_CINEMA);

    /** Counts the interstitials that the activity shows. */
    static class CountingAd extends InterstitialAd {
        int shown;

        /**
         * Loading in the constructor leaves the ad loaded, so it can be shown at once.
         */
        CountingAd(Context context) {
            super(context);
            loadAd(new AdRequest.Builder().build());
        }

        @Override
        public void show() {
            // Counting comes before delegating, since the superclass show unloads the ad and runs
            // the listener's onAdClosed straight away.
            shown++;
            super.show();
        }
    }

    private QuestionByLettersActivity start(int lvlNumber) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionByLettersActivity.class)
                .putExtra("lvlNumber", lvlNumber);
        return Robolectric.buildActivity(QuestionByLettersActivity.class, intent).setup().get();
    }

    private CountingAd countAds(QuestionByLettersActivity activity) {
        CountingAd ad = new CountingAd(activity);
        // The activity keeps its ad in the private field mInterstitialAd, so it is swapped by
        // reflection once setup has run.
        ReflectionHelpers.setField(activity, "mInterstitialAd", ad);
        return ad;
    }

    private static List<Button> buttons(LinearLayout... rows) {
        List<Button> buttons = new ArrayList<>();
        for (LinearLayout row : rows) {
            for (int i = 0; i < row.getChildCount(); i++) {
                // Every child is taken as a Button, in row order, so indexes run across rows: with
                // rows of 3, 4 and 4, index 3 is the second row's first child.
                buttons.add((Button) row.getChildAt(i));
            }
        }
        return buttons;
    }

    private static List<Button> slots(QuestionByLettersActivity activity) {
        return buttons(activity.answers1Layout, activity.answers2Layout, activity.answers3Layout);
    }

    private static List<Button> letters(QuestionByLettersActivity activity) {
        return buttons(activity.letters1Layout, activity.letters2Layout, activity.letters3Layout);
    }

    private static String text(List<Button> buttons) {
        StringBuilder text = new StringBuilder();
        for (Button button : buttons) {
            text.append(button.getText());
        }
        return text.toString();
    }

    /** Taps, for each letter of the word, the first letter button that holds it. */
    private static void spell(QuestionByLettersActivity activity, String word) {
        // Hyphens get no tap because their slots already hold the sign, and spaces are dropped
        // too; a tapped letter button is left empty, so a repeated letter goes to the next button
        // holding it.
        for (char letter : word.replaceAll("[ -]", "").toCharArray()) {
            for (Button button : letters(activity)) {
                if (button.getText().toString().equals(String.valueOf(letter))) {
                    button.performClick();
                    break;
                }
            }
        }
    }

    /** Waits for the one-second timer of a right answer, then runs what it posted. */
    private static void waitForAdvance(QuestionByLettersActivity activity) throws InterruptedException {
        QuestionByLetter solved = activity.question;
        // Polls every 50 ms, at most 100 times (about five seconds), until question is another
        // object; it returns without failing, leaving the verdict to the assertions after it.
        for (int i = 0; i < 100 && activity.question == solved; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String answerValues(int lvlNumber) {
        Cursor cursor = db.getLevelQuestions(lvlNumber);
        StringBuilder values = new StringBuilder();
        // The cursor must hold rows and start on the first; the result lists the level's answer
        // flags in row order, such as "true false false".
        do {
            values.append(cursor.getString(cursor.getColumnIndex("answer_value"))).append(' ');
        } while (cursor.moveToNext());
        cursor.close();
        return values.toString().trim();
    }

    @Test
    public void showsFirstUnansweredQuestionWithRowsAndLetters() {
        // Question 1 of level 2 is answered, so the screen must open on the first unanswered
        // question, not the level's first.
        db.saveAnswer(2, 1);
        QuestionByLettersActivity activity = start(2);

        assertEquals("Прораб и студент попадают на планету Плюк.", activity.description.getText().toString());
        assertEquals(R.mipmap.ic_launcher, shadowOf(activity.image.getDrawable()).getCreatedFromResId());
        // КИН-ДЗА-ДЗА is split at its hyphens into rows of 3, 4 and 4; each hyphen opens a row as
        // a hidden slot, at indexes 3 and 7, already showing its sign, so the empty slots read
        // "--".
        assertEquals(3, activity.answers1Layout.getChildCount());
        assertEquals(4, activity.answers2Layout.getChildCount());
        assertEquals(4, activity.answers3Layout.getChildCount());
        assertEquals("--", text(slots(activity)));
        assertEquals(View.GONE, slots(activity).get(3).getVisibility());
        assertEquals(View.GONE, slots(activity).get(7).getVisibility());

        List<Button> letters = letters(activity);
        // There are 21 letter buttons here and also for the 6- and 7-letter answers in later
        // tests.
        assertEquals(21, letters.size());
        StringBuilder left = new StringBuilder(text(letters));
        // Each character found is struck out, so a repeated one needs a button of its own.
        for (char letter : "КИН-ДЗА-ДЗА".toCharArray()) {
            int at = left.indexOf(String.valueOf(letter));
            assertTrue("missing " + letter, at >= 0);
            left.deleteCharAt(at);
        }
    }

    @Test
    public void letterFillsFirstEmptySlotAndFilledSlotSendsItBackToItsOwnButton() {
        QuestionByLettersActivity activity = start(1);
        Button first = letters(activity).get(0);
        Button second = letters(activity).get(1);
        String firstLetter = first.getText().toString();
        String secondLetter = second.getText().toString();

        first.performClick();
        second.performClick();
        assertEquals(firstLetter, slots(activity).get(0).getText().toString());
        assertEquals(secondLetter, slots(activity).get(1).getText().toString());
        assertEquals("", first.getText().toString());

        // A filled slot, when tapped, returns its letter to the very button it came from, and the
        // second slot keeps its letter rather than shifting left.
        slots(activity).get(0).performClick();
        assertEquals("", slots(activity).get(0).getText().toString());
        assertEquals(firstLetter, first.getText().toString());
        assertEquals("", second.getText().toString());
        assertEquals(secondLetter, slots(activity).get(1).getText().toString());
    }

    @Test
    public void wrongAnswerGivesToastAndKeepsLettersInSlots() {
        QuestionByLettersActivity activity = start(1);
        // Seven letters fill every slot of ТИТАНИК in the wrong order; the full wrong answer gives
        // a toast, leaves the slots filled and enabled, and saves nothing.
        spell(activity, "КИНАТИТ");

        assertEquals("Неверно", ShadowToast.getTextOfLatestToast());
        assertEquals("КИНАТИТ", text(slots(activity)));
        assertTrue(slots(activity).get(0).isEnabled());
        assertEquals("false false false", answerValues(1));
    }

    @Test
    public void rightAnswerTurnsGreenThenIsSavedAndNextQuestionBuilt() throws InterruptedException {
        QuestionByLettersActivity activity = start(1);
        spell(activity, "ТИТАНИК");
        // A right answer at once disables every slot and turns it green; the save and the next
        // question wait for the timer.
        for (Button slot : slots(activity)) {
            assertFalse(slot.isEnabled());
            assertEquals(R.drawable.green_btn_selector, shadowOf(slot.getBackground()).getCreatedFromResId());
        }

        waitForAdvance(activity);
        // Only question 1 is stored as answered, and the next 6-slot answer replaces the rows
        // while the letters stay at 21.
        assertEquals("true false false", answerValues(1));
        assertEquals("АВАТАР", activity.question.answer);
        assertEquals(6, slots(activity).size());
        assertEquals(21, letters(activity).size());
        assertEquals("Бывший морпех в синем теле на чужой планете.", activity.description.getText().toString());
    }

    @Test
    public void rightAnswerThenLeavingDropsThePendingAdvance() throws InterruptedException {
        ActivityController<QuestionByLettersActivity> controller = Robolectric.buildActivity(QuestionByLettersActivity.class).setup();
        QuestionByLettersActivity activity = controller.get();
        QuestionByLetter solved = activity.question;
        spell(activity, "ТИТАНИК");
        // Destroying the screen before the timer fires must drop the advance: after 1.5 s and a
        // looper idle, question is still the solved one.
        controller.pause().stop().destroy();

        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(solved, activity.question);
    }

    @Test
    public void lastQuestionOffersAdAndClosesToFinishedLevel() throws InterruptedException {
        // With questions 1 and 2 answered, level 1 opens on its last question.
        db.saveAnswer(1, 1);
        db.saveAnswer(1, 2);
        QuestionByLettersActivity activity = start(1);
        CountingAd ad = countAds(activity);
        spell(activity, "БРАТ");
        waitForAdvance(activity);

        // Finishing the level shows the ad once, gives a toast and closes the screen; a list built
        // afterwards counts 3 answers and unlocks level 2.
        assertEquals(1, ad.shown);
        assertEquals("Уровень пройден", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals("true true true", answerValues(1));
        LevelsListByLettersActivity list = Robolectric.setupActivity(LevelsListByLettersActivity.class);
        assertEquals(3, list.levelsList.get(0).answerCount);
        assertTrue(list.levelsList.get(1).unlocked);
    }

    @Test
    public void fifthAdvanceShowsInterstitialAndRestartsCount() throws InterruptedException {
        QuestionByLettersActivity activity = start(1);
        CountingAd ad = countAds(activity);
        // Four direct calls show nothing; the advance after the right answer makes the fifth,
        // which shows the ad once and leaves adsMeter at 1.
        for (int i = 0; i < 4; i++) {
            activity.showAd();
        }
        assertEquals(0, ad.shown);

        spell(activity, "ТИТАНИК");
        waitForAdvance(activity);
        assertEquals(1, ad.shown);
        assertEquals(1, activity.adsMeter);
    }

    @Test
    public void resultsDialogNextLevelReplacesButtonsWithNextLevel() {
        QuestionByLettersActivity activity = start(1);
        activity.openResultsDialog("");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.repeatBtn).getVisibility());

        // Next level closes the dialog and rebuilds the same activity on level 2's first question,
        // a 7-slot answer with 21 letter buttons.
        dialog.findViewById(R.id.nextLevelBtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, activity.question.lvlNumber);
        assertEquals("МАТРИЦА", activity.question.answer);
        assertEquals(7, slots(activity).size());
        assertEquals(21, letters(activity).size());
    }

    @Test
    public void resultsDialogNextLevelOnLastLevelStays() {
        QuestionByLettersActivity activity = start(3);
        activity.openResultsDialog("");
        // On level 3, the last, next level only shows a toast and keeps the level.
        ShadowDialog.getLatestDialog().findViewById(R.id.nextLevelBtn).performClick();
        assertEquals("Вы прошли последний уровень", ShadowToast.getTextOfLatestToast());
        assertEquals(3, activity.question.lvlNumber);
    }

    @Test
    public void resultsDialogToMenuClosesScreen() {
        QuestionByLettersActivity activity = start(1);
        activity.openResultsDialog("");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // To menu finishes the activity and dismisses the dialog.
        dialog.findViewById(R.id.toMenuBtn).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
    }
}
