package com.c.b;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named store of text values in the app's shared preferences.
 */
public class s {

    private final SharedPreferences preferences;

    public s(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public Editor a() {
        return new Editor(preferences.edit());
    }

    public String a(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static class Editor {

        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor a(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        /**
         * Saves the values put so far.
         */
        public Editor a() {
            editor.apply();
            return this;
        }
    }
}
