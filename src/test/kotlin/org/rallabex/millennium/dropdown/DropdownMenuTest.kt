/*
 * Exercises MillenniumDropdownMenu and its parts, all composed in the light theme: placement on
 * each anchor side, close requests, the item-list overload with filtering, items, checkbox and
 * radio entries, scrolling sections, the sample preview and the filter field. The open menu is
 * measured in window coordinates, so panel and anchor positions can be compared directly. The Menu
 * helper surrounds the anchor with generous padding and an Outside label, giving room on every
 * side and a target for outside clicks. Expansion is always owned by the test: the menu only asks
 * to close through onExpandedChange, and each test decides whether to honour that by writing its
 * own state.
 */
package org.rallabex.millennium.dropdown

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.unit.dp
import com.composeunstyled.AnchorSide
import com.composeunstyled.Text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.rallabex.millennium.composables.*
import org.rallabex.millennium.theme.MillenniumTheme

class DropdownMenuTest {
    @get:Rule
    val rule = createComposeRule()

    private fun show(content: @Composable () -> Unit) = rule.setContent { MillenniumTheme(dark = false, content = content) }

    /**
     * Window coordinates place the menu panel and the anchor on one frame, so their edges can be
     * compared directly.
     */
    private fun window(text: String): Rect = rule.onNodeWithText(text, useUnmergedTree = true).fetchSemanticsNode().boundsInWindow

    // Pixels that are clearly red: the danger colour of destructive items.
    private fun ImageBitmap.redPixels(): Int = pixels { it.red - it.green > 0.3f && it.red - it.blue > 0.3f }

    /**
     * Counts the pixels for which test returns true, scanning every column and row.
     */
    private fun ImageBitmap.pixels(test: (Color) -> Boolean): Int {
        val map = toPixelMap()
        var n = 0
        for (x in 0 until width) for (y in 0 until height) if (test(map[x, y])) n++
        return n
    }

    /** A menu whose anchor is the text "Anchor", opened on [side]; records onExpandedChange. */
    @Composable
    private fun Menu(expanded: Boolean, side: AnchorSide = AnchorSide.Bottom, onChange: (Boolean) -> Unit = {}, content: @Composable () -> Unit) {
        // The Outside label above the padded anchor gives escapeAndOutsideClickAskToClose
        // somewhere to click that is not part of the menu.
        Column {
            Text("Outside")
            // 250 dp of padding on every side leaves room for the panel to open on any AnchorSide.
            Box(Modifier.padding(250.dp)) {
                MillenniumDropdownMenu(expanded = expanded, onExpandedChange = onChange, side = side, anchor = { Text("Anchor") }) {
                    content()
                }
            }
        }
    }

    @Test
    fun menuShowsPanelOnTheChosenSideOnlyWhileExpanded() {
        var expanded by mutableStateOf(false)
        var side by mutableStateOf(AnchorSide.Bottom)
        show { Menu(expanded, side) { Text("Inside") } }
        // A collapsed menu composes only its anchor; the panel content does not exist in the tree.
        rule.onNodeWithText("Anchor").assertIsDisplayed()
        rule.onNodeWithText("Inside").assertDoesNotExist()

        expanded = true
        rule.waitForIdle()
        // The anchor does not move, so its bounds taken here also serve the later side checks in
        // the loop.
        val anchor = window("Anchor")
        // With AnchorSide.Bottom, the panel's top is at or below the anchor's bottom edge.
        assertTrue(window("Inside").top >= anchor.bottom)
        expanded = false
        rule.waitForIdle()
        rule.onNodeWithText("Inside").assertDoesNotExist()

        // For each remaining side, the panel must lie entirely beyond the matching anchor edge:
        // above it for Top, to its right for End and to its left for Start.
        for ((s, check) in listOf<Pair<AnchorSide, (Rect) -> Boolean>>(
            AnchorSide.Top to { it.bottom <= anchor.top },
            AnchorSide.End to { it.left >= anchor.right },
            AnchorSide.Start to { it.right <= anchor.left },
        )) {
            side = s
            expanded = true
            rule.waitForIdle()
            assertTrue("$s", check(window("Inside")))
            expanded = false
            // Collapses between sides, so each expansion lays out afresh with the new side.
            rule.waitForIdle()
        }
    }

    @Test
    fun escapeAndOutsideClickAskToClose() {
        val calls = mutableListOf<Boolean>()
        show { Menu(true, onChange = { calls += it }) { MillenniumDropdownMenuItem("Item", onClick = {}) } }
        // Escape is sent to a focused item inside the panel.
        rule.onNodeWithText("Item").requestFocus().performKeyInput { pressKey(Key.Escape) }
        // distinct() allows the close request to arrive more than once, but every call must carry
        // false.
        rule.runOnIdle { assertEquals(listOf(false), calls.distinct()) }
        calls.clear()
        rule.onNodeWithText("Outside").performClick()
        rule.runOnIdle { assertEquals(listOf(false), calls.distinct()) }
        // The test passes a fixed expanded = true and ignores the requests, so the menu is still
        // shown: the menu only asks to close and does not close itself.
        rule.onNodeWithText("Item").assertIsDisplayed()
    }

    @Test
    fun listMenuClicksFiltersAndShowsEmptyText() {
        var clicked: String? = null
        var expanded by mutableStateOf(true)
        show {
            Box(Modifier.padding(40.dp)) {
                MillenniumDropdownMenu(
                    expanded = expanded,
                    onExpandedChange = { expanded = it },
                    items = listOf("Apple", "Banana", "Cherry"),
                    onItemClick = { clicked = it },
                    filterable = true,
                    filterPlaceholder = "Find",
                    emptyText = "Nothing here",
                    anchor = { Text("Fruit") },
                )
            }
        }
        rule.onNodeWithText("Banana").performClick()
        // Clicking an item reports its string to onItemClick and asks to close; the test's handler
        // applies that, so expanded becomes false.
        rule.runOnIdle { assertEquals("Banana", clicked); assertEquals(false, expanded) }

        // Re-opens the menu so that the filter field is composed again.
        expanded = true
        // Typing "an" keeps Banana, which contains it, and drops Apple.
        rule.onNode(hasSetTextAction()).performTextInput("an")
        rule.onNodeWithText("Banana").assertExists()
        rule.onNodeWithText("Apple").assertDoesNotExist()
        rule.onNodeWithText("Nothing here").assertDoesNotExist()
        // performTextInput appends, so the filter becomes "anzz". Nothing matches it, so the empty
        // text replaces the items.
        rule.onNode(hasSetTextAction()).performTextInput("zz")
        rule.onNodeWithText("Banana").assertDoesNotExist()
        rule.onNodeWithText("Nothing here").assertIsDisplayed()
    }

    @Test
    fun listMenuShowsDuplicateAndHashCollidingItems() {
        // "Aa" and "BB" share a hash code; duplicates and collisions must not break the list.
        show {
            MillenniumDropdownMenu(expanded = true, onExpandedChange = {}, items = listOf("Aa", "BB", "Aa"), onItemClick = {}, anchor = { Text("A") })
        }
        // Both equal "Aa" entries render as separate rows instead of collapsing into one.
        rule.onAllNodesWithText("Aa").assertCountEquals(2)
        rule.onNodeWithText("BB").assertIsDisplayed()
    }

    @Test
    fun itemClickRunsOnClickAndClosesOnlyWhenAsked() {
        var expanded by mutableStateOf(true)
        var clicks = 0
        show {
            Menu(expanded, onChange = { expanded = it }) {
                MillenniumDropdownMenuItem("Stay", onClick = { clicks++ }, closeOnClick = false)
                MillenniumDropdownMenuItem(onClick = { clicks += 10 }) { Text("Go") }
                MillenniumDropdownMenuItem("Off", onClick = { clicks += 100 }, enabled = false)
            }
        }
        // Stay has closeOnClick = false, so its click adds 1 and leaves the menu open.
        rule.onNodeWithText("Stay").performClick()
        // The disabled item ignores the click, so its 100 is never added.
        rule.onNodeWithText("Off").performClick()
        rule.runOnIdle { assertEquals(1, clicks); assertTrue(expanded) }
        rule.onNodeWithText("Go").performClick()
        // Go uses the default closeOnClick, so its click both adds 10 (total 11) and asks the menu
        // to close.
        rule.runOnIdle { assertEquals(11, clicks); assertEquals(false, expanded) }
    }

    @Test
    fun itemShowsIconDescriptionAndShortcut() {
        show {
            Column(Modifier.width(300.dp)) {
                MillenniumDropdownMenuItem("Plain", onClick = {})
                MillenniumDropdownMenuItem("Share", onClick = {}, icon = MillenniumIcons.Sparkle, description = "Copy a link", shortcut = "Ctrl+S")
                MillenniumDropdownMenuItem(
                    onClick = {},
                    leading = { MillenniumDropdownMenuItemIcon(MillenniumIcons.Music, Modifier.testTag("icon")) },
                    description = { Text("Slot description") },
                    shortcut = { Text("Ctrl+M") },
                ) { Text("Slot") }
            }
        }
        rule.onNodeWithText("Copy a link").assertIsDisplayed()
        rule.onNodeWithText("Slot description").assertIsDisplayed()
        // The icon is looked up in the unmerged tree because the item merges its children's
        // semantics.
        rule.onNodeWithTag("icon", useUnmergedTree = true).assertIsDisplayed()
        // The icon pushes the label right; the shortcut sits at the row's end, right of the label.
        assertTrue(window("Share").left > window("Plain").left + 10f)
        // More than 100 px of gap between label and shortcut shows the shortcut is pushed to the
        // far end of the 300 dp row.
        assertTrue(window("Ctrl+S").left > window("Share").right + 100f)
        assertTrue(window("Ctrl+M").left > window("Slot").right + 100f)
        // The description sits under its label.
        assertTrue(window("Copy a link").top >= window("Share").bottom - 1f)
    }

    @Test
    fun destructiveItemDrawsLabelAndIconInTheDangerColour() {
        show {
            Column(Modifier.width(200.dp)) {
                MillenniumDropdownMenuItem(onClick = {}, modifier = Modifier.testTag("plain"), leading = {
                    MillenniumDropdownMenuItemIcon(MillenniumIcons.Check, Modifier.testTag("plainIcon"), size = 16.dp)
                }) { Text("Keep") }
                MillenniumDropdownMenuItem(onClick = {}, destructive = true, modifier = Modifier.testTag("danger"), leading = {
                    MillenniumDropdownMenuItemIcon(MillenniumIcons.Check, Modifier.testTag("dangerIcon"), size = 16.dp)
                }) { Text("Remove") }
            }
        }
        // Advances the clock a full second so any colour transition has finished before capture.
        rule.mainClock.advanceTimeBy(1000)
        // The non-destructive item, including its icon, must contain no strongly red pixel.
        assertEquals(0, rule.onNodeWithTag("plain").captureToImage().redPixels())
        // The destructive label is captured alone from the unmerged tree, so its red pixels are
        // its own.
        assertTrue(rule.onNodeWithText("Remove", useUnmergedTree = true).captureToImage().redPixels() > 5)
        assertTrue(rule.onNodeWithTag("dangerIcon", useUnmergedTree = true).captureToImage().redPixels() > 5)
        // A hovered item lies on the blue accent gel, under its onAccent (white) label.
        rule.onNodeWithTag("plain").performMouseInput { moveTo(center) }
        rule.mainClock.advanceTimeBy(1000)
        val hovered = rule.onNodeWithTag("plain").captureToImage()
        // More than half of the hovered row's pixels must lean strongly blue.
        assertTrue(hovered.pixels { it.blue - it.red > 0.3f } > hovered.width * hovered.height / 2)
    }

    @Test
    fun checkboxItemTogglesAndShowsIndicatorWhileChecked() {
        var checked by mutableStateOf(false)
        show {
            Column(Modifier.width(200.dp)) {
                MillenniumDropdownMenuCheckboxItem(checked = checked, onCheckedChange = { checked = it }, label = "Lyrics")
            }
        }
        // The check mark is not composed while unchecked.
        rule.onNodeWithText("✓").assertDoesNotExist()
        // The item exposes toggle semantics, reading off before the click and on after it.
        rule.onNodeWithText("Lyrics").assertIsOff().performClick()
        rule.runOnIdle { assertTrue(checked) }
        // The mark appears only after checked becomes true, and is found in the unmerged tree
        // because the item merges its children's semantics.
        rule.onNodeWithText("✓", useUnmergedTree = true).assertExists()
        rule.onNodeWithText("Lyrics").assertIsOn().performClick()
        rule.runOnIdle { assertEquals(false, checked) }
    }

    @Test
    fun radioGroupSelectsThroughOnValueChangeAndMarksTheSelectedItem() {
        var quality by mutableStateOf(2)
        var expanded by mutableStateOf(true)
        show {
            Menu(expanded, onChange = { expanded = it }) {
                MillenniumDropdownMenuRadioGroup(value = quality, onValueChange = { quality = it }) {
                    MillenniumDropdownMenuRadioItem(1, indicator = { Text("dot1") }) { Text("Low") }
                    MillenniumDropdownMenuRadioItem(2, indicator = { Text("dot2") }) { Text("High") }
                    MillenniumDropdownMenuRadioItem(3, label = "Lossless")
                }
            }
        }
        // Lets the initial composition and any transitions settle before selection is asserted.
        rule.mainClock.advanceTimeBy(1000)
        rule.onNodeWithText("High").assertIsSelected()
        // Only the selected item composes its indicator, so dot2 exists and dot1 does not.
        rule.onNodeWithText("dot2", useUnmergedTree = true).assertExists()
        rule.onNodeWithText("dot1", useUnmergedTree = true).assertDoesNotExist()
        rule.onNodeWithText("Low").assertIsNotSelected().performClick()
        rule.mainClock.advanceTimeBy(1000)
        // Picking a radio item reports its value through onValueChange and leaves the menu open.
        rule.runOnIdle { assertEquals(1, quality); assertTrue(expanded) }
        rule.onNodeWithText("Low").assertIsSelected()
        rule.onNodeWithText("dot1", useUnmergedTree = true).assertExists()
        // The label overload also takes part in the group: clicking Lossless selects 3.
        rule.onNodeWithText("Lossless").performClick()
        rule.runOnIdle { assertEquals(3, quality) }
        rule.onNodeWithText("Lossless").assertIsSelected()
    }

    @Test
    fun sectionsLayOutInOrderAndContentScrollsUnderItsCap() {
        show {
            Menu(true) {
                Column {
                    MillenniumDropdownMenuHeader { Text("Head") }
                    // The content area is capped at 120 dp while the header and footer stay
                    // outside it.
                    MillenniumDropdownMenuContent(maximumHeight = 120.dp, modifier = Modifier.testTag("content")) {
                        MillenniumDropdownMenuGroup {
                            MillenniumDropdownMenuLabel("Playback")
                            (1..20).forEach { MillenniumDropdownMenuItem("Row $it", onClick = {}) }
                        }
                        MillenniumDropdownMenuSeparator()
                        MillenniumDropdownMenuLabel { Text("Tail") }
                    }
                    MillenniumDropdownMenuFooter { Text("Foot") }
                }
            }
        }
        val content = rule.onNodeWithTag("content").fetchSemanticsNode().boundsInWindow
        assertTrue(window("Head").bottom <= content.top)
        assertTrue(window("Foot").top >= content.bottom)
        // Window bounds are in pixels, so the cap is converted with density; 121 rather than 120
        // allows for rounding.
        assertTrue(content.height <= 121f * rule.density.density)
        // The first label starts at the top of the content, within 1 px.
        assertTrue(window("Playback").top >= content.top - 1f)
        // With 20 rows above it and a 120 dp cap, Tail starts off-screen.
        rule.onNodeWithText("Tail").assertIsNotDisplayed()
        // The scrollable node is a child of the tagged content, so it is found among the children
        // by its scroll action.
        rule.onNodeWithTag("content").onChildren().filterToOne(hasScrollAction()).performScrollToNode(hasText("Tail"))
        rule.onNodeWithText("Tail").assertIsDisplayed()
    }

    @Test
    fun sampleMenuWiresCheckboxAndRadioItemsToItsState() {
        // Renders the library's sample dropdown preview, whose own state backs the quality radio
        // group and the lyrics checkbox.
        show { ComposableSingletonsDropdownMenu.dropdownMenuPreview() }
        // The sample shows the current quality in a label, starting at High.
        rule.onNodeWithText("Quality: High").assertExists()
        // performScrollTo first brings the item into view within the menu's scrolling content.
        rule.onNodeWithText("Low").performScrollTo().performClick()
        rule.onNodeWithText("Quality: Low").assertExists()
        // Show lyrics starts checked and toggles off on click.
        rule.onNodeWithText("Show lyrics").performScrollTo().assertIsOn().performClick()
        rule.onNodeWithText("Show lyrics").assertIsOff()
    }

    @Test
    fun filterTypesIntoTheCallersState() {
        // Captured during composition, so the test can read the same state object the filter
        // writes into.
        lateinit var state: TextFieldState
        show {
            state = rememberTextFieldState()
            Box(Modifier.size(300.dp, 100.dp)) { MillenniumDropdownMenuFilter(state, placeholder = "Search") }
        }
        rule.onNode(hasSetTextAction()).performTextInput("lyr")
        // The typed text lands in the caller's TextFieldState, so the filter field holds no copy
        // of its own.
        rule.runOnIdle { assertEquals("lyr", state.text.toString()) }
    }
}
