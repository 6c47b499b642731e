/*
 * Wraps one private SharedPreferences file named "DataSaver" so that every caller reads and writes
 * the same string store. getPreferences is the base that saveData, getData and the SIM clean-up
 * all build on.
 */
package com.rallerel.promax;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the app's settings as strings in its SharedPreferences. */
public final class DataSaver {
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("DataSaver", Context.MODE_PRIVATE);
    }

    public static void saveData(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getData(Context context, String key) {
        // A key that was never saved reads as the empty string, so callers such as
        // MainActivity.savedSimNumber test isEmpty() rather than null.
        return getPreferences(context).getString(key, "");
    }

    // Removes the stored SIM data: the SIM numbers and the SIM auto and wait settings.
    public static void deleteAllDataSImData(Context context) {
        // One editor collects all six removals, so a single apply() writes them together; a key
        // that is absent is simply skipped.
        SharedPreferences.Editor editor = getPreferences(context).edit();
        for (String key : new String[]{"SIM1", "SIM2", "sim1A", "sim2A", "sim1w", "sim2w"}) {
            editor.remove(key);
        }
        editor.apply();
    }
}
