/*
 * Drives each Millennium toggle control through the Compose test rule, always inside the light
 * MillenniumTheme by way of show. Each test keeps the control's value in a local variable that the
 * control's callback writes. It then acts on nodes found by text or test tag with clicks, swipes
 * or key presses. Finally it checks both that variable and the node's semantics. Two helpers read
 * pixels from captured images, so drawing can be checked without reference images: luminance
 * samples one point, and differingPixels counts pixels that changed.
 */
package org.rallabex.millennium.toggles

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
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

class TogglesTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * setContent may run only once per rule, so each test calls show exactly once, before it looks
     * up any node; dark = false makes every test draw with the same light theme.
     */
    private fun show(content: @Composable () -> Unit) = rule.setContent { MillenniumTheme(dark = false, content = content) }

    private fun luminance(image: ImageBitmap, xDp: Float): Float {
        // Converts the dp position to pixels with the rule's density and samples the row halfway
        // down; for example, at density 2, xDp 15 reads column 30. The result is the mean of red,
        // green and blue: 0 for black, 1 for white.
        val c = image.toPixelMap()[(xDp * rule.density.density).toInt(), image.height / 2]
        return (c.red + c.green + c.blue) / 3f
    }

    /**
     * Compares only the area both images share, so a difference in size alone adds nothing. A
     * pixel counts when its summed channel difference exceeds 0.3: black against white gives 3 and
     * counts, while a shift of 0.05 in each channel gives 0.15 and does not.
     */
    private fun differingPixels(a: ImageBitmap, b: ImageBitmap): Int {
        val pa = a.toPixelMap(); val pb = b.toPixelMap()
        var count = 0
        for (x in 0 until minOf(a.width, b.width)) for (y in 0 until minOf(a.height, b.height)) {
            val ca = pa[x, y]; val cb = pb[x, y]
            if (abs(ca.red - cb.red) + abs(ca.green - cb.green) + abs(ca.blue - cb.blue) > 0.3f) count++
        }
        return count
    }

    @Test
    fun checkboxTogglesByClickAndSpaceAndShowsItsLabel() {
        // The value is held in Compose state so that the callback's write recomposes the checkbox
        // with the new value; a plain var would leave it drawn as before.
        var checked by mutableStateOf(false)
        show { MillenniumCheckbox(checked, { checked = it }, label = "Subscribe") }
        rule.onNodeWithText("Subscribe").assertIsOff().performClick()
        rule.onNodeWithText("Subscribe").assertIsOn()
        assertTrue(checked)
        // Key events go to the focused node, so the node is focused first; Space then turns the
        // box, checked by the click, back off.
        rule.onNodeWithText("Subscribe").requestFocus().performKeyInput { pressKey(Key.Spacebar) }
        rule.onNodeWithText("Subscribe").assertIsOff()
    }

    @Test
    fun disabledCheckboxIgnoresInput() {
        // A plain counter is enough here because nothing is drawn from it.
        var changes = 0
        show { MillenniumCheckbox(false, { changes++ }, label = "Locked", enabled = false) }
        // The click is still sent to the disabled node; the assertion below shows that it never
        // reaches the callback.
        rule.onNodeWithText("Locked").assertIsNotEnabled().performClick()
        assertEquals(0, changes)
    }

    @Test
    fun triStateCheckboxClickCallsOnClickAndEachStateDrawsDifferently() {
        var clicks = 0
        show {
            Column {
                // Each state's name becomes its tag, so the nodes are found as "On", "Off" and
                // "Indeterminate".
                ToggleableState.entries.forEach { state ->
                    MillenniumTriStateCheckbox(state, { clicks++ }, null, Modifier.testTag(state.name))
                }
            }
        }
        rule.onNodeWithTag("Indeterminate").assert(SemanticsMatcher.expectValue(SemanticsProperties.ToggleableState, ToggleableState.Indeterminate))
        // The callback only counts clicks, and each box keeps the fixed state it was given, so the
        // click changes no value.
        rule.onNodeWithTag("Off").performClick()
        assertEquals(1, clicks)
        // Lets pending recomposition and drawing finish before the three images are captured.
        rule.waitForIdle()
        // The images are destructured in list order, so off, on and dash match the tags Off, On
        // and Indeterminate.
        val (off, on, dash) = listOf("Off", "On", "Indeterminate").map { rule.onNodeWithTag(it).captureToImage() }
        assertTrue(differingPixels(off, on) > 50)
        // On and Indeterminate are held to a lower bar of 10 differing pixels, while each is
        // required to differ from Off in more than 50.
        assertTrue(differingPixels(on, dash) > 10)
        assertTrue(differingPixels(off, dash) > 50)
    }

    @Test
    fun switchClickTogglesAndMovesTheThumb() {
        var checked by mutableStateOf(false)
        show {
            MillenniumSwitch(
                checked, { checked = it }, modifier = Modifier.testTag("switch"),
                trackBackground = SolidColor(Color.Black), selectedTrackBackground = SolidColor(Color.Black),
                thumbBackground = SolidColor(Color.White),
            )
        }
        // The 52dp track holds a 30dp thumb: centred at 15dp when off, 37dp when on.
        val before = rule.onNodeWithTag("switch").assertIsOff().captureToImage()
        // Both track colours are black, so only the thumb's position can change these readings:
        // bright above 0.6 where the white thumb sits, dark below 0.4 on the bare track.
        assertTrue(luminance(before, 15f) > 0.6f && luminance(before, 37f) < 0.4f)
        rule.onNodeWithTag("switch").performClick()
        assertTrue(checked)
        val after = rule.onNodeWithTag("switch").assertIsOn().captureToImage()
        // The same two points, read after the click, must have swapped brightness.
        assertTrue(luminance(after, 15f) < 0.4f && luminance(after, 37f) > 0.6f)
    }

    @Test
    fun radioGroupSelectsOneValueByClickAndArrows() {
        var value by mutableStateOf("Low")
        show { MillenniumRadioGroup(value, { value = it }, listOf("Low", "Normal", "High")) }
        rule.onNodeWithText("Normal").performClick()
        assertEquals("Normal", value)
        rule.onNodeWithText("Normal").assertIsSelected()
        rule.onNodeWithText("Low").assertIsNotSelected()
        // The Down arrow moves both selection and focus to the next option, as the next assertion
        // checks.
        rule.onNodeWithText("Normal").requestFocus().performKeyInput { pressKey(Key.DirectionDown) }
        assertEquals("High", value)
        rule.onNodeWithText("High").assertIsSelected().assertIsFocused()
        // Two Up presses walk from High to Normal and then to Low, and each press reports its
        // value.
        rule.onNodeWithText("High").performKeyInput { pressKey(Key.DirectionUp); pressKey(Key.DirectionUp) }
        assertEquals("Low", value)
    }

    @Test
    fun sliderClickDragAndArrowsSetTheValueInRange() {
        var value by mutableStateOf(0f)
        var finished = 0
        show {
            MillenniumSlider(
                value, { value = it }, "Volume", Modifier.width(300.dp).testTag("slider"),
                valueRange = 0f..100f, onValueChangeFinished = { finished++ },
            )
        }
        // The centre of a 300dp track with range 0 to 100 maps to 50; the tolerance of 1 allows
        // for the pixel rounding of the click position.
        rule.onNodeWithTag("slider").performTouchInput { click(center) }
        assertEquals(50f, value, 1f)
        // The swipe ends at the right edge, the range's maximum of 100.
        rule.onNodeWithTag("slider").performTouchInput { swipe(centerLeft, centerRight) }
        assertEquals(100f, value, 0.01f)
        // The click and the swipe each end an interaction, so at least two finish callbacks have
        // run.
        assertTrue(finished >= 2)
        rule.onNodeWithTag("slider").requestFocus().performKeyInput { pressKey(Key.DirectionLeft) }
        // With no steps set, one Left press lowers the value by 1, from 100 to 99.
        assertEquals(99f, value, 0.01f)
    }

    @Test
    fun sliderStepsSnapClicksAndArrowSteps() {
        var value by mutableStateOf(0f)
        show {
            MillenniumSlider(value, { value = it }, "Volume", Modifier.width(300.dp).testTag("slider"), valueRange = 0f..100f, steps = 3)
        }
        // 60% of the width would be about 61 without steps; three steps allow only 0, 25, 50, 75, 100.
        rule.onNodeWithTag("slider").performTouchInput { click(percentOffset(0.6f, 0.5f)) }
        assertEquals(50f, value, 0.01f)
        rule.onNodeWithTag("slider").requestFocus().performKeyInput { pressKey(Key.DirectionRight) }
        // With steps set, the Right arrow moves one step of 25, from 50 to 75.
        assertEquals(75f, value, 0.01f)
    }

    @Test
    fun tabGroupClickAndArrowsSelectATabAndShowItsPanel() {
        var tab by mutableStateOf("First")
        show {
            MillenniumTabGroup(tab, { tab = it }, listOf("First", "Second", "Third")) { Text("Panel $it") }
        }
        rule.onNodeWithText("Panel First").assertExists()
        rule.onNodeWithText("Second").performClick()
        rule.onNodeWithText("Second").assertIsSelected()
        rule.onNodeWithText("Panel Second").assertExists()
        // Only the selected tab's panel is in the tree; the panel of the previous tab is gone, not
        // merely hidden.
        rule.onNodeWithText("Panel First").assertDoesNotExist()
        rule.onNodeWithText("Second").requestFocus().performKeyInput { pressKey(Key.DirectionRight) }
        assertEquals("Third", tab)
        rule.onNodeWithText("Panel Third").assertExists()
        rule.onNodeWithText("Third").performKeyInput { pressKey(Key.DirectionRight) }
        // Right from the last tab wraps round to the first.
        assertEquals("First", tab)
    }

    @Test
    fun disclosureButtonExpandsAndCollapsesItsContent() {
        var expanded by mutableStateOf(false)
        show {
            MillenniumDisclosure(expanded, { expanded = it }, "Why the glossy details?") { Text("Familiar depth") }
        }
        // While collapsed, the content is absent from the tree altogether.
        rule.onNodeWithText("Familiar depth").assertDoesNotExist()
        rule.onNodeWithText("Why the glossy details?").performClick()
        rule.onNodeWithText("Familiar depth").assertIsDisplayed()
        rule.onNodeWithText("Why the glossy details?").performClick()
        // The finder waits for idle first, so the collapse animation has finished and the text has
        // been removed.
        rule.onNodeWithText("Familiar depth").assertDoesNotExist()
    }
}
