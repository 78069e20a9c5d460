/*
 * Tests PersistenceHelper's file handling and data rules on a realm in the app's files directory.
 * It covers numbered db-vN.realm backups with only the three newest kept, and the rename of a
 * legacy logbook.realm on configure. It also covers replacing the database from an external
 * test.realm in debuggable builds only, soft deletion of synchronized entities, and migrations run
 * when the schema version rises. The helpers open a fresh realm for each read or write and close
 * it, so each step sees the file as the previous one left it.
 */
package com.fenletix.android.persistence

import android.app.Application
import android.content.pm.ApplicationInfo
import androidx.test.core.app.ApplicationProvider
import com.fenletix.cash.realm.CashGroup
import io.realm.kotlin.ext.query
import io.realm.kotlin.types.RealmInstant
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PersistenceTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val dir = context.filesDir

    private fun names() = PersistenceHelper(context).realm.let { realm ->
        realm.query<ConfigItem>().find().map { it.name }.sortedBy { it }.also { realm.close() }
    }

    private fun store(name: String) = PersistenceHelper(context).realm.apply {
        writeBlocking { copyToRealm(ConfigItem().also { it.name = name }) }
    }.close()

    @Test
    fun backupCopiesTheDatabaseAndKeepsTheThreeNewest() {
        store("a")
        // With backups 9 and 10 present, the next two become 11 and 12. Of those four, only the
        // three newest are kept: 10, 11 and 12.
        dir.resolve("db-v9.realm").writeText("9")
        dir.resolve("db-v10.realm").writeText("10")
        PersistenceHelper.backup(context)
        PersistenceHelper.backup(context)
        assertEquals(setOf("db-v10.realm", "db-v11.realm", "db-v12.realm"), dir.list()!!.filter { it.startsWith("db-v") }.toSet())
        // The newest backup is a byte-for-byte copy of the live database.
        assertArrayEquals(dir.resolve("db.realm").readBytes(), dir.resolve("db-v12.realm").readBytes())
    }

    @Test
    fun configureRenamesTheLegacyDatabaseAndClonesAnExternalTestRealm() {
        store("legacy")
        // Moves the database to the legacy name; configure must rename it back with its data
        // intact.
        dir.resolve("db.realm").renameTo(dir.resolve("logbook.realm"))
        PersistenceHelper(context).configure(true)
        assertFalse(dir.resolve("logbook.realm").exists())
        assertEquals(listOf("legacy"), names())

        // a test realm on external storage replaces the database on every configure, in a debuggable build only
        store("external")
        // The copy holds both rows; the external row is then deleted from the live file, so only
        // the copy still has it.
        dir.resolve("db.realm").copyTo(context.getExternalFilesDirs("").first().resolve("test.realm"))
        PersistenceHelper(context).realm.apply { writeBlocking { delete(query<ConfigItem>("name == $0", "external")) } }.close()
        PersistenceHelper(context).configure(true)
        // The build is not debuggable yet, so the external copy is ignored.
        assertEquals(listOf("legacy"), names())
        context.applicationInfo.flags = context.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        PersistenceHelper(context).configure(true)
        assertEquals(listOf("external", "legacy"), names())
    }

    @Test
    fun synchronizedEntitiesAreOnlyMarkedDeletedUntilSynchronizationIsRemoved() {
        val realm = PersistenceHelper(context).realm
        val local = CashGroup().apply { name = "local" }
        val synced = CashGroup().apply { name = "synced"; synchronizedAt = RealmInstant.now() }
        val kept = CashGroup().apply { name = "kept"; synchronizedAt = RealmInstant.now() }
        realm.writeBlocking { listOf(local, synced, kept).forEach { createOrUpdate(it) } }
        // The unsynchronized entity is removed at once, while the synchronized one stays with
        // deletedAt set.
        realm.writeBlocking { deleteEntity(local); deleteEntity(synced) }
        assertEquals(listOf("kept", "synced"), realm.query<CashGroup>().find().map { it.name }.sorted())
        assertNotNull(realm.query<CashGroup>("name == 'synced'").first().find()!!.deletedAt)

        // Removing synchronization drops the marked entity and clears synchronizedAt on the one
        // left.
        realm.writeBlocking { removeSynchronization(CashGroup::class) }
        val left = realm.query<CashGroup>().find().single()
        assertEquals("kept", left.name)
        assertNull(left.synchronizedAt)
    }

    @Test
    fun raisingTheVersionRunsTheRegisteredMigrations() {
        PersistenceHelper(context).realm.close()
        val versions = mutableListOf<Pair<Long, Long>>()
        val step: (io.realm.kotlin.migration.AutomaticSchemaMigration.MigrationContext) -> Unit =
            { versions += it.oldRealm.schemaVersion() to it.newRealm.schemaVersion() }
        RealmMigrationCollection.register(step)
        try {
            // Reopening the version 1 file with version 2 runs each registered step once, from 1
            // to 2.
            PersistenceHelper.internalVersion = 2L
            PersistenceHelper(context).realm
            assertEquals(listOf(1L to 2L), versions)
        } finally {
            // The registry and version are static state, so they are restored for later tests in
            // the same process.
            RealmMigrationCollection.migrationRegistry.remove(step)
            PersistenceHelper.internalVersion = 1L
        }
    }
}
