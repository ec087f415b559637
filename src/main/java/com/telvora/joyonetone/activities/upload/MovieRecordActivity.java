/*
 * Shows the movie record screen from activity_movie_record; it keeps no state and handles no input
 * or results.
 */
package com.telvora.joyonetone.activities.upload;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telvora.joyonetone.R;

public class MovieRecordActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_record);
    }
}
