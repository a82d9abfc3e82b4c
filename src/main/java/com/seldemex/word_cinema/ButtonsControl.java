package com.seldemex.word_cinema;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks, for each answer slot, which letter button its letter came from, so a cleared slot can
 * send the letter back to that same button.
 */
public class ButtonsControl {

    String answer;
    List<Button> answerButtonsList;
    List<Button> lettersButtonsList;
    List<Answer> answersList;
    char[] letters;

    public ButtonsControl(String answer, List<Button> answerButtonsList, List<Button> lettersButtonsList) {

        this.answer = answer;
        this.answerButtonsList = answerButtonsList;
        this.lettersButtonsList = lettersButtonsList;

        Log.d("BMTH", "answerButtonsList: " + this.answerButtonsList.size());
        Log.d("BMTH", "lettersButtonsList: " + this.lettersButtonsList.size());

        setAnswersList();

        Log.d("BMTH", "answersList: " + answersList.size());
    }

    /**
     * Fills the first empty answer slot, in list order, with the clicked letter and empties the
     * letter button. Returns false when every slot is taken, and the letter button is then left
     * unchanged.
     */
    public boolean clickOnLetter(Button v) {
        Log.d("BMTH", "viewId: " + v.getId());
        // мы знаем, в какой кнопке UI находится буква в виде символа - v.getText();
        // следовательно мы можем вставить букву в свободную кнопку UI
        for (Button btn : answerButtonsList) {
            // ищем свободную кнопку ответа
            if (btn.getText().equals("")) {
                // вставляет букву в свободную кнопку UI
                btn.setText(v.getText());
                // удаляем символ с кнопки буквы
                v.setText("");
                // присвоение свободного фона кнопке буквы
                v.setBackgroundResource(R.drawable.white_btn_selector);
                Log.d("BMTH", "view.getId()... " + v.getId());
                // ищем в листе запись для заполненной кнопки ответа
                for (Answer answer: answersList) {
                    Log.d("BMTH", "answer.answerViewId... " + answer.answerViewId);
                   // Slots are matched by view id, so answer buttons need distinct ids; the first
                   // match wins.
                   if (answer.answerViewId == btn.getId()) {
                       // запоминаем, с какой кнопки буквы пришел символ
                       answer.letterViewId = v.getId();
                       Log.d("BMTH", "сделали ");
                       break;
                   }
                }
                // выход, если кнопка для буквы найдена, ответ записан
                return true;
            }
            Log.d("BMTH", "все поля заняты");
        }
        return false;
    }


    /**
     * Marks the whole answer as solved: green and disabled, so its slots stop reacting to clicks.
     */
    public void drawAnswerFieldRight() {
        for (Button btn:answerButtonsList) {
            btn.setBackgroundResource(R.drawable.green_btn_selector);
            btn.setEnabled(false);
        }
    }

    public void clickOnAnswer(Button viewAnswer) {
        Log.d("BMTH", "viewId: " + viewAnswer.getId());
        // нельзя кликнуть на пустое поле с ответом
        if (!viewAnswer.getText().equals("")) {
            // ищем запись для нажатой кнопки ответа
            for (Answer item: answersList) {
                Log.d("BMTH", "ищщем кнопку ответа..." + item.answerViewId);
                // This record holds the id of the letter button the slot's text was taken from.
                if (item.answerViewId == viewAnswer.getId()) {
                    Log.d("BMTH", "нашли");
                    // вернуть букву на место
                    returnLetter(item.letterViewId, viewAnswer.getText());
                    // очистить поле с ответом
                    viewAnswer.setText("");

                    viewAnswer.setBackgroundResource(R.drawable.white_btn_selector);

                    break;
                }
            }

        }
    }

    /**
     * Every letter button with this id gets the letter back, so letter buttons need unique ids.
     */
    private void returnLetter(int letterViewId, CharSequence letter) {
        for (Button btn:lettersButtonsList) {
            if (btn.getId() == letterViewId) {
                btn.setText(letter);
                btn.setBackgroundResource(R.drawable.green_btn_selector);
            }
        }
    }

    /**
     * One record per answer button, in the same order, with letterViewId left at 0 until a letter
     * is placed.
     */
    private void setAnswersList() {
        answersList = new ArrayList<Answer>();
        for (View btn:answerButtonsList) {
            // одна запись на каждую кнопку ответа
            answersList.add(new Answer(btn.getId()));
        }
    }


    /**
     * Joins slot texts in list order and compares them case-sensitively with the answer, e.g.
     * slots "c", "a", "t" give "cat". An empty slot adds nothing, so the joined string is then
     * shorter than the slot count.
     */
    public boolean isAnswerRight() {
        String answerByUser = "";
        for (Button btn:answerButtonsList) {
            answerByUser += btn.getText();
        }
        if(answerByUser.equals(answer)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Also true for an empty button list.
     */
    public boolean isAnswerFieldFull() {
        boolean isFieldFull = true;
        for (Button btn:answerButtonsList) {
            if(String.valueOf(btn.getText()).equals("")) {
                isFieldFull = false;
                break;
            }
        }
        return isFieldFull;
    }

    private class Answer {
        int answerViewId, letterViewId;

        Answer(int answerViewId) {
            this.answerViewId = answerViewId;
        }
    }
}
