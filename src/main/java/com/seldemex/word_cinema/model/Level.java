/*
 * Holds one level's number and name, running counts of questions and answers, and an unlocked flag
 * that starts false; the counts are public fields but can also be adjusted through the add
 * methods.
 */
package com.seldemex.word_cinema.model;

public class Level {

    private int lvlNumber;
    private String levelName;
    public int qstnCount;
    public int answerCount;
    public boolean unlocked = false;


    public Level(int lvlNumber, String levelName, int qstnCount, int answerCount) {
        this.lvlNumber = lvlNumber;
        this.levelName = levelName;
        this.qstnCount = qstnCount;
        this.answerCount = answerCount;
    }


    public int getLevelNumber() {
        return lvlNumber;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getQstnCount() { return qstnCount; }


    /**
     * Adds a delta rather than replacing the count, so passing 1 after a correct answer moves 3 to
     * 4, and a negative value lowers it.
     */
    public void addAnswerCount(int answerCount) {
        this.answerCount += answerCount;
    }

    public void addQstnCount(int qstnCount) {
        this.qstnCount += qstnCount;
    }

}
