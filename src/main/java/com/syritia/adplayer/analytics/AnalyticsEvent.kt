/*
 * A sealed family of analytics events that the SDK logs and reports, each tagged with an
 * AnalyticsEventType category (SESSION_START, DEBUG, API, ERROR or MISUSE). Every event reads its
 * timestamps from TimeUtils while it is being constructed, so the recorded time is when the object
 * was built, not when it is later dispatched. Per-tag context travels in tagReportData, which
 * comes either from a PlayerTag or from data the subclass builds itself. The Continuous
 * Start/End/Failed branches carry an id, and End/Failed expose a mutable durationMilli that stays
 * -1 until a caller assigns it. Most subclasses override toString so that log lines show their own
 * fields plus the time formatted with the current time zone.
 */
package com.syritia.adplayer.analytics

import androidx.lifecycle.Lifecycle
import com.syritia.adplayer.analytics.logger.TagReportData
import com.syritia.adplayer.analytics.logger.toReportData
import com.syritia.adplayer.placements.PlacementType
import com.syritia.adplayer.tags.AdPlayerEvent
import com.syritia.adplayer.tags.AdPlayerPlayingState
import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayer.utils.TimeUtils
import com.syritia.adplayer.analytics.toIos8601WithTimezone
import com.syritia.adplayermp.PlacementId
import com.syritia.adplayermp.TagId
import com.syritia.adplayermp.player.web.JsNativeIncoming
import com.syritia.adplayermp.player.web.JsNativeOutgoing
import com.syritia.adplayermp.player.web.JsPlayerIncoming

/**
 * Root of the hierarchy; being sealed, every subclass sits in this file. The tag and tagReportData
 * constructor parameters are not stored as they are; only the merged tagReportData property below
 * survives construction.
 */
internal sealed class AnalyticsEvent(
    val type: AnalyticsEventType,
    tag: PlayerTag? = null,
    tagReportData: TagReportData? = null
) {
    /**
     * Initialised once in the base constructor, before any subclass field, so every event is
     * stamped at the moment it is created.
     */
    val timeEpoch = TimeUtils.currentTime
    /**
     * Read separately from timeEpoch, and printed only by the base toString, so subclasses that
     * override toString never show it.
     */
    private val timeEpochUtc = TimeUtils.currentTimeUtc

    /**
     * A non-null tag takes precedence: its converted data wins and any explicitly passed
     * tagReportData is discarded. For example, an ApiCall built with both a tag and an
     * additionalData lambda keeps only the tag's data. With no tag, the explicit value (possibly
     * null) is used.
     */
    val tagReportData: TagReportData? = tag?.toReportData() ?: tagReportData

    /**
     * Used only by subclasses that do not override it, such as SessionStart and
     * PlacementDisplayedWithoutTag. It prints the raw epoch values rather than the formatted time.
     */
    override fun toString(): String {
        return "${this::class.simpleName}(type=$type, timeEpoch=$timeEpoch, timeEpochUtc=$timeEpochUtc)"
    }

    /**
     * Carries no tag data; its sessionId is not included in the inherited toString output.
     */
    class SessionStart(
        val sessionId: String
    ) : AnalyticsEvent(type = AnalyticsEventType.SESSION_START)

    /**
     * Every Continuous event, whether start, end or failure, is reported with the DEBUG category,
     * whatever the concrete subclass is.
     */
    sealed class Continuous(
        tag: PlayerTag? = null,
        tagReportData: TagReportData? = null
    ) : AnalyticsEvent(type = AnalyticsEventType.DEBUG, tag = tag, tagReportData = tagReportData) {

        /**
         * Marks the beginning of a measured operation; the id lets a matching End or Failed event
         * refer to the same operation.
         */
        sealed class Start(
            val id: String,
            tag: PlayerTag? = null,
            tagReportData: TagReportData? = null
        ) : Continuous(tag = tag, tagReportData = tagReportData)

        /**
         * The closing counterpart of Start, with the same id and a duration that is filled in
         * afterwards.
         */
        sealed class End(
            val id: String,
            tag: PlayerTag? = null,
            tagReportData: TagReportData? = null
        ) : Continuous(tag = tag, tagReportData = tagReportData) {
            /**
             * Left at -1 by construction; whoever emits the event has to assign it, otherwise -1
             * is what gets logged.
             */
            var durationMilli: Long = -1
        }

        sealed class Failed(
            val id: String,
            tag: PlayerTag? = null,
            tagReportData: TagReportData? = null
        ) : Continuous(tag = tag, tagReportData = tagReportData) {
            /**
             * Same rule as End.durationMilli: -1 unless set after construction.
             */
            var durationMilli: Long = -1
        }
    }

    /**
     * Passes tagId as the Continuous id and builds tagReportData from tagId and publisherId.
     * publisherId is not kept as a property, so it can only be read back through tagReportData.
     */
    class TagRequested(
        val tagId: String,
        publisherId: String,
        val tryNumber: Int
    ) : Continuous.Start(tagId, tagReportData = TagReportData(tagId, publisherId)) {
        override fun toString(): String {
            // Reads tagId and publisherId through tagReportData with safe calls, because the
            // inherited property is declared nullable even though this class always sets it.
            return "TagRequested(tagId='${this.tagReportData?.tagId}', publisherId='${this.tagReportData?.publisherId}', tryNumber=$tryNumber" +
                ", type=$type" +
                ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * End counterpart of TagRequested; tryNumber is stored separately and is not part of
     * tagReportData.
     */
    class TagReceived(
        val tagId: String,
        publisherId: String,
        val tryNumber: Int
    ) : Continuous.End(
        tagId,
        tagReportData = TagReportData(tagId, publisherId)
    ) {
        override fun toString(): String {
            return "TagReceived(tagId='${this.tagReportData?.tagId}', publisherId='${this.tagReportData?.publisherId}', tryNumber=$tryNumber" +
                ", durationMilli=$durationMilli" +
                ", type=$type" +
                ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * Failure counterpart of TagRequested; message holds the failure text and is not copied into
     * tagReportData.
     */
    class TagRequestFailed(
        val tagId: String,
        publisherId: String,
        val message: String,
        val tryNumber: Int,
    ) : Continuous.Failed(
        tagId,
        tagReportData = TagReportData(tagId, publisherId)
    ) {
        override fun toString(): String {
            return "TagRequestFailed(tagId='${this.tagReportData?.tagId}', publisherId='${this.tagReportData?.publisherId}', message='$message', tryNumber=$tryNumber" +
                ", durationMilli=$durationMilli" +
                ", durationMilli=$durationMilli" +
                ", type=$type" +
                ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * Declared open so that other types can extend it. additionalData is a builder run against a
     * fresh TagReportData by buildData, and its result is dropped when a tag is also supplied.
     */
    open class ApiCall(
        val name: String,
        val params: Map<String, Any> = mapOf(),
        tag: PlayerTag? = null,
        additionalData: (TagReportData.() -> Unit)? = null
    ) : AnalyticsEvent(
        type = AnalyticsEventType.API,
        tag = tag,
        tagReportData = buildData(additionalData)
    ) {
        override fun toString(): String {
            return "ApiCall(name='$name', params=$params" +
                ", type=$type" +
                ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * Reported with the ERROR category. additionalData is a plain map kept on the event, while
     * additionalTagData is a builder that shapes tagReportData.
     */
    class Error(
        val name: String,
        val message: String? = null,
        val additionalData: Map<String, Any> = mapOf(),
        tag: PlayerTag? = null,
        additionalTagData: (TagReportData.() -> Unit)? = null
    ) : AnalyticsEvent(
        type = AnalyticsEventType.ERROR,
        tag = tag,
        tagReportData = buildData(additionalTagData)
    ) {
        /**
         * message is placed inside quotes, so a null message prints as 'null'.
         */
        override fun toString(): String {
            return "Error(name='$name', message='$message', additionalData=$additionalData" +
                ", type=$type" +
                ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * Used when the sdk is not used as expected.
     */
    class Misuse(
        val name: String,
        val reason: String,
        val additionalData: Map<String, Any> = mapOf(),
        tag: PlayerTag? = null,
        additionalTagData: (TagReportData.() -> Unit)? = null
    ) : AnalyticsEvent(
        type = AnalyticsEventType.MISUSE,
        tag = tag,
        tagReportData = buildData(additionalTagData)
    ) {
        /**
         * Only name is printed; reason, additionalData and tagReportData stay on the object but do
         * not appear in the log line.
         */
        override fun toString(): String {
            return "Misuse(name='$name'" +
                    ", type=$type" +
                    ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }


    /**
     * As a data class, equals and hashCode use only isConnected, so two events created at
     * different times with the same value compare equal.
     */
    data class NetworkConnectionStateChanged(
        val isConnected: Boolean
    ) : AnalyticsEvent(type = AnalyticsEventType.DEBUG) {
        override fun toString(): String {
            return "NetworkConnectionStateChanged(isConnected='$isConnected'" +
                ", type=$type" +
                ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * tagId is unwrapped to its raw value for tagReportData. Data-class equality covers
     * placementId, tagId and placementType, and ignores the timestamps.
     */
    data class PlacementCreated(
        val placementId: PlacementId,
        val tagId: TagId?,
        val placementType: PlacementType,
    ) : AnalyticsEvent(
        type = AnalyticsEventType.DEBUG,
        tagReportData = TagReportData(
            tagId = tagId?.value,
            placementId = placementId,
            placementType = placementType
        )
    ) {
        override fun toString(): String {
            return "PlacementCreated(placementId='$placementId', tagId='${tagId ?: "null"}', placementType='$placementType'" +
                ", type=$type" +
                ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * The constructor parameter named type is the placement type and goes only into tagReportData.
     * Inside toString, $type resolves to the inherited AnalyticsEventType, because plain
     * constructor parameters are not visible there.
     */
    class PlacementAttached(
        val placementId: PlacementId,
        tagId: String?,
        type: PlacementType
    ) : AnalyticsEvent(
        type = AnalyticsEventType.DEBUG,
        tagReportData = TagReportData(
            tagId = tagId,
            placementId = placementId,
            placementType = type
        )
    )  {
        override fun toString(): String {
            return "PlacementAttached(tag='$tagReportData'" +
                    ", type=$type" +
                    ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * displayDurationMilli is supplied by the caller; the event does not measure anything itself.
     */
    class PlacementDetached(
        val placementId: PlacementId,
        tagId: String?,
        type: PlacementType,
        val displayDurationMilli: Long
    ) : AnalyticsEvent(
        type = AnalyticsEventType.DEBUG,
        tagReportData = TagReportData(
            tagId = tagId,
            placementId = placementId,
            placementType = type
        )
    )  {
        override fun toString(): String {
            return "PlacementDetached(tag='$tagReportData'" +
                    ", type=$type, displayDurationMilli=$displayDurationMilli" +
                    ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * Unlike its neighbours, placementType is kept as a property. tagAvailable and displayCount
     * are stored, but tagAvailable is not printed.
     */
    class PlacementDisplayed(
        val placementId: PlacementId,
        tagId: String?,
        val placementType: PlacementType,
        val displayCount: Int,
        val tagAvailable: Boolean?
    ) : AnalyticsEvent(
        type = AnalyticsEventType.DEBUG,
        tagReportData = TagReportData(
            tagId = tagId,
            placementId = placementId,
            placementType = placementType
        )
    ) {
        override fun toString(): String {
            return "PlacementDisplayed(tag='$tagReportData'" +
                ", type=$type" +
                ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}" +
                ", displayCount=${displayCount})"
        }
    }

    /**
     * As in PlacementAttached, $type in toString is the analytics category, not the placement type
     * passed in.
     */
    class PlacementHidden(
        val placementId: PlacementId,
        tagId: String?,
        type: PlacementType,
        val displayedDurationMilli: Long
    ) : AnalyticsEvent(
        type = AnalyticsEventType.DEBUG,
        tagReportData = TagReportData(
            tagId = tagId,
            placementId = placementId,
            placementType = type
        )
    )  {
        override fun toString(): String {
            return "PlacementHidden(tag='$tagReportData', displayedDurationMilli=$displayedDurationMilli" +
                    ", type=$type, time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * placementId is a plain parameter here and is reachable only through tagReportData.
     */
    class PlayerAttachedToPlacement(
        placementId: PlacementId,
        tagId: String?,
        type: PlacementType,
        val placementDisplayedDurationMilli: Long,
    ) : AnalyticsEvent(
        type = AnalyticsEventType.DEBUG,
        tagReportData = TagReportData(
            tagId = tagId,
            placementId = placementId,
            placementType = type
        )
    )  {
        override fun toString(): String {
            return "PlayerAttachedToPlacement(tag='$tagReportData'" +
                ", placementDisplayedDurationMilli=$placementDisplayedDurationMilli" +
                ", type=$type" +
                ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * Same shape as PlayerAttachedToPlacement, so the two are told apart only by their class.
     */
    class PlayerFirstAttachedToPlacement(
        placementId: PlacementId,
        tagId: String?,
        type: PlacementType,
        val placementDisplayedDurationMilli: Long,
    ) : AnalyticsEvent(
        type = AnalyticsEventType.DEBUG,
        tagReportData = TagReportData(
            tagId = tagId,
            placementId = placementId,
            placementType = type
        )

    )  {
        override fun toString(): String {
            return "PlayerFirstAttachedToPlacement(tag='$tagReportData'" +
                ", placementDisplayedDurationMilli=$placementDisplayedDurationMilli" +
                ", type=$type" +
                ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * attachedDurationMilli is a caller-supplied duration in milliseconds.
     */
    class PlayerDetachedFromPlacement(
        placementId: PlacementId,
        tagId: String?,
        type: PlacementType,
        val attachedDurationMilli: Long,
    ) : AnalyticsEvent(
        type = AnalyticsEventType.DEBUG,
        tagReportData = TagReportData(
            tagId = tagId,
            placementId = placementId,
            placementType = type
        )
    )  {
        override fun toString(): String {
            return "PlayerDetachedFromPlacement(tag='$tagReportData'" +
                    ", attachedDurationMilli=$attachedDurationMilli" +
                    ", type=$type" +
                    ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * The tag is required, so tagReportData always comes from tag.toReportData() and no fallback
     * data is involved.
     */
    class PlayerCreated(
        tag: PlayerTag,
        val tagExistsDurationMilli: Long
    ) : AnalyticsEvent(type = AnalyticsEventType.DEBUG, tag = tag)  {
        override fun toString(): String {
            return "PlayerCreated(tag='$tagReportData', tagExistsDurationMilli=$tagExistsDurationMilli" +
                    ", type=$type" +
                    ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * totalPlayDurationMilli is supplied by the caller; the tag itself is not retained, only its
     * report data.
     */
    class PlayerDetached(
        tag: PlayerTag,
        val totalPlayDurationMilli: Long
    ) : AnalyticsEvent(type = AnalyticsEventType.DEBUG, tag = tag)  {
        override fun toString(): String {
            return "PlayerDetached(tag='$tagReportData', totalPlayDurationMilli=$totalPlayDurationMilli" +
                    ", type=$type" +
                    ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * Keeps both the configured and the measured retention so they can be compared. The configured
     * value is logged under the label retentionTimeMilli.
     */
    class PlayerReleased(
        tag: PlayerTag,
        val retentionTimeConfigMilli: Long,
        val actualRetentionTimeMilli: Long
    ) : AnalyticsEvent(type = AnalyticsEventType.DEBUG, tag = tag)  {
        override fun toString(): String {
            return "PlayerReleased(tag='$tagReportData', retentionTimeMilli=$retentionTimeConfigMilli" +
                ", actualRetentionTimeMilli=$actualRetentionTimeMilli" +
                ", type=$type" +
                ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * placementDisplayTimeMilli is a caller-supplied duration stored as given.
     */
    class PlayerFirstPlay(
        tag: PlayerTag,
        val placementDisplayTimeMilli: Long
    ) : AnalyticsEvent(type = AnalyticsEventType.DEBUG, tag = tag)  {
        override fun toString(): String {
            return "PlayerFirstPlay(tag='$tagReportData', placementDisplayTimeMilli=$placementDisplayTimeMilli" +
                    ", type=$type" +
                    ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * Its log line starts with PlaybackEvent rather than the class name, so searches in the logs
     * should use that label.
     */
    class PlayerEvent(
        val event: AdPlayerEvent,
        tag: PlayerTag,
        val playerState: AdPlayerPlayingState
    ) : AnalyticsEvent(type = AnalyticsEventType.DEBUG, tag = tag)  {
        override fun toString(): String {
            // Logs the event together with the player state that accompanied it.
            return "PlaybackEvent(tag='$tagReportData', event='$event', playerState='$playerState'" +
                    ", type=$type" +
                    ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * Wraps an androidx Lifecycle.Event and has no tag data.
     */
    class LifecycleEvent(
        val event: Lifecycle.Event
    ) : AnalyticsEvent(type = AnalyticsEventType.DEBUG) {
        override fun toString(): String {
            return "LifecycleEvent(event=$event" +
                ", type=$type" +
                ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * Data-class equality compares only the orientation string.
     */
    data class OrientationChange(
        val orientation: String
    ) : AnalyticsEvent(type = AnalyticsEventType.DEBUG) {
        override fun toString(): String {
            return "OrientationChange(orientation='$orientation'" +
                ", type=$type" +
                ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * Unlike most tag events, it keeps the PlayerTag itself as a property, in addition to the
     * derived tagReportData.
     */
    class PlayerStateChanged(
        val tag: PlayerTag,
        val oldState: AdPlayerPlayingState,
        val newState: AdPlayerPlayingState,
    ) : AnalyticsEvent(type = AnalyticsEventType.DEBUG, tag = tag) {
        override fun toString(): String {
            return "PlayerStateChanged(tag='$tagReportData', oldState='$oldState', newState='$newState'" +
                ", type=$type" +
                ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * Wraps a message of type JsPlayerIncoming together with the tag's report data.
     */
    class JsPlayerEvent(
        tag: PlayerTag,
        val event: JsPlayerIncoming
    ) : AnalyticsEvent(type = AnalyticsEventType.DEBUG, tag = tag) {
        override fun toString(): String {
            return "JsPlayerEvent(tag='$tagReportData', event='$event'" +
                ", type=$type" +
                ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * Same shape as JsPlayerEvent, but for JsNativeIncoming messages.
     */
    class JsNativeEvent(
        tag: PlayerTag,
        val event: JsNativeIncoming
    ) : AnalyticsEvent(type = AnalyticsEventType.DEBUG, tag = tag) {
        override fun toString(): String {
            return "JsNativeEvent(tag='$tagReportData', event='$event'" +
                ", type=$type" +
                ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * Carries a JsNativeOutgoing message, the outgoing counterpart of the two incoming wrappers
     * above.
     */
    class NativePlayerEvent(
        tag: PlayerTag,
        val event: JsNativeOutgoing
    ) : AnalyticsEvent(type = AnalyticsEventType.DEBUG, tag = tag) {
        override fun toString(): String {
            return "NativePlayerEvent(tag='$tagReportData', event='$event'" +
                ", type=$type" +
                ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * The tag may be null, in which case tagReportData ends up null because no explicit data is
     * supplied.
     */
    class PlayerSelectedToPlay(
        tag: PlayerTag?,
    ) : AnalyticsEvent(type = AnalyticsEventType.DEBUG, tag = tag) {
        override fun toString(): String {
            return "PlayerSelectedToPlay(tag='$tagReportData'" +
                ", type=$type" +
                ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * name identifies the interaction, and the tag is optional as in PlayerSelectedToPlay.
     */
    class UserInteraction(
        val name: String,
        tag: PlayerTag?,
    ) : AnalyticsEvent(type = AnalyticsEventType.DEBUG, tag = tag) {
        override fun toString(): String {
            return "UserInteraction(tag='$tagReportData', name='$name'" +
                ", type=$type" +
                ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * Unlike Continuous.End, the duration here is fixed at construction and cannot be changed
     * afterwards.
     */
    class InitCompleted(
        val durationMilli: Long
    ) : AnalyticsEvent(type = AnalyticsEventType.DEBUG) {
        override fun toString(): String {
            return "InitCompleted(durationMilli=$durationMilli" +
                ", type=$type" +
                ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * A nullable tag gives a null tagReportData.
     */
    class MovedToFullscreen(
        tag: PlayerTag?,
    ) : AnalyticsEvent(type = AnalyticsEventType.DEBUG, tag = tag) {
        override fun toString(): String {
            return "MovedToFullscreen(tag='$tagReportData'" +
                ", type=$type" +
                ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * Same shape as MovedToFullscreen.
     */
    class MovedToFloating(
        tag: PlayerTag?,
    ) : AnalyticsEvent(type = AnalyticsEventType.DEBUG, tag = tag) {
        override fun toString(): String {
            return "MovedToFloating(tag='$tagReportData'" +
                ", type=$type" +
                ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * Has no fields and no toString override, so it logs through the base toString with the raw
     * epoch values.
     */
    class PlacementDisplayedWithoutTag : AnalyticsEvent(type = AnalyticsEventType.DEBUG)

    /**
     * An event the host app sends through AdPlayerAnalytic. The metric and the dimension keys
     * arrive already prefixed.
     */
    class ExternalEvent(
        val metric: String,
        val dimensions: Map<String, String>,
    ) : AnalyticsEvent(type = AnalyticsEventType.API) {
        /**
         * Reported with the API category like ApiCall. It has no tag data, so only the metric and
         * dimensions are printed.
         */
        override fun toString(): String {
            return "ExternalEvent(metric='$metric', dimensions=$dimensions" +
                ", type=$type" +
                ", time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)})"
        }
    }

    /**
     * buildData lives in the companion because it is called while a superclass constructor
     * argument is being built, and instance members cannot be used at that point.
     */
    companion object {
        /**
         * Returns null when no builder is given. Otherwise it creates an empty TagReportData and
         * runs the builder with it as receiver; for example, `{ tagId = "t" }` would yield data
         * with only tagId set, assuming tagId is assignable.
         */
        fun buildData(additionalData: (TagReportData.() -> Unit)?): TagReportData? {
            return if (additionalData != null) {
                TagReportData().apply(additionalData)
            } else {
                null
            }
        }
    }
}
