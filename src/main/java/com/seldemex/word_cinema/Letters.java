package com.seldemex.word_cinema;

import java.util.Random;

/**
 * Letters for the letter buttons: random letters of the alphabet that the answers are written in,
 * joined with the answer's own letters and shuffled.
 */
public class Letters {

    private static final String ALPHABET = "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ";

    private Random random = new Random();

    /**
     * Returns count random upper-case Russian letters; the level number does not change them.
     */
    public char[] getRandomLetters(int lvlNumber, int count) {
        char[] randomLetters = new char[count];
        for (int i = 0; i < count; i++) {
            randomLetters[i] = ALPHABET.charAt(random.nextInt(ALPHABET.length()));
        }
        return randomLetters;
    }

    /**
     * The first array's letters, then the second's.
     */
    public char[] concatArray(char[] first, char[] second) {
        char[] result = new char[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * Shuffles the array in place (Fisher-Yates).
     */
    public void shuffleArray(char[] letters) {
        for (int i = letters.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            char letter = letters[i];
            letters[i] = letters[j];
            letters[j] = letter;
        }
    }
}
