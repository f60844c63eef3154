/*
 * Provides the closing section of a dropdown panel and a filter text field. The footer mirrors the
 * header but puts its optional divider above the content. Its padding and spacing fall back to the
 * default state's section padding and item spacing. The filter only binds a full-width
 * MillenniumTextField to caller-owned state. It never reads the query or filters any items itself.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import org.rallabex.millennium.theme.MillenniumTheme

/**
 * With the default theme and showDivider = true, a 2dp item-spacing gap separates the separator
 * from the padded content column. The inner content is spaced by contentSpacing, or by 2dp when it
 * is null.
 */
@Composable
fun MillenniumDropdownMenuFooter(
    modifier: Modifier = Modifier,
    showDivider: Boolean = true,
    contentPadding: PaddingValues? = null,
    contentSpacing: Dp? = null,
    theme: MillenniumDropdownMenuTheme = MillenniumTheme.dropdownMenuTheme,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The footer has no interactive states, so it always reads the default state's props.
    val props = theme.states.default
    // fillMaxWidth is added after the caller's modifier, so the footer always spans the panel
    // width, whatever width the caller asks for.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(props.itemSpacing),
    ) {
        // The outer spacing only applies between children, so hiding the divider also drops the
        // gap above the content.
        if (showDivider) MillenniumDropdownMenuSeparator(theme = theme)
        // A null padding or spacing falls back to the theme; an explicit value, including zero,
        // overrides it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(contentPadding ?: props.sectionPadding),
            verticalArrangement = Arrangement.spacedBy(contentSpacing ?: props.itemSpacing),
            content = content,
        )
    }
}

/**
 * The caller owns the text state, so it reads the query and decides what to filter.
 */
@Composable
fun MillenniumDropdownMenuFilter(
    state: TextFieldState,
    modifier: Modifier = Modifier,
    placeholder: String? = "Filter",
    enabled: Boolean = true,
) {
    // The default placeholder is "Filter". Passing null forwards null to MillenniumTextField.
    // enabled goes straight to the field, and the caller's modifier is widened with fillMaxWidth.
    MillenniumTextField(
        state = state,
        placeholder = placeholder,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
    )
}
