/*
 * Describes a question solved by picking letters: the answer, candidate letters, a description and
 * an answer_value flag. Its fields hide the same-named ones in Question, so the constructor fills
 * only these and Question's questions list stays null.
 */
package com.seldemex.word_cinema.model;

public class QuestionByLetter extends Question {

    public int lvlNumber;
    public int qstnNumber;
    public String description;
    public String answer;
    public boolean answer_value;
    public int image;
    public char varLetters[];


    public QuestionByLetter(int lvlNumber, int qstnNumber, String answer, char varLetters[], int image,
                            String description, boolean answer_value) {
        this.lvlNumber = lvlNumber;
        this.qstnNumber = qstnNumber;
        this.description = description;
        this.answer = answer;
        this.answer_value = answer_value;
        this.image = image;
        this.varLetters = varLetters;
    }

    /**
     * Overridden so code holding a Question reference reads this class's answer, not the hidden
     * parent field.
     */
    @Override
    public String getAnswer() {
        return answer;
    }

    public char[] getVarLetters() {
        return this.varLetters;
    }

    /**
     * For an answer of "CAT" this gives ['C','A','T'] and getLettersCount gives 3; a null answer
     * throws NullPointerException.
     */
    public char[] getLettersFromAnswer() {
        return this.answer.toCharArray();
    }

    public int getLettersCount() {
        return answer.length();
    }
}
