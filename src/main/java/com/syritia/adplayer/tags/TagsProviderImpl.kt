/*
 * Downloads tag configurations through an injected data provider on an IO coroutine scope and
 * caches the resulting tags in a state flow keyed by tag id. Pending downloads are tracked one per
 * tag id, so a later caller with a completion joins the running request instead of starting
 * another. On success the tag is built, a playlist data manager is registered for its CMS id, the
 * debug bridge is told, the tag is cached and the collected completions are called. On failure the
 * completions receive an internal error. getOrDownloadTag serves cached tags first, and
 * observeTagDownload can only attach to a download already running.
 */
package com.syritia.adplayer.tags

import com.syritia.adplayer.AdPlayerError
import com.syritia.adplayer.AdPlayerParameters
import com.syritia.adplayer.utils.put
import com.syritia.adplayer.web.PlayerDataProvider
import com.syritia.adplayer.web.Ref1
import com.syritia.adplayermp.TagId
import com.syritia.adplayermp.debug.DebugBridge
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.player.playlist.PlaylistDataManager
import com.syritia.adplayermp.utils.CoroutineContextProvider
import com.syritia.adplayermp.utils.DeviceInformationResolver
import com.syritia.adplayermp.utils.PlayerResult
import com.syritia.adplayermp.utils.onFailure
import com.syritia.adplayermp.utils.onSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.LinkedHashMap
import kotlin.concurrent.withLock

internal class TagsProviderImpl : TagsProvider {
    /**
     * Log messages use the interface's simple name, not this class's.
     */
    private val TAG = TagsProvider::class.simpleName.toString()

    /**
     * Starts empty; entries are added through the utils put extension after each successful
     * download.
     */
    private val _localTags = MutableStateFlow<Map<TagId, PlayerTagImpl>>(LinkedHashMap())

    /**
     * This is the same flow instance as the private one, so readers see every update.
     */
    override val localTags: MutableStateFlow<Map<TagId, PlayerTagImpl>> = _localTags

    /**
     * The injection call runs under the shared DI lock when the instance is built, and the
     * property delegates to what it returns.
     */
    private val scriptFetcher: PlayerDataProvider by lock.lock.withLock { di.inject(PlayerDataProvider::class) }
    private val coroutineContextProvider: CoroutineContextProvider by lock.lock.withLock {
        di.inject(CoroutineContextProvider::class)
    }
    /**
     * Built at construction, so CoroutineContextProvider must already be resolvable then; it is
     * declared above this line and is therefore initialised first.
     */
    private val networkScope = CoroutineScope(coroutineContextProvider.io)
    private val deviceInformationResolver: DeviceInformationResolver by lock.lock.withLock {
        di.inject(DeviceInformationResolver::class)
    }
    private val debugBridge: DebugBridge by lock.lock.withLock { di.inject(DebugBridge::class) }

    /**
     * Entries are added when a download starts and removed only when the request still registered
     * for that id fails.
     */
    private val tagDownloadRequests = mutableMapOf<TagId, TagDownloadRequest>()

    override fun downloadTagConfiguration(
        initData: TagInitData,
        completion: ((PlayerResult<PlayerTag, AdPlayerError>) -> Unit)?
    ) {
        log(TAG, "downloadTagConfiguration() called with: tagId = ${initData.who}")
        val request = tagDownloadRequests[initData.tagId]
        if (request != null) {
            log(TAG, "downloadTagConfiguration: download already in progress")
            // A null completion does not return here, so it falls through and starts a new
            // download that replaces the map entry for this tag id.
            if (completion != null) {
                request.completions.add(completion)
                return
            }
        }
        val publisherId = initData.publisherId
        // With no completion, the request starts with an empty set that later callers can join.
        val completions = if (completion != null) mutableSetOf(completion) else mutableSetOf()
        val downloadRequest = TagDownloadRequest(
            publisherId = publisherId,
            completions = completions
        )
        log(TAG, "downloadTagConfiguration: starting download of ${initData.tagId}")
        tagDownloadRequests[initData.tagId] = downloadRequest
        // The launched Job is kept on the request object.
        downloadRequest.request = networkScope.launch {
            // && binds tighter than ||, so the refresh is forced by noTagCaching alone, or by a
            // bundle id containing "com.syritia" together with appDebug. The colour keeps only
            // the low 24 bits: 0xFF336699 gives "#336699", and null (-1) gives "#FFFFFF".
            scriptFetcher.fetch(
                AdPlayerParameters(
                    publisher = publisherId.value,
                    avTag = initData.tagId.value,
                    backgroundColor = "#%06X".format(
                        0xFFFFFF and (initData.backgroundColor ?: -1)
                    ),
                    ref1 = Ref1(),
                ),
                macros = initData.macros,
                refresh = debugBridge.noTagCaching || deviceInformationResolver.bundleId?.contains(
                    "com.syritia"
                ) == true && deviceInformationResolver.appDebug
            ) { response ->
                log(TAG, "downloadTagConfiguration: $response")
                response.onSuccess { tagData ->
                    val tag = PlayerTagImpl(
                        initData,
                        tagData.config,
                        tagData.scriptSource,
                    )

                    // Register the playlist data manager for the tag's CMS id
                    val cmsId = tagData.config.objContent?.cmsId
                    // Tags without a CMS id get no playlist data manager.
                    if (cmsId != null) {
                        log(TAG, "downloadTagConfiguration: registering playlist data manager for $cmsId")
                        PlaylistDataManager.registerToDi(cmsId)
                    }

                    // provide tag to the debug bridge
                    debugBridge.onTagDownloaded(tag.tagId.value)

                    // Store for later use
                    _localTags.put(initData.tagId, tag)

                    log(
                        TAG,
                        "downloadTagConfiguration: download request of ${initData.tagId}: ${tagDownloadRequests[initData.tagId]?.completions?.size}"
                    )
                    // The callback reads the map again, so it calls the completions of whichever
                    // request is registered now, which may be a newer request than the one that
                    // was launched.
                    tagDownloadRequests[initData.tagId]?.completions?.forEach { c ->
                        c.invoke(
                            PlayerResult.success(tag)
                        )
                    }

                }.onFailure {
                    val failedRequest = tagDownloadRequests[initData.tagId]
                    // The identity check keeps a newer request registered under the same id from
                    // being dropped by an older request's failure.
                    if (failedRequest === downloadRequest) {
                        tagDownloadRequests.remove(initData.tagId)
                    }
                    failedRequest?.completions?.forEach { c ->
                        c.invoke(
                            PlayerResult.failure(
                                AdPlayerError.Internal(
                                    "Initialization of tag ${initData.who} failed"
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    override suspend fun getOrDownloadTag(
        data: TagInitData,
        completion: (PlayerResult<PlayerTag, AdPlayerError>) -> Unit
    ) {
        // A cached tag completes at once without any network call; only a missing entry reaches
        // run.
        _localTags.value[data.tagId]?.let {
            completion(PlayerResult.success(it))
        } ?: run {
            // If a download for this id is already running, the completion joins it rather than
            // starting another.
            downloadTagConfiguration(data, completion)
        }
    }

    override fun observeTagDownload(
        tagId: TagId,
        completion: (PlayerResult<PlayerTag, AdPlayerError>) -> Unit
    ) {
        // With no pending request the completion is only logged and never invoked, even when the
        // tag is already cached.
        tagDownloadRequests[tagId]?.completions?.add(completion)
            ?: run {
                log(TAG, "observeTagDownload called for tag $tagId but download wasn't requested")
            }
    }
}
