/*
 * Gathers the styling for every component in the library into one value, so that a theme can be
 * built, compared and passed around as a single object. Construction is the only way data gets in:
 * twenty-three component themes must be supplied, and ten more fall back to their default builders
 * when left out. The data class gives equality across all thirty-three fields and a copy function,
 * so a caller can start from an existing set and replace just one or two component themes without
 * rebuilding the rest. No state is shared and no order of calls is needed beyond building the
 * object once.
 */
package org.rallabex.millennium.theme

import androidx.compose.runtime.Immutable
import org.rallabex.millennium.composables.MillenniumAutocompleteTheme
import org.rallabex.millennium.composables.MillenniumAvatarTheme
import org.rallabex.millennium.composables.MillenniumBottomNavigationBarTheme
import org.rallabex.millennium.composables.MillenniumBottomSheetTheme
import org.rallabex.millennium.composables.MillenniumButtonTheme
import org.rallabex.millennium.composables.MillenniumCardTheme
import org.rallabex.millennium.composables.MillenniumCheckboxTheme
import org.rallabex.millennium.composables.MillenniumDialogTheme
import org.rallabex.millennium.composables.MillenniumDisclosureTheme
import org.rallabex.millennium.composables.MillenniumDrawerTheme
import org.rallabex.millennium.composables.MillenniumDropdownMenuTheme
import org.rallabex.millennium.composables.MillenniumIconButtonTheme
import org.rallabex.millennium.composables.MillenniumIconTheme
import org.rallabex.millennium.composables.MillenniumListTileTheme
import org.rallabex.millennium.composables.MillenniumLoadingTheme
import org.rallabex.millennium.composables.MillenniumModalBottomSheetTheme
import org.rallabex.millennium.composables.MillenniumProgressTheme
import org.rallabex.millennium.composables.MillenniumPullToRefreshTheme
import org.rallabex.millennium.composables.MillenniumRadioGroupTheme
import org.rallabex.millennium.composables.MillenniumScaffoldTheme
import org.rallabex.millennium.composables.MillenniumScrollbarTheme
import org.rallabex.millennium.composables.MillenniumSegmentedButtonTheme
import org.rallabex.millennium.composables.MillenniumSeparatorTheme
import org.rallabex.millennium.composables.MillenniumSidebarTheme
import org.rallabex.millennium.composables.MillenniumSliderTheme
import org.rallabex.millennium.composables.MillenniumSnackbarTheme
import org.rallabex.millennium.composables.MillenniumTabGroupTheme
import org.rallabex.millennium.composables.MillenniumTextFieldTheme
import org.rallabex.millennium.composables.MillenniumTextTheme
import org.rallabex.millennium.composables.MillenniumToggleSwitchTheme
import org.rallabex.millennium.composables.MillenniumTooltipTheme
import org.rallabex.millennium.composables.MillenniumTopAppBarTheme
import org.rallabex.millennium.composables.MillenniumTriStateCheckboxTheme
import org.rallabex.millennium.composables.defaultMillenniumAutocompleteTheme
import org.rallabex.millennium.composables.defaultMillenniumBottomNavigationBarTheme
import org.rallabex.millennium.composables.defaultMillenniumIconButtonTheme
import org.rallabex.millennium.composables.defaultMillenniumListTileTheme
import org.rallabex.millennium.composables.defaultMillenniumLoadingTheme
import org.rallabex.millennium.composables.defaultMillenniumPullToRefreshTheme
import org.rallabex.millennium.composables.defaultMillenniumScaffoldTheme
import org.rallabex.millennium.composables.defaultMillenniumSegmentedButtonTheme
import org.rallabex.millennium.composables.defaultMillenniumSnackbarTheme
import org.rallabex.millennium.composables.defaultMillenniumTopAppBarTheme

/**
 * The Compose Immutable annotation promises that no field changes after construction, which lets
 * Compose treat two equal instances as unchanged and skip recomposition; every field is a val, and
 * nothing mutable may be added here without breaking that promise. Each default argument is
 * evaluated on every construction that leaves it out, so two separate calls each invoke the
 * default builder again rather than sharing one stored instance. The defaults are not all at the
 * end: loadingTheme has one but sits between the required progressTheme and scrollbarTheme.
 * Callers should therefore pass named arguments, because a positional call that wants to reach
 * scrollbarTheme has to pass a loadingTheme explicitly. A new field with a default keeps existing
 * named-argument callers compiling, while a new required field breaks every call site.
 */
@Immutable
data class MillenniumThemeComponents(
    val textTheme: MillenniumTextTheme,
    val buttonTheme: MillenniumButtonTheme,
    val cardTheme: MillenniumCardTheme,
    val checkboxTheme: MillenniumCheckboxTheme,
    val triStateCheckboxTheme: MillenniumTriStateCheckboxTheme,
    val toggleSwitchTheme: MillenniumToggleSwitchTheme,
    val textFieldTheme: MillenniumTextFieldTheme,
    val sliderTheme: MillenniumSliderTheme,
    val radioGroupTheme: MillenniumRadioGroupTheme,
    val tabGroupTheme: MillenniumTabGroupTheme,
    val avatarTheme: MillenniumAvatarTheme,
    val iconTheme: MillenniumIconTheme,
    val disclosureTheme: MillenniumDisclosureTheme,
    val dialogTheme: MillenniumDialogTheme,
    val dropdownMenuTheme: MillenniumDropdownMenuTheme,
    val tooltipTheme: MillenniumTooltipTheme,
    val progressTheme: MillenniumProgressTheme,
    val loadingTheme: MillenniumLoadingTheme = defaultMillenniumLoadingTheme(),
    val scrollbarTheme: MillenniumScrollbarTheme,
    val separatorTheme: MillenniumSeparatorTheme,
    val bottomSheetTheme: MillenniumBottomSheetTheme,
    val modalBottomSheetTheme: MillenniumModalBottomSheetTheme,
    val drawerTheme: MillenniumDrawerTheme,
    val sidebarTheme: MillenniumSidebarTheme,
    val bottomNavigationBarTheme: MillenniumBottomNavigationBarTheme =
        defaultMillenniumBottomNavigationBarTheme(),
    val autocompleteTheme: MillenniumAutocompleteTheme = defaultMillenniumAutocompleteTheme(),
    val listTileTheme: MillenniumListTileTheme = defaultMillenniumListTileTheme(),
    val scaffoldTheme: MillenniumScaffoldTheme = defaultMillenniumScaffoldTheme(),
    val iconButtonTheme: MillenniumIconButtonTheme = defaultMillenniumIconButtonTheme(),
    val topAppBarTheme: MillenniumTopAppBarTheme = defaultMillenniumTopAppBarTheme(),
    val segmentedButtonTheme: MillenniumSegmentedButtonTheme =
        defaultMillenniumSegmentedButtonTheme(),
    val snackbarTheme: MillenniumSnackbarTheme = defaultMillenniumSnackbarTheme(),
    val pullToRefreshTheme: MillenniumPullToRefreshTheme = defaultMillenniumPullToRefreshTheme(),
)
