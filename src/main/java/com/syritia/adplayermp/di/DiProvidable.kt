package com.syritia.adplayermp.di

/**
 * Marks a type that the dependency injection can register and hand out.
 */
interface DiProvidable
