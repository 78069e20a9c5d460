/*
 * Single migration object handed to the Realm configuration, which passes each schema migration on
 * to registered handlers. migrate() logs the version step in debug builds, runs every registered
 * handler in registration order, then the test migration if one is set, and stores the context in
 * lastMigrationContext.
 */
package com.fenletix.android.persistence

import android.util.Log
import com.fenletix.android.support.AppRegistry
import io.realm.kotlin.migration.AutomaticSchemaMigration

object RealmMigrationCollection : AutomaticSchemaMigration {
    private val LOG_TAG = RealmMigrationCollection::class.simpleName
    val migrationRegistry = mutableListOf<(AutomaticSchemaMigration.MigrationContext) -> Unit>()
    private var manualMigration: ((AutomaticSchemaMigration.MigrationContext) -> Unit)? = null
    var lastMigrationContext: AutomaticSchemaMigration.MigrationContext? = null

    override fun migrate(migrationContext: AutomaticSchemaMigration.MigrationContext) {
        if (AppRegistry.DEBUG) Log.d(
            LOG_TAG,
            "Migrating realm ${migrationContext.oldRealm.schemaVersion()} " +
                    "-> ${migrationContext.newRealm.schemaVersion()}"
        )

        migrationRegistry.forEach { it(migrationContext) }
        manualMigration?.invoke(migrationContext)

        lastMigrationContext = migrationContext
    }

    /**
     * Handlers stay in the list for the whole process; registering the same lambda twice runs it
     * twice.
     */
    fun register(migration: (AutomaticSchemaMigration.MigrationContext) -> Unit) = migrationRegistry.add(migration)
    /**
     * Only one test migration is held; each call replaces the previous one.
     */
    fun setTestMigration(migrate: (AutomaticSchemaMigration.MigrationContext) -> Unit) {
        manualMigration = migrate
    }
}
