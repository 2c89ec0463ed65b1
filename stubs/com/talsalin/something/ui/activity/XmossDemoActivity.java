// Stand-in for the Xmoss SDK's demo page: a plain page that says what it stands in for.
package com.talsalin.something.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class XmossDemoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("Xmoss demo");
        setContentView(textView);
    }
}
