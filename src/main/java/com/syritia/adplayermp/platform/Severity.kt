/*
 * Levels of log messages, declared from DEBUG up to ERROR.
 */
package com.syritia.adplayermp.platform

enum class Severity {
    DEBUG,
    INFO,
    WARNING,
    ERROR,
}
