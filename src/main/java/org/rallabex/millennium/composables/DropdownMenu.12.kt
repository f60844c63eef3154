package org.rallabex.millennium.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import com.composeunstyled.Text

/**
 * A selectable item of a radio group inside a Millennium dropdown menu.
 *
 * @param value The value this item represents within its radio group.
 * @param label The text shown for this item.
 * @param description Optional secondary text shown with the label.
 */
@Composable
fun <T> MillenniumDropdownMenuRadioItem(
    value: T,
    label: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    closeOnClick: Boolean = true,
    description: String? = null,
    theme: MillenniumDropdownMenuTheme = MillenniumDropdownMenuTheme.Default,
) {
    val group = LocalDropdownMenuRadioGroup.current
    // Uses equals, so equal values select the item. Without an enclosing radio group the left side
    // is null, and the item shows as selected only when value is itself null.
    val selected = group?.selectedValue == value

    // Outside a radio group the click selects nothing, but the menu may still close if
    // closeOnClick is set.
    MillenniumDropdownMenuItem(
        onClick = { group?.onSelect(value) },
        modifier = modifier,
        enabled = enabled,
        closeOnClick = closeOnClick,
        theme = theme,
        leadingContent = {
            DropdownIndicatorSlot(visible = selected, size = theme.indicatorSize) {
                theme.radioIndicator()
            }
        },
        supportingContent = description?.let { { Text(it) } },
    ) {
        Text(label)
    }
}

/**
 * Reserves a fixed-size slot for a selection indicator and fades the indicator in and out.
 */
@Composable
private fun DropdownIndicatorSlot(
    visible: Boolean,
    size: Dp,
    content: @Composable () -> Unit,
) {
    // The slot keeps its fixed size while hidden, so labels stay aligned across selected and
    // unselected items.
    Box(modifier = Modifier.size(size), contentAlignment = Alignment.Center) {
        AnimatedVisibility(visible = visible) {
            content()
        }
    }
}

@Preview
@Composable
private fun MillenniumDropdownMenuPreview() {
    // There is no radio group here, so this preview renders unselected.
    MillenniumDropdownMenuRadioItem(
        value = "option",
        label = "Option",
        description = "Description",
    )
}
