/*
 * Checks the main screen under Robolectric by starting it the way the launcher does, then reading
 * its Compose nodes, the alias's enabled state in the package manager, toasts and the intents it
 * starts. launch() first confirms that a MAIN/LAUNCHER intent resolves to the alias, and only then
 * starts the activity through it. backgroundColor() draws the window with drawScreen and samples
 * one pixel, which lets the theme tests compare real rendered colours.
 */
package io.github.galtenia.bttilefix

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * NATIVE graphics mode makes drawScreen produce real pixels, which backgroundColor depends on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    /**
     * The rule is empty because ActivityScenario starts the activity, and the rule only queries
     * whatever Compose content is running.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val alias = ComponentName(app, "io.github.galtenia.bttilefix.LauncherAlias")

    /** Starts the app as the launcher does: MAIN/LAUNCHER resolves to the alias. */
    private fun launch(): ActivityScenario<MainActivity> {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // If the manifest stopped mapping the launcher intent to the alias, the switch tests would
        // be toggling a component the launcher never uses, so this fails first.
        assertEquals(alias.className, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        return ActivityScenario.launch(intent.setComponent(alias))
    }

    /** The screen's colour at its top left corner, drawn as the app draws it. */
    private fun backgroundColor(scenario: ActivityScenario<MainActivity>): Int {
        var pixel = 0
        // onActivity runs the block on the main thread before returning, so pixel is set by the
        // time it is read.
        scenario.onActivity { pixel = drawScreen(it).getPixel(2, 2) }
        return pixel
    }

    @Test
    fun screenOpensInTheSystemsLightOrDarkMode() {
        val scenario = launch()
        listOf("BT Tile Fix", "模块作用域", "生效方式", "说明", "版本", "1.0", "隐藏桌面图标", "Alex Rowan", "Sam Kestrel")
            .forEach { compose.onNodeWithText(it).assertExists() }
        // 0xFFF7F7F7 is the light scheme's background colour, and black is the dark scheme's.
        assertEquals(0xFFF7F7F7.toInt(), backgroundColor(scenario))

        RuntimeEnvironment.setQualifiers("+night")
        // recreate rebuilds the activity so it picks up the night qualifier added just above.
        scenario.recreate()
        assertEquals(android.graphics.Color.BLACK, backgroundColor(scenario))
    }

    @Test
    fun switchHidesAndShowsTheLauncherIcon() {
        launch()
        compose.onNodeWithText("隐藏后仍可从 LSPosed 管理，或用 adb 打开本页").assertExists()
        // The switch starts off because the alias is enabled at the start of the test, and
        // scrolling first brings it into view before it is clicked.
        val switch = compose.onNode(isToggleable()).performScrollTo().assertIsOff()

        switch.performClick().assertIsOn()
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.packageManager.getComponentEnabledSetting(alias))
        // Hiding the icon shows this toast. The count of 1 further down shows that showing the
        // icon again adds no second toast.
        assertEquals("桌面图标已隐藏；用 adb 或 LSPosed 打开本页可恢复", ShadowToast.getTextOfLatestToast())
        compose.onNodeWithText(
            "已隐藏；可用 adb 打开：adb shell am start -n io.github.galtenia.bttilefix/.MainActivity",
        ).assertExists()

        switch.performClick().assertIsOff()
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.packageManager.getComponentEnabledSetting(alias))
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun opensWithTheSwitchOnWhileTheIconIsHidden() {
        // The alias is disabled before start. launch() would then fail its resolve check, so the
        // activity is started by class instead.
        app.packageManager.setComponentEnabledSetting(
            alias, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP,
        )
        ActivityScenario.launch(MainActivity::class.java)
        compose.onNode(isToggleable()).assertIsOn()
    }

    @Test
    fun creditCardsOpenTheirPages() {
        launch()
        mapOf("Alex Rowan" to "https://alexrowan.example", "Sam Kestrel" to "https://samkestrel.example/post")
            .forEach { (card, page) ->
                shadowOf(app).clearNextStartedActivities()
                compose.onNodeWithText(card).performScrollTo().performClick()
                val started = shadowOf(app).nextStartedActivity
                assertEquals(Intent.ACTION_VIEW, started.action)
                assertEquals(Uri.parse(page), started.data)
            }
    }
}
