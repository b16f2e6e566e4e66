/*
 * Resolves GDPR consent values. It prefers values set in code and otherwise reads the IAB TCF keys
 * from the default shared preferences. It falls back to an empty string and false.
 */
package com.syritia.adplayer

import android.content.SharedPreferences
import androidx.preference.PreferenceManager

internal object GdprResolver {

    fun getGdprConsentString(): String {
        return defaultGdprConsentString ?: preference.getStringSafe(STACK_CONSENT_KEY) ?: ""
    }

    fun getGdprRequired(): Boolean {
        return defaultGdprRequired ?: preference.getBooleanSafe(STACK_REQUIRED_KEY) ?: false
    }

    /**
     * Created on first use, so appContext must be set before any getter reaches a preference read.
     */
    private val preference: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(appContext)
    }

    internal var defaultGdprConsentString: String? = null
    internal var defaultGdprRequired: Boolean? = null

    private const val STACK_CONSENT_KEY = "IABTCF_TCString"
    private const val STACK_REQUIRED_KEY = "IABTCF_gdprApplies"
}
