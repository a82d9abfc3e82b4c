/*
 * Plain holder for one question, with all fields public: its level and question numbers, a list of
 * question strings, the answer text and an int image value.
 */
package com.seldemex.word_cinema.model;

import java.util.List;

public class Question {

    public int lvlNumber;
    public int qstnNumber;
    public List<String> questions;
    public String answer;
    public int image;

    public Question(int lvlNumber, int qstnNumber, List<String> questions, String answer, int image) {
        this.lvlNumber = lvlNumber;
        this.qstnNumber = qstnNumber;
        this.questions = questions;
        this.answer = answer;
        this.image = image;
    }

    /**
     * Leaves every field at its default (null or 0); QuestionByLetter's constructor runs this
     * implicitly.
     */
    public Question() {
    }

    public String getAnswer() {
        return answer;
    }

    public List<String> getQuestions() {
        return questions;
    }
}
