/*
 * Copies the link saved under "share" in the "set" preferences to the clipboard as plain text
 * labelled "link". It then shows a short confirmation and closes at once, working as a one-shot
 * action.
 */
package com.torbevik;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class copy extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("set",MODE_PRIVATE);
        String name = prefs.getString("share",null);
        ClipboardManager clipboard = (ClipboardManager)
                getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("link",name);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Link Copied to Clipboard", Toast.LENGTH_SHORT).show();
        finish();

    }

}
