/*
 * Gson-mapped response holder whose three nullable properties keep their null default when the
 * matching JSON key is absent; @Keep stops shrinking from stripping or renaming the class.
 */
package `in`.garmebex.api.response.trainticketing

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
class TrainDivertedRouteEntity {
    @SerializedName("message")
    @Expose
    var message: kotlin.String? = null

    @SerializedName("success")
    @Expose
    var success: kotlin.Boolean? = null

    /**
     * The JSON key "result" fills the property trainDivertedRoute.
     */
    @SerializedName("result")
    @Expose
    var trainDivertedRoute: TrainDivertedRoute? = null
}
