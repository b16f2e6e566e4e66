package com.syritia.adplayermp

// Value class with an "internal" primary constructor
@JvmInline
value class PublisherId internal constructor(val value: String)
