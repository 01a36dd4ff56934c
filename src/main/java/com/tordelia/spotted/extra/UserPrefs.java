/*
 * Wraps one private SharedPreferences file that holds the login flag, email, uid and GCM token.
 * Each setter writes through apply, so later reads see the change at once while the write to disk
 * happens in the background.
 */
package com.tordelia.spotted.extra;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's session and GCM token, kept in SharedPreferences.
 */
public class UserPrefs {
    private static final String PREFS = "SpottedSession";
    private static final String KEY_GCM_ID = "gcmId";
    private static final String KEY_LOGGED_IN = "isLoggedIn";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_UID = "uid";

    private final SharedPreferences preferences;

    public UserPrefs(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getGcmId() {
        // Returns null until a token has been saved, whereas unset email and uid read as empty
        // strings.
        return preferences.getString(KEY_GCM_ID, null);
    }

    public void saveGcmToken(String token) {
        preferences.edit().putString(KEY_GCM_ID, token).apply();
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean(KEY_LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        preferences.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    public String getEmail() {
        return preferences.getString(KEY_EMAIL, "");
    }

    public void setEmail(String email) {
        preferences.edit().putString(KEY_EMAIL, email).apply();
    }

    public String getUid() {
        return preferences.getString(KEY_UID, "");
    }

    public void setUid(String uid) {
        preferences.edit().putString(KEY_UID, uid).apply();
    }

    /** Clears the login; the GCM token belongs to the install and stays. */
    public void logout() {
        // All three removals go in one edit. Afterwards isLoggedIn reads false and email and uid
        // read as empty, while getGcmId still returns the saved token.
        preferences.edit().remove(KEY_LOGGED_IN).remove(KEY_EMAIL).remove(KEY_UID).apply();
    }
}
