/*
 * Numbered tag kinds whose Int values are set explicitly, so 12 is skipped, and the companion
 * fixes current to SdkAndroid.
 */
package com.syritia.adplayer.web

public enum class TagType(public val value: Int) {

    Player(0),
    VPaid(1),
    Api(2),
    Display(3),
    NonLinear(4),
    VastClientSide(5),
    VastServerSide(6),
    SdkAndroid(7),
    SdkAlternativeServer(8),
    SdkAlternativeClient(9),
    Prebid(10),
    SSAI(11),
    SSP_RTB(13),
    IOs(14),
    ;
    public companion object {

        public val current: TagType = SdkAndroid
    }
}
