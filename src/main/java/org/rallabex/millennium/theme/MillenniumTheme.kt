/*
 * Exposes the active Millennium theme to composables as read-only properties on one singleton
 * object. The config, components and colors getters each read their own composition local, so each
 * returns whatever the nearest provider above the call site supplied. The color schemes and every
 * component shortcut are derived from config or components rather than from a local of their own.
 * Every getter is @Composable, so these values can only be read during composition and not from
 * event callbacks or plain code. The token helper looks up a key in config.extensions and falls
 * back to the given default.
 */
package org.rallabex.millennium.theme

import androidx.compose.runtime.Composable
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

/**
 * Access point to the active Millennium theme.
 *
 * ```kotlin
 * val colors = MillenniumTheme.colors
 * val textTheme = MillenniumTheme.components.textTheme
 * val tokenValue = MillenniumTheme.token("my.custom.token", default = 0)
 * ```
 */
object MillenniumTheme {
    /** Full theme config. */
    val config: MillenniumThemeConfig
        /**
         * Reads LocalMillenniumConfig at the call site, so a nested provider can replace the
         * config for one subtree. Both colorSchemes and the token helper go through this getter.
         */
        @Composable get() = LocalMillenniumConfig.current

    /** Component themes for all Millennium components. */
    val components: MillenniumThemeComponents
        /**
         * Read from its own composition local, not from config. The component themes returned here
         * are therefore whatever was provided to LocalMillenniumComponents, and this getter does
         * not tie them to the active config.
         */
        @Composable get() = LocalMillenniumComponents.current

    /** Color palette. */
    val colors: MillenniumColors
        /**
         * Also read from a separate local, so this getter does not link colors to
         * config.colorSchemes. Which palette is active depends only on what was provided to
         * LocalMillenniumColors.
         */
        @Composable get() = LocalMillenniumColors.current

    /** All color schemes (shortcut for config.colorSchemes). */
    val colorSchemes: MillenniumColorSchemes
        /**
         * Derived through the config getter, so it follows the nearest provided config and needs
         * no local of its own.
         */
        @Composable get() = config.colorSchemes

    // Shortcuts to the individual component themes
    val textTheme: MillenniumTextTheme @Composable get() = components.textTheme
    /**
     * Each shortcut from here down reads components on every access and returns one field of it. A
     * composable that needs several component themes can read components once instead of repeating
     * the local lookup per shortcut.
     */
    val buttonTheme: MillenniumButtonTheme @Composable get() = components.buttonTheme
    val cardTheme: MillenniumCardTheme @Composable get() = components.cardTheme
    val checkboxTheme: MillenniumCheckboxTheme @Composable get() = components.checkboxTheme
    /**
     * Kept apart from checkboxTheme and has its own type, so the two checkbox kinds are styled
     * independently.
     */
    val triStateCheckboxTheme: MillenniumTriStateCheckboxTheme @Composable get() = components.triStateCheckboxTheme
    val toggleSwitchTheme: MillenniumToggleSwitchTheme @Composable get() = components.toggleSwitchTheme
    val textFieldTheme: MillenniumTextFieldTheme @Composable get() = components.textFieldTheme
    val sliderTheme: MillenniumSliderTheme @Composable get() = components.sliderTheme
    val radioGroupTheme: MillenniumRadioGroupTheme @Composable get() = components.radioGroupTheme
    val tabGroupTheme: MillenniumTabGroupTheme @Composable get() = components.tabGroupTheme
    val avatarTheme: MillenniumAvatarTheme @Composable get() = components.avatarTheme
    val iconTheme: MillenniumIconTheme @Composable get() = components.iconTheme
    val disclosureTheme: MillenniumDisclosureTheme @Composable get() = components.disclosureTheme
    val dialogTheme: MillenniumDialogTheme @Composable get() = components.dialogTheme
    val dropdownMenuTheme: MillenniumDropdownMenuTheme @Composable get() = components.dropdownMenuTheme
    val tooltipTheme: MillenniumTooltipTheme @Composable get() = components.tooltipTheme
    val progressTheme: MillenniumProgressTheme @Composable get() = components.progressTheme
    val loadingTheme: MillenniumLoadingTheme @Composable get() = components.loadingTheme
    val scrollbarTheme: MillenniumScrollbarTheme @Composable get() = components.scrollbarTheme
    val separatorTheme: MillenniumSeparatorTheme @Composable get() = components.separatorTheme
    val bottomSheetTheme: MillenniumBottomSheetTheme @Composable get() = components.bottomSheetTheme
    /**
     * Separate from bottomSheetTheme, so changing one sheet style does not affect the other.
     */
    val modalBottomSheetTheme: MillenniumModalBottomSheetTheme @Composable get() = components.modalBottomSheetTheme
    val drawerTheme: MillenniumDrawerTheme @Composable get() = components.drawerTheme
    /**
     * Distinct from drawerTheme; each shortcut returns only its own field, even where two
     * components look alike.
     */
    val sidebarTheme: MillenniumSidebarTheme @Composable get() = components.sidebarTheme
    val bottomNavigationBarTheme: MillenniumBottomNavigationBarTheme @Composable get() = components.bottomNavigationBarTheme
    val autocompleteTheme: MillenniumAutocompleteTheme @Composable get() = components.autocompleteTheme
    val listTileTheme: MillenniumListTileTheme @Composable get() = components.listTileTheme
    val scaffoldTheme: MillenniumScaffoldTheme @Composable get() = components.scaffoldTheme
    val iconButtonTheme: MillenniumIconButtonTheme @Composable get() = components.iconButtonTheme
    val topAppBarTheme: MillenniumTopAppBarTheme @Composable get() = components.topAppBarTheme
    val segmentedButtonTheme: MillenniumSegmentedButtonTheme @Composable get() = components.segmentedButtonTheme
    val snackbarTheme: MillenniumSnackbarTheme @Composable get() = components.snackbarTheme
    /**
     * A component theme added to MillenniumThemeComponents can still be read through components,
     * but it only gets a shortcut here if a matching line is added to this list.
     */
    val pullToRefreshTheme: MillenniumPullToRefreshTheme @Composable get() = components.pullToRefreshTheme

    /** Looks up a custom token in the config extensions, falling back to [default] when absent or of another type. */
    @Composable
    inline fun <reified T : Any> token(key: String, default: T): T = config.extensions[key] as? T ?: default
}
