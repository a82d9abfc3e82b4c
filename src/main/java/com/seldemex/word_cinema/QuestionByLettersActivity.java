/*
 * Runs a letter puzzle: each question shows an image, a description, answer slots and a pool of 21
 * letter buttons, all of which are handed to ButtonsControl. onCreate asks GameWithLetter for the
 * level's first question and buildQuestion draws it. A letter click can lead to checkAnswer, and a
 * full, right answer schedules a one-second timer. That timer's task, run back on the UI thread,
 * saves the answer, clears every row and either builds the next question or ends the level and
 * finishes the activity. The question, answer, allLetters and buttonControl fields are replaced
 * together each time a question changes.
 */
package com.seldemex.word_cinema;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldemex.word_cinema.model.QuestionByLetter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class QuestionByLettersActivity extends AppCompatActivity {
    public static final int GREEN = 1;
    public static final int RED = 2;

    ImageView image;
    TextView description;
    LinearLayout mainLayout;
    LinearLayout answers1Layout;
    LinearLayout answers2Layout;
    LinearLayout answers3Layout;
    LinearLayout letters1Layout;
    LinearLayout letters2Layout;
    LinearLayout letters3Layout;
    int lvlNumber;

    /**
     * Letters of the current question's answer and of its letter pool, set wherever question is
     * replaced and read by buildQuestion.
     */
    public char[] answer;
    public char[] allLetters;
    String selectedAnswer;
    /**
     * Holds the last results dialog so openResultsDialog can avoid stacking a second one while it
     * is still showing.
     */
    private AlertDialog alertDialog;

    QuestionByLetter question;
    GameWithLetter game;
    ButtonsControl buttonControl;

    private InterstitialAd mInterstitialAd;
    Timer timer;
    NextQuestionTimerTask timerTask;

    // The interstitial is shown on every fifth call of showAd()
    int adsMeter = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_by_letters);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The first ad is requested here, and the listener below requests a fresh one after each
        // close, so a later showAd can find a loaded ad.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        Intent intent = getIntent();
        // Defaults to level 1 when the starting intent carries no level number.
        lvlNumber = intent.getIntExtra("lvlNumber", 1);

        mainLayout = findViewById(R.id.main_layout);
        answers1Layout = findViewById(R.id.answer1_layout);
        answers2Layout = findViewById(R.id.answer2_layout);
        answers3Layout = findViewById(R.id.answer3_layout);
        letters1Layout = findViewById(R.id.letters1_layout);
        letters2Layout = findViewById(R.id.letters2_layout);
        letters3Layout = findViewById(R.id.letters3_layout);
        image = findViewById(R.id.image);
        description = findViewById(R.id.description);

        game = new GameWithLetter(this, lvlNumber);
        question = game.getQuestion();
        // With no question nothing is built and buttonControl stays unset, so the screen has no
        // buttons.
        if(question !=null) {
            answer = question.getLettersFromAnswer();
            allLetters = question.getVarLetters();
            buildQuestion();
        } else {
            Log.d("BMTH", "уровень закончился");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending advance must not run on a screen that is gone, and the timer's thread ends here.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Does nothing until every answer slot is filled; a full but wrong answer only shows a short
     * toast and leaves the letters in place.
     */
    void checkAnswer() {
        if (buttonControl.isAnswerFieldFull()) {
            if (buttonControl.isAnswerRight()) {
                Log.d("BMTH", "answer is right...");
                setAnswerRight();
                nextQuestionWithTimer();
            } else {
                Log.d("BMTH", "answer is NOT right...");
                Toast.makeText(getApplicationContext(), "Неверно", Toast.LENGTH_SHORT).show();
            }
        }
    }

    void setAnswerRight() {
        buttonControl.drawAnswerFieldRight();
    }

    void drawTimeoutBackground(int index, int color) {

    }

    /**
     * Cancelling the previous timer first leaves at most one pending advance. For example, two
     * quick right answers within a second advance only once.
     */
    void nextQuestionWithTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new NextQuestionTimerTask();
        timer.schedule(timerTask, 1000);
    }

    /**
     * Runs on the Timer's own thread, so all view work is posted to the UI thread through
     * runOnUiThread.
     */
    class NextQuestionTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing the rows must come before buildQuestion, which appends to the same
                    // layouts; the answer is saved while question still refers to the one just
                    // solved.
                    returnLetters();
                    game.saveRightAnswer(question.lvlNumber, question.qstnNumber);
                    game.prepareNextQuestion();
                    question = game.getQuestion();

                    // Counts this advance toward the five-call ad cycle and shows the ad when the
                    // count is reached.
                    showAd();

                    if(question !=null) {
                        answer = question.getLettersFromAnswer();
                        allLetters = question.getVarLetters();
                        buildQuestion();
                    } else {
                        Log.d("BMTH", "уровень пройден");
                        // Forcing the counter to 5 makes the next call show the interstitial at
                        // the end of a level, whatever the count was. The showAd() call above has
                        // already moved the counter once during this same run.
                        adsMeter = 5;
                        showAd();
                        Toast.makeText(getApplicationContext(), "Уровень пройден", Toast.LENGTH_SHORT).show();
                        backToMenu();
                    }
                }
            });
        }
    }

    /**
     * Removes every answer and letter button from all six rows, leaving the layouts empty for the
     * next question.
     */
    void returnLetters(){
        answers1Layout.removeAllViews();
        answers2Layout.removeAllViews();
        answers3Layout.removeAllViews();
        letters1Layout.removeAllViews();
        letters2Layout.removeAllViews();
        letters3Layout.removeAllViews();
    }

    /**
     * One button per character, separators included, placed by drawAnswerButton into a row chosen
     * by how many spaces or dashes come up to and including that character.
     */
    public List<Button> buildAnswerField(char[] answer) {
        List<Button> answerButtons = new ArrayList<>();
        int rowCount = answer.length;
        int spaceCount = 0;
        for (int i = 0; i < answer.length; i++) {
            if (answer[i] == ' ' || answer[i] == '-') {
                spaceCount++;
            }
            Button button = drawAnswerButton(spaceCount, i, answer[i]);
            answerButtons.add(button);
        }
        return answerButtons;
    }

    /**
     * Ids are offsets from R.id.buttons by position, so each slot of one question gets its own id.
     */
    public Button drawAnswerButton(int spaceCount, int i, char letter) {
        Button button = new Button(getApplicationContext());
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        button.setId(R.id.buttons + i);
        button.setTextSize(14);

        button.setBackgroundResource(R.drawable.white_btn_selector);
        // Separator slots keep their character as text but are hidden, so they take no room in
        // their row.
        if (letter == ' ' || letter == '-') {
            Log.d("BMTH", "letter: " + letter);
            button.setText(String.valueOf(letter));
            button.setVisibility(View.GONE);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonControl.clickOnAnswer(button);
            }
        });
        // The counter is raised before the separator is drawn, so the separator lands at the head
        // of the next row. For example, "AB CD" gives A,B in row one and the hidden space, C, D in
        // row two. With three or more separators the button is returned without being added to any
        // row.
        switch (spaceCount) {
            case 0:
                answers1Layout.addView(button);
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) answers1Layout.getLayoutParams();
                params1.weight = 1.0f;
                answers1Layout.setLayoutParams(params1);
                return button;
            case 1:
                answers2Layout.addView(button);
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) answers2Layout.getLayoutParams();
                params2.weight = 1.0f;
                answers2Layout.setLayoutParams(params2);
                return button;
            case 2:
                answers3Layout.addView(button);
                LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) answers3Layout.getLayoutParams();
                params3.weight = 1.0f;
                answers3Layout.setLayoutParams(params3);
                break;
        }
        return button;
    }

    /**
     * Counts spaces and dashes. For example, "A-B C" gives 2.
     */
    public int getSpaceCount(char[] answer) {
        int spaceCount = 0;
        for (int i = 0; i < answer.length; i++) {
            if (answer[i] == ' ' || answer[i] == '-') {
                spaceCount++;
            }
        }
        return spaceCount;
    }

    /**
     * Also writes the question's description. The pool array must hold at least 21 letters:
     * indexes 0–6, 7–13 and 14–20 fill the three rows of seven, and a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public List<Button> buildLettersField(char[] allLetters) {
        List<Button> letterButtons = new ArrayList<>();
        description.setText(question.description);

        for (int j = 0; j < 7; j++) {
            Button button = new Button(getApplicationContext());
            button.setText(String.valueOf(allLetters[j]));
            button.setBackgroundResource(R.drawable.green_btn_selector);
            button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            button.setId(R.id.btn_letter + j);
            button.setTextSize(14);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The answer is checked only when ButtonsControl reports the click returned
                    // true.
                    if (buttonControl.clickOnLetter(button)) {
                        checkAnswer();
                    }
                }
            });
            letters1Layout.addView(button);
            letterButtons.add(button);
        }

        for (int j = 7; j < 14; j++) {
            Button button = new Button(getApplicationContext());
            button.setText(String.valueOf(allLetters[j]));
            button.setBackgroundResource(R.drawable.green_btn_selector);
            button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            button.setId(R.id.btn_letter + j);
            button.setTextSize(14);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (buttonControl.clickOnLetter(button)) {
                        checkAnswer();
                    }
                }
            });
            letters2Layout.addView(button);
            letterButtons.add(button);
        }
        for (int j = 14; j < 21; j++) {
            Button button = new Button(getApplicationContext());
            button.setText(String.valueOf(allLetters[j]));
            button.setBackgroundResource(R.drawable.green_btn_selector);
            button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            button.setId(R.id.btn_letter + j);
            button.setTextSize(14);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (buttonControl.clickOnLetter(button)) {
                        checkAnswer();
                    }
                }
            });
            letters3Layout.addView(button);
            letterButtons.add(button);
        }
        return letterButtons;
    }

    /**
     * The dialog cannot be dismissed by back or outside touch; each button runs its action and
     * then cancels the dialog. The repeat button is hidden.
     */
    public void openResultsDialog(String result){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final LinearLayout resultsD = (LinearLayout)getLayoutInflater().inflate(R.layout.lvl_results_dialog, null, false);
        builder.setView(resultsD);
        builder.setCancelable(false);

        TextView resultView = resultsD.findViewById(R.id.resultView);

        Button repeatBtn = resultsD.findViewById(R.id.repeatBtn);
        repeatBtn.setVisibility(View.GONE);
        Button nextLevelBtn = resultsD.findViewById(R.id.nextLevelBtn);
        Button toMenuBtn = resultsD.findViewById(R.id.toMenuBtn);
        repeatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                repeatLevel();
                alertDialog.cancel();
            }
        });
        nextLevelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextLevel();
                alertDialog.cancel();
            }
        });
        toMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backToMenu();
                alertDialog.cancel();
            }
        });

        // A new dialog is created and shown only when none is stored or the stored one is no
        // longer showing.
        if (alertDialog == null ||!alertDialog.isShowing()) {

            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Java evaluates arguments left to right, so the answer slots are built before the letter
     * pool, and ButtonsControl receives both lists plus the answer text.
     */
    public void buildQuestion(){
        image.setImageResource(question.image);
        buttonControl = new ButtonsControl(question.answer, buildAnswerField(answer), buildLettersField(allLetters));
    }

    public void repeatLevel(){
    }

    /**
     * Moves to the level after the current question's level, clears the rows and builds that
     * level's first question. On the last level it only shows a toast.
     */
    public void nextLevel(){
        if(!game.isLastLevel(question.lvlNumber)) {
            returnLetters();
            lvlNumber = question.lvlNumber + 1;
            game = new GameWithLetter(this, lvlNumber);
            question = game.getQuestion();
            if (question != null) {
                answer = question.getLettersFromAnswer();
                allLetters = question.getVarLetters();
                buildQuestion();
            } else {
                Log.d("BMTH", "уровень закончился");
            }
        } else {
            Toast.makeText(getApplicationContext(), "Вы прошли последний уровень", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The loading check only logs. The counter starts at 1 and is raised by one on each call. When
     * a call finds it at 5, it resets to 1 and shows the ad if one is loaded; if none is loaded,
     * that turn is simply lost.
     */
    void showAd() {
        if (mInterstitialAd.isLoading()) {
            // The ad is loading.
            Log.d("BMTH2", "ads Is loading");
        } else {
            Log.d("BMTH2", "ads Is not loading");
        }

        if (adsMeter == 5) {
            adsMeter = 1;
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("BMTH2", "The interstitial wasn't loaded yet.");
            }
        } else {
            adsMeter++;
        }

    }

    /**
     * Finishing the activity returns to the screen that started it and triggers onDestroy, which
     * cancels the timer.
     */
    public void backToMenu(){
        finish();
    }
}
