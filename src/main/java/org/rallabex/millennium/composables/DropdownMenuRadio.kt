/*
 * Implements single-choice radio items inside a dropdown menu. The group wraps its value and
 * change callback in a DropdownRadioScope, provides it through a composition local, and lays out
 * its content as an ordinary menu group. Each radio item reads that scope and compares its own
 * value with the group's value to decide selection. It sets radio semantics and, on click, reports
 * its value back through the scope. The string overload only wraps the label and description text
 * into slots.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import com.composeunstyled.Text
import org.rallabex.millennium.theme.MillenniumTheme

/**
 * A group container for radio menu items. The [value] is the currently selected item, which highlights its radio indicator.
 *
 * @see MillenniumDropdownMenuRadioItem
 */
@Composable
public fun <T> MillenniumDropdownMenuRadioGroup(
  value: T,
  onValueChange: (T) -> Unit,
  modifier: Modifier = Modifier,
  theme: MillenniumDropdownMenuTheme = MillenniumTheme.dropdownMenuTheme,
  content: @Composable ColumnScope.() -> Unit,
) {
  // Keyed on both arguments, so a fresh onValueChange lambda on each recomposition also rebuilds
  // the scope.
  @Suppress("UNCHECKED_CAST")
  val scope =
    remember(value, onValueChange) {
      // The group never changes its own value: clicks only reach onValueChange, so the caller must
      // pass the new value back in as value for the selection to move.
      DropdownRadioScope(value) { next -> onValueChange(next as T) }
    }

  // The cast erases T so one local serves every group. Items compare with ==, so a value of
  // another type never matches.
  CompositionLocalProvider(
    LocalDropdownRadioScope provides scope,
    content = { MillenniumDropdownMenuRadioGroupContent(modifier, theme, content) },
  )
}

/**
 * A radio-backed menu item. Pair with [MillenniumDropdownMenuRadioGroup].
 *
 * @param theme Optional per-instance theme override.
 *
 * @see MillenniumDropdownMenuItem
 * @see MillenniumDropdownMenuRadioGroup
 */
@Composable
public fun <T> MillenniumDropdownMenuRadioItem(
  value: T,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  closeOnClick: Boolean = false,
  indicator: (@Composable () -> Unit)? = {
    ComposableSingletonsDropdownMenu.accentDot()
  },
  description: (@Composable () -> Unit)? = null,
  shortcut: (@Composable () -> Unit)? = null,
  trailing: (@Composable () -> Unit)? = null,
  theme: MillenniumDropdownMenuTheme = MillenniumTheme.dropdownMenuTheme,
  label: @Composable () -> Unit,
) {
  // This is null when no group provides a scope. In that case scope?.value is null, so a non-null
  // value is never selected and clicks are ignored.
  val scope = LocalDropdownRadioScope.current
  // Selection uses equals, so items must pass values equal to the group's value.
  val isSelected = scope?.value == value

  // The semantics lambda is rebuilt only when selection changes, so other recompositions reuse the
  // same instance.
  val semanticsProperties =
    remember<SemanticsPropertyReceiver.() -> Unit>(isSelected) {
      {
        this.role = Role.RadioButton
        this.selected = isSelected
      }
    }
  // Merged so accessibility services announce the item as one radio button with its selected
  // state.
  val itemModifier = modifier.semantics(mergeDescendants = true, properties = semanticsProperties)

  // Outside a group the click does nothing.
  val onClick = remember(scope, value) { { if (scope != null) scope.onValueChange(value) } }

  // closeOnClick defaults to false here, unlike the plain item's true, so picking an option leaves
  // the menu open unless the caller asks otherwise. The selected flag is also forwarded, so the
  // item gets its selected treatment as well as the indicator.
  MillenniumDropdownMenuItem(
    onClick = onClick,
    modifier = itemModifier,
    enabled = enabled,
    selected = isSelected,
    closeOnClick = closeOnClick,
    leading = { MillenniumDropdownMenuRadioItemIndicator(isSelected, theme, indicator) },
    description = description,
    shortcut = shortcut,
    trailing = trailing,
    theme = theme,
    label = label,
  )
}

/**
 * Convenience overload with a [String] [label].
 *
 * @param theme Optional per-instance theme override.
 */
@Composable
public fun <T> MillenniumDropdownMenuRadioItem(
  value: T,
  label: String,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  closeOnClick: Boolean = false,
  description: String? = null,
  theme: MillenniumDropdownMenuTheme = MillenniumTheme.dropdownMenuTheme,
) {
  // A null description stays null, so no description slot is passed.
  MillenniumDropdownMenuRadioItem(
    value = value,
    modifier = modifier,
    enabled = enabled,
    closeOnClick = closeOnClick,
    description = description?.let { { MillenniumDropdownMenuRadioItemDescription(it) } },
    theme = theme,
    label = { MillenniumDropdownMenuRadioItemLabel(label) },
  )
}

@Composable
private fun MillenniumDropdownMenuRadioGroupContent(
  modifier: Modifier,
  theme: MillenniumDropdownMenuTheme,
  content: @Composable ColumnScope.() -> Unit,
) {
  // A radio group uses the same group layout as other menu sections; the provided composition
  // local is what makes it a radio group.
  MillenniumDropdownMenuGroup(
    modifier = modifier,
    theme = theme,
    content = content,
  )
}

// The radio indicator sits in the leading slot and shows only while the item is selected.
@Composable
private fun MillenniumDropdownMenuRadioItemIndicator(
  isSelected: Boolean,
  theme: MillenniumDropdownMenuTheme,
  indicator: (@Composable () -> Unit)?,
) {
  // The slot size always comes from the theme's default-state icon size, not from a selected
  // state. A null indicator invokes nothing inside the slot.
  DropdownIndicatorSlot(isSelected, theme.states.default.iconSize) { indicator?.invoke() }
}

@Composable
private fun MillenniumDropdownMenuRadioItemDescription(text: String) {
  // Plain text; its styling comes from the item's description slot.
  Text(text)
}

@Composable
private fun MillenniumDropdownMenuRadioItemLabel(label: String) {
  Text(label)
}
