/*
 * Groups ReviewX, SearchResult and SuccessPageX content under the dweb branch of InsurancePolicy.
 */
package com.garmebex.`in`.bus.bus_entity

import java.io.Serializable

class Dweb : Serializable {
    val review: ReviewX? = null
    val search_result: SearchResult? = null
    val success_page: SuccessPageX? = null
}
