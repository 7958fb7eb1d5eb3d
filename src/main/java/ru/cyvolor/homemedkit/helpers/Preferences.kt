/*
 * Wraps the private SharedPreferences file "preferences". Each property reads its key with a
 * default, and writes with apply, which updates the in-memory values at once and writes to disk in
 * the background.
 */
package ru.cyvolor.homemedkit.helpers

import android.content.Context
import com.ramcosta.composedestinations.generated.destinations.HomeScreenDestination

/**
 * The user's settings, kept in SharedPreferences.
 */
class Preferences(context: Context) {
    /**
     * Every Preferences instance opens this same file, so a value set through one is read by any
     * other.
     */
    private val preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)

    /** One of SORTING. */
    var sortingType: String
        get() = preferences.getString("sorting_type", SORTING[0]) ?: SORTING[0]
        set(value) = preferences.edit().putString("sorting_type", value).apply()

    /** The route of the page the app starts on. */
    var homePage: String
        get() = preferences.getString("home_page", HomeScreenDestination.route) ?: HomeScreenDestination.route
        set(value) = preferences.edit().putString("home_page", value).apply()

    /**
     * Defaults to true until the user turns it off.
     */
    var checkExpDate: Boolean
        get() = preferences.getBoolean("check_exp_date", true)
        set(value) = preferences.edit().putBoolean("check_exp_date", value).apply()

    /**
     * Also defaults to true.
     */
    var downloadNeeded: Boolean
        get() = preferences.getBoolean("download_needed", true)
        set(value) = preferences.edit().putBoolean("download_needed", value).apply()
}
