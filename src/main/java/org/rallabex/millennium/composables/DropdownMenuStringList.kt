/*
 * Builds a string-list dropdown on top of the content overload of MillenniumDropdownMenu. The
 * filter query lives in a remembered text field state that is read during composition, so typing
 * recomposes this function and recomputes the visible list. The content shows an optional filter
 * field, then either an empty caption or a lazy list of rows, and each row reports its own string
 * through onItemClick. Nullable arguments left null are resolved by the overload or by the items.
 * Only modifier, side and theme get defaults applied here.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.input.clearText
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.composeunstyled.AnchorSide
import com.composeunstyled.Text
import org.rallabex.millennium.theme.MillenniumTheme

// Dropdown menu over a list of strings. Keeps a filter text state, clears it when the
// menu closes, filters the items and passes them to the menu panel.
@Composable
public fun MillenniumDropdownMenu(
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    items: List<String>,
    onItemClick: (String) -> Unit,
    modifier: Modifier? = Modifier,
    side: AnchorSide? = AnchorSide.Bottom,
    panelBackground: Brush? = null,
    panelShape: Shape? = null,
    panelBorderColor: Color? = null,
    panelBorderWidth: Dp? = null,
    panelShadowElevation: Dp? = null,
    panelGlowColor: Color? = null,
    minimumWidth: Dp? = null,
    sideOffset: Dp? = null,
    panelPadding: PaddingValues? = null,
    itemBackground: Brush? = null,
    itemShape: Shape? = null,
    itemForeground: Color? = null,
    itemTextStyle: TextStyle? = null,
    itemMinimumHeight: Dp? = null,
    itemPadding: PaddingValues? = null,
    itemSpacing: Dp? = null,
    itemBorderColor: Color? = null,
    itemBorderWidth: Dp? = null,
    itemGlowColor: Color? = null,
    itemWidth: Dp? = null,
    maximumHeight: Dp? = null,
    filterable: Boolean = false,
    onFilter: ((String) -> List<String>)? = null,
    filterPlaceholder: String? = "Filter",
    emptyText: String? = "No results",
    stateAnimationMillis: Int? = null,
    openAnimationMillis: Int? = null,
    closeAnimationMillis: Int? = null,
    enterScale: Float? = null,
    exitScale: Float? = null,
    alpha: Float? = null,
    theme: MillenniumDropdownMenuTheme? = MillenniumTheme.dropdownMenuTheme,
    anchor: @Composable () -> Unit,
) {
    // The state is remembered across recompositions, so the query persists while the menu is open.
    // It is not tied to items, so a new items list keeps the current query.
    val filterState = rememberTextFieldState()
    // Starts as the full list and is replaced only when a filter applies.
    var visibleItems = items

    // Keyed on expanded, so this runs on every open or close. Clearing on close means the menu
    // always reopens with the full list.
    LaunchedEffect(expanded) {
        if (!expanded) {
            // Emptying the state recomposes this function, because its text is read below, and
            // visibleItems falls back to items.
            filterState.clearText()
        }
    }

    // Reading the text here makes typing recompose this function and recompute the visible items.
    val query = filterState.text.toString()
    // A blank query such as "  " leaves the full list. When filterable is false, any text left in
    // the state is ignored.
    if (filterable && query.isNotBlank()) {
        // A custom onFilter gets the untrimmed query and its result is shown as is, even when
        // empty. The fallback trims the query and matches substrings ignoring case, so " ab"
        // matches "Tab" and "ABC".
        visibleItems = onFilter?.invoke(query) ?: items.filter { item -> item.contains(query.trim(), ignoreCase = true) }
    }

    // Panel-level settings go to the content overload. Item styling is applied to each row below.
    MillenniumDropdownMenu(
        expanded = expanded,
        onExpandedChange = onExpandedChange,
        modifier = modifier ?: Modifier,
        side = side ?: AnchorSide.Bottom,
        width = itemWidth,
        panelBackground = panelBackground,
        panelShape = panelShape,
        panelBorderColor = panelBorderColor,
        panelBorderWidth = panelBorderWidth,
        panelShadowElevation = panelShadowElevation,
        panelGlowColor = panelGlowColor,
        minimumWidth = minimumWidth,
        sideOffset = sideOffset,
        panelPadding = panelPadding,
        sectionSpacing = itemSpacing,
        openAnimationMillis = openAnimationMillis,
        closeAnimationMillis = closeAnimationMillis,
        enterScale = enterScale,
        exitScale = exitScale,
        alpha = alpha,
        theme = theme ?: MillenniumTheme.dropdownMenuTheme,
        anchor = anchor,
    ) {
        // Only the field's visibility depends on filterable; filterState and the clearing effect
        // exist either way.
        if (filterable) {
            // The field is bound to the same filterState that query reads, so each keystroke
            // changes query and visibleItems on the next recomposition.
            MillenniumTextField(
                modifier = Modifier.fillMaxWidth(),
                state = filterState,
                placeholder = filterPlaceholder,
                leadingIcon = {
                    Text(text = "/")
                },
                trailingIcon = if (query.isNotBlank()) {
                    {
                        // The clear button appears only while the query is non-blank.
                        MillenniumButton(
                            onClick = { filterState.clearText() },
                            style = MillenniumButtonStyle.Quiet,
                        ) {
                            // Clearing edits the state directly, which blanks the query and
                            // restores the full list without closing the menu.
                            Text("Clear")
                        }
                    }
                } else {
                    // With a blank query the field gets no trailing icon at all.
                    null
                },
                theme = MillenniumTheme.textFieldTheme,
            )
        }
        // Shown whenever nothing is visible, including when items is empty and no query is typed.
        // A null emptyText shows an empty caption.
        if (visibleItems.isEmpty()) {
            // This uses the text theme's default caption style and muted color, so itemTextStyle
            // and itemForeground do not affect this message.
            MillenniumText(
                text = emptyText.orEmpty(),
                style = MillenniumTheme.textTheme.states.default.caption,
                color = MillenniumTheme.colors.muted,
                fontSize = MillenniumTheme.textTheme.states.default.caption.fontSize,
            )
        } else {
            // With no maximumHeight the list height is unbounded.
            LazyColumn(
                modifier = if (maximumHeight == null) Modifier else Modifier.heightIn(max = maximumHeight),
                contentPadding = PaddingValues(0.dp),
                verticalArrangement = Arrangement.spacedBy(itemSpacing ?: 0.dp),
            ) {
                // No key is given, so rows are keyed by position. Duplicate strings are therefore
                // allowed, and each row still reports its own string.
                items(
                    items = visibleItems,
                ) { item ->
                    MillenniumDropdownMenuItem(
                        label = item,
                        onClick = { onItemClick(item) },
                        background = itemBackground,
                        shape = itemShape,
                        foreground = itemForeground,
                        textStyle = itemTextStyle,
                        minimumHeight = itemMinimumHeight,
                        contentPadding = itemPadding,
                        borderColor = itemBorderColor,
                        borderWidth = itemBorderWidth,
                        innerGlowColor = itemGlowColor,
                        stateAnimationMillis = stateAnimationMillis,
                    )
                }
            }
        }
    }
}
