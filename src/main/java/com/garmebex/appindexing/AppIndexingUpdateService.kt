/*
 * Background job service that sends entries to Firebase App Indexing. enqueueUpdate puts one
 * AppIndexingEntity into a map keyed by its screen, serializes it into the intent under
 * "indexables", and queues the work; onHandleWork later reads that map back, turns each entity
 * into an Indexable, and submits them in one update call.
 */
package com.garmebex.appindexing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.JobIntentService
import com.google.firebase.appindexing.FirebaseAppIndex
import com.google.firebase.appindexing.Indexable
import java.util.ArrayList
import java.util.HashMap

class AppIndexingUpdateService : JobIntentService() {

    /**
     * Fixed id passed to enqueueWork, so all work queued for this service shares it.
     */
    private val jobId: Int = 42

    fun enqueueUpdate(context: Context, appIndexingEntity: AppIndexingEntity) {
        try {
            val intent= Intent()
            var bundle= Bundle()
            val map: HashMap<String, AppIndexingEntity> = HashMap()
            map[appIndexingEntity.screen] = appIndexingEntity
            bundle.putSerializable("indexables", map)
            intent.putExtras(bundle)
            JobIntentService.enqueueWork(context,AppIndexingUpdateService::class.java,jobId, intent)
        }catch (e:java.lang.Exception){
        }
    }

    override fun onHandleWork(intent: Intent) {
        var hashMap: HashMap<String, AppIndexingEntity>? = null
        if (intent.hasExtra("indexables")) {
            hashMap = intent.getSerializableExtra("indexables") as HashMap<String, AppIndexingEntity>;
        }

        // A missing or empty map means nothing is built or sent.
        if (hashMap != null && hashMap.size > 0) {
            var builders: ArrayList<Indexable> = ArrayList()

            hashMap.values.forEach {
                var builder: Indexable.Builder = Indexable.Builder().setName(it.name).setUrl(it.url)
                var keywords : Array<out String> = it.keywords

                // Keywords are spread into varargs; every entry gets the same metadata score of
                // 9999.
                builders.add(builder.setKeywords(*keywords).setMetadata(Indexable.Metadata.Builder().setScore(9999)).build());
            }

            try {
                if (builders.size > 0) {
                    FirebaseAppIndex.getInstance().update(*builders.toTypedArray())
                }
            }catch (e: java.lang.Exception){
            }
        }
    }
}
