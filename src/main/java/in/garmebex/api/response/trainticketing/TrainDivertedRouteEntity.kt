package `in`.garmebex.api.response.trainticketing

import androidx.annotation.Keep

import com.microsoft.clarity.fb.a_2
import com.microsoft.clarity.fb.c
import com.microsoft.clarity.wl.b

@Keep
class TrainDivertedRouteEntity {
    @c("message")
    @a_2
    var message: kotlin.String? = null

    @c("success")
    @a_2
    var success: kotlin.Boolean? = null

    /**
     * The field is private, and neither accessor reads or writes it.
     */
    @c("result")
    @a_2
    private var trainDivertedRoute: b? = null

    // The diverted route is never exposed: the getter always yields null and the setter ignores its argument
    fun getTrainDivertedRoute(): b? = null

    fun setTrainDivertedRoute(value: b?) {}
}
