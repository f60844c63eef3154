/*
 * Defines the built-in colour sets and default component styles, and a composable that installs
 * them for its content. MillenniumTheme uses the dark flag to pick one component set from its
 * MillenniumThemeConfig, and resolve turns the configured palette plus that flag into one
 * MillenniumColors. It builds a composeunstyled theme holding both the light and dark colour sets,
 * keyed on the config, then runs it with the chosen scheme. Inside, it provides window
 * breakpoints, the config, components and colours as composition locals, along with an
 * accent-tinted indication and a default content colour and text style.
 */
package org.rallabex.millennium.theme

import androidx.compose.animation.core.tween
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.composeunstyled.LocalContentColor
import com.composeunstyled.LocalTextStyle
import com.composeunstyled.ProvideWindowHeightBreakpoints
import com.composeunstyled.ProvideWindowWidthBreakpoints
import com.composeunstyled.theme.ColorScheme
import com.composeunstyled.theme.ColoredIndication
import com.composeunstyled.theme.ThemeProperty
import com.composeunstyled.theme.ThemeToken
import com.composeunstyled.theme.buildThemeV2
import org.rallabex.millennium.adaptive.heightBreakpoints
import org.rallabex.millennium.adaptive.widthBreakpoints
import org.rallabex.millennium.composables.defaultMillenniumAutocompleteTheme
import org.rallabex.millennium.composables.defaultMillenniumAvatarTheme
import org.rallabex.millennium.composables.defaultMillenniumBottomNavigationBarTheme
import org.rallabex.millennium.composables.defaultMillenniumBottomSheetTheme
import org.rallabex.millennium.composables.defaultMillenniumButtonTheme
import org.rallabex.millennium.composables.defaultMillenniumCardTheme
import org.rallabex.millennium.composables.defaultMillenniumCheckboxTheme
import org.rallabex.millennium.composables.defaultMillenniumDialogTheme
import org.rallabex.millennium.composables.defaultMillenniumDisclosureTheme
import org.rallabex.millennium.composables.defaultMillenniumDrawerTheme
import org.rallabex.millennium.composables.defaultMillenniumDropdownMenuTheme
import org.rallabex.millennium.composables.defaultMillenniumIconButtonTheme
import org.rallabex.millennium.composables.defaultMillenniumIconTheme
import org.rallabex.millennium.composables.defaultMillenniumListTileTheme
import org.rallabex.millennium.composables.defaultMillenniumLoadingTheme
import org.rallabex.millennium.composables.defaultMillenniumModalBottomSheetTheme
import org.rallabex.millennium.composables.defaultMillenniumProgressTheme
import org.rallabex.millennium.composables.defaultMillenniumPullToRefreshTheme
import org.rallabex.millennium.composables.defaultMillenniumRadioGroupTheme
import org.rallabex.millennium.composables.defaultMillenniumScaffoldTheme
import org.rallabex.millennium.composables.defaultMillenniumScrollbarTheme
import org.rallabex.millennium.composables.defaultMillenniumSegmentedButtonTheme
import org.rallabex.millennium.composables.defaultMillenniumSeparatorTheme
import org.rallabex.millennium.composables.defaultMillenniumSidebarTheme
import org.rallabex.millennium.composables.defaultMillenniumSliderTheme
import org.rallabex.millennium.composables.defaultMillenniumSnackbarTheme
import org.rallabex.millennium.composables.defaultMillenniumTabGroupTheme
import org.rallabex.millennium.composables.defaultMillenniumTextFieldTheme
import org.rallabex.millennium.composables.defaultMillenniumTextTheme
import org.rallabex.millennium.composables.defaultMillenniumToggleSwitchTheme
import org.rallabex.millennium.composables.defaultMillenniumTooltipTheme
import org.rallabex.millennium.composables.defaultMillenniumTopAppBarTheme
import org.rallabex.millennium.composables.defaultMillenniumTriStateCheckboxTheme

/**
 * Fifteen colours passed by position, so their order must follow the MillenniumColors constructor.
 * The last entry is the only translucent one here, with alpha byte 0x99, about 60 percent opacity.
 */
public val MillenniumLightColors: MillenniumColors = MillenniumColors(
    Color(0xFFE4EDF3),
    Color(0xFFF4F8FB),
    Color.White,
    Color(0xFFDCE6ED),
    Color(0xFF172C42),
    Color(0xFF4A6075),
    Color(0xFF98ADBF),
    Color.White,
    Color(0xFF005CB9),
    Color(0xFF1675B8),
    Color(0xFF003B91),
    Color.White,
    Color(0xFF257B51),
    Color(0xFFBC334A),
    Color(0x99101E30),
)

/**
 * The first eight entries are the same in all three dark sets (this one, orange dark and lime
 * dark). Only entries nine onward differ between them.
 */
public val MillenniumDarkColors: MillenniumColors = MillenniumColors(
    Color(0xFF09090B),
    Color(0xFF18181B),
    Color(0xFF27272A),
    Color(0xFF111113),
    Color(0xFFFAFAFA),
    Color(0xFFA1A1AA),
    Color(0xFF3F3F46),
    Color(0xFF71717A),
    Color(0xFF79CFFF),
    Color(0xFF1976B9),
    Color(0xFF002D74),
    Color.White,
    Color(0xFF7AE2AE),
    Color(0xFFFF98A9),
    Color(0xBB030912),
)

/**
 * The first eight entries are the same as in the lime light set. The palettes differ only from the
 * ninth entry on.
 */
public val MillenniumOrangeLightColors: MillenniumColors = MillenniumColors(
    Color(0xFFFAFAFA),
    Color.White,
    Color.White,
    Color(0xFFF4F4F5),
    Color(0xFF27272A),
    Color(0xFF52525B),
    Color(0xFFD4D4D8),
    Color.White,
    Color(0xFF9A3412),
    Color(0xFFFDBA74),
    Color(0xFFD97706),
    Color(0xFF431407),
    Color(0xFF166534),
    Color(0xFFB42332),
    Color(0x990F0906),
)

/**
 * Shares its first eight entries with the other dark sets. Its last entry, 0xCC050505, is also
 * used by the lime dark set.
 */
public val MillenniumOrangeDarkColors: MillenniumColors = MillenniumColors(
    Color(0xFF09090B),
    Color(0xFF18181B),
    Color(0xFF27272A),
    Color(0xFF111113),
    Color(0xFFFAFAFA),
    Color(0xFFA1A1AA),
    Color(0xFF3F3F46),
    Color(0xFF71717A),
    Color(0xFFFB923C),
    Color(0xFFFDBA74),
    Color(0xFFF97316),
    Color(0xFF431407),
    Color(0xFF86EFAC),
    Color(0xFFFF8A80),
    Color(0xCC050505),
)

/**
 * The ninth and thirteenth entries are the same colour (0xFF3F6212), so both constructor slots get
 * one value.
 */
public val MillenniumLimeLightColors: MillenniumColors = MillenniumColors(
    Color(0xFFFAFAFA),
    Color.White,
    Color.White,
    Color(0xFFF4F4F5),
    Color(0xFF27272A),
    Color(0xFF52525B),
    Color(0xFFD4D4D8),
    Color.White,
    Color(0xFF3F6212),
    Color(0xFFBEF264),
    Color(0xFF84CC16),
    Color(0xFF1A2E05),
    Color(0xFF3F6212),
    Color(0xFFB42332),
    Color(0x99080A06),
)

/**
 * As in the lime light set, the ninth and thirteenth entries share one colour, here 0xFFA3E635.
 */
public val MillenniumLimeDarkColors: MillenniumColors = MillenniumColors(
    Color(0xFF09090B),
    Color(0xFF18181B),
    Color(0xFF27272A),
    Color(0xFF111113),
    Color(0xFFFAFAFA),
    Color(0xFFA1A1AA),
    Color(0xFF3F3F46),
    Color(0xFF71717A),
    Color(0xFFA3E635),
    Color(0xFFBEF264),
    Color(0xFF84CC16),
    Color(0xFF1A2E05),
    Color(0xFFA3E635),
    Color(0xFFFF8A80),
    Color(0xCC050505),
)

/** Picks the light or dark variant of the given palette. */
public fun MillenniumColorSchemes.resolve(palette: MillenniumPalette, dark: Boolean): MillenniumColors =
    when (palette) {
        // The Blue palette maps to the fields named plain light and dark, while the other palettes
        // have prefixed fields. For example, resolve(MillenniumPalette.Orange, dark = true)
        // returns orangeDark.
        MillenniumPalette.Blue -> if (dark) this.dark else this.light
        MillenniumPalette.Orange -> if (dark) this.orangeDark else this.orangeLight
        MillenniumPalette.Lime -> if (dark) this.limeDark else this.limeLight
    }

/**
 * Builds a new MillenniumThemeComponents on every call, passing each component's default theme by
 * position. Adding or reordering a constructor parameter means changing this argument list to
 * match.
 */
public fun defaultMillenniumThemeComponents(): MillenniumThemeComponents = MillenniumThemeComponents(
    defaultMillenniumTextTheme(),
    defaultMillenniumButtonTheme(),
    defaultMillenniumCardTheme(),
    defaultMillenniumCheckboxTheme(),
    defaultMillenniumTriStateCheckboxTheme(),
    defaultMillenniumToggleSwitchTheme(),
    defaultMillenniumTextFieldTheme(),
    defaultMillenniumSliderTheme(),
    defaultMillenniumRadioGroupTheme(),
    defaultMillenniumTabGroupTheme(),
    defaultMillenniumAvatarTheme(),
    defaultMillenniumIconTheme(),
    defaultMillenniumDisclosureTheme(),
    defaultMillenniumDialogTheme(),
    defaultMillenniumDropdownMenuTheme(),
    defaultMillenniumTooltipTheme(),
    defaultMillenniumProgressTheme(),
    defaultMillenniumLoadingTheme(),
    defaultMillenniumScrollbarTheme(),
    defaultMillenniumSeparatorTheme(),
    defaultMillenniumBottomSheetTheme(),
    defaultMillenniumModalBottomSheetTheme(),
    defaultMillenniumDrawerTheme(),
    defaultMillenniumSidebarTheme(),
    defaultMillenniumBottomNavigationBarTheme(),
    defaultMillenniumAutocompleteTheme(),
    defaultMillenniumListTileTheme(),
    defaultMillenniumScaffoldTheme(),
    defaultMillenniumIconButtonTheme(),
    defaultMillenniumTopAppBarTheme(),
    defaultMillenniumSegmentedButtonTheme(),
    defaultMillenniumSnackbarTheme(),
    defaultMillenniumPullToRefreshTheme(),
)

/**
 * The light and dark component sets come from separate calls to the same builder, so they start
 * with the same settings as two separate objects.
 */
public val MillenniumLightThemeComponents: MillenniumThemeComponents = defaultMillenniumThemeComponents()

public val MillenniumDarkThemeComponents: MillenniumThemeComponents = defaultMillenniumThemeComponents()

@Composable
public fun MillenniumTheme(
    dark: Boolean = isSystemInDarkTheme(),
    config: MillenniumThemeConfig = MillenniumThemeConfig(),
    content: @Composable () -> Unit,
) {
    // Components and colours are chosen separately. Components come straight from config.light or
    // config.dark, while colours also depend on config.palette through resolve.
    val components = if (dark) config.dark else config.light
    val colors = config.colorSchemes.resolve(config.palette, dark)

    // Rebuilt only when config changes (by its equals). Both schemes are always registered, so
    // toggling dark reuses the built theme and only changes which scheme is passed below. The
    // transition spec gets config.themeTransitionMillis as its duration.
    val themeComposable = remember(config) {
        buildThemeV2 {
            name = "Millennium / Aero refined"
            colorSchemeTransitionSpec = tween(config.themeTransitionMillis)
            colorScheme(ColorScheme.Light) {
                // Stores the resolved light colours under the palette property and token. The dark
                // block below does the same with the dark colours.
                properties[paletteProperty] = mapOf(
                    paletteToken to config.colorSchemes.resolve(config.palette, dark = false),
                )
            }
            colorScheme(ColorScheme.Dark) {
                properties[paletteProperty] = mapOf(
                    paletteToken to config.colorSchemes.resolve(config.palette, dark = true),
                )
            }
        }
    }

    // Runs the built theme with the scheme that matches dark. Everything provided below lives
    // inside it.
    themeComposable(if (dark) ColorScheme.Dark else ColorScheme.Light) {
        // Recomputed only when the resolved colours change, for example on a palette switch or a
        // dark toggle. The four tints are the accent at alphas 0.08, 0.10, 0.10 and 0.16, with 90
        // ms and 120 ms tweens.
        val indication = remember(colors) {
            ColoredIndication(
                colors.accent.copy(alpha = 0.08f),
                colors.accent.copy(alpha = 0.10f),
                colors.accent.copy(alpha = 0.10f),
                colors.accent.copy(alpha = 0.16f),
                tween(90),
                tween(120),
            )
        }

        // Only the default state of the text theme is used here; its body style becomes the base
        // text style below.
        val textProperties = components.textTheme.states.default

        // Width and height breakpoints wrap all the Millennium locals, so any content that reads
        // the locals also sits inside the breakpoints.
        ProvideWindowWidthBreakpoints(widthBreakpoints) {
            ProvideWindowHeightBreakpoints(heightBreakpoints) {
                // These three locals let components read the active config, component set and
                // resolved colours without passing them as parameters.
                CompositionLocalProvider(
                    LocalMillenniumConfig provides config,
                    LocalMillenniumComponents provides components,
                    LocalMillenniumColors provides colors,
                ) {
                    // The body style is copied with colors.text, so default text follows the
                    // active palette even if the text theme sets a different colour.
                    CompositionLocalProvider(
                        LocalIndication provides indication,
                        LocalContentColor provides colors.text,
                        LocalTextStyle provides textProperties.body.copy(color = colors.text),
                    ) {
                        // content sees all six provided locals and the theme's chosen scheme.
                        content()
                    }
                }
            }
        }
    }
}

/**
 * The string key names the theme property that holds one palette per colour scheme. Both scheme
 * blocks above write to it.
 */
private val paletteProperty = ThemeProperty<MillenniumColors>("millennium.palette")
/**
 * The token is the key inside each property map. Each map holds this single entry.
 */
private val paletteToken = ThemeToken<MillenniumColors>("palette")

/**
 * Static locals recompose the whole subtree when their provided value changes, instead of tracking
 * individual reads. Outside MillenniumTheme this one yields a fresh default config.
 */
internal val LocalMillenniumConfig = staticCompositionLocalOf { MillenniumThemeConfig() }
/**
 * Outside MillenniumTheme, readers get the light component set.
 */
internal val LocalMillenniumComponents = staticCompositionLocalOf { MillenniumLightThemeComponents }
/**
 * Outside MillenniumTheme, readers get MillenniumLightColors, no matter the system dark setting.
 */
internal val LocalMillenniumColors = staticCompositionLocalOf { MillenniumLightColors }
