package com.syritia.adplayer.network

/**
 * Interface to provide the network type as a value that can be included in a ref1 string
 */
interface NetworkType {
    /**
     * The digit this connection adds to a ref1 string. The fixed values are 0 for Unknown, 1 for
     * Ethernet and 2 for WiFi. Cellular takes its group's value, 3 to 7, so no two kinds share a
     * digit.
     */
    val ref1Value: Int

    /**
     * Represents a wired Ethernet connection.
     */
    object Ethernet : NetworkType {
        /**
         * The ref1 value for "Ethernet" is the digit 1
         */
        override val ref1Value: Int
            get() = 1
    }

    /**
     * This connection goes through a cellular network, and may be
     * a 2G, 3G, 4G, 5G or unknown cellular connection
     */
    data class Cellular(
        val type: CellularNetworkType
    ) : NetworkType {
        /**
         * The ref1 value of the cellular network type
         */
        override val ref1Value: Int
            get() = type.ref1Value
    }

    /**
     * Represents a WiFi connection to an access point.
     */
    object WiFi : NetworkType {
        /**
         * The ref1 value for "WIFI" is the digit 2
         */
        override val ref1Value: Int
            get() = 2
    }

    /**
     * Network type capabilities unknown or not returned
     */
    object Unknown : NetworkType {
        /**
         * The ref1 value for "Unknown" is the digit 0
         */
        override val ref1Value: Int
            get() = 0
    }
}
