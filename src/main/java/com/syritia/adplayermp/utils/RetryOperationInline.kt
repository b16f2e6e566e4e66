/*
 * Carries one integer, tryNumber, and has no behaviour of its own.
 */
package com.syritia.adplayermp.utils

class RetryOperationInline(val tryNumber: Int)
