package com.syritia.adplayermp.di

/**
 * Marks a concrete class (not an interface) that may be registered and injected under its own type.
 */
interface DiProvidableClass : DiProvidable
