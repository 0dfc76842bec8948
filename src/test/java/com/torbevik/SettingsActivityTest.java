/*
 * Drives SettingsActivity under Robolectric and checks that its three spinners save their choices
 * to the "set" preferences as soon as they change. A new screen must restore those choices. A
 * colour picked in the picker dialog must be stored and applied to the action bar, the colour
 * button and the status bar.
 */
package com.torbevik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.EditText;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("set", 0);

    /**
     * Expects a plain ColorDrawable, so the bar must be coloured with a solid colour for the cast
     * to hold.
     */
    private static int barColor(SettingsActivity activity) {
        // the action bar's background, as the support library's container holds it
        return ((ColorDrawable) ReflectionHelpers.getField(activity.findViewById(
                android.support.v7.appcompat.R.id.action_bar_container), "mBackground")).getColor();
    }

    @Test
    public void choicesAreSavedAtOnceAndRestoredWhenTheScreenOpensAgain() {
        // A colour is stored as eight hex digits, alpha first, so ff00ff00 is the opaque colour
        // 0xff00ff00.
        prefs.edit().putString("color", "ff00ff00").apply();
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals(0xff00ff00, barColor(activity));
        activity.spinner.setSelection(5);
        activity.bubbleclr.setSelection(6);
        activity.btrans.setSelection(2);
        // Running the main looper lets the spinners' selection listeners fire before the
        // preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, prefs.getInt("browse", -1));
        assertEquals(6, prefs.getInt("bubbleclr", -1));
        assertEquals(2, prefs.getInt("bubbletrans", -1));

        // A second screen over the same preferences shows the saved positions: 5, 6 and 2 map to
        // these labels.
        SettingsActivity again = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals("Chromium Browser", again.spinner.getSelectedItem());
        assertEquals("Black", again.bubbleclr.getSelectedItem());
        assertEquals("40%", again.btrans.getSelectedItem());
    }

    @Test
    public void pickedColorIsSavedAsEightHexDigitsAndColorsTheBarButtonAndStatusBar() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        activity.colorbtn.performClick();
        assertEquals(20, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        EditText hex = dialog.findViewById(android.R.id.edit);
        // With no colour saved, the dialog opens on ff3f51b5, the same lowercase eight-digit form
        // the screen saves.
        assertEquals("ff3f51b5", hex.getText().toString());

        // Typing into the hex field is enough, because OK reports the field's parsed colour.
        hex.setText("80ff0000");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("80ff0000", prefs.getString("color", null));
        assertEquals(0x80ff0000, barColor(activity));
        assertEquals(0x80ff0000, ((ColorDrawable) activity.colorbtn.getBackground()).getColor());
        assertEquals(0x80ff0000, activity.getWindow().getStatusBarColor());
    }
}
