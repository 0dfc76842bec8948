/*
 * Records "comeback" as "yes" in the "set" preferences, confirms with a toast and closes
 * immediately.
 */
package com.torbevik;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class def extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences.Editor editor = getSharedPreferences("set",MODE_PRIVATE).edit();
        editor.putString("comeback","yes");
        // commit() writes synchronously, so the value is stored before the activity finishes.
        editor.commit();
        Toast.makeText(this, "Link Set as Home Page", Toast.LENGTH_SHORT).show();
        finish();

    }

}
