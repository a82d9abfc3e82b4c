package com.seldemex.word_cinema;

public class LoadImage {

    /**
     * Both arguments are ignored, so every question gets one image.
     */
    public int getImage(int lvl, int i) {
        // заглушка: для любого вопроса возвращается иконка приложения
        return R.mipmap.ic_launcher;


    }
}
