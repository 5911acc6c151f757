/*
 * Wraps one private SharedPreferences file. init must run before any other call, or the lateinit
 * sp throws.
 */
package com.velrorio.base.util

import android.content.Context
import android.content.SharedPreferences

object PrefStore {
    private lateinit var sp: SharedPreferences

    fun init(context: Context) {
        sp = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
    }

    /** A null value removes the key. */
    fun put(key: String, value: Any?) {
        val e = sp.edit()
        // Values other than Boolean or Long are stored as text; e.g. Int 5 is saved as "5" and
        // reads back only through getString.
        when (value) {
            is Boolean -> e.putBoolean(key, value)
            is Long -> e.putLong(key, value)
            else -> e.putString(key, value?.toString())
        }
        e.apply()
    }

    fun getString(key: String, def: String? = null): String? = sp.getString(key, def)

    fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)

    fun getLong(key: String, def: Long): Long = sp.getLong(key, def)
}
