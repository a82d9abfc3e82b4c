/*
 * Start screen: one button opens the letter game's level list, and a text view opens the privacy
 * policy address, stored as a string resource, in an app that handles ACTION_VIEW.
 */
package com.seldemex.word_cinema;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity {

    private Button letters_btn;
    TextView privacy_link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        letters_btn = findViewById(R.id.letters_btn);
        privacy_link = findViewById(R.id.privacy_policy_link);

        letters_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLettersLevel();
            }
        });

        privacy_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address comes from the string resource privacy_policy_link, so changing it
                // needs no code change; startActivity throws ActivityNotFoundException if no app
                // can view it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_policy_link)));
                startActivity(browserIntent);
            }
        });
    }

    public void goToLettersLevel() {
        Log.d ("BMTH" , " переход на другую активити...");
        Intent intent = new Intent(this, LevelsListByLettersActivity.class);
        startActivity(intent);
    }
}
