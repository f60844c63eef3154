/*
 * Supplies a default text theme and a composable that draws text with it.
 * defaultMillenniumTextTheme builds one set of named text styles. MillenniumText reads its size,
 * weight and color defaults from MillenniumTheme. It takes its font family and base metrics from
 * the given style, or else from the theme's default-state body style. Unless a line height is
 * passed, it derives one through millenniumTextLineHeight, which scales the base line height to
 * the requested size.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.composeunstyled.Text
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumControlStateProperty
import org.rallabex.millennium.theme.MillenniumTheme

/**
 * A single properties object is passed to MillenniumControlStateProperty.all. The large style sets
 * no font size or line height, so as a base for millenniumTextLineHeight it yields an unspecified
 * line height.
 */
public fun defaultMillenniumTextTheme(): MillenniumTextTheme =
    MillenniumTextTheme(
        states =
            MillenniumControlStateProperty.all(
                MillenniumTextThemeProperties(
                    body =
                        TextStyle(
                            fontSize = 14.sp,
                            lineHeight = 21.sp,
                            fontFamily = FontFamily.SansSerif,
                        ),
                    bodyMedium =
                        TextStyle(
                            fontWeight = FontWeight.Medium,
                            fontSize = 14.sp,
                            lineHeight = 20.sp,
                            fontFamily = FontFamily.SansSerif,
                        ),
                    bodyStrong =
                        TextStyle(
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 14.sp,
                            lineHeight = 20.sp,
                            fontFamily = FontFamily.SansSerif,
                        ),
                    subtitle =
                        TextStyle(
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 22.sp,
                            lineHeight = 29.sp,
                            fontFamily = FontFamily.SansSerif,
                        ),
                    title =
                        TextStyle(
                            fontWeight = FontWeight.Bold,
                            fontSize = 32.sp,
                            lineHeight = 40.sp,
                            fontFamily = FontFamily.SansSerif,
                        ),
                    caption =
                        TextStyle(
                            fontSize = 12.sp,
                            lineHeight = 17.sp,
                            fontFamily = FontFamily.SansSerif,
                        ),
                    large =
                        TextStyle(
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily.SansSerif,
                        ),
                )
            ),
    )

/**
 * The fontSize and fontWeight defaults read MillenniumTheme directly, not the theme parameter.
 * fontWeight falls back to Normal when the body style has none. Of a passed style, only its font
 * family, font size and line height are used, and they serve as the base for scaling.
 */
@Composable
public fun MillenniumText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color =
        MillenniumTheme.colors.text,
    fontSize: TextUnit =
        MillenniumTheme.textTheme.states.default.body.fontSize,
    fontWeight: FontWeight? =
        MillenniumTheme.textTheme.states.default.body.fontWeight
            ?: FontWeight.Normal,
    style: TextStyle? = null,
    lineHeight: TextUnit? = null,
    theme: MillenniumTextTheme = MillenniumTheme.textTheme,
) {
    // A supplied style replaces the resolved Default-state body style entirely rather than merging
    // with it.
    val textStyle = style ?: theme.states.resolve(MillenniumControlState.Default).body
    // With the default body style (14sp, line height 21sp) and fontSize 28sp, the derived line
    // height is 28 * 21 / 14 = 42sp.
    Text(
        text = text,
        modifier = modifier,
        fontSize = fontSize,
        fontWeight = fontWeight,
        color = color,
        lineHeight =
            lineHeight
                ?: millenniumTextLineHeight(
                    size = fontSize,
                    baseSize = textStyle.fontSize,
                    baseLineHeight = textStyle.lineHeight,
                ),
        fontFamily = textStyle.fontFamily,
    )
}

// Scales the base line height in proportion to the requested font size when all values are in sp.
public fun millenniumTextLineHeight(
    size: TextUnit,
    baseSize: TextUnit,
    baseLineHeight: TextUnit,
): TextUnit =
    if (size.isSp && baseSize.isSp && baseLineHeight.isSp && baseSize.value > 0f) {
        (size.value * baseLineHeight.value / baseSize.value).sp
    } else {
        // Reached when any value is not in sp (em or Unspecified) or the base size is zero or
        // negative, which avoids dividing by zero; for example, a 1.5em base line height is
        // returned as 1.5em.
        baseLineHeight
    }
