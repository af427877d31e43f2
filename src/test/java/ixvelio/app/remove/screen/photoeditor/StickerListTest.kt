/*
 * Checks both sources of editor stickers: the tab list and image downloads that
 * BackgroundDataSource gets from the local BackendServer, and the raw JSON bundled in the app,
 * whose entries point into the assets. The backend test stores the server's base URL in
 * preferences before it builds the data source, and the server is stopped after each test.
 */
package ixvelio.app.remove.screen.photoeditor

import android.graphics.BitmapFactory
import com.google.gson.Gson
import data.BackgroundDataSource
import ixvelio.app.remove.R
import ixvelio.app.remove.network.model.EditorSticker
import ixvelio.stub.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.PremiumStatus

/** The photo editor's sticker tabs: from the backend, and the bundled list the editor falls back to. */
@RunWith(RobolectricTestRunner::class)
class StickerListTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = BackendServer.start(0)

    @After
    fun tearDown() = server.stop()

    @Test
    fun theBackendListsStickerTabsWhoseImagesItServes() {
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
        val source = BackgroundDataSource(app)
        val tabs = source.getEditorStickers().stickerTab
        assertEquals(3, tabs.size)
        // Every tab holds four stickers, and each tab's icon must be one of its own stickers.
        assertTrue(tabs.all { it.stickers.size == 4 && it.iconUrl in it.stickers })
        // download returns raw bytes, which are decoded here so the image size and pixels can be
        // checked.
        val first = source.download(tabs[0].stickers[0]).let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        assertEquals(96, first.width)
        // The middle is the shape, the corner is clear; each sticker has its own colour.
        assertEquals(0, first.getPixel(0, 0) ushr 24)
        val second = source.download(tabs[0].stickers[1]).let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // (48, 48) is the centre of a 96-pixel-wide image.
        assertNotEquals(first.getPixel(48, 48), second.getPixel(48, 48))
    }

    @Test
    fun theBundledListNamesStickersThatShipWithTheApp() {
        val json = app.resources.openRawResource(R.raw.editor_stickers).bufferedReader().readText()
        val stickers = Gson().fromJson(json, EditorSticker::class.java).stickerTab.flatMap { it.stickers }
        assertTrue(stickers.isNotEmpty())
        for (url in stickers) app.assets.open(url.removePrefix("file:///android_asset/")).use { assertTrue(BitmapFactory.decodeStream(it).width > 0) }
    }
}
