/*
 * Lays out one suggestion row as a full-width padded Row inside themed content that sets the row's
 * text style and foreground colour. The row's interaction state arrives as State objects and is
 * read during composition, so foreground changes restyle the row without the caller rebuilding it.
 * A non-null suggestionContent slot takes over the whole row and receives the visuals as one
 * value. Otherwise the optional leading slot, the label and the optional trailing slot are placed
 * side by side.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.composeunstyled.Text
import org.rallabex.millennium.theme.MillenniumStyledContent

// Content of one suggestion row in the autocomplete menu. Either the custom suggestion content
// is shown, or the leading content, the suggestion label and the trailing content.
@Composable
internal fun <T> AutocompleteMenuItemContent(
  item: T,
  highlighted: Boolean,
  hovered: State<Boolean>,
  pressed: State<Boolean>,
  foreground: State<Color>,
  itemTextStyle: TextStyle?,
  itemPadding: PaddingValues?,
  itemTheme: MillenniumAutocompleteThemeProperties,
  suggestionLabel: (T) -> String,
  leadingContent: (@Composable (T) -> Unit)?,
  trailingContent: (@Composable (T) -> Unit)?,
  suggestionContent: (@Composable RowScope.(T, MillenniumAutocompleteItemVisuals) -> Unit)?,
) {
  // An explicit text style and padding take precedence over the theme's values.
  MillenniumStyledContent(
    itemTextStyle ?: itemTheme.itemTextStyle,
    foreground.value,
  ) {
    // Children sit 10.dp apart and are centred vertically in a row that fills the menu's width, so
    // the whole width belongs to this item.
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(itemPadding ?: itemTheme.itemPadding),
      horizontalArrangement = Arrangement.spacedBy(10.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // In the default branch below, hovered and pressed are never read, so there only changes to
      // highlighted or foreground alter the row.
      if (suggestionContent != null) {
        // Custom content replaces the leading content, label and trailing content, and
        // suggestionLabel is never called. Hovered and pressed are read here, so their changes
        // recompose this row.
        suggestionContent(
          item,
          MillenniumAutocompleteItemVisuals(
            highlighted,
            hovered.value,
            pressed.value,
            foreground.value,
          ),
        )
      } else {
        // A null slot adds no child, so spacedBy leaves no gap for it.
        leadingContent?.invoke(item)
        // Weight 1 gives the label all the width left after the leading and trailing content,
        // which pushes the trailing content to the row's end edge.
        Box(modifier = Modifier.weight(1f)) {
          // The label string comes from suggestionLabel on each composition of this row, so it
          // follows whatever the item's label is at that moment.
          Text(suggestionLabel(item))
        }
        // Placed after the weighted label box, so the trailing content always ends flush with the
        // row's padded end edge.
        trailingContent?.invoke(item)
      }
    }
  }
}
