/*
 * Serializable holder for one screen's indexing data: screen key, name, URL and keywords; the
 * no-argument form sets each string empty and keywords to one empty string.
 */
package com.garmebex.appindexing

import java.io.Serializable

class AppIndexingEntity : Serializable {
    var screen:String
    var name:String
    var url:String
    var keywords:Array<out String>

    constructor(screen:String , name:String, url:String, vararg keywords:String) {
        this.screen=screen
        this.name=name
        this.url=url
        this.keywords=keywords
    }

    constructor() {
        screen = ""
        name = ""
        url = ""
        keywords = arrayOf("")
    }

}
