/*
 * Shows the static activity_dos_dons layout and has no behaviour beyond inflating it.
 */
package com.fenneren.ccp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class DosDonsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dos_dons);
    }
}
