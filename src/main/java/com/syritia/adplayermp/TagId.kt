/*
 * A tag's id as its own type, held as a plain String where not boxed.
 */
package com.syritia.adplayermp

@JvmInline
value class TagId(val value: String)
