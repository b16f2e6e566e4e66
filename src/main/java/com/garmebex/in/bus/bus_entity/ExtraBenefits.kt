/*
 * Holds the optional insurance policy and card sections of BusInsuranceEntity.
 */
package com.garmebex.`in`.bus.bus_entity

import java.io.Serializable

class ExtraBenefits : Serializable {
    val insurance_policy: InsurancePolicy? = null
    val zee5_card: Zee5Card? = null
}
