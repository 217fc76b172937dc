/*
 * Sign-in screen. The login button checks that both fields hold text after trimming, stores the
 * sales ID, the name and an islogin flag in the Registration preferences, and then replaces itself
 * with MainActivity.
 */
package com.fenneren.ccp;

import alertbox.Alertbox;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

/**
 * Records who is signed in under the "Registration" keys that the other screens and GPSTracker
 * read.
 */
public class LoginActivity extends AppCompatActivity {
    private Alertbox alert = new Alertbox(this);
    private EditText salesID, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        salesID = findViewById(R.id.salesid);
        name = findViewById(R.id.name);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = salesID.getText().toString().trim();
                String salesName = name.getText().toString().trim();
                // Because of the trim above, input made only of spaces counts as empty; the screen
                // stays open and nothing is stored.
                if (id.isEmpty() || salesName.isEmpty()) {
                    alert.showAlertbox("Please enter your sales ID and name");
                    return;
                }
                SharedPreferences.Editor editor = getSharedPreferences("Registration", MODE_PRIVATE).edit();
                editor.putString("salesID", id);
                editor.putString("name", salesName);
                editor.putBoolean("islogin", true);
                // commit() writes synchronously before it returns, so the values are stored before
                // the next screen starts.
                editor.commit();
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // Finishing here takes the sign-in screen off the back stack, so pressing back on
                // the home screen does not return to it.
                finish();
            }
        });
    }
}
