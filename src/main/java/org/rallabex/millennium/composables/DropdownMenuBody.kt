/*
 * Builds the list form of the dropdown panel and two text helpers. The body runs inside the
 * panel's ColumnScope: an optional filter header comes first, then a content area bounded by
 * maximumHeight that hands every item styling argument straight to MillenniumDropdownMenuItems.
 * MillenniumDropdownMenuEmpty shows the line used when there are no items, and the string overload
 * of MillenniumDropdownMenuLabel forwards to the slot overload. Both helpers get their style and
 * colour from a surrounding MillenniumStyledContent, so the inner Text calls carry no styling of
 * their own.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import com.composeunstyled.Text
import org.rallabex.millennium.theme.MillenniumStyledContent
import org.rallabex.millennium.theme.MillenniumTheme

// Panel body: the optional filter header above the scrollable item list.
@Composable
private fun <T> ColumnScope.millenniumDropdownMenuBody(
    filterable: Boolean,
    theme: MillenniumDropdownMenuTheme,
    maximumHeight: Dp?,
    itemSpacing: Dp?,
    filterState: TextFieldState,
    filterPlaceholder: String?,
    visibleItems: List<T>,
    emptyText: String?,
    itemTextStyle: TextStyle?,
    onItemClick: (T) -> Unit,
    itemBackground: Brush?,
    itemForeground: Color?,
    itemShape: Shape,
    itemMinimumHeight: Dp?,
    itemPadding: PaddingValues,
    itemBorderColor: Color?,
    itemBorderWidth: Dp?,
    itemGlowColor: Color?,
    stateAnimationMillis: Int?,
) {
    // The filter header is emitted only when filtering is enabled. Otherwise filterState and
    // filterPlaceholder go unused and the item list starts at the top of the panel.
    if (filterable) {
        // contentPadding and contentSpacing are left unset, so the header falls back to the
        // theme's section padding and item spacing around the filter field.
        MillenniumDropdownMenuHeader(
            theme = theme,
            showDivider = false,
        ) {
            // The header is built with showDivider = false, so no divider separates the filter
            // field from the list.
            MillenniumDropdownMenuHeaderFilter(
                filterState = filterState,
                filterPlaceholder = filterPlaceholder,
            )
        }
    }

    // maximumHeight is passed only to the content here, never to the header above.
    MillenniumDropdownMenuContent(
        theme = theme,
        maximumHeight = maximumHeight,
        contentSpacing = itemSpacing,
    ) {
        // This body never reads the filter text, so visibleItems is shown exactly as passed in.
        MillenniumDropdownMenuItems(
            visibleItems = visibleItems,
            emptyText = emptyText,
            itemTextStyle = itemTextStyle,
            theme = theme,
            onItemClick = onItemClick,
            itemBackground = itemBackground,
            itemForeground = itemForeground,
            itemShape = itemShape,
            itemMinimumHeight = itemMinimumHeight,
            itemPadding = itemPadding,
            itemBorderColor = itemBorderColor,
            itemBorderWidth = itemBorderWidth,
            itemGlowColor = itemGlowColor,
            stateAnimationMillis = stateAnimationMillis,
        )
    }
}

/**
 * Plain Text with no style arguments. Font and colour come from the MillenniumStyledContent that
 * the slot label overload wraps around it.
 */
@Composable
private fun millenniumDropdownMenuLabelContent(text: String) {
    Text(text = text)
}

/**
 * Unstyled like the label helper. MillenniumDropdownMenuEmpty supplies the muted colour and text
 * style around it.
 */
@Composable
private fun millenniumDropdownMenuEmptyContent(text: String) {
    Text(text = text)
}

/** The list form's empty line: [text] in the muted colour, in [textStyle] or the theme's item style. */
@Composable
internal fun MillenniumDropdownMenuEmpty(
    text: String?,
    textStyle: TextStyle?,
    theme: MillenniumDropdownMenuTheme,
) {
    // Only the default state is read, so the empty line looks the same in every control state.
    val properties = theme.states.default
    // fillMaxWidth comes before padding, so the item padding insets the text inside the full-width
    // box instead of shrinking the box.
    Box(Modifier.fillMaxWidth().padding(properties.itemPadding)) {
        // An explicit textStyle replaces the theme's item style. The colour always comes from the
        // global muted colour, and the dropdown theme never supplies it.
        MillenniumStyledContent(textStyle ?: properties.itemTextStyle, MillenniumTheme.colors.muted) {
            // A null text becomes an empty string, so the padded box is still laid out and keeps
            // its height.
            millenniumDropdownMenuEmptyContent(text.orEmpty())
        }
    }
}

/** A group label showing [text]. */
@Composable
fun MillenniumDropdownMenuLabel(
    text: String,
    modifier: Modifier = Modifier,
    theme: MillenniumDropdownMenuTheme = MillenniumTheme.dropdownMenuTheme,
) {
    // textStyle, foreground and contentPadding keep their null defaults, so this label gets the
    // group label style, the muted colour and the group label padding.
    MillenniumDropdownMenuLabel(modifier = modifier, theme = theme) {
        millenniumDropdownMenuLabelContent(text)
    }
}
