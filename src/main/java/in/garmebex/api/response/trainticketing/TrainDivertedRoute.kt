package `in`.garmebex.api.response.trainticketing

import androidx.annotation.Keep

/**
 * The diverted route of a train ("result" of the diverted-route answer). The dialog that asks for
 * it reads none of its parts.
 */
@Keep
class TrainDivertedRoute
