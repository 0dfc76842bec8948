/*
 * Stand-in for the colour picker library's dialog, which no registry serves: only the members that
 * the settings screen calls. Sliders for red, green, blue and (when asked) alpha, and (when asked)
 * a hex field that follows them and can be typed into; OK reports the hex field's colour, or the
 * sliders' when it does not parse.
 */
package net.margaritov.preference.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private final View preview;
    private final SeekBar alpha, red, green, blue;
    private final EditText hex;
    private OnColorChangedListener listener;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        preview = new View(context);
        layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 96);
        alpha = addSlider(layout);
        alpha.setVisibility(View.GONE);
        red = addSlider(layout);
        green = addSlider(layout);
        blue = addSlider(layout);
        hex = new EditText(context);
        hex.setId(android.R.id.edit);
        hex.setVisibility(View.GONE);
        layout.addView(hex);
        setView(layout);
        setColor(initialColor);
        setButton(BUTTON_POSITIVE, "OK", (dialog, which) -> {
            int color = getColor();
            try {
                color = Color.parseColor("#" + hex.getText());
            } catch (IllegalArgumentException e) {
                // not a colour: the sliders' one stands
            }
            if (listener != null) {
                listener.onColorChanged(color);
            }
        });
    }

    private SeekBar addSlider(LinearLayout layout) {
        SeekBar slider = new SeekBar(getContext());
        slider.setMax(255);
        slider.setOnSeekBarChangeListener(this);
        layout.addView(slider);
        return slider;
    }

    public void setAlphaSliderVisible(boolean visible) {
        alpha.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setHexValueEnabled(boolean enabled) {
        hex.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    private int getColor() {
        return Color.argb(alpha.getProgress(), red.getProgress(), green.getProgress(), blue.getProgress());
    }

    private void setColor(int color) {
        alpha.setProgress(Color.alpha(color));
        red.setProgress(Color.red(color));
        green.setProgress(Color.green(color));
        blue.setProgress(Color.blue(color));
        preview.setBackgroundColor(color);
        hex.setText(String.format("%08x", color));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            setColor(getColor());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
