// Stand-in for Compose Unstyled (com.composeunstyled), written from this project's callers: ThemeProperty, ThemeToken, ColorScheme, buildThemeV2.
package com.composeunstyled.theme

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.snap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.key
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** A named theme property; its values are kept per [ThemeToken]. */
public class ThemeProperty<T>(public val name: String)

/** A named token under a [ThemeProperty]. */
public class ThemeToken<T>(public val name: String)

public enum class ColorScheme { Light, Dark }

/** The values of the active color scheme: property to token to value. */
internal val LocalThemeValues = staticCompositionLocalOf<Map<ThemeProperty<*>, Map<ThemeToken<*>, Any?>>> { emptyMap() }

public class ColorSchemeScope internal constructor() {
    public val properties: ThemeProperties = ThemeProperties()
}

public class ThemeProperties internal constructor() {
    internal val values = mutableMapOf<ThemeProperty<*>, Map<ThemeToken<*>, Any?>>()

    public operator fun <T> set(property: ThemeProperty<T>, tokens: Map<ThemeToken<T>, T>) {
        values[property] = tokens.toMap<ThemeToken<*>, Any?>()
    }
}

public class ThemeBuilder internal constructor() {
    public var name: String = ""

    /** Animates color values when the theme switches between color schemes. */
    public var colorSchemeTransitionSpec: AnimationSpec<Color> = snap()
    internal val schemes = mutableMapOf<ColorScheme, Map<ThemeProperty<*>, Map<ThemeToken<*>, Any?>>>()

    public fun colorScheme(scheme: ColorScheme, block: ColorSchemeScope.() -> Unit) {
        schemes[scheme] = ColorSchemeScope().apply(block).properties.values.toMap()
    }
}

/** A built theme: `theme(colorScheme) { content }` provides that scheme's values to [content]. */
public class BuiltTheme internal constructor(
    public val name: String,
    private val transitionSpec: AnimationSpec<Color>,
    private val schemes: Map<ColorScheme, Map<ThemeProperty<*>, Map<ThemeToken<*>, Any?>>>,
) {
    @Composable
    public operator fun invoke(colorScheme: ColorScheme, content: @Composable () -> Unit) {
        val values = schemes[colorScheme].orEmpty().mapValues { (property, tokens) ->
            tokens.mapValues { (token, value) ->
                key(property, token) {
                    if (value is Color) animateColorAsState(value, transitionSpec).value else value
                }
            }
        }
        CompositionLocalProvider(LocalThemeValues provides values, content = content)
    }
}

/** Builds a theme from its color schemes; not composable, so it can be built in `remember`. */
public fun buildThemeV2(block: ThemeBuilder.() -> Unit): BuiltTheme {
    val builder = ThemeBuilder().apply(block)
    return BuiltTheme(builder.name, builder.colorSchemeTransitionSpec, builder.schemes.toMap())
}
