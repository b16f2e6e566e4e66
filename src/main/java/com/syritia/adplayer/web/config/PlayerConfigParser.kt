/*
 * Turns the raw player JSON into a PlayerConfig wrapped in a PlayerResult. Top-level flags,
 * numbers and strings are read with false, zero or empty defaults, and each nested section goes to
 * its own parser when present. The playlist section is found differently: it is the "config"
 * object of the first entry in the "plugins" array whose "name" is "Playlist". SdkConfig is handed
 * only to the floating parser, for its default size. Section parsers catch their own errors and
 * give null, so a bad section leaves only that field null while the overall result stays
 * successful.
 */
package com.syritia.adplayer.web.config

import com.syritia.adplayermp.config.SdkConfig
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.utils.PlayerResult
import org.json.JSONArray
import org.json.JSONObject

object PlayerConfigParser {

    /**
     * For an object, simpleName is non-null here. toString would still turn a null into the text
     * "null" rather than failing.
     */
    private val TAG = PlayerConfigParser::class.simpleName.toString()

    internal fun process(json: JSONObject, config: SdkConfig): PlayerResult<PlayerConfig, Throwable> {
        return try {
            // The whole raw config is logged before any parsing, including its ids and domains.
            log(TAG, "rawConfig: $json")

            // optJSONArray gives null when "plugins" is absent or is not an array, and then
            // playlistConfig is null too.
            val pluginsArr: JSONArray? = json.optJSONArray(ARRAY_PLUGINS)

            val playlistConfig = pluginsArr
                ?.firstOrNull<JSONObject>{
                    // firstOrNull only considers elements whose runtime class is exactly
                    // JSONObject. The name match is case-sensitive, so "playlist" would not be
                    // found.
                    it.optString(STRING_PLUGIN_NAME, "") == PLUGIN_PLAYLIST
                }
                ?.optJSONObject(OBJ_PLUGIN_CONFIG)

            // With an input of {} this still succeeds: every flag is false, every number 0, every
            // string empty and every section null.
            PlayerResult.success(
                PlayerConfig(
                    reqOnView = json.optBoolean(BOOL_REQ_ON_VIEW, false),
                    playOnView = json.optBoolean(BOOL_PLAY_ON_VIEW, false),
                    startOnView = json.optBoolean(BOOL_START_ON_VIEW, false),
                    pauseOnUnseen = json.optBoolean(BOOL_PAUSE_ON_UNSEEN, false),
                    logo = json.optBoolean(BOOL_LOGO, false),
                    loop = json.optBoolean(BOOL_LOOP, false),
                    autoPlay = json.optBoolean(BOOL_AUTO_PLAY, false),

                    pauseBtn = json.optBoolean(BOOL_PAUSE_BTN, false),
                    closeBtn = json.optBoolean(BOOL_CLOSE_BTN, false),
                    soundBtn = json.optBoolean(BOOL_SOUND_BTN, false),

                    posDfp = json.optBoolean(BOOL_POS_DFP, false),
                    waitForConsent = json.optBoolean(BOOL_WAIT_CONSENT, false),
                    hideInitPreloader = json.optBoolean(BOOL_HIDE_INIT_PRELOADER, false),

                    width = json.optInt(INT_WIDTH, 0),
                    height = json.optInt(INT_HEIGHT, 0),
                    maxImp = json.optInt(INT_MAX_IMP, 0),
                    maxRun = json.optInt(INT_MAX_RUN, 0),
                    vastRetry = json.optInt(INT_VAST_RETRY, 0),
                    errorLimit = json.optInt(INT_ERROR_LIMIT, 0),
                    midrollTime = json.optInt(INT_MIDROLL_TIME, 0),

                    position = json.optString(STRING_POSITION, ""),
                    scriptId = json.optString(STRING_SCRIPT_ID, ""),
                    channelId = json.optString(STRING_CHANNEL_ID, ""),
                    publisherId = json.optString(STRING_PUBLISHER_ID, ""),
                    timelineMode = json.optString(STRING_TIMELINE_MODE, ""),
                    templateType = json.optString(STRING_TEMPLATE_TYPE, ""),
                    playerType = json.optInt(INT_PLAYER_TYPE, 0),

                    baseJSUrl = json.optString(STRING_BASE_JS_URL, ""),
                    trackDomain = json.optString(STRING_TRACK_DOMAIN, ""),
                    adServerDomain = json.optString(STRING_AD_SERVER_DOMAIN, ""),

                    objLabel = json
                        .optJSONObject(OBJ_LABEL)
                        ?.let { PlayerConfigLabelParser.process(it) },

                    objSticky = json
                        .optJSONObject(OBJ_STICKY)
                        ?.let { PlayerConfigStickyParser.process(it) },

                    objFloating = json
                        .optJSONObject(OBJ_FLOATING)
                        ?.let { PlayerConfigFloatingParser.process(it, config) },

                    objPreloader = json
                        .optJSONObject(OBJ_PRELOADER)
                        ?.let { PlayerConfigPreloaderParser.process(it) },

                    objCustomLogo = json
                        .optJSONObject(OBJ_CUSTOM_LOGO)
                        ?.let { PlayerConfigCustomLogoParser.process(it) },

                    objCloseStyle = json
                        .optJSONObject(OBJ_CLOSE_BTN_STYLE)
                        ?.let { PlayerConfigCloseStyleParser.process(it) },

                    objPlaylist = playlistConfig?.let { PlayerConfigPlaylistParser.process(it) },

                    objContent = json
                        .optJSONObject(OBJ_CONTENT)
                        ?.let { PlayerConfigContentParser.process(it) },
                )
            )
        } catch (t: Throwable) {
            // Only throwables escaping this method reach here. Failures inside section parsers
            // have already become nulls.
            PlayerResult.failure(t)
        }
    }

    private const val OBJ_CLOSE_BTN_STYLE = "closeButtonStyle"
    private const val OBJ_CUSTOM_LOGO = "customLogo"
    private const val OBJ_PRELOADER = "preloader"
    private const val OBJ_FLOATING = "floating"
    private const val OBJ_STICKY = "sticky"
    /**
     * The JSON key "adLabel" fills the objLabel field.
     */
    private const val OBJ_LABEL = "adLabel"
    private const val OBJ_PASSBACK_URL = "passbackUrl"
    /**
     * This key is looked up inside the matched plugin entry, not at the top level.
     */
    private const val OBJ_PLUGIN_CONFIG = "config"
    private const val OBJ_CONTENT = "content"

    /**
     * Compared exactly against each plugin entry's "name".
     */
    private const val PLUGIN_PLAYLIST = "Playlist"

    private const val STRING_PUBLISHER_ID = "publisherId"
    private const val STRING_CHANNEL_ID = "channelId"
    private const val STRING_SCRIPT_ID = "scriptId"
    private const val STRING_PASSBACK_URL = "passbackUrl"
    private const val STRING_BASE_JS_URL = "baseJsUrl"
    private const val STRING_TRACK_DOMAIN = "trackDomain"
    private const val STRING_AD_SERVER_DOMAIN = "adServerDomain"
    private const val STRING_SKIP_TEXT = "skipText"
    private const val STRING_PLUGIN_NAME = "name"
    private const val STRING_TIMELINE_MODE = "timelineMode"
    private const val STRING_TEMPLATE_TYPE = "templateType"
    /**
     * At the top level, "position" is kept as a raw string. The floating section's "position" is
     * instead parsed into a Position.
     */
    private const val STRING_POSITION = "position"

    private const val BOOL_SHOW_PLAYER = "showPlayer"
    private const val BOOL_OPEN_ANIM = "openAnim"
    private const val BOOL_SKIP_1 = "skip"
    private const val BOOL_SKIP_2 = "Skip"
    private const val BOOL_LOOP = "loop"
    private const val BOOL_AUTO_PLAY = "autoPlay"
    private const val BOOL_PAUSE_ON_BLUR = "pauseOnBlur"
    private const val BOOL_IN_FEED = "InFeed"
    private const val BOOL_IN_ARTICLE = "InArticle"
    private const val BOOL_CLOSE_EVENT = "closeevent"
    /**
     * The key "posDfp1x1" fills the posDfp field.
     */
    private const val BOOL_POS_DFP = "posDfp1x1"
    private const val BOOL_HIDE_INIT_PRELOADER = "hideInitPreloader"
    private const val BOOL_SOUND_BTN = "soundButton"
    private const val BOOL_LOGO = "logo"
    private const val BOOL_PAUSE_BTN = "pauseButton"
    /**
     * The floating section's parser reads the same key "closeButton" separately, inside its own
     * object.
     */
    private const val BOOL_CLOSE_BTN = "closeButton"
    private const val BOOL_PLAY_ON_VIEW = "playOnView"
    private const val BOOL_REQ_ON_VIEW = "reqOnView"
    private const val BOOL_START_ON_VIEW = "startOnView"
    private const val BOOL_PAUSE_ON_UNSEEN = "pauseOnUnseen"
    private const val BOOL_WAIT_CONSENT = "waitForConsent"

    private const val INT_WIDTH = "width"
    private const val INT_HEIGHT = "height"
    private const val INT_MAX_IMP = "maxImp"
    private const val INT_MAX_RUN = "maxRun"
    private const val INT_VAST_RETRY = "vastRetry"
    private const val INT_ERROR_LIMIT = "errorLimit"
    private const val INT_PLAYER_TYPE = "playerType"
    /**
     * The key is all lowercase while the field is midrollTime. org.json key lookup is
     * case-sensitive, so "midrollTime" in the JSON would be ignored.
     */
    private const val INT_MIDROLL_TIME = "midrolltime"
    private const val INT_SKIP_TIMER = "skipTimer"
    private const val INT_PLAY_ON_VIEW_PERC = "playOnViewPerc"

    /**
     * This array is read only to locate the playlist plugin.
     */
    private const val ARRAY_PLUGINS = "plugins"
}
