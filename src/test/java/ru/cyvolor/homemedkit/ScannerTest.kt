/*
 * Tests the DataMatrix scanner against the lookup server started as a python3 process in setUp.
 * setUp also grants camera permission and registers a back camera. scan finds the screen's
 * SurfaceView, takes the scanner's preview callback from its holder, and feeds it a frame with the
 * code drawn as a symbol. waitForText waits up to 10 seconds, since each scan may go out to the
 * server. The tests cover a stored and duplicate scan, codes answered with errors, scanning with
 * the server stopped, and the picture-download setting.
 */
package ru.cyvolor.homemedkit

import android.Manifest
import android.app.Application
import android.hardware.Camera
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.google.zxing.BarcodeFormat
import com.google.zxing.datamatrix.DataMatrixWriter
import java.io.File
import java.io.IOException
import java.net.Socket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowToast
import ru.cyvolor.homemedkit.activities.MainActivity
import ru.cyvolor.homemedkit.databaseController.MedicineDatabase
import ru.cyvolor.homemedkit.helpers.Preferences

/** Runs with the lookup stand-in (stubs/lookup_server.py) on port 18080, where lookup.url points. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScannerTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var database: MedicineDatabase
    /**
     * Null until started; stopServer uses ?. and may run twice, once in a test and again after it.
     */
    private var server: Process? = null

    @Before
    fun setUp() {
        database = emptyDatabase()
        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)
        // Camera id 0 facing back lets Camera.open() in scan find a camera.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        // The server's output is discarded, so a full pipe cannot stall it.
        server = ProcessBuilder("python3", "stubs/lookup_server.py", "18080").redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        // Tries to connect up to 100 times, 100 ms apart (about 10 s), and returns from setUp on
        // the first success; if every attempt fails, setUp ends quietly.
        repeat(100) {
            try {
                return Socket("127.0.0.1", 18080).close()
            } catch (_: IOException) {
                Thread.sleep(100)
            }
        }
    }

    @After
    fun stopServer() {
        server?.destroy()
        server?.waitFor()
    }

    /**
     * Depth-first search of the view tree for the first SurfaceView.
     */
    private fun surfaceOf(view: View): SurfaceView? = view as? SurfaceView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { surfaceOf(group.getChildAt(it)) } }

    /** Shows the scanner's camera a frame that holds the code as a DataMatrix symbol. */
    private fun ActivityScenario<MainActivity>.scan(code: String) {
        rule.waitForIdle()
        onActivity { activity ->
            val surface = surfaceOf(activity.window.decorView)!!
            // The scanner must be the holder's single callback and a PreviewCallback, or single()
            // or the cast throws.
            val scanner = shadowOf(surface).fakeSurfaceHolder.callbacks.single() as Camera.PreviewCallback
            val camera = Camera.open()
            val size = camera.parameters.previewSize
            // A square symbol two-thirds of the preview height.
            val side = size.height * 2 / 3
            val symbol = DataMatrixWriter().encode(code, BarcodeFormat.DATA_MATRIX, side, side)
            // Frame sized as NV21: width × height luma bytes plus half as many chroma bytes, so a
            // 640×480 preview gives 460,800. Every byte is -1, which is 0xFF, a white background.
            val frame = ByteArray(size.width * size.height * 3 / 2) { -1 }
            // Offsets that centre the symbol in the frame.
            val left = (size.width - symbol.width) / 2
            val top = (size.height - symbol.height) / 2
            for (y in 0 until symbol.height) for (x in 0 until symbol.width)
                // Each dark module sets luma byte (row × width + column) to 0; chroma is left
                // untouched.
                if (symbol[x, y]) frame[(top + y) * size.width + left + x] = 0
            // Calls the scanner directly as if the camera had delivered the frame.
            scanner.onPreviewFrame(frame, camera)
            camera.release()
        }
    }

    private fun ActivityScenario<MainActivity>.back() = onActivity { it.onBackPressedDispatcher.onBackPressed() }

    /**
     * Polls up to 10 seconds for any node with the text.
     */
    private fun waitForText(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun knownDrugCodeIsStoredAndOpenedThenOpenedAsDuplicate() = launchApp().use { scenario ->
        rule.onNodeWithText("DataMatrix scanner").performClick()
        scenario.scan(DRUG)
        waitForText("Ibuprofen tablets, 200 mg")
        val medicine = database.medicineDAO().getAll().single()
        assertEquals(DRUG, medicine.cis)
        // These expected values come from the server's answer for DRUG.
        assertEquals(1_893_456_000_000L, medicine.expDate)
        assertEquals(20.0, medicine.prodAmount, 0.0)
        assertEquals("ibuprofen", medicine.thumbnail)
        // The downloaded picture is stored among the app's files under the thumbnail name, and
        // must have the same length as the server's file.
        assertEquals(File("stubs/images/ibuprofen.png").length(), context.getFileStreamPath("ibuprofen").length())
        rule.onNodeWithText("Tablets").assertExists()
        rule.onNodeWithText("200 mg").assertExists()
        rule.onNodeWithContentDescription("Ibuprofen tablets, 200 mg").assertExists()

        scenario.back()
        // The same code again opens the stored medicine with a toast and adds no second row.
        scenario.scan(DRUG)
        waitForText("Ibuprofen tablets, 200 mg")
        assertEquals("This medicine is already in the kit", ShadowToast.getTextOfLatestToast())
        assertEquals(1, database.medicineDAO().getAll().size)
    }

    @Test
    fun nonDrugNotFoundAndUnknownCodesTellWhy() = launchApp().use { scenario ->
        rule.onNodeWithText("DataMatrix scanner").performClick()
        // The third code is also expected to be answered as not a medicine code.
        for ((code, message) in listOf(
            MILK to "This is not a medicine code",
            NOT_FOUND to "The code is not found",
            "0104600000000000215UNKNOWN" to "This is not a medicine code"
        )) {
            scenario.scan(code)
            waitForText(message)
            // Dismisses the dialog before the next scan.
            rule.onNodeWithText("OK").performClick()
        }
        assertEquals(0, database.medicineDAO().getAll().size)
    }

    @Test
    fun withoutTheServerANewCodeIsAddedByHandAndAStoredOneStillOpens(): Unit = launchApp().use { scenario ->
        stopServer()
        rule.onNodeWithText("DataMatrix scanner").performClick()
        scenario.scan(DRUG)
        waitForText("Save")
        rule.onNodeWithText("Name").performTextInput("Ibuprofen")
        rule.onNodeWithText("Save").performScrollTo().performClick()
        // The scanned code is kept on the row saved by hand.
        assertEquals(DRUG, database.medicineDAO().getAll().single().cis)

        scenario.back()
        scenario.scan(DRUG)
        // A stored code opens the medicine's screen without the server.
        waitForText("Intake")
        rule.onNodeWithText("Ibuprofen").assertExists()
    }

    @Test
    fun pictureIsNotDownloadedWhenTheSettingIsOff() = launchApp().use { scenario ->
        Preferences(context).downloadNeeded = false
        rule.onNodeWithText("DataMatrix scanner").performClick()
        scenario.scan(DRUG)
        waitForText("Ibuprofen tablets, 200 mg")
        // Without a download, the thumbnail is the empty string.
        assertEquals("", database.medicineDAO().getAll().single().thumbnail)
    }

    private companion object {
        const val DRUG = "0104601234567890215ABCDEF12345"
        const val MILK = "0104609876543210215MILK000001"
        const val NOT_FOUND = "0104601111111111215NOTFOUND01"
    }
}
