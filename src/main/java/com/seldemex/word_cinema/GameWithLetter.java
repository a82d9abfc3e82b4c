/*
 * Loads one level's questions for the letter game from the SQLite database when constructed,
 * turning each row into a QuestionByLetter with a shuffled letter pool, an image resource and a
 * solved flag. getQuestion hands out the first unsolved question from this in-memory list.
 * saveRightAnswer marks a question solved both in the list and in the database, so later
 * getQuestion calls move on to the next one. The remaining methods each open a short-lived
 * DataBase connection to read the last level number or wipe a level's progress.
 */
package com.seldemex.word_cinema;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.seldemex.word_cinema.model.QuestionByLetter;
import com.seldemex.word_cinema.sql.DataBase;

import java.util.ArrayList;
import java.util.List;

public class GameWithLetter {
    public Context context;
    /**
     * Each getVarLetters call replaces this with a new Letters, so this first instance is only
     * held until the first question row is read.
     */
    Letters letters = new Letters();
    public LoadImage loadImage;
    /**
     * lvlNumber selects which level's rows are loaded; currentQuestionNumber starts at 0 and is
     * advanced by prepareNextQuestion, but getQuestion only logs it and picks questions by their
     * solved flag instead.
     */
    public int lvlNumber;
    public int currentQuestionNumber;

    public List<QuestionByLetter> questionsByLetterList;

    public GameWithLetter(Context context, int lvlNumber) {
        this.lvlNumber = lvlNumber;
        this.currentQuestionNumber = 0;
        this.context = context;
        // init must run after context is set, because loading the questions opens the database
        // with it.
        init();
    }

    private void init() {
        // loadImage is created before the questions load because every row calls getImage through
        // it.
        loadImage = new LoadImage();
        questionsByLetterList = getQuestionsByLetterList(lvlNumber);
    }

    public List<QuestionByLetter> getQuestionsByLetterList(int lvlNumber) {
        Log.d("BMTH", " getQuestionsList...");
        List<QuestionByLetter> questionsByLetterList = new ArrayList<QuestionByLetter>();

        // соединение с БД
        DataBase myDB = new DataBase(context, "cinema.sqlite");
        Cursor levelQuestions = myDB.getLevelQuestions(lvlNumber);
        // создаем курсор для выборки ключ,значение
        levelQuestions.moveToFirst();
        // Every row of the level is read by column name; an empty result skips the loop, but the
        // cursor and database are still closed.
        if (levelQuestions.moveToFirst()) {
            do {
                int columnIndexLvlNum = levelQuestions.getColumnIndex("lvl_number");
                int questionLvlNumber = levelQuestions.getInt(columnIndexLvlNum);

                int columnIndexQstnNum = levelQuestions.getColumnIndex("qstn_number");
                int qstnNumber = levelQuestions.getInt(columnIndexQstnNum);

                int columnIndexAnswer = levelQuestions.getColumnIndex("answer");
                String answer = levelQuestions.getString(columnIndexAnswer);

                int columnIndexDescription = levelQuestions.getColumnIndex("description");
                String description = levelQuestions.getString(columnIndexDescription);

                int columnIndexAnswerValue = levelQuestions.getColumnIndex("answer_value");
                String strAnswerValue = levelQuestions.getString(columnIndexAnswerValue);

                // получаем произвольные буквы для кнопок вопроса
                char[] varLetters = getVarLetters(1, answer);
                int image = getImage(questionLvlNumber, qstnNumber - 1);  // нумерация кадров с нуля, поэтому нужно вычесть единицу
                // Boolean.valueOf gives true only for the text true, in any letter case, so a
                // stored 1 or a null column reads as unsolved.
                boolean answerValue = Boolean.valueOf(strAnswerValue);


                // собираем вопрос в отдельный объект и добавляем в список


                questionsByLetterList.add(new QuestionByLetter(questionLvlNumber, qstnNumber, answer, varLetters, image, description, answerValue));

            }
            while (levelQuestions.moveToNext());
            levelQuestions.close();
        } else {
            levelQuestions.close();
        }
        myDB.close();

        return questionsByLetterList;
    }


    public int getImage(int lvl, int i) {
        return loadImage.getImage(lvl,i);
    }

    public boolean isLastLevel(int levelNumber) {
        // сравниваем с номером последнего уровня из БД
        if (levelNumber == getLastLevelNumber()) {
            return true;
        } else {
            return false;
        }
    }

    public void saveRightAnswer(int levelNumber, int questionNumber) {
        Log.d("BMTH", " saveRightAnswer...");
        // получен от пользователя правильный ответ на вопрос
        // сохраняем его на будущее, чтобы не повтояться

        // отметим в списке
        for (QuestionByLetter question:questionsByLetterList) {
            // Matching on question number alone is enough because the list holds a single level;
            // setting the flag is what makes getQuestion skip this question from now on.
            if (question.qstnNumber == questionNumber) {
                // тот самый
                question.answer_value = true;
                break;
            }
        }

        // сохранение в БД...
        DataBase myDB = new DataBase(context, "cinema.sqlite");
        // Persists the solved mark through DataBase.saveAnswer, so it outlives this in-memory
        // list.
        myDB.saveAnswer(levelNumber, questionNumber);
        myDB.close();
    }

    public void prepareNextQuestion() {
        currentQuestionNumber++;
    }

    public int getLastLevelNumber() {
        Log.d("BMTH", " getLastLevelNumber...");

        // соединение с БД
        DataBase myDB = new DataBase(context, "cinema.sqlite");
        int lastLevelNumber = myDB.getLastLevelNumber();
        myDB.close();
        return lastLevelNumber;
    }

    private char[] getVarLetters(int lvlNumber, String word) {
        letters = new Letters();
        // The second argument is 21 minus the answer length, 16 for a five-letter answer; the
        // answer's own letters are then joined with these, and shuffleArray reorders the combined
        // array before it is returned.
        char[] randomLetters = letters.getRandomLetters(1, 21 - word.length());
        char[] wordLetters = word.toCharArray();
        char[] resultMassive = letters.concatArray(wordLetters, randomLetters);  // собрали буквы ответа и рандомные буквы
        letters.shuffleArray(resultMassive);
        return resultMassive;

    }

    public QuestionByLetter getQuestion() {

        Log.d("BMTH", "getQuestion() number: " + currentQuestionNumber);
        // пробегаем список и отыскиваем первое задание, которое еще не выполнено пользователем
        for (QuestionByLetter question:questionsByLetterList) {
            // Scans in the order rows came from the cursor and returns the first unsolved
            // question; once every question of the level is solved, the method returns null and
            // callers must handle that.
            if(question.answer_value == false) {
                return question;
            }
        }
        return null;
    }

    public void clearLevel(int levelNumber) {
        Log.d("BMTH", "clearLevel " + levelNumber);
        // соединение с БД
        DataBase myDB = new DataBase(context, "cinema.sqlite");
        // Uses only the passed levelNumber, not this object's lvlNumber, and opens its own
        // connection for the reset.
        myDB.dropLevel(levelNumber);
        myDB.close();
    }


}
