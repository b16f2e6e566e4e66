/*
 * Thrown when a lookup finds no provider for the type and name, or when a registration fails
 * validation.
 */
package com.syritia.adplayermp.di

class DiException(
    message: String,
) : Exception(message)
