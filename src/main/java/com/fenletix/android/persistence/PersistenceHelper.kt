/*
 * Opens the app's Realm database and publishes change notifications for synchronizable entities.
 * configure() migrates the legacy file name, optionally clones a test database in debuggable
 * builds, and compacts the file; a flag in the companion object, shared by all instances, makes it
 * run only once until reset(). getRealm() calls configure() and then opens and caches one Realm
 * per instance from buildConfig(). internalVersion must be set before either, or buildConfig()
 * throws. notifySynchronization() feeds a subject whose bursts come out as lists through updates,
 * and backup() copies the database file apart from any open Realm.
 */
package com.fenletix.android.persistence

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.rateLimit
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.types.RealmUUID
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

open class PersistenceHelper(private val context: Context) {
    private var internalRealm: Realm? = null
    fun configure(force: Boolean = false) {
        // force reruns every step even after an earlier configure() on this or another instance.
        if (force || !configured) {
            // Move the legacy database file to the current name
            val path = context.filesDir
            val legacyRealm = path.resolve("logbook.realm")
            if (legacyRealm.exists()) {
                val newRealm = path.resolve(REALM_NAME)
                if (!newRealm.exists()) legacyRealm.renameTo(newRealm)
                // When db.realm already exists the legacy file is not moved, and it is deleted
                // either way.
                if (legacyRealm.exists()) legacyRealm.delete()
            }

            // In a debuggable build, replace the database with a test realm from external storage, if
            // one is present
            val externalDir = context.getExternalFilesDirs("")
            val externalFiles: File? = externalDir
                .firstNotNullOfOrNull { dir -> dir.listFiles { _, name -> name == TEST_REALM } }
                ?.firstOrNull()
            // Cloning happens only when the app's FLAG_DEBUGGABLE bit is set; other builds ignore
            // test.realm.
            externalFiles?.takeIf { context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0 }?.let { file ->
                if (file.exists() && file.isFile && file.canRead()) {
                    Log.w(LOG_TAG, "Test Realm file cloning: ${file.absolutePath}")
                    // Overwrites db.realm on every configure() while test.realm is present and
                    // readable in a debuggable build.
                    file.copyTo(context.filesDir.resolve(REALM_NAME), true)
                    Log.w(
                        LOG_TAG,
                        "Test Realm file cloned: ${path.resolve(REALM_NAME).absolutePath}"
                    )
                }
            }

            // Compaction runs only when rateLimit returns false for this tag and name with a
            // 14-day window; it needs internalVersion, since buildConfig() throws without it.
            if (!context.rateLimit(
                    tag = this::class.java.simpleName,
                    name = "compactRealm",
                    rateLimit = TimeUnit.DAYS.toMillis(14)
                )
            ) {
                Realm.compactRealm(buildConfig())
            }

            configured = true
        }
    }

    val realm: Realm @JvmName("realm") get() = getRealm()

    fun getRealm(): Realm {
        configure()

        // The opened Realm is cached per instance; after reset() the next call opens a new one.
        return internalRealm ?: run {
            Realm.open(buildConfig()).apply { internalRealm = this }
        }
    }

    fun reset() {
        internalRealm = null
        configured = false
    }

    companion object {
        const val REALM_NAME = "db.realm"
        const val TEST_REALM = "test.realm"
        /**
         * Kept in the companion, so one instance's configure() makes every other instance skip the
         * steps until reset() or force.
         */
        private var configured = false
        @JvmField
        var internalVersion: Long? = null
        @JvmField
        val LOG_TAG = PersistenceHelper::class.simpleName

        private val update = PublishSubject.create<Pair<KClass<out SynchronizableEntity>, RealmUUID?>>()
        /**
         * publish().refCount() shares one upstream subscription between the debounce and the
         * buffer below.
         */
        private val burstyMulticast = update.publish().refCount()
        private val burstyDebounced = burstyMulticast.debounce(1, TimeUnit.SECONDS, Schedulers.computation())
        /**
         * Each list holds every pair since the previous list and closes after one second with no
         * new pair; for example, notifications at 0, 0.4 and 0.8 s arrive as one three-item list
         * near 1.8 s. Duplicate pairs are kept.
         */
        val updates = burstyMulticast.buffer(burstyDebounced)

        private const val BACKUP_COUNT = 3

        /**
         * Copies db.realm to db-v<n>.realm, n one above the newest backup, and keeps only the
         * newest [BACKUP_COUNT] backups.
         */
        @JvmStatic
        fun backup(context: Context) {
            val path = context.filesDir
            val realmFile = path.resolve(REALM_NAME).takeIf { it.exists() } ?: return
            val backups = path.listFiles(BackupFileFilter())
                ?.sortedWith(BackupFileComparator()).orEmpty()
            // The first name in sorted order decides the number: for db-v3.realm the digits give
            // 3. With no backups, or no digits, the copy is named db-v1.realm.
            val next = backups.firstOrNull()?.name?.filter { it.isDigit() }?.toLongOrNull()
                ?.let(BackupNumberIncrement()) ?: 1L
            realmFile.copyTo(path.resolve("db-v$next.realm"), true)
            // Dropping BACKUP_COUNT - 1 keeps two listed files besides the new copy; with five
            // listed, the last three in sort order are deleted.
            backups.drop(BACKUP_COUNT - 1).forEach { it.delete() }
        }

        private fun buildConfig(): RealmConfiguration {
            return RealmConfiguration.Builder(schemas)
                .apply {
                    name(REALM_NAME)

                    // A null internalVersion makes this throw, so callers set it before
                    // configure() or getRealm().
                    this@Companion.internalVersion?.let { schemaVersion(it) }
                        ?: throw IllegalArgumentException("Realm version was not set")

                    migration(RealmMigrationCollection)
                }
                .build()
        }

        /**
         * Computed once on first use: ConfigItem plus the schema of every RealmPlugin, with
         * duplicates removed, so plugins added to AppRegistry afterwards are not included.
         */
        @JvmStatic
        val schemas by lazy {
            (listOf(
                ConfigItem::class
            ) + AppRegistry.plugins.filterIsInstance<RealmPlugin>().flatMap { it.schema })
                .toSet()
        }

        @JvmStatic
        fun <T> notifySynchronization(entity: T) where T : Entity {
            // Other entities emit nothing, and the id is sent as is, null if enrich() has not run
            // yet.
            if (entity is SynchronizableEntity) {
                update.onNext(Pair(entity::class, entity.id))
            }
        }

    }
}
