/*
 * Response model holding one nullable booking id and nothing else.
 */
package `in`.garmebex.api.response.trainticketing

import androidx.annotation.Keep

@Keep
data class AgentBookNowEntity(
    val booking_id: String?
)
