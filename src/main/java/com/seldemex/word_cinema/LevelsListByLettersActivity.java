/*
 * Shows the letter-game levels in a RecyclerView. It builds each Level by counting questions and
 * solved answers per level across all database rows, and unlocks a level only when it is the first
 * one or the level before it is fully solved. Tapping an unlocked, unfinished level starts
 * QuestionByLettersActivity with that level's number, while the per-row and global reset buttons
 * clear progress through GameWithLetter.clearLevel. The adapter reads the activity's levelsList
 * field directly, so every refresh reassigns that field and then calls notifyDataSetChanged;
 * onResume does the same to pick up answers saved while playing.
 */
package com.seldemex.word_cinema;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldemex.word_cinema.model.Level;
import com.seldemex.word_cinema.sql.DataBase;

import java.util.ArrayList;
import java.util.List;

public class LevelsListByLettersActivity extends AppCompatActivity {
    Button drop_progress;
    private AlertDialog alertDialog;
    public RecyclerView levelListView;
    /**
     * This field is rebuilt and reassigned on every refresh, and the adapter and view holders read
     * it rather than the list passed to the adapter constructor.
     */
    public List<Level> levelsList = new ArrayList<>();
    public RecyclerView.LayoutManager layoutManager;
    public LevelsListAdapter levelsListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels_list);

        // The list is built before the adapter exists, so the first bind already sees data.
        levelsList = getLevelsList();

        levelListView = findViewById(R.id.recyclerView);

        layoutManager = new LinearLayoutManager(this);
        levelListView.setLayoutManager(layoutManager);
        levelsListAdapter = new LevelsListAdapter(levelsList);
        levelListView.setAdapter(levelsListAdapter);

        drop_progress = findViewById(R.id.drop_progress);
        drop_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // диалоговое окно с запросом о подтверждении сброса
                dropAllProgressDialog();
            }
        });
    }

    private void dropAllProgressDialog() {
        // настраиваем AlertDialog с вопросом о сбросе прогресса
        AlertDialog.Builder dialog = new AlertDialog.Builder(LevelsListByLettersActivity.this);
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.drop_progress_dialog, null, false);
        dialog.setView(layout);
        dialog.setCancelable(false); // блокировка падения окна при нажатии в стороне от окна
        final TextView resultView = layout.findViewById(R.id.resultView);
        Button no = layout.findViewById(R.id.no_btn);
        Button yes = layout.findViewById(R.id.yes_btn);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // не сбрасываем прогресс, закрываем диалоговое окно
                alertDialog.cancel();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // сбрасываем прогресс по всем уровням
                dropAllProgress();
                alertDialog.cancel();
            }
        });

        // The button listeners above refer to the alertDialog field, which is assigned here before
        // either button can be clicked; the isShowing check stops a second tap from stacking
        // another dialog.
        if (alertDialog != null && alertDialog.isShowing()) {
            // ничего не делать
        } else {
            alertDialog = dialog.create();
            alertDialog.show();
        }
    }

    private void dropAllProgress() {
        for (Level level:levelsList) {
            // Each GameWithLetter also loads that level's questions in its constructor before
            // clearLevel wipes the level by number.
            GameWithLetter gameLvl = new GameWithLetter(this, level.getLevelNumber());
            gameLvl.clearLevel(level.getLevelNumber());
        }
        // обновленный список уровней чтобы зарисовать список (в том числе и блокировку)
        levelsList = getLevelsList();
        levelsListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // список уровней мог измениться, обновим RecyclerView
        levelsList = getLevelsList();
        // Refreshing on resume picks up answers saved in the game screen once the user returns
        // here.
        levelsListAdapter.notifyDataSetChanged();
    }

    public void goToGame(int lvlNumber) {
        Intent intent = new Intent(this, QuestionByLettersActivity.class);
        // The level number travels as the int extra named lvlNumber.
        intent.putExtra("lvlNumber", lvlNumber);
        startActivity(intent);
    }

    public List<Level> getLevelsList() {
        Log.d("BMTH1", "getLevelsList()...");
        // по всем вопросам из БД считаем для каждого уровня количество вопросов и правильных ответов
        List<Level> levelsList = new ArrayList<Level>();

        // соединение с БД
        DataBase myDB = new DataBase(this, "cinema.sqlite");
        Cursor cursor = myDB.getAllQuestions();
        myDB.close();

        // Each row is one question, and rows are grouped into Level objects by lvl_number; a level
        // with three questions, two of them solved, ends up with qstnCount 3 and answerCount 2.
        if (cursor.moveToFirst()) {
            do {
                int columnIndexLvlNum = cursor.getColumnIndex("lvl_number");
                int columnIndexLvlName = cursor.getColumnIndex("lvl_name");
                int columnIndexQstnNum = cursor.getColumnIndex("qstn_number");
                int columnIndexAnswerValue = cursor.getColumnIndex("answer_value");
                String question = cursor.getString(cursor.getColumnIndex("description"));
                Log.d("BMTH", "question..." + question);

                int lvlNumber = cursor.getInt(columnIndexLvlNum);
                String lvlName = cursor.getString(columnIndexLvlName);
                String qstnNumber = cursor.getString(columnIndexQstnNum);
                String strAnswerValue = cursor.getString(columnIndexAnswerValue);
                // Only the text true, in any letter case, counts as solved.
                boolean answerValue = Boolean.valueOf(strAnswerValue);

                // 1 - на вопрос дан правильный ответ, 0 - нет
                int userAnswer;
                if (answerValue == true) {
                    userAnswer = 1;
                } else {
                    userAnswer = 0;
                }

                boolean firstLevelQuestion = true;
                // This is a linear search over the levels built so far; it does not stop at a
                // match, which changes nothing because each level number is added only once.
                for (Level level:levelsList) {
                    if (level.getLevelNumber() == lvlNumber) {
                        // у уровня нашелся еще один элемент
                        firstLevelQuestion = false;
                        // увеличим его счетчики
                        level.addQstnCount(1);
                        if (userAnswer == 1)
                            level.addAnswerCount(1);
                    }
                }

                if (firstLevelQuestion) {
                    // A new level starts with one question and one or zero answers; levels appear
                    // in the order their first row comes from the cursor, and setLockUnlock
                    // depends on that order.
                    levelsList.add(new Level(lvlNumber, lvlName, 1, userAnswer));
                }
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            cursor.close();
        }

        setLockUnlock(levelsList); // выставим замки

        return levelsList;
    }

    public void setLockUnlock(List<Level> levelsList) {
        Log.d("BMTH1", "setLockUnlock... list.size=" + levelsList.size());
        // Levels are walked in list order: index 0 is always unlocked, and each later level
        // unlocks only when its predecessor's answerCount equals its qstnCount, so 3/3 unlocks the
        // next level but 2/3 does not. This method only ever sets flags to true.
        for (int i = 0; i < levelsList.size(); i++) {
            Log.d("BMTH1", "LevelName()..." + levelsList.get(i).getLevelName() + " i = " + i);
            // первый или предыдущий пройден?
            if ((i == 0) || (levelsList.get(i-1).answerCount == levelsList.get(i-1).qstnCount)) {
                Log.d("BMTH1", "unlocked...");
                levelsList.get(i).unlocked = true; // раскроем пользователю уровень
            }
        }
    }

    public void clearLevel(int lvlNumber) {
        GameWithLetter gameLvl = new GameWithLetter(this, lvlNumber);
        gameLvl.clearLevel(lvlNumber);
    }


    public class LevelsListAdapter extends RecyclerView.Adapter<LevelsListAdapter.LevelHolder> {
        /**
         * The argument is not stored; the adapter reads the outer activity's levelsList, so
         * reassigning that field and calling notifyDataSetChanged is how the list updates.
         */
        LevelsListAdapter(List<Level> levelsList) {
        }


        @Override
        public LevelHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View layoutItem = LayoutInflater.from(viewGroup.getContext()) // надуваем xml
                    .inflate(R.layout.level_item, viewGroup, false);
            return new LevelHolder(layoutItem);
        }

        @Override
        public void onBindViewHolder(LevelHolder levelHolder, int i) {
            /* работаем с нашим элементом (передан) и подставляем ему значения */
            Level level = levelsList.get(i);
            // Keeping the Level in the holder lets the click listeners, created once per holder,
            // act on whichever level is bound at the moment after recycling.
            levelHolder.level = level; // привяжем уровень к элементу списка
            levelHolder.levelNumber = level.getLevelNumber();
            levelHolder.levelName = level.getLevelName();
            levelHolder.qstnCount = level.getQstnCount();
            levelHolder.answerCount = level.getAnswerCount();


            // The label shows solved over total, for example Уровень 2: 1/4.
            levelHolder.levelNameView.setText("Уровень " + levelHolder.levelNumber + ": " +
                    String.valueOf(levelHolder.answerCount) + "/" + String.valueOf(levelHolder.qstnCount));

            // уровень полностью пройден? Покрасим в зеленый
            if(level.getQstnCount() == level.getAnswerCount()) {
                // A fully solved level is drawn green whatever its lock flag is.
                levelHolder.levelNameView.setBackgroundResource(R.drawable.green_btn_selector);
            } else {
                if (level.unlocked) {
                    // уровень доступен, но не пройден на 100%
                    levelHolder.levelNameView.setBackgroundResource(R.drawable.white_btn_selector);
                } else {
                    // уровень еще не доступен
                    levelHolder.levelNameView.setBackgroundResource(R.drawable.red_btn_selector);
                }
            }
        }

        @Override
        public int getItemCount() {
            return levelsList.size();
        }

        public class LevelHolder extends RecyclerView.ViewHolder {
            public Level level;
            public TextView levelNameView;
            public TextView clearLevelView;
            public int levelNumber;
            public String levelName;
            public int qstnCount;
            public int answerCount;


            public LevelHolder(final View LIV) { // конструктор, LIV - текущий экземпляр level_item.xml
                super(LIV);
                levelNameView = LIV.findViewById(R.id.levelName);
                clearLevelView = LIV.findViewById(R.id.clearLevel);
                levelNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the bound level at click time; a locked level or a fully solved
                        // one shows a toast instead of starting the game.
                        if (level.unlocked) {
                            // если данный уровень еще не пройден
                            if (level.answerCount < level.qstnCount) {
                                goToGame(levelNumber);
                            } else {
                                Toast.makeText(getApplicationContext(), "Уровень пройден", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Предыдущий уровень не пройден", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                clearLevelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing is offered on every row, locked or not; the list is then
                        // rebuilt from the database and redrawn, which can lock the levels after
                        // it again.
                        clearLevel(levelNumber);
                        levelsList = getLevelsList();
                        levelsListAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
