/*
 * Lets the user pick a theme color, a browser, and the bubble's color and transparency, and saves
 * each choice to the private preferences file "set" as soon as it is made. The theme color is
 * stored as a hex string under "color". It is applied to the action bar, the color button and, on
 * Lollipop and later, the status bar, both at startup and after each pick in the color dialog.
 * Each of the three spinners maps its selected label to a small integer code under "browse",
 * "bubbleclr" or "bubbletrans". At the end of onCreate those codes are read back and used as
 * spinner positions, so each code must match the index of its label in that spinner's list. The
 * bubble service reads the two bubble codes back from the same file.
 */
package com.torbevik;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

import org.chromium.customtabsclient.shared.CustomTabsHelper;

/**
 * Handles clicks itself, and onClick acts only when the clicked view is the color button.
 */
public class SettingsActivity extends AppCompatActivity implements
        View.OnClickListener {

    /**
     * Package name of the browser matching the chosen spinner label; it is set on each recognised
     * selection and cleared to null when nothing is selected.
     */
    private String mPackageNameToBind;

    public ImageButton colorbtn;
    public Spinner spinner, btrans;
    public TextView textView,textView2;
    /**
     * Holds the last color reported by the picker as an ARGB int; it starts at the same default
     * used when no "color" preference exists.
     */
    ColorPickerDialog colorPickerDialog;
    int color = Color.parseColor("#3f51b5");
    public Spinner bubbleclr;

    /**
     * Gives short haptic feedback on clicks.
     */
    private Vibrator myVib;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        // All settings live in this private file; every listener below opens its own editor on the
        // same name rather than reusing this instance.
        SharedPreferences prefs = getSharedPreferences("set", MODE_PRIVATE);




        colorbtn = (ImageButton) findViewById(R.id.colorBTN);
        spinner = (Spinner) findViewById(R.id.spinner);
        btrans = (Spinner) findViewById(R.id.btrans);
        textView = (TextView) findViewById(R.id.textView);
        textView2 = (TextView)findViewById(R.id.textView2);
        bubbleclr = (Spinner)findViewById(R.id.bubblespinner);
        myVib = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);


        // The stored string has no leading '#', so it is prefixed before parsing; it holds six
        // digits for the default or eight when written by the picker, and Color.parseColor accepts
        // both forms.
        String thecolor = prefs.getString("color","3f51b5");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#"+thecolor)));

        colorbtn.setOnClickListener(this);
        colorbtn.setBackgroundColor(Color.parseColor("#"+thecolor));

        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
// let the window draw the system bar backgrounds:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
            window.setStatusBarColor(Color.parseColor("#"+thecolor));
        }

        // The labels compared in the listener must match the entries returned by
        // CustomTabsHelper.getPackages() exactly, or a selection saves nothing.
        spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, CustomTabsHelper.getPackages()));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor editor = getSharedPreferences("set", MODE_PRIVATE).edit();
                // "Auto" and "Chrome" bind the same package but store different codes, 0 and 1, so
                // the saved setting still tells them apart. A label not listed here changes
                // neither the field nor the preference, and apply() then commits an empty edit.
                if (parent.getSelectedItem().toString().equals("Auto")) {
                    mPackageNameToBind = "com.android.chrome";
                    editor.putInt("browse", 0);
                } else if (parent.getSelectedItem().toString().equals("Chrome")) {
                    mPackageNameToBind = "com.android.chrome";
                    editor.putInt("browse", 1);
                } else if (parent.getSelectedItem().toString().equals("Chrome BETA")) {
                    mPackageNameToBind = "com.chrome.beta";
                    editor.putInt("browse", 2);
                } else if (parent.getSelectedItem().toString().equals("Chrome DEV")) {
                    mPackageNameToBind = "com.chrome.dev";
                    editor.putInt("browse", 3);
                } else if (parent.getSelectedItem().toString().equals("Preinstalled Chrome")) {
                    mPackageNameToBind = "com.google.android.apps.chrome";
                    editor.putInt("browse", 4);
                } else if (parent.getSelectedItem().toString().equals("Chromium Browser")) {
                    mPackageNameToBind = "org.chromium.chrome";
                    editor.putInt("browse", 5);
                }

                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mPackageNameToBind = null;
            }
        });


        bubbleclr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                                                    SharedPreferences.Editor editor = getSharedPreferences("set", MODE_PRIVATE).edit();
                                                    // Codes 0 to 6 follow the order Blue, Red, Purple,
                                                    // Green, Yellow, Orange, Black; the bubble service
                                                    // maps the same codes back to drawables, so both
                                                    // lists must change together.
                                                    if(parent.getSelectedItem().toString().equals("Blue")){
                                                        editor.putInt("bubbleclr",0);
                                                    }
                                                    else if (parent.getSelectedItem().toString().equals("Red")){
                                                        editor.putInt("bubbleclr", 1);
                                                    }
                                                    else if (parent.getSelectedItem().toString().equals("Purple")){
                                                        editor.putInt("bubbleclr", 2);
                                                    }
                                                    else if (parent.getSelectedItem().toString().equals("Green")){
                                                        editor.putInt("bubbleclr", 3);
                                                    }
                                                    else if (parent.getSelectedItem().toString().equals("Yellow")){
                                                        editor.putInt("bubbleclr", 4);
                                                    }
                                                    else if (parent.getSelectedItem().toString().equals("Orange")){
                                                        editor.putInt("bubbleclr",5);
                                                    }
                                                    else if (parent.getSelectedItem().toString().equals("Black")){
                                                        editor.putInt("bubbleclr", 6);
                                                    }


                                                    editor.apply();

                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {
                                                    
                                                }
                                            }

        );

        btrans.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                             @Override
                                             public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                                                 SharedPreferences.Editor editor = getSharedPreferences("set", MODE_PRIVATE).edit();
                                                 // Codes 0 to 2 run from most to least opaque, and
                                                 // the bubble service applies them as image alpha.
                                                 if (parent.getSelectedItem().toString().equals("100%")) {
                                                     editor.putInt("bubbletrans", 0);
                                                 } else if (parent.getSelectedItem().toString().equals("75%")) {
                                                     editor.putInt("bubbletrans", 1);
                                                 } else if (parent.getSelectedItem().toString().equals("40%")) {
                                                     editor.putInt("bubbletrans", 2);
                                                 }
                                                 editor.apply();

                                             }

                                             @Override
                                             public void onNothingSelected(AdapterView<?> parent) {

                                             }
                                         }

        );


//get the value from the preference
        Integer browse = prefs.getInt("browse",0);
        // The saved code is used directly as the list position, so a stored 2 selects the third
        // entry; with no saved value the first entry is selected.
        spinner.setSelection(browse);

        Integer bubblecolor = prefs.getInt("bubbleclr",0);
        bubbleclr.setSelection(bubblecolor);
        Integer bubbletran = prefs.getInt("bubbletrans",0);
        btrans.setSelection(bubbletran);
    }


    @Override
    public void onClick(View v) {
        // Every click vibrates for 20 ms before the view is checked.
        myVib.vibrate(20);

        SharedPreferences prefs = getSharedPreferences("set", MODE_PRIVATE);

        if (v == colorbtn) {

            String thecolor = prefs.getString("color","3f51b5");
            // The dialog opens on the saved color, with the alpha slider and hex entry turned on,
            // so a partly transparent color can be chosen.
            colorPickerDialog = new ColorPickerDialog(this, Color.parseColor("#"+thecolor));
            colorPickerDialog.setAlphaSliderVisible(true);
            colorPickerDialog.setHexValueEnabled(true);
            colorPickerDialog.setTitle("Color Theme");

            colorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {

                @Override
                public void onColorChanged(int i) {
                    color = i;
                    // For example, opaque black from the picker is the int -16777216, which %08x
                    // writes as ff000000, and half-transparent red 0x80FF0000 becomes 80ff0000.
                    SharedPreferences.Editor editor = getSharedPreferences("set", MODE_PRIVATE).edit();
                    // keep all eight hex digits so a low alpha still parses as a color
                    editor.putString("color",String.format("%08x", color));
                    editor.apply();
                    // Reads back the value just stored; apply() has already updated the in-memory
                    // preferences, so this returns the new color even before the disk write
                    // finishes.
                    String thecolor = getSharedPreferences("set", MODE_PRIVATE).getString("color","3f51b5");
                    // Repeats the theming done in onCreate so the new color shows without
                    // reopening the screen.
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#"+thecolor)));
                    colorbtn.setBackgroundColor(Color.parseColor("#"+thecolor));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Window window = getWindow();
// let the window draw the system bar backgrounds:
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
                        window.setStatusBarColor(Color.parseColor("#"+thecolor));
                    }
                }
            });
            colorPickerDialog.show();
        }
    }

}
