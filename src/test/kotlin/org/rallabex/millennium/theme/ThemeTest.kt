/*
 * Verifies what MillenniumTheme hands to its content: the palette's colours, the component set for
 * light or dark, extension tokens, content colour, text style, indication and window breakpoints.
 * It also checks the defaults of MillenniumText and MillenniumIcon and what MillenniumPreview sets
 * up. Values are captured from inside composition into a map or vars and asserted after
 * waitForIdle. Text styles come back through the GetTextLayoutResult semantics action, and colours
 * come from pixels of captured images.
 */
package org.rallabex.millennium.theme

import androidx.compose.foundation.LocalIndication
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.reflect.getDeclaredComposableMethod
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertHeightIsEqualTo
import androidx.compose.ui.test.assertWidthIsEqualTo
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composeunstyled.LocalContentColor
import com.composeunstyled.LocalTextStyle
import com.composeunstyled.LocalWindowHeightBreakpoints
import com.composeunstyled.LocalWindowWidthBreakpoints
import com.composeunstyled.WindowHeightBreakpoints
import com.composeunstyled.WindowWidthBreakpoints
import com.composeunstyled.theme.ColoredIndication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.rallabex.millennium.adaptive.WindowBreakpoints
import org.rallabex.millennium.adaptive.heightBreakpoints
import org.rallabex.millennium.adaptive.widthBreakpoints
import org.rallabex.millennium.composables.MillenniumIcon
import org.rallabex.millennium.composables.MillenniumIconTheme
import org.rallabex.millennium.composables.MillenniumIconThemeProperties
import org.rallabex.millennium.composables.MillenniumIcons
import org.rallabex.millennium.composables.MillenniumText
import kotlin.math.abs

class ThemeTest {
    @get:Rule
    val rule = createComposeRule()

    private fun styleOf(text: String): TextStyle {
        val results = mutableListOf<TextLayoutResult>()
        // The semantics action appends the node's layout results to the list. The first result's
        // layoutInput.style is the merged style that text was laid out with.
        rule.onNodeWithText(text).performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(results) }
        return results.first().layoutInput.style
    }

    private fun ImageBitmap.hasPixelNear(color: Color): Boolean {
        val pixels = toPixelMap()
        // Returns on the first matching pixel; otherwise every pixel of the image is scanned.
        return (0 until width).any { x ->
            (0 until height).any { y ->
                val p = pixels[x, y]
                // The pixel must be nearly opaque, and its RGB differences must sum below 0.12.
                // For example, each channel off by 0.03 gives 0.09 and matches.
                p.alpha > 0.9f && abs(p.red - color.red) + abs(p.green - color.green) + abs(p.blue - color.blue) < 0.12f
            }
        }
    }

    @Test
    fun themeProvidesPaletteComponentsTokensAndTextDefaults() {
        // The dark components differ from the defaults only in the icon theme: 31 dp for every
        // control state. This lets assertEquals tell which set is in effect.
        val iconProperties = MillenniumIconThemeProperties(size = 31.dp, alpha = 1f, tintAnimationMillis = 0)
        val darkComponents = defaultMillenniumThemeComponents()
            .copy(iconTheme = MillenniumIconTheme(MillenniumControlStateProperty.all(iconProperties)))
        var dark by mutableStateOf(false)
        var palette by mutableStateOf(MillenniumPalette.Orange)
        val seen = mutableMapOf<String, Any?>()
        rule.setContent {
            // Only dark components are supplied, so light mode falls back to the defaults. The
            // extension map supplies the "gap" token.
            val config = MillenniumThemeConfig(dark = darkComponents, extensions = mapOf("gap" to 7), palette = palette)
            MillenniumTheme(dark, config) {
                seen["colors"] = MillenniumTheme.colors
                seen["components"] = MillenniumTheme.components
                // token returns the extension value when the key exists ("gap" gives 7), otherwise
                // the given default ("none" gives 3).
                seen["token"] = MillenniumTheme.token("gap", 0)
                seen["missing"] = MillenniumTheme.token("none", 3)
                seen["contentColor"] = LocalContentColor.current
                seen["textSize"] = LocalTextStyle.current.fontSize
                seen["indication"] = LocalIndication.current
            }
        }
        rule.waitForIdle()
        assertSame(MillenniumOrangeLightColors, seen["colors"])
        assertEquals(MillenniumLightThemeComponents, seen["components"])
        assertEquals(7, seen["token"])
        assertEquals(3, seen["missing"])
        assertEquals(MillenniumOrangeLightColors.text, seen["contentColor"])
        assertEquals(14.sp, seen["textSize"])
        // Press and hover feedback is the accent-tinted indication.
        assertEquals(MillenniumOrangeLightColors.accent.copy(alpha = 0.08f), (seen["indication"] as ColoredIndication).hoveredColor)

        // Changing both state values recomposes the theme with the Lime dark colours and the
        // custom dark components.
        dark = true
        palette = MillenniumPalette.Lime
        rule.waitForIdle()
        assertSame(MillenniumLimeDarkColors, seen["colors"])
        assertEquals(darkComponents, seen["components"])
        assertEquals(MillenniumLimeDarkColors.text, seen["contentColor"])

        // In dark mode the Blue palette resolves to the same MillenniumDarkColors instance.
        palette = MillenniumPalette.Blue
        rule.waitForIdle()
        assertSame(MillenniumDarkColors, seen["colors"])
    }

    @Test
    fun textUsesBodyStyleAndAppliesOverrides() {
        rule.setContent {
            MillenniumTheme(dark = false) {
                MillenniumText("plain")
                MillenniumText("loud", color = Color.Red, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
            }
        }
        val plain = styleOf("plain")
        assertEquals(14.sp, plain.fontSize)
        // The body style is 14 sp text on a 21 sp line height, at normal weight, in the palette's
        // text colour.
        assertEquals(21.sp, plain.lineHeight)
        assertEquals(FontWeight.Normal, plain.fontWeight)
        assertEquals(MillenniumLightColors.text, plain.color)
        val loud = styleOf("loud")
        assertEquals(20.sp, loud.fontSize)
        // The body line height scales with the size: 20 * 21 / 14.
        assertEquals(30f, loud.lineHeight.value, 0.01f)
        assertEquals(FontWeight.SemiBold, loud.fontWeight)
        assertEquals(Color.Red, loud.color)
    }

    @Test
    fun iconTakesThemeSizeAndStateTint() {
        var state by mutableStateOf(MillenniumControlState.Default)
        rule.setContent {
            MillenniumTheme(dark = false) {
                MillenniumIcon(MillenniumIcons.Fullscreen, "full", Modifier.testTag("icon"), state = state)
            }
        }
        val icon = rule.onNodeWithTag("icon")
        // Without an explicit size, the icon takes the theme's 20 dp.
        icon.assertWidthIsEqualTo(20.dp).assertHeightIsEqualTo(20.dp)
        assertTrue(icon.captureToImage().hasPixelNear(MillenniumLightColors.text))

        // Error state tints the icon with the danger colour. The 500 ms step lets the tint
        // animation finish, so no text-coloured pixel may remain.
        state = MillenniumControlState.Error
        rule.mainClock.advanceTimeBy(500)
        rule.waitForIdle()
        val tinted = icon.captureToImage()
        assertTrue(tinted.hasPixelNear(MillenniumLightColors.danger))
        assertTrue(!tinted.hasPixelNear(MillenniumLightColors.text))
    }

    @Test
    fun themeProvidesWindowBreakpoints() {
        var width: WindowWidthBreakpoints? = null
        var height: WindowHeightBreakpoints? = null
        rule.setContent {
            // With no arguments, the theme still installs the breakpoint locals.
            MillenniumTheme {
                width = LocalWindowWidthBreakpoints.current
                height = LocalWindowHeightBreakpoints.current
            }
        }
        rule.waitForIdle()
        // These must be the same instances as the adaptive package's shared breakpoints, not equal
        // copies.
        assertSame(widthBreakpoints, width)
        assertSame(heightBreakpoints, height)
        assertEquals(
            mapOf(WindowBreakpoints.Compact to 0.dp, WindowBreakpoints.Medium to 600.dp, WindowBreakpoints.Expanded to 840.dp),
            width!!.startsAt,
        )
        assertEquals(mapOf(WindowBreakpoints.Short to 0.dp, WindowBreakpoints.Tall to 720.dp), height!!.startsAt)
    }

    @Test
    fun previewRendersContentInTheTheme() {
        var state: MillenniumPreviewState? = null
        var textSize = 0.sp
        // The preview functions are looked up by reflection as composable methods and made
        // accessible, so they can be called directly inside setContent.
        val previews = listOf(
            Class.forName("org.rallabex.millennium.composables.CardKt").getDeclaredComposableMethod("MillenniumCardPreview"),
            Class.forName("org.rallabex.millennium.composables.SeparatorKt").getDeclaredComposableMethod("MillenniumSeparatorPreview"),
        ).onEach { it.asMethod().isAccessible = true }
        rule.setContent {
            MillenniumPreview {
                state = it
                textSize = LocalTextStyle.current.fontSize
                MillenniumText("in preview")
            }
            // Each call passes the current composer and a null receiver, since these functions are
            // top-level.
            previews.forEach { it.invoke(currentComposer, null) }
        }
        rule.onNodeWithText("in preview").assertExists()
        // The preview state defaults to enabled and not selected, and its content gets the 14 sp
        // body text size.
        assertEquals(true, state!!.enabled)
        assertEquals(false, state!!.selected)
        assertEquals(14.sp, textSize)
        rule.onNodeWithText("Provider card").assertExists()
        rule.onNodeWithText("Horizontal Separator").assertExists()
    }
}
