package com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Superclass of the home screen.
 */
public class BaseActivity extends AppCompatActivity {
}
