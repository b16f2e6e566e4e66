package androidx.core.app

/**
 * Declared in androidx.core.app so it can override package-private dequeueWork.
 */
abstract class MyJobIntentService : JobIntentService() {
    // A SecurityException from the work queue is treated as "no more work".
    override fun dequeueWork(): GenericWorkItem? = try {
        super.dequeueWork()
    } catch (e: SecurityException) {
        null
    }
}
