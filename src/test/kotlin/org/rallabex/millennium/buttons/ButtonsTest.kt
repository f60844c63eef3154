/*
 * Checks the Millennium button family and its neighbours (segmented buttons, card, avatar,
 * separator, list tile and top app bar) by rendering them with the Compose test rule and checking
 * three things: semantics, layout bounds and captured pixels. Every test composes through show, so
 * all colour thresholds assume the light theme. The pixel helpers reduce a capture to an average
 * colour or to a count of strongly differing pixels. Layout checks read unclipped bounds from the
 * unmerged tree, so text inside merged clickable nodes can still be located. Colour checks use
 * blueness, blue minus red, to tell the accent gel apart from neutral or red faces.
 */
package org.rallabex.millennium.buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.ColorPainter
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

class ButtonsTest {
    /**
     * A fresh Compose test rule per test; setContent may only be called once per rule, so each
     * test calls show exactly once.
     */
    @get:Rule
    val rule = createComposeRule()

    /**
     * Wraps content in the light MillenniumTheme, so every colour threshold below assumes
     * light-theme palettes.
     */
    private fun show(content: @Composable () -> Unit) = rule.setContent { MillenniumTheme(dark = false, content = content) }

    /**
     * Averages the red, green and blue channels over every pixel and ignores alpha. A face that
     * draws nothing therefore averages to whatever lies behind it, such as the magenta backdrop
     * used below.
     */
    private fun ImageBitmap.mean(): Color {
        val map = toPixelMap()
        var r = 0f; var g = 0f; var b = 0f
        // Sums each channel across all width × height pixels; the sums are divided by the pixel
        // count afterwards.
        for (x in 0 until width) for (y in 0 until height) map[x, y].let { r += it.red; g += it.green; b += it.blue }
        val n = (width * height).toFloat()
        return Color(r / n, g / n, b / n)
    }

    /**
     * Counts pixels whose summed absolute RGB difference exceeds 0.3. For example, a pure white
     * pixel against mid grey (0.5 per channel) differs by 1.5 and counts, while a 0.05 shift in
     * each channel (0.15 total) does not.
     */
    private fun differingPixels(a: ImageBitmap, b: ImageBitmap): Int {
        val pa = a.toPixelMap(); val pb = b.toPixelMap()
        var count = 0
        // Walks only the overlap of the two images, so captures of slightly different sizes still
        // compare without indexing out of range.
        for (x in 0 until minOf(a.width, b.width)) for (y in 0 until minOf(a.height, b.height)) {
            val ca = pa[x, y]; val cb = pb[x, y]
            if (abs(ca.red - cb.red) + abs(ca.green - cb.green) + abs(ca.blue - cb.blue) > 0.3f) count++
        }
        return count
    }

    /**
     * Reads from the unmerged tree so a tag or text inside a merged clickable node is still found,
     * and uses unclipped bounds so measurements reflect layout rather than visible area.
     */
    private fun bounds(tag: String) = rule.onNodeWithTag(tag, useUnmergedTree = true).getUnclippedBoundsInRoot()
    private fun textBounds(text: String) = rule.onNodeWithText(text, useUnmergedTree = true).getUnclippedBoundsInRoot()
    /**
     * Positive for blue-leaning colours, negative for red-leaning ones and near zero for neutrals;
     * pure magenta gives 0.
     */
    private fun blueness(c: Color) = c.blue - c.red

    @Test
    fun buttonClicksOnlyWhenEnabled() {
        var clicks = 0
        show {
            Column {
                MillenniumButton(onClick = { clicks++ }) { Text("Go") }
                MillenniumButton(onClick = { clicks += 10 }, enabled = false) { Text("Off") }
            }
        }
        // The enabled button must expose a click action; its click adds 1.
        rule.onNodeWithText("Go").assertHasClickAction().performClick()
        // Clicking the disabled button must not run its handler, so a total of 1 rather than 11
        // proves it was ignored.
        rule.onNodeWithText("Off").assertIsNotEnabled().performClick()
        rule.runOnIdle { assertEquals(1, clicks) }
    }

    @Test
    fun eachButtonStyleDrawsItsOwnFace() {
        show {
            // The magenta backdrop has zero green, which lets a transparent face be detected by
            // its strong red and low green.
            Column(Modifier.background(Color.Magenta).padding(8.dp)) {
                MillenniumButtonStyle.entries.forEach { style ->
                    MillenniumButton({}, Modifier.testTag(style.name), style = style) { Box(Modifier.size(40.dp, 20.dp)) }
                }
            }
        }
        // Captures each button and maps every style to its average face colour.
        val face = MillenniumButtonStyle.entries.associateWith { rule.onNodeWithTag(it.name).captureToImage().mean() }
        assertTrue("primary gel is blue", blueness(face.getValue(MillenniumButtonStyle.Primary)) > 0.3f)
        // Negated blueness means red exceeds blue by more than 0.2.
        assertTrue("danger gel is red", -blueness(face.getValue(MillenniumButtonStyle.Danger)) > 0.2f)
        // Secondary must be bright (green above 0.7) and nearly balanced between blue and red.
        face.getValue(MillenniumButtonStyle.Secondary).let { assertTrue("secondary bevel is light neutral", it.green > 0.7f && abs(blueness(it)) < 0.15f) }
        // A resting Quiet button paints no face, so the magenta behind it shows through.
        face.getValue(MillenniumButtonStyle.Quiet).let { assertTrue("quiet is transparent at rest", it.red > 0.8f && it.green < 0.3f) }
    }

    @Test
    fun loadingButtonIgnoresClicksKeepsItsSizeAndDrawsTheSpinner() {
        // Time moves only through advanceTimeBy, so the spinner's ongoing animation cannot run the
        // clock on by itself and every capture happens at a chosen moment.
        rule.mainClock.autoAdvance = false
        var loading by mutableStateOf(false)
        var clicks = 0
        show {
            Row {
                MillenniumButton({ clicks++ }, Modifier.testTag("busy"), loading = loading, style = MillenniumButtonStyle.Secondary) {
                    Box(Modifier.size(60.dp, 20.dp))
                }
                MillenniumButton({}, Modifier.testTag("off"), enabled = false, style = MillenniumButtonStyle.Secondary) {
                    Box(Modifier.size(60.dp, 20.dp))
                }
            }
        }
        // Lets the initial composition and any entry animation settle before the resting bounds
        // are recorded.
        rule.mainClock.advanceTimeBy(1000)
        val idle = bounds("busy")
        loading = true
        rule.mainClock.advanceTimeBy(1000)
        // Switching to loading must not resize the button, so its bounds before and after are
        // equal.
        assertEquals(idle, bounds("busy"))
        rule.onNodeWithTag("busy").performClick()
        rule.mainClock.advanceTimeBy(100)
        // The click sent while loading must not have reached the handler.
        assertEquals(0, clicks)
        // Loading takes the Disabled look, so beside a disabled twin only the spinner differs.
        val spinner = differingPixels(rule.onNodeWithTag("busy").captureToImage(), rule.onNodeWithTag("off").captureToImage())
        // More than 20 strongly differing pixels between the loading button and its disabled twin
        // are taken as the spinner.
        assertTrue("spinner pixels: $spinner", spinner > 20)
    }

    @Test
    fun iconButtonsClickOnlyWhenEnabledAndShowTheirIcon() {
        var clicks = 0
        show {
            Row {
                // Uses the Quiet style so that, compared with the empty Quiet button below, only
                // the icon's own pixels differ.
                MillenniumIconButton(MillenniumIcons.Check, "Accept", { clicks++ }, style = MillenniumIconButtonStyle.Quiet)
                MillenniumIconButton(MillenniumIcons.Check, "Blocked", { clicks += 10 }, enabled = false)
                MillenniumIconButton({ clicks += 100 }, contentDescription = "Slot") { Text("S") }
                MillenniumIconButton({ clicks += 1000 }, enabled = false, contentDescription = "Slot off") { Text("T") }
                MillenniumIconButton({}, Modifier.testTag("empty"), style = MillenniumIconButtonStyle.Quiet) {}
            }
        }
        // The captures are compared pixel by pixel; more than 20 strong differences mean the icon
        // was actually drawn.
        val icon = differingPixels(rule.onNodeWithContentDescription("Accept").captureToImage(), rule.onNodeWithTag("empty").captureToImage())
        assertTrue("icon pixels: $icon", icon > 20)
        rule.onNodeWithText("S", useUnmergedTree = true).assertIsDisplayed()
        // All four buttons are clicked, but only the enabled ones count: 1 + 100 = 101. The
        // disabled ones would have added 10 and 1000.
        listOf("Accept", "Blocked", "Slot", "Slot off").forEach { rule.onNodeWithContentDescription(it).performClick() }
        rule.runOnIdle { assertEquals(101, clicks) }
    }

    @Test
    fun segmentClickCallsItsHandlerAndTheSelectedSegmentWearsTheGel() {
        var selected by mutableStateOf(0)
        show {
            MillenniumSegmentedButtonRow(Modifier.width(300.dp)) {
                listOf("Day", "Week").forEachIndexed { index, label ->
                    MillenniumSegmentedButton(selected == index, { selected = index }, MillenniumSegmentedButtonDefaults.itemShape(index, 2), Modifier.testTag(label)) {
                        Text(label)
                    }
                }
            }
        }
        // A segment counts as wearing the gel when its average colour leans blue by more than 0.3.
        fun gel(tag: String) = blueness(rule.onNodeWithTag(tag).captureToImage().mean()) > 0.3f
        assertTrue(gel("Day") && !gel("Week"))
        rule.onNodeWithText("Week").performClick()
        rule.runOnIdle { assertEquals(1, selected) }
        // After the click, selected state moved to Week, so the gel must have followed it.
        assertTrue(gel("Week") && !gel("Day"))
    }

    @Test
    fun cardLaysOutItsContentInAPaddedSpacedColumnOnThePanel() {
        show {
            Box(Modifier.background(Color.Magenta).padding(16.dp)) {
                MillenniumCard(Modifier.testTag("card")) { Text("One"); Text("Two") }
            }
        }
        val card = bounds("card"); val one = textBounds("One"); val two = textBounds("Two")
        // Content is inset 20 dp from the card's left and top edges.
        assertEquals(20.dp, one.left - card.left)
        assertEquals(20.dp, one.top - card.top)
        // Consecutive children are 16 dp apart vertically.
        assertEquals(16.dp, two.top - one.bottom)
        assertEquals(one.left, two.left)
        // A green average above 0.8 shows the card paints its own light panel, since the magenta
        // behind it has no green.
        assertTrue("panel painted", rule.onNodeWithTag("card").captureToImage().mean().green > 0.8f)
    }

    @Test
    fun avatarShowsPainterWhenGivenElseInitialsScaledToItsSize() {
        show {
            Row {
                // The red ColorPainter stands in for an image, so the painter case can be detected
                // by colour.
                MillenniumAvatar("AJ", "Alex Jordan", Modifier.testTag("pic"), painter = ColorPainter(Color.Red))
                MillenniumAvatar("SM", "Sam Miles")
                MillenniumAvatar("XL", "Extra Large", size = 96.dp)
            }
        }
        rule.onNodeWithContentDescription("Alex Jordan").assertIsDisplayed()
        // When a painter is given, the initials text is not composed at all.
        rule.onNodeWithText("AJ").assertDoesNotExist()
        // Samples the centre pixel, which must be strong red with little green.
        rule.onNodeWithTag("pic").captureToImage().let { it.toPixelMap()[it.width / 2, it.height / 2] }.let {
            assertTrue("painter shown: $it", it.red > 0.8f && it.green < 0.3f)
        }
        rule.onNodeWithText("SM").assertIsDisplayed()
        rule.onNodeWithContentDescription("Sam Miles").assertIsDisplayed()
        val xl = textBounds("XL"); val sm = textBounds("SM")
        // The 96 dp avatar's initials must be more than 1.5 times as tall as those of the
        // default-size avatar, so text scales with avatar size.
        assertTrue(xl.bottom - xl.top > (sm.bottom - sm.top) * 1.5f)
    }

    @Test
    fun separatorsAreThemeThickRulesAcrossTheirAxis() {
        show {
            Column(Modifier.width(200.dp)) {
                MillenniumSeparator(Modifier.testTag("h"))
                // The fixed 60 dp Row height gives the vertical separator a length to fill.
                Row(Modifier.height(60.dp)) { MillenniumSeparator(Modifier.testTag("v"), vertical = true) }
            }
        }
        // The horizontal rule spans the full 200 dp column at a thickness of 1 dp; the vertical
        // one below mirrors this.
        rule.onNodeWithTag("h").assertWidthIsEqualTo(200.dp).assertHeightIsEqualTo(1.dp)
        rule.onNodeWithTag("v").assertWidthIsEqualTo(1.dp).assertHeightIsEqualTo(60.dp)
    }

    @Test
    fun listTileShowsItsSlotsInPlace() {
        show {
            MillenniumListTile(
                title = { Text("Title") }, modifier = Modifier.width(320.dp).testTag("row"),
                leading = { Text("Lead") }, subtitle = { Text("Sub") }, trailing = { Text("Trail") },
            )
        }
        val row = bounds("row"); val lead = textBounds("Lead"); val title = textBounds("Title")
        val sub = textBounds("Sub"); val trail = textBounds("Trail")
        // Leading, title and trailing sit left to right without overlap.
        assertTrue(lead.right < title.left && title.right < trail.left)
        // The subtitle sits below the title and shares its left edge.
        assertTrue(sub.top >= title.bottom && sub.left == title.left)
        // The trailing slot ends 14 dp inside the tile's right edge.
        assertEquals(14.dp, row.right - trail.right)
    }

    @Test
    fun listTileClickAndRightClickReachTheirHandlersOnlyWhileEnabled() {
        var clicks = 0
        // Records the offset passed to onRightClick; it stays null if the handler never runs.
        var rightAt: Offset? = null
        var enabled by mutableStateOf(true)
        show {
            MillenniumListTile(
                title = { Text("Row") }, modifier = Modifier.testTag("row"), enabled = enabled,
                onClick = { clicks++ }, onRightClick = { rightAt = it },
            )
        }
        rule.onNodeWithTag("row").performClick()
        // The right-click position is given in pixels within the node.
        rule.onNodeWithTag("row").performMouseInput { rightClick(Offset(40f, 10f)) }
        val density = rule.density.density
        rule.runOnIdle {
            assertEquals(1, clicks)
            val at = rightAt!!
            // The handler reports the offset divided by density. At density 2, for example, the 40
            // px press arrives as x = 20 and the 10 px press as y = 5, within the 0.5 tolerance.
            assertEquals(40f / density, at.x, 0.5f)
            assertEquals(10f / density, at.y, 0.5f)
        }
        // Resets the record, so null afterwards proves that no right click was delivered while
        // disabled.
        rightAt = null
        enabled = false
        rule.onNodeWithTag("row").performClick()
        rule.onNodeWithTag("row").performMouseInput { rightClick(center) }
        // With enabled false, neither the left click nor the right click reaches its handler, so
        // clicks stays 1 and rightAt stays null.
        rule.runOnIdle { assertEquals(1, clicks); assertEquals(null, rightAt) }
    }

    @Test
    fun selectedListTileIsSelectedAndWearsTheGel() {
        show {
            Column(Modifier.width(300.dp)) {
                MillenniumListTile(title = { Text("On") }, modifier = Modifier.testTag("on"), selected = true)
                MillenniumListTile(title = { Text("Off") }, modifier = Modifier.testTag("off"))
            }
        }
        rule.onNodeWithTag("on").assertIsSelected()
        rule.onNodeWithTag("off").assertIsNotSelected()
        val on = rule.onNodeWithTag("on").captureToImage().mean(); val off = rule.onNodeWithTag("off").captureToImage().mean()
        // The selected tile must average at least 0.05 more blueness than the unselected one.
        assertTrue("selected $on vs $off", blueness(on) > blueness(off) + 0.05f)
    }

    @Test
    fun topAppBarPlacesNavigationTitleSubtitleAndActions() {
        show {
            MillenniumTopAppBar(
                title = { Text("Title") }, modifier = Modifier.width(400.dp).testTag("bar"),
                subtitle = { Text("Sub") }, navigationIcon = { Text("Nav") },
                actions = { Text("A1"); Text("A2") },
            )
        }
        val bar = bounds("bar"); val nav = textBounds("Nav"); val title = textBounds("Title")
        val sub = textBounds("Sub"); val a1 = textBounds("A1"); val a2 = textBounds("A2")
        // The navigation slot is inset 14 dp from the bar's left edge.
        assertEquals(14.dp, nav.left - bar.left)
        assertTrue(nav.right < title.left && sub.left == title.left && sub.top >= title.bottom)
        assertTrue(title.right < a1.left && a1.right < a2.left)
        // The last action ends 14 dp before the bar's right edge, mirroring the navigation inset.
        assertEquals(14.dp, bar.right - a2.right)
    }
}
