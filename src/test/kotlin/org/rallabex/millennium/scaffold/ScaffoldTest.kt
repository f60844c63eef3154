/*
 * Checks scaffold-level layout: MillenniumScaffold's bars and inner padding, bottom navigation
 * items, the pull-to-refresh box and the sidebar with its groups and trigger. Results are read in
 * three ways: the padding captured from the scaffold's content lambda, semantics bounds and sizes,
 * and image captures compared pixel by pixel through differingPixels. Snapshot state changed
 * between waitForIdle calls drives the recompositions each test inspects.
 */
package org.rallabex.millennium.scaffold

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.unit.dp
import com.composeunstyled.Text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.rallabex.millennium.composables.*
import org.rallabex.millennium.theme.MillenniumTheme
import kotlin.math.abs

class ScaffoldTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * All content is composed once per test, inside the light theme.
     */
    private fun show(content: @Composable () -> Unit) = rule.setContent { MillenniumTheme(dark = false, content = content) }

    // Pixels whose colour differs clearly between two captures of the same size.
    private fun differingPixels(a: ImageBitmap, b: ImageBitmap): Int {
        val pa = a.toPixelMap(); val pb = b.toPixelMap()
        var count = 0
        // Only the region the two images share is compared. Alpha is ignored, and channels are
        // floats from 0 to 1.
        for (x in 0 until minOf(a.width, b.width)) for (y in 0 until minOf(a.height, b.height)) {
            val ca = pa[x, y]; val cb = pb[x, y]
            // The threshold is strict. For example, red 1.0 against 0.8 plus green 0.5 against 0.4
            // sums to 0.3, which does not count.
            if (abs(ca.red - cb.red) + abs(ca.green - cb.green) + abs(ca.blue - cb.blue) > 0.3f) count++
        }
        return count
    }

    /**
     * Returns the node's bounds in the root, measured in dp and ignoring clipping, so they can be
     * compared with the padding values.
     */
    private fun bounds(matcher: SemanticsNodeInteraction) = matcher.getUnclippedBoundsInRoot()

    @Test
    fun scaffoldShowsBarsAndPadsContentClearOfThemPlusRegisteredPadding() {
        // This is a plain var, not state. It is overwritten each time the content lambda runs, so
        // after waitForIdle it holds the latest inner padding.
        var padding = PaddingValues(0.dp)
        var withBottomBar by mutableStateOf(true)
        var withExtra by mutableStateOf(true)
        show {
            MillenniumScaffold(
                title = { Text("Title") },
                leading = { Text("Lead") },
                actions = { Text("Act") },
                bottomBar = if (withBottomBar) ({ Box(Modifier.fillMaxWidth().height(50.dp).testTag("bottom")) }) else null,
            ) { inner ->
                padding = inner
                // This child registers an extra 12 dp of bottom padding with the scaffold, but
                // only while withExtra is true.
                if (withExtra) MillenniumScaffoldPadding(PaddingValues(bottom = 12.dp)) {}
            }
        }
        listOf("Title", "Lead", "Act").forEach { rule.onNodeWithText(it).assertIsDisplayed() }
        rule.onNodeWithTag("bottom").assertIsDisplayed()
        // The top padding clears the whole top bar (56dp minimum plus separator), the bottom one the bar plus 12dp.
        assertTrue(padding.calculateTopPadding() >= 56.dp)
        // The padding must reach at least as low as the bottom edge of the title text.
        assertTrue(padding.calculateTopPadding() >= bounds(rule.onNodeWithText("Title")).bottom)
        // 62 dp is the 50 dp bottom bar plus the 12 dp registered by the child.
        assertEquals(62f, padding.calculateBottomPadding().value, 0.5f)

        // Removing the bar and the registering child drops both from the padding.
        withBottomBar = false
        rule.waitForIdle()
        // With the bar gone, only the registered 12 dp remains.
        assertEquals(12f, padding.calculateBottomPadding().value, 0.5f)
        withExtra = false
        rule.waitForIdle()
        assertEquals(0f, padding.calculateBottomPadding().value, 0.5f)
    }

    @Test
    fun bottomNavigationItemsClickAndDrawSelected() {
        var clicked = ""
        // The selected item is chosen from this state, so changing it later moves the selection
        // from Home to Find.
        var selected by mutableStateOf("Home")
        show {
            MillenniumBottomNavigationBar {
                MillenniumBottomNavigationItem(
                    selected = selected == "Home",
                    onClick = { clicked = "Home" },
                    modifier = Modifier.testTag("home"),
                    icon = { Text("H") },
                    label = { Text("Home") },
                )
                MillenniumBottomNavigationItem(selected = selected == "Find", onClick = { clicked = "Find" }) { Text("Find") }
                // A disabled item never calls its onClick, so clicked stays "Find" after the click
                // on it.
                MillenniumBottomNavigationItem(selected = false, onClick = { clicked = "Off" }, enabled = false) { Text("Off") }
            }
        }
        rule.onNodeWithTag("home").assertIsSelected()
        val selectedLook = rule.onNodeWithTag("home").captureToImage()
        rule.onNodeWithText("Find").performClick()
        assertEquals("Find", clicked)
        rule.onNodeWithText("Off").performClick()
        assertEquals("Find", clicked)

        selected = "Find"
        rule.waitForIdle()
        rule.onNodeWithTag("home").assertIsNotSelected()
        val plainLook = rule.onNodeWithTag("home").captureToImage()
        // Selected and plain looks must differ in more than a quarter of the item's pixels. For a
        // 100×60 px item, that means over 1500 pixels.
        assertTrue(differingPixels(selectedLook, plainLook) > selectedLook.width * selectedLook.height / 4)
    }

    @Composable
    private fun PullBox(isRefreshing: Boolean, onRefresh: () -> Unit) {
        // Forty rows overflow the fixed 300×400 dp box, so the column scrolls and starts at its
        // top, where a downward drag turns into a pull.
        MillenniumPullToRefreshBox(isRefreshing, onRefresh, Modifier.size(300.dp, 400.dp).testTag("box")) {
            Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                repeat(40) { Text("Row $it") }
            }
        }
    }

    @Test
    fun pullPastThresholdRefreshesButShortPullDoesNot() {
        var refreshes = 0
        show { PullBox(isRefreshing = false, onRefresh = { refreshes++ }) }
        val box = rule.onNodeWithTag("box")
        // 60dp of drag is 30dp of pull at resistance 0.5, under the 64dp threshold.
        box.performTouchInput { swipeDown(top + 5f, top + 5f + 60.dp.toPx()) }
        rule.waitForIdle()
        assertEquals(0, refreshes)
        // A drag from near the top to near the bottom goes far past the threshold and triggers
        // exactly one refresh.
        box.performTouchInput { swipeDown(top + 5f, bottom - 5f) }
        rule.waitForIdle()
        assertEquals(1, refreshes)
    }

    @Test
    fun refreshingShowsTheIndicator() {
        var refreshing by mutableStateOf(false)
        // The clock is manual before composition, so frames advance only through the explicit 500
        // ms steps.
        rule.mainClock.autoAdvance = false
        show { PullBox(isRefreshing = refreshing, onRefresh = {}) }
        rule.mainClock.advanceTimeBy(500)
        val idle = rule.onNodeWithTag("box").captureToImage()
        refreshing = true
        rule.mainClock.advanceTimeBy(500)
        val busy = rule.onNodeWithTag("box").captureToImage()
        // Once isRefreshing is true, the indicator must change more than 500 pixels of the box.
        assertTrue(differingPixels(idle, busy) > 500)
    }

    @Test
    fun sidebarTriggerGroupsItemsAndBadge() {
        var clicks = 0
        show {
            // The one state object is shared by the rail, the trigger and both groups. Groups are
            // told apart by their keys, "library" and "fixed".
            val state = rememberMillenniumSidebarState()
            MillenniumSidebar(state, Modifier.testTag("rail")) {
                MillenniumSidebarHeader { MillenniumSidebarTrigger() }
                MillenniumSidebarContent {
                    MillenniumSidebarGroup("library", state) {
                        MillenniumSidebarGroupLabel("Library")
                        MillenniumSidebarGroupContent {
                            MillenniumSidebarMenu {
                                // The badge string "20" is rendered as its own text node.
                                MillenniumSidebarItem("Discover", { clicks++ }, selected = true, icon = MillenniumIcons.Sparkle, badge = "20")
                            }
                        }
                    }
                    MillenniumSidebarGroup("fixed", state, collapsible = false) {
                        MillenniumSidebarGroupLabel("Fixed")
                        MillenniumSidebarGroupContent { MillenniumSidebarItem("Saved", {}) }
                    }
                }
                MillenniumSidebarFooter { Text("Footer") }
            }
        }
        rule.onNodeWithText("20").assertIsDisplayed()
        rule.onNodeWithText("Discover").performClick()
        assertEquals(1, clicks)

        // A collapsible group's label hides and shows its items; a fixed group's label does nothing.
        rule.onNodeWithText("Library").performClick()
        rule.onNodeWithText("Discover").assertDoesNotExist()
        rule.onNodeWithText("Library").performClick()
        rule.onNodeWithText("Discover").assertIsDisplayed()
        rule.onNodeWithText("Fixed").performClick()
        rule.onNodeWithText("Saved").assertIsDisplayed()

        // The trigger narrows the rail to the icon only, then widens it again.
        val rail = rule.onNodeWithTag("rail")
        rail.assertWidthIsEqualTo(248.dp)
        rule.onNodeWithContentDescription("Toggle sidebar").performClick()
        rail.assertWidthIsEqualTo(72.dp)
        rule.onNodeWithText("Discover").assertDoesNotExist()
        // Collapsed, an item keeps its label only as a content description, next to its icon.
        rule.onNodeWithContentDescription("Discover").assertIsDisplayed()
        rule.onNodeWithContentDescription("Toggle sidebar").performClick()
        rail.assertWidthIsEqualTo(248.dp)
        rule.onNodeWithText("Discover").assertIsDisplayed()
    }

    @Test
    fun sidebarSampleTriggerContentGetsTheToggle() {
        // The sidebar sample is wrapped in a tagged Box so its width can be measured. Its
        // trigger's content description is "Toggle Sidebar", with a capital S, unlike the rail in
        // the previous test.
        show { Box(Modifier.testTag("sample")) { ComposableSingletonsSidebar.sidebarPreview() } }
        rule.onNodeWithText("20").assertIsDisplayed()
        rule.onNodeWithContentDescription("Toggle Sidebar").performClick()
        rule.onNodeWithTag("sample").assertWidthIsEqualTo(72.dp)
        rule.onNodeWithText("Discover").assertDoesNotExist()
    }
}
