package net.fennolor.prankchat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** Says that the feature (the phone call) is under construction. */
public class UnderConstruction extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_under_construction);
    }
}
