/*
 * Declares an application class that inherits GlobalApplication unchanged, with an empty body.
 */
package android.garmebex.lts

import `in`.garmebex.global.GlobalApplication

class LtsApplication : GlobalApplication(){}
