/*
 * Compose UI tests for the text field and the MillenniumAutocomplete overloads, plus its index and
 * visibility helpers. Each UI test renders once inside a light MillenniumTheme and drives it
 * through semantics: text goes to the single node with a set-text action, key presses go to that
 * same node, and suggestion rows are found by content description together with a click action.
 * Suggestions are filtered inside the composition from the state's text, so every edit recomposes
 * the list. Most actions are followed by waitForIdle before asserting. The last test calls the
 * pure helpers directly.
 */
package org.rallabex.millennium.autocomplete

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createComposeRule
import com.composeunstyled.Text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.rallabex.millennium.composables.*
import org.rallabex.millennium.theme.MillenniumTheme

class AutocompleteTest {
    /**
     * setContent may be called only once per rule, so each test renders through show exactly once.
     */
    @get:Rule
    val rule = createComposeRule()

    /**
     * A data class, so the picked lists compare by name in assertEquals.
     */
    private data class City(val name: String)

    private val cities = listOf(City("Paris"), City("Parma"), City("Rome"))

    /**
     * Fixing dark to false pins the light colors that the pixel checks below depend on.
     */
    private fun show(content: @Composable () -> Unit) = rule.setContent { MillenniumTheme(dark = false, content = content) }

    /**
     * onNode fails unless exactly one node matches, so this finds the one field that accepts text.
     */
    private fun field() = rule.onNode(hasSetTextAction())

    /**
     * Replaces rather than appends, so each call sets the whole query; waitForIdle lets the
     * suggestions recompose before the next check.
     */
    private fun type(text: String) {
        field().performTextReplacement(text)
        rule.waitForIdle()
    }

    /**
     * Keys are sent to the field node, where the autocomplete handles them; waitForIdle settles
     * the highlight change.
     */
    private fun key(key: Key) {
        field().performKeyInput { pressKey(key) }
        rule.waitForIdle()
    }

    /**
     * Requiring a click action leaves out plain text nodes and matches only rows.
     */
    private fun row(label: String) = rule.onNode(hasContentDescription(label) and hasClickAction())

    @Test
    fun textFieldEditsItsStateShowsLabelPlaceholderAndErrorAndTakesNoInputWhileDisabled() {
        val state = TextFieldState()
        val disabled = TextFieldState("fixed")
        show {
            androidx.compose.foundation.layout.Column {
                MillenniumTextField(state, label = "Name", placeholder = "Your name", error = "Required", trailingIcon = { Text("Icon") })
                MillenniumTextField(disabled, label = "Locked", enabled = false)
            }
        }
        // Label, placeholder, error, trailing icon and the disabled field's label must all be on
        // screen at once.
        listOf("Name", "Your name", "Required", "Icon", "Locked").forEach { rule.onNodeWithText(it).assertExists() }
        field().performTextInput("Ann")
        rule.waitForIdle()
        assertEquals("Ann", state.text.toString())
        // The placeholder goes away once the field holds text.
        rule.onNodeWithText("Your name").assertDoesNotExist()
        // The disabled field is found by its label as content description and must report not
        // enabled.
        rule.onNodeWithContentDescription("Locked").assertIsNotEnabled()
        // The disabled field's text is still its initial value.
        assertEquals("fixed", disabled.text.toString())
    }

    @Test
    fun genericAutocompleteFiltersMovesTheHighlightByKeysAndHoverPicksWithEnterAndClickAndClosesOnEscape() {
        val state = TextFieldState()
        val picked = mutableListOf<City>()
        show {
            MillenniumAutocomplete(
                state = state,
                suggestions = cities.filter { it.name.startsWith(state.text, ignoreCase = true) },
                onSuggestionSelected = { picked += it },
                suggestionLabel = { it.name },
                placeholder = "City",
                highlightedItemBackground = SolidColor(Color.Red),
            )
        }
        // The placeholder shows while the field is empty, and no row exists before typing.
        rule.onNodeWithText("City").assertExists()
        row("Paris").assertDoesNotExist()
        // Par matches Paris and Parma by prefix; Rome is filtered out.
        type("Par")
        // The popup sits under the field.
        assertTrue(row("Paris").fetchSemanticsNode().boundsInWindow.top >= field().fetchSemanticsNode().boundsInWindow.bottom)
        row("Parma").assertExists()
        row("Rome").assertDoesNotExist()
        // From no highlight, Down moves to index 0, Paris, which shows as the selected semantics
        // state.
        key(Key.DirectionDown)
        row("Paris").assertIsSelected()
        // The highlighted row is drawn on the highlightedItemBackground passed in.
        val highlighted = row("Paris").captureToImage().toPixelMap()
        // Counts the strongly red, low-green pixels; more than half of the row's area must be red.
        val red = (0 until highlighted.width).sumOf { x -> (0 until highlighted.height).count { y -> highlighted[x, y].let { it.red > 0.8f && it.green < 0.2f } } }
        assertTrue(red > highlighted.width * highlighted.height / 2)
        // From Paris at index 0, one Down reaches Parma, the last of the two rows.
        key(Key.DirectionDown)
        key(Key.DirectionDown) // clamps on the last row
        row("Parma").assertIsSelected()
        row("Paris").assertIsNotSelected()
        // Up from index 1 goes back to 0.
        key(Key.DirectionUp)
        row("Paris").assertIsSelected()
        // Hovering moves the highlight to the row under the pointer.
        row("Parma").performMouseInput { moveTo(center) }
        rule.waitForIdle()
        row("Parma").assertIsSelected()
        // Enter picks the highlighted Parma: it is reported once, written into the field, and the
        // menu closes.
        key(Key.Enter)
        assertEquals(listOf(City("Parma")), picked)
        assertEquals("Parma", state.text.toString())
        row("Paris").assertDoesNotExist()

        // New text opens the menu again.
        type("Pa")
        row("Paris").assertExists()
        // Escape closes the menu without picking anything.
        key(Key.Escape)
        row("Paris").assertDoesNotExist()
        key(Key.DirectionDown) // an arrow opens the dismissed menu again
        // A click picks a row just as Enter does: it is reported, written into the field, and the
        // menu closes.
        row("Paris").performClick()
        rule.waitForIdle()
        assertEquals(City("Paris"), picked.last())
        assertEquals("Paris", state.text.toString())
        row("Parma").assertDoesNotExist()
    }

    @Test
    fun stringAutocompletePicksWithEnterAndClickAndShowsEmptyContent() {
        val state = TextFieldState()
        val picked = mutableListOf<String>()
        show {
            MillenniumAutocomplete(
                state = state,
                suggestions = listOf("Apple", "Apricot", "Banana").filter { it.startsWith(state.text, ignoreCase = true) },
                onSuggestionSelected = { picked += it },
                label = "Fruit",
                emptyContent = { Text("No fruit") },
            )
        }
        rule.onNodeWithText("Fruit").assertExists()
        rule.onNodeWithText("No fruit").assertDoesNotExist()
        // ap matches Apple and Apricot case-insensitively; Banana is filtered out.
        type("ap")
        row("Banana").assertDoesNotExist()
        key(Key.Enter) // nothing highlighted: Enter takes the first suggestion
        assertEquals(listOf("Apple"), picked)
        assertEquals("Apple", state.text.toString())
        row("Apricot").assertDoesNotExist()
        // Apr leaves only Apricot, so the following Down highlights it.
        type("Apr")
        key(Key.DirectionDown)
        // The highlighted row's label is drawn in onAccent (white) over the accent gel.
        val label = rule.onNodeWithText("Apricot", useUnmergedTree = true).captureToImage().toPixelMap()
        // Passes if any single pixel has both red and blue above 0.8, as a near-white label would.
        assertTrue((0 until label.width).any { x -> (0 until label.height).any { y -> label[x, y].let { it.red > 0.8f && it.blue > 0.8f } } })
        row("Apricot").performClick()
        rule.waitForIdle()
        assertEquals(listOf("Apple", "Apricot"), picked)
        assertEquals("Apricot", state.text.toString())
        // Nothing starts with zz, so emptyContent shows in place of rows.
        type("zz")
        rule.onNodeWithText("No fruit").assertIsDisplayed()
    }

    @Test
    fun autocompleteWithQueryCallbackReportsEachTextChangeAndPicksFromItsMenu() {
        val state = TextFieldState()
        val queries = mutableListOf<String>()
        var picked: String? = null
        show {
            MillenniumAutocomplete(
                state = state,
                onSuggestionSelected = { picked = it },
                suggestions = listOf("Paris", "Parma"),
                onQueryChange = { queries += it.text.toString() },
                suggestionLabel = { it },
            )
        }
        // performTextInput appends, so these calls leave Pa and then Par, and onQueryChange
        // reports each full text.
        field().performTextInput("Pa")
        field().performTextInput("r")
        rule.waitForIdle()
        assertEquals(listOf("Pa", "Par"), queries)
        // This overload's list is unfiltered, and the row is clicked through its text.
        rule.onNodeWithText("Parma").performClick()
        rule.waitForIdle()
        assertEquals("Parma", picked)
        // Picking writes the chosen label into the field.
        assertEquals("Parma", state.text.toString())
    }

    @Test
    fun autocompleteWithColumnSlotsRunsTheThemedMenuWithWrappingKeys() {
        val state = TextFieldState()
        val picked = mutableListOf<City>()
        // Typed as vals, so the lambdas select the overload that takes a column header and row
        // content slots.
        val header: @Composable ColumnScope.() -> Unit = { Text("Cities") }
        val content: @Composable RowScope.(City, MillenniumAutocompleteItemVisuals) -> Unit = { city, _ -> Text("City of ${city.name}") }
        show {
            MillenniumAutocomplete(
                state = state,
                suggestions = cities.filter { it.name.startsWith(state.text, ignoreCase = true) },
                onSuggestionSelected = { picked += it },
                suggestionLabel = { it.name },
                menuHeader = header,
                suggestionContent = content,
            )
        }
        rule.onNodeWithText("Cities").assertDoesNotExist() // the menu opens only while focused with text
        field().performTextInput("Par")
        rule.waitForIdle()
        rule.onNodeWithText("Cities").assertExists()
        rule.onNodeWithText("City of Parma", useUnmergedTree = true).assertExists() // rows draw the caller's content
        row("Paris").assertIsSelected() // the first row is highlighted after typing
        key(Key.DirectionUp) // wraps to the last row
        row("Parma").assertIsSelected()
        // Hover overrides the row that the keyboard highlighted.
        row("Paris").performMouseInput { moveTo(center) }
        rule.waitForIdle()
        row("Paris").assertIsSelected()
        key(Key.Enter)
        assertEquals(listOf(City("Paris")), picked)
        assertEquals("Paris", state.text.toString())
        // Advances the test clock by a second so that any closing animation has ended before the
        // header check.
        rule.mainClock.advanceTimeBy(1_000)
        rule.onNodeWithText("Cities").assertDoesNotExist()
        // Escape after Ro dismisses the menu; a second later the Rome row is gone.
        type("Ro")
        key(Key.Escape)
        rule.mainClock.advanceTimeBy(1_000)
        row("Rome").assertDoesNotExist()
        // New text opens the menu again, and clicking Rome picks it.
        type("R")
        row("Rome").performClick()
        rule.waitForIdle()
        assertEquals(City("Rome"), picked.last())
        assertEquals("Rome", state.text.toString())
    }

    @Test
    fun disabledAutocompleteThemeShowsOnlyTheField() {
        val state = TextFieldState("Pa")
        show {
            MillenniumAutocomplete(
                state = state,
                suggestions = listOf("Paris"),
                onSuggestionSelected = {},
                placeholder = "City",
                theme = MillenniumTheme.autocompleteTheme.copy(enabled = false),
            )
        }
        // With the theme copy set to enabled = false, the field still renders but no suggestion
        // row appears.
        field().assertExists()
        row("Paris").assertDoesNotExist()
    }

    @Test
    fun nextIndexAndMenuVisibilityRules() {
        // With no items the result is -1 whichever direction is asked.
        assertEquals(-1, nextAutocompleteIndex(current = 0, itemCount = 0, forward = true))
        // From -1, forward gives the first index and backward gives the last.
        assertEquals(0, nextAutocompleteIndex(current = -1, itemCount = 3, forward = true))
        assertEquals(2, nextAutocompleteIndex(current = -1, itemCount = 3, forward = false))
        // At the ends the index stays put: 2 stays 2 going forward, and 0 stays 0 going backward.
        assertEquals(2, nextAutocompleteIndex(current = 2, itemCount = 3, forward = true))
        assertEquals(0, nextAutocompleteIndex(current = 0, itemCount = 3, forward = false))
        assertEquals(1, nextAutocompleteIndex(current = 0, itemCount = 3, forward = true))
        // The helper returns true when the three Boolean arguments are true and the text differs
        // from the last argument, which may be null. Equal text, pa and pa, gives false.
        assertTrue(autocompleteMenuShouldShow(true, true, "pa", true, null))
        assertTrue(autocompleteMenuShouldShow(true, true, "par", true, "pa"))
        assertFalse(autocompleteMenuShouldShow(true, true, "pa", true, "pa"))
        // Any of the three Booleans being false gives false.
        assertFalse(autocompleteMenuShouldShow(false, true, "pa", true, null))
        assertFalse(autocompleteMenuShouldShow(true, false, "pa", true, null))
        assertFalse(autocompleteMenuShouldShow(true, true, "pa", false, null))
    }
}
