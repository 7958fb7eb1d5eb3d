package ru.cyvolor.homemedkit

import android.content.Intent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.cyvolor.homemedkit.activities.MainActivity

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsHomeAndBackAsksToExit() {
        rule.onNodeWithText("DataMatrix scanner").assertExists()
        rule.onNodeWithText("Add by hand").assertExists()
        for (tab in listOf("Home", "Medicines", "Intakes", "Settings")) rule.onNodeWithText(tab).assertExists()
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.onNodeWithText("Close the app?").assertExists()
        rule.onNodeWithText("Yes").performClick()
        rule.waitForIdle()
        assertTrue(rule.activity.isFinishing)
    }
}
