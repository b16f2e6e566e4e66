/*
 * A display flag plus the Dweb and Mweb content trees, each null when absent.
 */
package com.garmebex.`in`.bus.bus_entity

import java.io.Serializable

class InsurancePolicy : Serializable {
    val display: Boolean? = null
    val dweb: Dweb? = null
    val mweb: Mweb? = null
}
