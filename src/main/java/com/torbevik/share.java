/*
 * Opens the system share flow for the link stored under "share" in the "set" preferences, sends it
 * as plain text and then closes.
 */
package com.torbevik;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class share extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("set",MODE_PRIVATE);
        String name = prefs.getString("share",null);
        Intent actionIntent = new Intent(Intent.ACTION_SEND);
        actionIntent.setType("text/plain");

        // The stored value "no" is swapped for a fixed fallback URL, and any other value is shared
        // unchanged.
        if(name.equals("no")){
            actionIntent.putExtra(Intent.EXTRA_TEXT, "http://google.com");
        }
        else{
            actionIntent.putExtra(Intent.EXTRA_TEXT, name);
        }

        startActivity(actionIntent);
        finish();

    }

}
