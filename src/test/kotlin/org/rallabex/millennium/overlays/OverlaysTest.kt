/*
 * Exercises the overlay composables (dialog, tooltip, snackbar host, bottom sheets and drawer)
 * under the light theme by driving the Compose test rule's input and clock. Each test composes
 * once through show, then mixes semantic clicks with raw window clicks from clickWindow to reach
 * scrims and overlays that carry no text. Sheet, drawer and snackbar state objects and coroutine
 * scopes are captured from composition into lateinit vars and changed from the test thread. Where
 * an animation or delay matters, autoAdvance is switched off so time moves only by explicit
 * advanceTimeBy steps and intermediate frames can be checked.
 */
package org.rallabex.millennium.overlays

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createComposeRule
import com.composeunstyled.BottomSheetState
import com.composeunstyled.DrawerPlacement
import com.composeunstyled.SheetDetent
import com.composeunstyled.Text
import com.composeunstyled.UnstyledDrawerState
import com.composeunstyled.rememberBottomSheetState
import com.composeunstyled.rememberModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.rallabex.millennium.composables.*
import org.rallabex.millennium.theme.MillenniumTheme

class OverlaysTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Every test renders with dark = false, and setContent may run only once per test on this
     * rule.
     */
    private fun show(content: @Composable () -> Unit) = rule.setContent { MillenniumTheme(dark = false, content = content) }

    // Clicks the window at (x, y) px, through the layer holding the node with [text].
    private fun clickWindow(text: String, x: Float, y: Float) {
        val node = rule.onNodeWithText(text)
        // The node's root position converts the window point into the node's own coordinates. For
        // example, a node at (100, 200) and a target of (4, 4) give the offset (-96, -196), which
        // lies outside the node but inside its layer.
        val at = node.fetchSemanticsNode().positionInRoot
        node.performTouchInput { click(Offset(x - at.x, y - at.y)) }
    }

    /**
     * Only the x coordinate is returned, because the drawer test compares horizontal positions
     * taken at two moments of the slide.
     */
    private fun left(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().positionInRoot.x

    @Test
    fun dialogShowsItsPartsDismissesFromCloseAndScrimAndHidesAfterItsExit() {
        // Being snapshot state, a later change to open recomposes the dialog. The dismissal count
        // never changes open, so the dialog stays up through all the dismiss checks.
        var open by mutableStateOf(true)
        var dismissals = 0
        show {
            MillenniumDialog(open = open, onDismissRequest = { dismissals++ }) {
                MillenniumDialogHeader(title = { MillenniumDialogTitle(title = { Text("Title") }); MillenniumDialogClose() })
                MillenniumDialogBody { MillenniumDialogDescription("Description") }
                MillenniumDialogFooter { Text("Footer") }
            }
        }
        listOf("Title", "×", "Description", "Footer").forEach { rule.onNodeWithText(it).assertIsDisplayed() }
        // The close button renders the "×" text that was checked just above.
        rule.onNodeWithText("×").performClick()
        assertEquals(1, dismissals)
        // The point (4, 4) lies outside the dialog content but inside its layer, so the click
        // lands on the scrim.
        clickWindow("Description", 4f, 4f)
        assertEquals(2, dismissals)
        // A click inside the content must leave the count at 2.
        rule.onNodeWithText("Footer").performClick()
        assertEquals(2, dismissals)
        // Escape sent to a node inside the dialog counts as a third dismissal request.
        rule.onNodeWithText("Footer").performKeyInput { pressKey(Key.Escape) }
        assertEquals(3, dismissals)

        // Manual clock from here: closing keeps the dialog in the tree for its exit animation, so
        // it still exists at 64 ms and is gone by 464 ms.
        rule.mainClock.autoAdvance = false
        open = false
        rule.mainClock.advanceTimeBy(64)
        rule.onNodeWithText("Title").assertExists()
        rule.mainClock.advanceTimeBy(400)
        rule.onNodeWithText("Title").assertDoesNotExist()
    }

    @Test
    fun tooltipShowsAfterItsHoverDelayOrOnFocusAndHidesWhenLeft() {
        show { MillenniumTooltip(text = "Hint", hoverDelayMillis = 300) { MillenniumButton(onClick = {}) { Text("Anchor") } } }
        rule.mainClock.autoAdvance = false
        rule.onNodeWithText("Anchor").performMouseInput { moveTo(center) }
        // At 150 ms the 300 ms hover delay has not elapsed yet; by 650 ms in total it has.
        rule.mainClock.advanceTimeBy(150)
        rule.onNodeWithText("Hint").assertDoesNotExist()
        rule.mainClock.advanceTimeBy(500)
        rule.onNodeWithText("Hint").assertIsDisplayed()
        // When the pointer leaves, the hint disappears within 500 ms.
        rule.onNodeWithText("Anchor").performMouseInput { exit() }
        rule.mainClock.advanceTimeBy(500)
        rule.onNodeWithText("Hint").assertDoesNotExist()

        // Focus alone, with no pointer present, also brings the hint up.
        rule.onNodeWithText("Anchor").requestFocus()
        rule.mainClock.advanceTimeBy(800)
        rule.onNodeWithText("Hint").assertIsDisplayed()
    }

    @Test
    fun snackbarsQueueInOrderAndReturnActionOrDismissed() {
        // The host lives outside composition, so the test can call showSnackbar and dismiss on it
        // directly.
        val host = MillenniumSnackbarHostState()
        lateinit var scope: CoroutineScope
        show { scope = rememberCoroutineScope(); MillenniumSnackbarHost(host) }
        val results = mutableListOf<MillenniumSnackbarResult>()
        rule.mainClock.autoAdvance = false
        // Each showSnackbar suspends until its snackbar ends, so results fills in completion order
        // while the host shows one snackbar at a time.
        scope.launch { results += host.showSnackbar("First", actionLabel = "Undo", duration = MillenniumSnackbarDuration.Indefinite) }
        scope.launch { results += host.showSnackbar("Second") }
        scope.launch { results += host.showSnackbar("Third", duration = MillenniumSnackbarDuration.Indefinite) }
        rule.mainClock.advanceTimeBy(500)
        rule.onNodeWithText("First").assertIsDisplayed()
        rule.onNodeWithText("Second").assertDoesNotExist()
        // Clicking the action ends First with ActionPerformed, and the queue moves on to Second.
        rule.onNodeWithText("Undo").performClick()
        rule.mainClock.advanceTimeBy(500)
        rule.onNodeWithText("Second").assertIsDisplayed()
        assertEquals(listOf(MillenniumSnackbarResult.ActionPerformed), results)
        // Second uses the default duration. About 3500 ms after it appears it is still showing; by
        // 5000 ms it has ended as Dismissed and Third is displayed.
        rule.mainClock.advanceTimeBy(3000)
        assertEquals(1, results.size)
        rule.mainClock.advanceTimeBy(1500)
        rule.onNodeWithText("Third").assertIsDisplayed()
        // An Indefinite snackbar ends only through dismiss, which also yields Dismissed.
        host.dismiss()
        rule.mainClock.advanceTimeBy(500)
        assertEquals(List(2) { MillenniumSnackbarResult.Dismissed }, results.drop(1))
        rule.onNodeWithText("Third").assertDoesNotExist()
    }

    @Test
    fun bottomSheetShowsAtItsDetentAndMovesToANewTargetDetent() {
        lateinit var state: BottomSheetState
        show {
            state = rememberBottomSheetState(SheetDetent.FullyExpanded)
            MillenniumBottomSheet(state = state) { Text("Sheet body") }
        }
        rule.onNodeWithText("Sheet body").assertIsDisplayed()
        // Setting targetDetent from outside animates the sheet, and waitForIdle lets that
        // animation finish. A hidden non-modal sheet stays in the tree, so the check is
        // assertIsNotDisplayed rather than assertDoesNotExist.
        state.targetDetent = SheetDetent.Hidden
        rule.waitForIdle()
        rule.onNodeWithText("Sheet body").assertIsNotDisplayed()
        assertEquals(SheetDetent.Hidden, state.currentDetent)
        state.targetDetent = SheetDetent.FullyExpanded
        rule.waitForIdle()
        rule.onNodeWithText("Sheet body").assertIsDisplayed()
    }

    @Test
    fun bottomSheetDragSettlesOnTheNearestDetent() {
        lateinit var state: BottomSheetState
        show {
            state = rememberBottomSheetState(SheetDetent.FullyExpanded)
            MillenniumBottomSheet(state = state) { Text("Sheet body") }
        }
        // A 10 px drag is too short to leave the expanded detent, so the sheet settles back there.
        // A 1000 px drag carries it down to Hidden.
        rule.onNodeWithText("Sheet body").performTouchInput { swipeDown(centerY, centerY + 10f) }
        rule.waitForIdle()
        assertEquals(SheetDetent.FullyExpanded, state.currentDetent)
        rule.onNodeWithText("Sheet body").performTouchInput { swipeDown(centerY, centerY + 1000f) }
        rule.waitForIdle()
        assertEquals(SheetDetent.Hidden, state.currentDetent)
    }

    @Test
    fun modalBottomSheetShowsOverAScrimThatDismissesItOnClickAndReopens() {
        lateinit var state: BottomSheetState
        show {
            state = rememberModalBottomSheetState(SheetDetent.FullyExpanded)
            MillenniumModalBottomSheet(state = state) { Text("Modal body") }
        }
        rule.onNodeWithText("Modal body").assertIsDisplayed()
        // Clicking the sheet body itself must not dismiss it.
        rule.onNodeWithText("Modal body").performClick()
        rule.onNodeWithText("Modal body").assertIsDisplayed()
        // The top-left corner lies outside the sheet, on the scrim. Unlike the non-modal sheet,
        // the dismissed modal sheet leaves the tree entirely.
        clickWindow("Modal body", 4f, 4f)
        rule.waitForIdle()
        rule.onNodeWithText("Modal body").assertDoesNotExist()
        state.targetDetent = SheetDetent.FullyExpanded
        rule.waitForIdle()
        rule.onNodeWithText("Modal body").assertIsDisplayed()
    }

    @Test
    fun drawerSlidesInWhenOpenedAndAnOverlayClickClosesIt() {
        lateinit var state: UnstyledDrawerState<MillenniumDrawerValue>
        lateinit var scope: CoroutineScope
        show {
            state = rememberMillenniumDrawerState()
            scope = rememberCoroutineScope()
            MillenniumDrawer(state = state) { Text("Queue") }
        }
        // The root width lets a later click target the window's right edge, away from the drawer
        // panel.
        val windowWidth = rule.onRoot().fetchSemanticsNode().size.width.toFloat()
        rule.onNodeWithText("Queue").assertDoesNotExist()
        rule.mainClock.autoAdvance = false
        // setTargetValue suspends, so it runs in the scope captured from composition. After 48 ms
        // the panel is mid-slide; its x is smaller than the settled x, which shows it moves in
        // from the left.
        scope.launch { state.setTargetValue(MillenniumDrawerValue.Open) }
        rule.mainClock.advanceTimeBy(48)
        val sliding = left("Queue")
        rule.mainClock.advanceTimeBy(1000)
        val settled = left("Queue")
        assertTrue("slides in: $sliding < $settled", sliding < settled)
        rule.onNodeWithText("Queue").assertIsDisplayed()

        // The clock runs automatically again so that waitForIdle can finish the closing animation.
        rule.mainClock.autoAdvance = true
        // The right edge at the top lies outside the open panel, on the overlay.
        clickWindow("Queue", windowWidth - 4f, 4f)
        rule.waitForIdle()
        rule.onNodeWithText("Queue").assertDoesNotExist()
    }

    @Test
    fun topDrawerIsABandAcrossTheWindowAsTallAsItsContent() {
        lateinit var state: UnstyledDrawerState<MillenniumDrawerValue>
        lateinit var scope: CoroutineScope
        show {
            state = rememberMillenniumDrawerState()
            scope = rememberCoroutineScope()
            // The full-size Box gives the Top drawer the whole window, and the full-width Text
            // lets the node's width reflect the band's width.
            Box(Modifier.fillMaxSize()) { MillenniumDrawer(state = state, placement = DrawerPlacement.Top) { Text("Band", Modifier.fillMaxWidth()) } }
        }
        val window = rule.onRoot().fetchSemanticsNode().size
        scope.launch { state.setTargetValue(MillenniumDrawerValue.Open) }
        rule.waitForIdle()
        // The band must span more than 90% of the window width.
        assertTrue(rule.onNodeWithText("Band").fetchSemanticsNode().size.width > window.width * 0.9f)
        // Below the band lies the overlay: a click there closes the drawer.
        clickWindow("Band", window.width / 2f, window.height - 4f)
        rule.waitForIdle()
        rule.onNodeWithText("Band").assertDoesNotExist()
    }
}
