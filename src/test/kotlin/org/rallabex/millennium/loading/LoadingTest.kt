/*
 * Tests the Millennium progress indicators and loaders together with the scrollbar. Each group of
 * checks is read back a different way: the ProgressBarRangeInfo and content-description semantics,
 * colours sampled across the bar's middle row, and pixel differences between captures taken at
 * controlled clock times. Animated tests switch off automatic clock advance and step time by hand,
 * so frames can be compared at exact offsets. The theme field sets a loop of exactly 60 frames of
 * 16 ms, letting assertLoopsOverThemeDuration require that a capture one full cycle later matches
 * pixel for pixel. The scrollbar tests hold their own ScrollState outside composition, so they can
 * read and drive scrolling directly.
 */
package org.rallabex.millennium.loading

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.unit.dp
import com.composeunstyled.Text
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.rallabex.millennium.composables.*
import org.rallabex.millennium.theme.MillenniumTheme
import kotlin.math.abs

class LoadingTest {
    @get:Rule
    val rule = createComposeRule()

    // A theme duration of whole 16 ms frames, so a full cycle lands on a frame.
    private val millis = 960
    /**
     * Copies the default loading theme, changing only the default state's animationMillis to 960;
     * the spinner test passes it explicitly.
     */
    private val theme = defaultMillenniumLoadingTheme().let { it.copy(states = it.states.copy(default = it.states.default.copy(animationMillis = millis))) }

    private fun show(dark: Boolean = false, content: @Composable () -> Unit) = rule.setContent { MillenniumTheme(dark = dark, content = content) }

    /**
     * Uses the unmerged tree so that tags on inner nodes are found even when semantics are merged.
     */
    private fun node(tag: String) = rule.onNodeWithTag(tag, useUnmergedTree = true)

    /**
     * Throws if the node has no ProgressBarRangeInfo, so every call doubles as a check that the
     * semantics are present.
     */
    private fun range(tag: String): ProgressBarRangeInfo =
        node(tag).fetchSemanticsNode().config[SemanticsProperties.ProgressBarRangeInfo]

    private fun shot(tag: String) = node(tag).captureToImage()

    /** Colour at a fraction of the width, on the middle row. */
    private fun ImageBitmap.at(fx: Float): Color = toPixelMap()[(width * fx).toInt().coerceAtMost(width - 1), height / 2]

    /**
     * Colours count as near when the summed absolute RGB difference is under 0.12.
     */
    private fun near(a: Color, b: Color) = abs(a.red - b.red) + abs(a.green - b.green) + abs(a.blue - b.blue) < 0.12f

    /**
     * Unlike the buttons helper, this one also compares alpha with a lower 0.15 threshold, and
     * walks a's full size, so both images must be the same size.
     */
    private fun differingPixels(a: ImageBitmap, b: ImageBitmap): Int {
        val pa = a.toPixelMap(); val pb = b.toPixelMap()
        var count = 0
        for (x in 0 until a.width) for (y in 0 until a.height) {
            val ca = pa[x, y]; val cb = pb[x, y]
            if (abs(ca.red - cb.red) + abs(ca.green - cb.green) + abs(ca.blue - cb.blue) + abs(ca.alpha - cb.alpha) > 0.15f) count++
        }
        return count
    }

    /** The frame a full theme duration later matches, a quarter of it later does not. */
    private fun assertLoopsOverThemeDuration(tag: String) {
        // Starts 160 ms (ten frames) into the animation, away from its very first frame.
        rule.mainClock.advanceTimeBy(160)
        val start = shot(tag)
        // A quarter cycle is 240 ms.
        rule.mainClock.advanceTimeBy(millis / 4L)
        val quarter = shot(tag)
        // Advances the remaining 720 ms, so full is exactly 960 ms after start.
        rule.mainClock.advanceTimeBy(millis - millis / 4L)
        val full = shot(tag)
        val pixels = start.width * start.height
        // At the quarter point, more than 1% of pixels must differ; for a 40 × 40 capture, that is
        // more than 16.
        assertTrue("$tag does not move", differingPixels(start, quarter) > pixels / 100)
        // One full cycle later, no pixel may differ at all, so the animation repeats exactly on
        // the theme duration.
        assertTrue("$tag does not loop over $millis ms", differingPixels(start, full) == 0)
    }

    @Test
    fun linearLoadersReportProgressAndFillIt() {
        show {
            Column(Modifier.width(300.dp)) {
                MillenniumStripedProgress(Modifier.testTag("striped"), progress = 0.6f)
                MillenniumStripedProgress(Modifier.testTag("stripedLoop"))
                MillenniumShimmerProgress(0.4f, Modifier.testTag("shimmer"))
                MillenniumSegmentedProgress(Modifier.testTag("segmented"), progress = 0.5f)
                MillenniumSegmentedProgress(Modifier.testTag("segmentedFull"), progress = 1f)
                MillenniumBufferedProgress(0.3f, 0.7f, Modifier.testTag("buffered"))
                MillenniumMarqueeProgress(Modifier.testTag("marquee"))
            }
        }
        assertEquals(0.6f, range("striped").current, 0.001f)
        // Without a progress value, the striped bar reports indeterminate semantics.
        assertEquals(ProgressBarRangeInfo.Indeterminate, range("stripedLoop"))
        assertEquals(0.4f, range("shimmer").current, 0.001f)
        assertEquals(0.5f, range("segmented").current, 0.001f)
        assertEquals(0.3f, range("buffered").current, 0.001f)
        assertEquals(ProgressBarRangeInfo.Indeterminate, range("marquee"))
        node("striped").assertContentDescriptionEquals("Progress")
        node("marquee").assertContentDescriptionEquals("Loading")
        for (tag in listOf("striped", "shimmer")) {
            val image = shot(tag)
            // The filled end at 10% and the unfilled end at 95% must draw in visibly different
            // colours.
            assertTrue("$tag fill", !near(image.at(0.1f), image.at(0.95f)))
        }
        // Played, buffered-ahead and empty parts each draw differently.
        val buffered = shot("buffered")
        // With 0.3 played and 0.7 buffered, samples at 0.15, 0.5 and 0.9 fall in the played,
        // buffered-ahead and empty parts.
        val (played, ahead, empty) = listOf(0.15f, 0.5f, 0.9f).map { buffered.at(it) }
        assertTrue(!near(played, ahead) && !near(ahead, empty) && !near(played, empty))
        // Segmented: the first segments are lit, the last one barely.
        val segmented = shot("segmented")
        // At half progress, the first and last segments must differ.
        assertTrue(!near(segmented.at(0.03f), segmented.at(0.97f)))
        // At full progress every segment is lit, the last as much as the first.
        val full = shot("segmentedFull")
        assertTrue(near(full.at(0.03f), full.at(0.97f)))
    }

    @Test
    fun stripesMoveWithoutAJumpWhenTheLoopWraps() {
        // Only the hand-stepped clock moves the stripes, so consecutive captures are exactly one
        // 16 ms frame apart.
        rule.mainClock.autoAdvance = false
        show {
            MillenniumStripedProgress(Modifier.testTag("stripes").width(300.dp), color = Color.Red, animationMillis = millis)
        }
        rule.mainClock.advanceTimeBy(1000)
        // Over one whole loop, frame after frame, the stripes only slide: no frame swaps their colours.
        var previous = shot("stripes")
        // Takes 60 steps of 16 ms, covering one full 960 ms loop including the point where it
        // wraps.
        val changes = (0 until millis / 16).map {
            rule.mainClock.advanceTimeBy(16)
            // Compares each frame with the one before it, then makes the new frame the next
            // baseline.
            shot("stripes").let { next -> differingPixels(previous, next).also { previous = next } }
        }
        assertTrue("stripes move", changes.sum() > 0)
        // No single frame may change a quarter or more of the pixels, which rules out a visible
        // jump at the wrap.
        assertTrue("a frame jumps: $changes", changes.max() < previous.width * previous.height / 4)
    }

    @Test
    fun missingLabelAnnouncesThePercentageAndValuesAreClamped() {
        show {
            Column(Modifier.width(200.dp)) {
                MillenniumStripedProgress(Modifier.testTag("unlabelled"), progress = 0.456f, contentDescription = null)
                MillenniumStripedProgress(Modifier.testTag("over"), progress = 1.3f)
                MillenniumStripedProgress(Modifier.testTag("silent"), contentDescription = null)
            }
        }
        // Without a description, a determinate bar announces its value as a rounded percentage:
        // 0.456 becomes 46%.
        node("unlabelled").assertContentDescriptionEquals("46%")
        // A progress of 1.3 is clamped to 1.
        assertEquals(1f, range("over").current, 0.001f)
        // An indeterminate bar given no description has no ContentDescription property at all.
        assertTrue(SemanticsProperties.ContentDescription !in node("silent").fetchSemanticsNode().config)
    }

    @Test
    fun circularProgressShowsRingWithContentAndSpinsWhenIndeterminate() {
        rule.mainClock.autoAdvance = false
        show {
            Column {
                MillenniumCircularProgress(Modifier.testTag("ring"), progress = 0.75f) { Text("75") }
                MillenniumCircularProgress(Modifier.testTag("empty"), progress = 0f)
                // As MillenniumButton's loading state calls it.
                MillenniumCircularProgress(Modifier.testTag("busy"), size = 20.dp, thickness = 2.dp, color = Color.Red, trackColor = Color.Blue)
            }
        }
        // 1600 ms lets the rings settle and moves the indeterminate spinner well into its
        // animation.
        rule.mainClock.advanceTimeBy(1600)
        rule.onNodeWithText("75").assertIsDisplayed()
        assertEquals(0.75f, range("ring").current, 0.001f)
        assertEquals(ProgressBarRangeInfo.Indeterminate, range("busy"))
        // The filled ring draws where the empty one shows only its track.
        assertTrue(differingPixels(shot("ring"), shot("empty")) > 50)
        val first = shot("busy")
        rule.mainClock.advanceTimeBy(400)
        // 400 ms later, the indeterminate spinner has moved by more than 10 pixels.
        assertTrue(differingPixels(first, shot("busy")) > 10)
    }

    @Test
    fun spinnersAndLoadersAnimateOverTheThemeDuration() {
        rule.mainClock.autoAdvance = false
        // The dark theme is used here only; the passed theme still fixes the 960 ms loop.
        show(dark = true) {
            Column {
                MillenniumOrbSpinner(Modifier.testTag("orb"), theme = theme)
                MillenniumSpokeSpinner(Modifier.testTag("spoke"), theme = theme)
                MillenniumDotsLoader(Modifier.testTag("dots"), theme = theme)
                MillenniumBarsLoader(Modifier.testTag("bars"), theme = theme)
                MillenniumPulseLoader(Modifier.testTag("pulse"), theme = theme)
                MillenniumSkeleton(Modifier.testTag("skeleton").size(160.dp, 40.dp), theme = theme)
            }
        }
        for (tag in listOf("orb", "spoke", "dots", "bars", "pulse", "skeleton")) {
            // Every spinner and loader announces Loading before its loop is timed.
            node(tag).assertContentDescriptionEquals("Loading")
            assertLoopsOverThemeDuration(tag)
        }
    }

    @Test
    fun progressReportsItsValueAndTheFillFollowsIt() {
        var value by mutableFloatStateOf(0.2f)
        // The manual clock keeps the indeterminate sweep from running ahead while the bar's fill
        // is sampled.
        rule.mainClock.autoAdvance = false
        show {
            Column(Modifier.width(300.dp)) {
                MillenniumProgress(value, Modifier.testTag("bar"))
                MillenniumIndeterminateProgress(Modifier.testTag("sweep"))
            }
        }
        // Gives the bar time to finish moving its fill toward the new value before capture.
        rule.mainClock.advanceTimeBy(1000)
        assertEquals(0.2f, range("bar").current, 0.001f)
        val low = shot("bar")
        // At 0.2 progress, the point at 8% is filled while the midpoint is not.
        assertTrue(!near(low.at(0.08f), low.at(0.5f)))
        value = 0.8f
        rule.mainClock.advanceTimeBy(1000)
        assertEquals(0.8f, range("bar").current, 0.001f)
        val high = shot("bar")
        // At 0.8 progress, both 8% and the midpoint lie in the fill, while 95% lies beyond it.
        assertTrue(near(high.at(0.08f), high.at(0.5f)))
        assertTrue(!near(high.at(0.5f), high.at(0.95f)))
        value = 1.4f
        rule.mainClock.advanceTimeBy(1000)
        // An input of 1.4 is reported as 1, so values are clamped.
        assertEquals(1f, range("bar").current, 0.001f)

        assertEquals(ProgressBarRangeInfo.Indeterminate, range("sweep"))
        val first = shot("sweep")
        rule.mainClock.advanceTimeBy(700)
        // After 700 ms the indeterminate sweep has moved by more than 50 pixels.
        assertTrue(differingPixels(first, shot("sweep")) > 50)
    }

    @Test
    fun scrollbarAlphaFadesTheThumb() {
        // Created outside composition, so the test owns it and both scrollbars share it with the
        // row.
        val scroll = androidx.compose.foundation.ScrollState(0)
        show {
            Column(Modifier.width(120.dp)) {
                // The 400 dp content inside a 120 dp viewport gives the horizontal thumb room to
                // show.
                androidx.compose.foundation.layout.Row(Modifier.horizontalScroll(scroll)) { Box(Modifier.size(400.dp, 10.dp)) }
                MillenniumScrollbar(scroll, Modifier.testTag("opaque"), horizontal = true, alpha = 1f)
                MillenniumScrollbar(scroll, Modifier.testTag("faded"), horizontal = true, alpha = 0f)
            }
        }
        // Alpha 1 and alpha 0 must render visibly different thumbs.
        assertTrue(differingPixels(shot("opaque"), shot("faded")) > 20)
    }

    @Test
    fun scrollbarThumbFollowsTheScrollAndDraggingItScrolls() {
        // Created outside composition, so the test can read its value and call scrollTo directly.
        val scroll = androidx.compose.foundation.ScrollState(0)
        show {
            Box(Modifier.height(100.dp).width(120.dp)) {
                // 400 dp of content in a 100 dp viewport makes the thumb a quarter of the track,
                // so it starts across the top quarter.
                Column(Modifier.verticalScroll(scroll)) { Box(Modifier.size(100.dp, 400.dp)) }
                MillenniumScrollbar(scroll, Modifier.testTag("scrollbar").fillMaxHeight())
            }
        }
        val bar = node("scrollbar")
        // The thumb covers the top quarter: a drag there scrolls down.
        bar.performMouseInput { moveTo(Offset(width / 2f, 10f)); press(); moveBy(Offset(0f, 20f)); moveBy(Offset(0f, 20f)); release() }
        rule.waitForIdle()
        assertTrue("dragging the thumb scrolls", scroll.value > 0)
        // scrollTo suspends, so runBlocking drives it to the end from the test thread.
        runBlocking { scroll.scrollTo(scroll.maxValue) }
        rule.waitForIdle()
        // At the end the thumb has left the top: a drag there does nothing, one at the bottom scrolls back.
        bar.performMouseInput { moveTo(Offset(width / 2f, 10f)); press(); moveBy(Offset(0f, 20f)); release() }
        rule.waitForIdle()
        // With the thumb now at the bottom, a drag starting near the top of the track leaves the
        // value at maxValue.
        assertEquals(scroll.maxValue, scroll.value)
        // Dragging upward from inside the thumb near the bottom scrolls back toward the start.
        bar.performMouseInput { moveTo(Offset(width / 2f, height - 10f)); press(); moveBy(Offset(0f, -20f)); moveBy(Offset(0f, -20f)); release() }
        rule.waitForIdle()
        assertTrue("the thumb sits at the end", scroll.value < scroll.maxValue)
    }
}
