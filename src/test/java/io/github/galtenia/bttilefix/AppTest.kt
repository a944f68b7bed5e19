package io.github.galtenia.bttilefix

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun screenOpens() {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { App() }
        compose.onNodeWithText("BT Tile Fix").assertExists()
    }
}
