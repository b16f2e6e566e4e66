package com.garmebex.appindexing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.w
import android.support.v4.app.y
import com.google.firebase.appindexing.b
import com.google.firebase.appindexing.d
import java.util.ArrayList
import java.util.HashMap

class AppIndexingUpdateService : y() {

    /**
     * Same job id for every enqueue of this service.
     */
    private val jobId: Int = 42

    fun enqueueUpdate(context: Context, appIndexingEntity: AppIndexingEntity) {
        try {
            val intent= Intent()
            var bundle= Bundle()
            val map: HashMap<String, AppIndexingEntity> = HashMap()
            // Keyed by screen; each call sends a single-entry map.
            map[appIndexingEntity.screen] = appIndexingEntity
            bundle.putSerializable("indexables", map)
            intent.putExtras(bundle)
            w.a(context,AppIndexingUpdateService::class.java,jobId, intent)
        }catch (e:java.lang.Exception){
        }
    }

    override fun a(intent: Intent) {
        var hashMap: HashMap<String, AppIndexingEntity>? = null
        // Without this extra the map stays null and nothing is indexed.
        if (intent.hasExtra("indexables")) {
            hashMap = intent.getSerializableExtra("indexables") as HashMap<String, AppIndexingEntity>;
        }

        // An empty map likewise produces no builders.
        if (hashMap != null && hashMap.size > 0) {
            var builders: ArrayList<d> = ArrayList()

            hashMap.values.forEach {
                var j: d.a = d.a().a(it.name).b(it.url)
                var keywords : Array<out String> = it.keywords

                // Keywords are spread as individual vararg arguments.
                builders.add(j.a(*keywords).a(d.b.a().a(9999)).a());
            }

            try {
                if (builders.size > 0) {
                    b.a().a(*builders.toTypedArray())
                }
            }catch (e: java.lang.Exception){
            }
        }
    }
}
