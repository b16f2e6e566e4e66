package com.syritia.adplayer

/**
 * Parameters of the app's user that reach the player page as macros.
 *
 * @property consentString The user's consent string, sent as the AV_CONSENT macro when not blank.
 */
data class UserParameters(
    val consentString: String? = null,
)
