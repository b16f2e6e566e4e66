/*
 * Response model pairing a nullable status flag with a nullable message.
 */
package `in`.garmebex.api.response.trainticketing

import androidx.annotation.Keep

@Keep
data class AgentShowHideBookNowEntity(
    val status: Boolean?,
    val msg: String?
)
