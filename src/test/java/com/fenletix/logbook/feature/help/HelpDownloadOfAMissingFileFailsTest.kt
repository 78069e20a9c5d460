package com.fenletix.logbook.feature.help

import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.fenletix.cash.AppStart
import com.fenletix.cash.TestCashApplication
import com.fenletix.logbook.feature.synchronization.validatedNetwork
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment

/** A help zip that the server does not have: the download work ends as failed and leaves no help content. */
@RunWith(RobolectricTestRunner::class)
class HelpDownloadOfAMissingFileFailsTest {
    @Test
    fun downloadOfAMissingFileFails() {
        val app = ApplicationProvider.getApplicationContext<TestCashApplication>()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        validatedNetwork(app)
        DownloadHelpZipFileWorker.start(app, "${TestCashApplication.server.url()}/files/missing.zip")
        val state = AppStart.waitFor {
            WorkManager.getInstance(app).getWorkInfosForUniqueWork(DownloadHelpZipFileWorker.LOG_TAG).get()
                .singleOrNull()?.state?.takeIf { it.isFinished }
        }
        assertEquals(WorkInfo.State.FAILED, state)
        assertFalse(app.helpZipFile()!!.exists())
    }
}
