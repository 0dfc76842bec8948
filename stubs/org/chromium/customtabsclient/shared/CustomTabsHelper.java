/*
 * Stand-in for the Custom Tabs client helper, which no registry serves: only the member that the
 * settings screen calls.
 */
package org.chromium.customtabsclient.shared;

public class CustomTabsHelper {

    /** The browser names the settings screen offers, in the order of its "browse" codes 0 to 5. */
    public static String[] getPackages() {
        return new String[]{"Auto", "Chrome", "Chrome BETA", "Chrome DEV", "Preinstalled Chrome",
                "Chromium Browser"};
    }
}
