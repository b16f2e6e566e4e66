/*
 * Renders a home-page ad card in one of three modes, chosen on each bind from the ads
 * configuration stored in TinyDB under "ads_configuration": a VAST video ad through the IMA SDK, a
 * banner, or a native advanced ad through AdLoader. initLayout picks the ad unit, falling back to
 * a fixed banner or non-banner unit when the entity gives none. In video mode bindView creates a
 * fresh AdsLoader, requests the ad and wires listeners, so that a loaded ad starts playing, pause
 * and resume requests toggle the content player, and completion releases the AdsManager and shows
 * a replay button. The fields carry the views, SDK objects and pause flags that bindView, the
 * listeners and requestVastAd share.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.ads.AdConfig;
import com.garmebex.in.ads.AdLoader;
import com.garmebex.in.ads.video.SampleVideoPlayer;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.DebugLog;
import com.garmebex.in.mobile.R;

import in.garmebex.rylocation.Persistent.TinyDB;

public class NativeAdvanceAdProvider extends BaseCardProvider {

    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.native_adv_ad_provider);
        // initLayout reads getData, so the card data must already be set when the layout is
        // initialised; the entity and ad unit are kept for bindView's banner and native branches.
        entity = (HomeCardEntity) getData();
        adUnitId = entity.getAdUnitId();

        // A missing or empty unit on the entity falls back to a fixed unit picked by the stored
        // config's banner flag; a missing config picks the non-banner unit.
        if (adUnitId == null || adUnitId.equals("")) {
            AdConfig adConfig = (AdConfig) new TinyDB(getContext().getApplicationContext()).getObject("ads_configuration", AdConfig.class);
            if (adConfig != null && adConfig.isBannerEnabled()) {
                adUnitId = "/YOUR_NETWORK_CODE/android_homepage_top_banner";
            } else {
                adUnitId = "/YOUR_NETWORK_CODE/android_homepage_top";
            }
        }
    }

    /**
     * initLayout always leaves this non-null and non-empty, either from the entity or from the
     * fallback.
     */
    String adUnitId = null;
    ViewGroup videoContainer;
    SampleVideoPlayer videoPlayer;

    /**
     * True while the IMA SDK has asked the content to pause; the progress provider in
     * requestVastAd reports not-ready time while it is set.
     */
    boolean contentPaused;
    View playButton;
    LinearLayout nativeAdLayout;
    private LinearLayout bannerAdLayout;
    private ImageView placeholderImage;
    HomeCardEntity entity;
    /**
     * Counts bindView calls on this provider instance; it is only printed to standard output.
     */
    int renderCount = 0;

    ImaSdkFactory imaSdkFactory;
    // The AdsLoader instance exposes the requestAds method.
    AdsLoader adsLoader;
    // AdsManager exposes methods to control ad playback and listen to ad events.
    AdsManager adsManager;
    // Player that already carries the completion listener.
    SampleVideoPlayer listenedPlayer;

    @Override
    public void bindView(View view, CardData cardData) {
        super.bindView(view, cardData);
        // Find and store our UI elements for easy access.
        nativeAdLayout = (LinearLayout) findView(view, R.id.linlyt_native_ad,
                LinearLayout.class);
        videoContainer = (ViewGroup) findView(view, R.id.videoPlayerWithAdPlayback, ViewGroup.class);
        videoPlayer = (SampleVideoPlayer) findView(view, R.id.sampleVideoPlayer, SampleVideoPlayer.class);
        playButton = (View) findView(view, R.id.playButton, View.class);
        bannerAdLayout = (LinearLayout) findView(view, R.id.llytBannerAd, LinearLayout.class);
        placeholderImage = (ImageView) findView(view, R.id.iv_ad_placeholder, ImageView.class);
        AdConfig adConfig = (AdConfig) new TinyDB(getContext().getApplicationContext()).getObject("ads_configuration", AdConfig.class);
        // The post-increment prints the value before counting, so the first bind prints
        // rendercount0.
        System.out.println("rendercount" + (renderCount++));
        // Video wins when both video and banner are enabled; a null config skips both checks and
        // ends in the native advanced branch.
        if (adConfig != null && adConfig.isVideoEnabled()) {
            System.out.println("rendercount video ");
            videoContainer.setVisibility(View.VISIBLE);
            nativeAdLayout.setVisibility(View.GONE);
            placeholderImage.setVisibility(View.GONE);

            imaSdkFactory = ImaSdkFactory.getInstance();
            // A manager left from an earlier bind is destroyed and cleared before the new loader
            // is made, so the old ad session stops playing into the same container.
            if (adsManager != null) {
                adsManager.destroy();
                adsManager = null;
            }
            // requestVastAd sends through this field, so the new loader must be assigned before
            // the request on the next line.
            adsLoader = imaSdkFactory.createAdsLoader(getContext());
            requestVastAd("https://pubads.g.doubleclick.net/gampad/ads?sz=400x300&iu=" +
                    "/YOUR_NETWORK_CODE/and_video_homepage&impl=s&gdfp_req=1&env=vp&" +
                    "output=vast&unviewed_position_start=1&url=[referrer_url]" +
                    "&description_url=[description_url]&correlator=[timestamp]");

            // A loader-level error, such as a failed ad request, falls back to playing the content
            // video.
            adsLoader.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
                @Override
                public void onAdError(AdErrorEvent adErrorEvent) {
                    DebugLog.log("DFP_vast::", "onAdError_" + adErrorEvent.getError().getMessage());
                    // The content player is started so the card still shows video when no ad can
                    // be shown.
                    videoPlayer.play();
                }
            });

            adsLoader.addAdsLoadedListener(new AdsLoader.AdsLoadedListener() {
                @Override
                public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
                    // Ads were successfully loaded, so get the AdsManager instance. AdsManager has
                    // events for ad playback and errors.
                    adsManager = adsManagerLoadedEvent.getAdsManager();

                    // Attach event and error event listeners.
                    adsManager.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
                        @Override
                        public void onAdError(AdErrorEvent adErrorEvent) {
                            DebugLog.log("DFP_vast::", "onAdError_" + adErrorEvent.getError().getMessage());
                            // Playback errors after the manager has loaded fall back to the
                            // content video, the same way loader errors do.
                            videoPlayer.play();
                        }
                    });
                    adsManager.addAdEventListener(new AdEvent.AdEventListener() {
                        @Override
                        public void onAdEvent(AdEvent adEvent) {
                            DebugLog.log("DFP_vast::", "onAdEvent_" + adEvent.getType());

                            // Only these five event types change state; any other type is only
                            // logged above.
                            switch (adEvent.getType()) {
                                case LOADED:
                                    // AdEventType.LOADED will be fired when ads are ready to be played.
                                    // AdsManager.start() begins ad playback.
                                    adsManager.start();
                                    break;
                                case CONTENT_PAUSE_REQUESTED:
                                    // AdEventType.CONTENT_PAUSE_REQUESTED will be fired when the SDK wants your
                                    // code to pause content.
                                    contentPaused = true;
                                    videoPlayer.pause();
                                    break;
                                case CONTENT_RESUME_REQUESTED:
                                    // AdEventType.CONTENT_RESUME_REQUESTED will be fired when the SDK wants
                                    // your code to resume the content.
                                    contentPaused = false;
                                    videoPlayer.play();
                                    break;
                                case ALL_ADS_COMPLETED:
                                    // The null check stops a second completion event from using a
                                    // released manager; the play button then lets the user request
                                    // the ad again.
                                    if (adsManager != null) {
                                        // Wait until the last ad is played to destroy the AdsManager.
                                        adsManager.destroy();
                                        adsManager = null;
                                        playButton.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case TAPPED:
                                    // A tap toggles between pausing and resuming the ad.
                                    if (tapPaused) {
                                        tapPaused = false;
                                        adsManager.resume();
                                    } else {
                                        tapPaused = true;
                                        adsManager.pause();
                                        videoPlayer.stopPlayback();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

                    // Initialize the ads manager.
                    adsManager.init();
                }
            });


            // Notify the ads loader when the content video completes.
            if (videoPlayer != listenedPlayer) {
            // Remembers which player already holds the completion listener, so rebinding with the
            // same player view does not add a second one, while a new player view gets its own.
            listenedPlayer = videoPlayer;
            videoPlayer.addCompletionListener(new SampleVideoPlayer.VideoCompletionListener() {
                @Override
                public void onVideoCompleted() {
                    // Tells the SDK the content has finished so it can play any post-roll ads; the
                    // check skips this if no loader exists.
                    if (adsLoader != null) {
                        adsLoader.contentComplete();
                    }
                }
            });
            }
            // The replay click requests the same ad tag through the current adsLoader and hides
            // the button until ALL_ADS_COMPLETED shows it again.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.trackEvent(getContext(), "NativeAdvancedAdProvider", "VideoClick_Play", "Vast_video");
                    requestVastAd("https://pubads.g.doubleclick.net/gampad/ads?sz=400x300&iu=" +
                            "/YOUR_NETWORK_CODE/and_video_homepage&impl=s&gdfp_req=1&env=vp&" +
                            "output=vast&unviewed_position_start=1&url=[referrer_url]" +
                            "&description_url=[description_url]&correlator=[timestamp]");
                    v.setVisibility(View.GONE);
                }
            });

        } else if (adConfig != null && adConfig.isBannerEnabled()) {
            // Banner mode hides the video and native layouts and passes the banner container,
            // placeholder and the unit chosen in initLayout to AdLoader.
            DebugLog.log("rendercount", " load banner");
            videoContainer.setVisibility(View.GONE);
            nativeAdLayout.setVisibility(View.GONE);
            AdLoader.loadBannerAd(getContext(), bannerAdLayout, adUnitId, placeholderImage, null, AdLoader.BANNER_AD_SIZE);
        } else {
            // Native advanced mode runs when the config is missing or enables neither video nor
            // banner; the placeholder is left as it was and passed to AdLoader with the native
            // layout.
            videoContainer.setVisibility(View.GONE);
            DebugLog.log("rendercount", " load advance");
            AdLoader.loadAdvanceAd(getContext(), "YOUR_TEMPLATE_ID", adUnitId, null, nativeAdLayout, placeholderImage, "homepage");
        }


    }

    /**
     * Builds one IMA request for the given tag URL that renders into videoContainer; imaSdkFactory
     * and adsLoader must already be set by bindView's video branch.
     */
    private void requestVastAd(String adUrl) {
        // Create an AdDisplayContainer. The SDK renders ads in the video container.
        AdDisplayContainer adDisplayContainer = imaSdkFactory.createAdDisplayContainer();
        adDisplayContainer.setAdContainer(videoContainer);

        // Create the ads request.
        AdsRequest request = imaSdkFactory.createAdsRequest();
        request.setAdTagUrl(adUrl);
        request.setAdDisplayContainer(adDisplayContainer);
        request.setContentProgressProvider(new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                // The SDK polls this for content progress; while the content is paused, with no
                // player, or before the duration is known (0 or less), it reports not-ready
                // instead of a position.
                if (contentPaused || videoPlayer == null || videoPlayer.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(videoPlayer.getCurrentPosition(), videoPlayer.getDuration());
            }
        });

        // Request the ad. After the ad is loaded, onAdsManagerLoaded() will be called.
        adsLoader.requestAds(request);
    }

    /**
     * Only a tap changes this flag, so its value carries over to later binds of the same instance.
     */
    boolean tapPaused;
}
