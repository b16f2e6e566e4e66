/*
 * Response model with success flag, message and deeplink string, all nullable.
 */
package `in`.garmebex.api.response.trainticketing

import androidx.annotation.Keep

@Keep
data class ResponesAgentBookNowEntity(
    val success: Boolean?,
    val message: String?,
    val redirect_deeplink: String?
)
