/*
 * Opens the copy, share and def screens under Robolectric, with a link saved under "share" in the
 * "set" preferences. Each must finish at once after its single action: copying the saved link,
 * sending it as text, or saving a flag.
 */
package com.torbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinkScreensTest {

    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("set", 0);

    /**
     * Every screen here must finish during setup; toast is the expected latest toast text, and
     * null when the screen shows none.
     */
    private Activity open(Class<? extends Activity> screen, String toast) {
        Activity activity = Robolectric.setupActivity(screen);
        assertTrue(activity.isFinishing());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        return activity;
    }

    @Test
    public void copyPutsTheSavedLinkOnTheClipboard() {
        prefs.edit().putString("share", "http://example.org/a").apply();
        Activity activity = open(copy.class, "Link Copied to Clipboard");
        assertEquals("http://example.org/a", activity.getSystemService(ClipboardManager.class)
                .getPrimaryClip().getItemAt(0).getText());
    }

    private Intent shared(String link) {
        prefs.edit().putString("share", link).apply();
        // The sent intent is the activity the share screen started, taken from the activity's
        // shadow.
        Intent sent = shadowOf(open(share.class, null)).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        return sent;
    }

    @Test
    public void shareSendsTheSavedLinkOrForNoTheDefaultAddress() {
        assertEquals("http://example.org/b", shared("http://example.org/b").getStringExtra(Intent.EXTRA_TEXT));
        // The stored value "no" is replaced by the default address rather than being sent.
        assertEquals("http://google.com", shared("no").getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void defRecordsTheHomePageFlag() {
        open(def.class, "Link Set as Home Page");
        assertEquals("yes", prefs.getString("comeback", null));
    }
}
