/*
 * Tests how TemplateViewModel loads categories against the BackendServer stub, an unreachable
 * endpoint and no network. viewModel() builds one BackgroundDataSource, shares it between the
 * repository and the view model, and starts load(). await() polls for up to 10 s. Each poll moves
 * the looper on 50 ms and sleeps 10 ms of real time, so background requests can finish and post
 * their results.
 */
package app.weldabex

import android.net.ConnectivityManager
import android.os.Looper
import app.remove.core.ImageRepository
import data.BackgroundDataSource
import errors.NoNetworkError
import errors.ServerError
import ixvelio.app.remove.repository.SubscriptionRepository
import ixvelio.stub.BackendServer
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PremiumStatus
import templates.TemplateRepository

@RunWith(RobolectricTestRunner::class)
class TemplateCategoriesTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun viewModel(): TemplateViewModel {
        val source = BackgroundDataSource(app)
        return TemplateViewModel(TemplateRepository(source), ImageRepository(app), SubscriptionRepository(app), app, source).apply { load() }
    }

    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        // The condition is checked once more after the loop, so a timeout fails with "timed out".
        assertTrue("timed out", condition())
    }

    @Test
    fun categoriesLoadedAgainAreMergedByIdAndTheLastPageEndsThePaging() {
        val server = BackendServer.start(0)
        // The endpoint must be stored before viewModel() builds the source, so the requests go to
        // the stub.
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
        try {
            val vm = viewModel()
            await { vm.templates.value.isNotEmpty() }
            assertEquals(listOf("studio", "paper", "custom"), vm.templates.value.map { it.id })
            // A null nextPage after the first load means the stub's first page is also its last.
            assertNull(vm.nextPage)
            // Setting nextPage to "" makes loadMore ask for the first page again. Still having 3
            // categories shows they are merged by id, not appended.
            vm.nextPage = ""
            vm.loadMore()
            await { !vm.loading.value && vm.nextPage == null }
            assertEquals(3, vm.categoriesState.value.size)
        } finally {
            server.stop()
        }
    }

    @Test
    fun aFailedLoadKeepsItsPageForTheRetryAndOfflineNothingIsAsked() {
        // Port 9 on localhost refuses the request, which surfaces as ServerError. nextPage stays
        // "" so a retry asks for the same page.
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, "http://127.0.0.1:9/")
        val failed = viewModel()
        await { failed.error.value != null }
        assertTrue(failed.error.value is ServerError)
        assertEquals("", failed.nextPage)

        // With no active network the load fails as NoNetworkError and loading is false again.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)!!).setActiveNetworkInfo(null)
        val offline = viewModel()
        await { offline.error.value != null }
        assertTrue(offline.error.value is NoNetworkError)
        assertEquals(false, offline.loading.value)
    }
}
