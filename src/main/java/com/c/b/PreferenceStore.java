/*
 * Wraps one SharedPreferences file, opened in private mode under the given name. Reads go straight
 * to it, while writes go through an Editor that collects putString calls until apply.
 */
package com.c.b;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named store of text values in the app's shared preferences.
 */
public class PreferenceStore {

    private final SharedPreferences preferences;

    public PreferenceStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public Editor edit() {
        return new Editor(preferences.edit());
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static class Editor {

        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putString(String key, String value) {
            editor.putString(key, value);
            // Returning the editor lets several puts be chained before apply.
            return this;
        }

        /**
         * Saves the values put so far.
         */
        public Editor apply() {
            // apply updates the in-memory values at once and writes to disk asynchronously,
            // reporting no failure.
            editor.apply();
            return this;
        }
    }
}
