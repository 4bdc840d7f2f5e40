/*
 * Keeps the chosen faculty id, career id and subscription value in the app's default
 * SharedPreferences, with one static getter and setter per key, so any screen holding a Context
 * reads the same values.
 */
package ec.edu.ug.chatboardmobile.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class QueryPreferences {

    private static final String PREF_FACULTAD = "facultad_id";
    private static final String PREF_CARRERA = "carrera_id";
    private static final String PREF_SUSCRITO = "suscrito";

    /**
     * Returns 0 when no faculty has been saved, which callers cannot tell apart from a stored 0.
     */
    public static int getPrefFacultad(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(PREF_FACULTAD, 0);
    }

    /**
     * apply() updates the in-memory copy at once and writes to disk in the background, so a
     * following get sees the new value even before the write finishes.
     */
    public static void setPrefFacultad(Context context, int facultad_id) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt(PREF_FACULTAD, facultad_id)
                .apply();
    }

    public static int getPrefCarrera(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(PREF_CARRERA, 0);
    }

    public static void setPrefCarrera(Context context, int carrera_id) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt(PREF_CARRERA, carrera_id)
                .apply();
    }

    /**
     * Unlike the two ids, this defaults to null, so null means the value was never set.
     */
    public static String getPrefSuscrito(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_SUSCRITO, null);
    }


    public static void setPrefSuscrito(Context context, String suscrito) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(PREF_SUSCRITO, suscrito)
                .apply();
    }

}
