/*
 * Renders a themed icon button in four styles (Primary, Secondary, Quiet, Danger) whose look
 * follows its interaction state. `defaultMillenniumIconButtonTheme` builds a per-style table of
 * properties for each control state, and both public overloads hand everything to
 * `IconButtonContainer`. The container turns the press, focus and hover flags from one shared
 * interaction source into a single state and picks that state's theme entry. Each visual value is
 * then layered as explicit argument, then theme value, then style default, and feeds animated
 * scale, elevation, border and content colour. The result is a modifier chain of surface, optional
 * glossy orb overlay and interaction surface on an unstyled button.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.composeunstyled.UnstyledButton
import com.composeunstyled.UnstyledIcon
import kotlin.math.max
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumControlStateProperty
import org.rallabex.millennium.theme.MillenniumPreview
import org.rallabex.millennium.theme.MillenniumStyledContent
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.collectIsKeyboardFocusedAsState
import org.rallabex.millennium.theme.gelBrush
import org.rallabex.millennium.theme.millenniumActionPointer
import org.rallabex.millennium.theme.millenniumBevelBrush
import org.rallabex.millennium.theme.millenniumInteractionSurface
import org.rallabex.millennium.theme.millenniumQuietEnamelStops
import org.rallabex.millennium.theme.millenniumSurface

/**
 * Every style gets seven entries, each copied from one base. Primary and Danger are treated as
 * filled and get the orb look, while Quiet starts with no border and no shadow.
 */
fun defaultMillenniumIconButtonTheme(): MillenniumIconButtonTheme {
    fun variant(style: MillenniumIconButtonStyle): MillenniumControlStateProperty<MillenniumIconButtonThemeProperties> {
        val filled = style == MillenniumIconButtonStyle.Primary || style == MillenniumIconButtonStyle.Danger
        // Properties not set here (colours, brushes, motion) stay null or default, so the
        // container falls back to its own style-based defaults for them.
        val base = MillenniumIconButtonThemeProperties(
            shape = CircleShape,
            size = DpSize(44.dp, 44.dp),
            iconSize = 20.dp,
            contentPadding = PaddingValues(10.dp),
            borderWidth = when {
                // Quiet starts at 0dp, but the entries below that use `maxOf(base.borderWidth,
                // ...)` still raise it. For example, Quiet gives maxOf(0dp, 2dp) = 2dp and
                // Secondary gives maxOf(1dp, 2dp) = 2dp.
                style == MillenniumIconButtonStyle.Quiet -> 0.dp
                filled -> 1.dp
                else -> 1.dp
            },
            shadowElevation = if (style == MillenniumIconButtonStyle.Quiet) 0.dp else 5.dp,
            orb = filled,
            orbStrength = 0.48f,
        )
        // One entry per control state, in the order the state property expects.
        return MillenniumControlStateProperty(
            base,
            base.copy(borderWidth = 1.dp, shadowElevation = if (filled) 7.dp else 3.dp, orbStrength = 0.62f),
            base.copy(borderWidth = maxOf(base.borderWidth, 2.dp)),
            base.copy(
                borderWidth = maxOf(base.borderWidth, 1.dp),
                shadowElevation = 0.dp,
                orbStrength = base.orbStrength * 0.8f,
            ),
            base.copy(shadowElevation = 0.dp, alpha = 0.45f),
            base.copy(borderWidth = 2.dp),
            base.copy(borderWidth = 2.dp),
        )
    }

    return MillenniumIconButtonTheme(
        primary = variant(MillenniumIconButtonStyle.Primary),
        secondary = variant(MillenniumIconButtonStyle.Secondary),
        quiet = variant(MillenniumIconButtonStyle.Quiet),
        danger = variant(MillenniumIconButtonStyle.Danger),
    )
}

/**
 * This is an exhaustive `when` used as an expression, so adding a style to the enum fails
 * compilation here until it is mapped to a theme slot.
 */
private fun MillenniumIconButtonTheme.forStyle(
    style: MillenniumIconButtonStyle,
): MillenniumControlStateProperty<MillenniumIconButtonThemeProperties> = when (style) {
    MillenniumIconButtonStyle.Primary -> primary
    MillenniumIconButtonStyle.Secondary -> secondary
    MillenniumIconButtonStyle.Quiet -> quiet
    MillenniumIconButtonStyle.Danger -> danger
}

/**
 * This is the icon overload. `contentDescription` has no default here, and the container receives
 * null content, so it draws `icon`.
 */
@Composable
fun MillenniumIconButton(
    icon: ImageVector,
    contentDescription: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    style: MillenniumIconButtonStyle = MillenniumIconButtonStyle.Primary,
    background: Brush? = null,
    foreground: Color? = null,
    shape: Shape? = null,
    size: DpSize? = null,
    iconSize: Dp? = null,
    borderWidth: Dp? = null,
    borderColor: Color? = null,
    shadows: List<Color>? = null,
    shadowElevation: Dp? = null,
    innerGlowColor: Color? = null,
    bottomRimColor: Color? = null,
    orb: Boolean? = null,
    orbColor: Color? = null,
    orbStrength: Float? = null,
    alpha: Float? = null,
    motion: MillenniumButtonMotion? = null,
    theme: MillenniumIconButtonTheme = MillenniumTheme.iconButtonTheme,
) = IconButtonContainer(onClick, modifier, enabled, loading, style, icon, contentDescription, null, theme,
    background, foreground, shape, size, iconSize, borderWidth, borderColor, shadows, shadowElevation,
    innerGlowColor, bottomRimColor, orb, orbColor, orbStrength, alpha, motion)

/**
 * This is the slot overload. It passes a null icon, so the container renders `content` with the
 * resolved content colour. Without a `contentDescription` no semantics description is attached.
 */
@Composable
fun MillenniumIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    style: MillenniumIconButtonStyle = MillenniumIconButtonStyle.Primary,
    contentDescription: String? = null,
    background: Brush? = null,
    foreground: Color? = null,
    shape: Shape? = null,
    size: DpSize? = null,
    iconSize: Dp? = null,
    borderWidth: Dp? = null,
    borderColor: Color? = null,
    shadows: List<Color>? = null,
    shadowElevation: Dp? = null,
    innerGlowColor: Color? = null,
    bottomRimColor: Color? = null,
    orb: Boolean? = null,
    orbColor: Color? = null,
    orbStrength: Float? = null,
    alpha: Float? = null,
    motion: MillenniumButtonMotion? = null,
    theme: MillenniumIconButtonTheme = MillenniumTheme.iconButtonTheme,
    content: @Composable () -> Unit,
) = IconButtonContainer(onClick, modifier, enabled, loading, style, null, contentDescription, content, theme,
    background, foreground, shape, size, iconSize, borderWidth, borderColor, shadows, shadowElevation,
    innerGlowColor, bottomRimColor, orb, orbColor, orbStrength, alpha, motion)

@Composable
private fun IconButtonContainer(
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    loading: Boolean,
    style: MillenniumIconButtonStyle,
    icon: ImageVector?,
    contentDescription: String?,
    content: @Composable (() -> Unit)?,
    theme: MillenniumIconButtonTheme,
    background: Brush?,
    foreground: Color?,
    shape: Shape?,
    size: DpSize?,
    iconSize: Dp?,
    borderWidth: Dp?,
    borderColor: Color?,
    shadows: List<Color>?,
    shadowElevation: Dp?,
    innerGlowColor: Color?,
    bottomRimColor: Color?,
    orb: Boolean?,
    orbColor: Color?,
    orbStrength: Float?,
    alpha: Float?,
    motion: MillenniumButtonMotion?,
) {
    // Loading blocks clicks just like `enabled = false` does, and it also forces the Disabled
    // state and the unscaled size.
    val interactive = enabled && !loading
    // This source is remembered across recompositions and passed to `UnstyledButton`, so the
    // collected pressed, focused and hovered flags describe this button only.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    val focused by interactionSource.collectIsKeyboardFocusedAsState()
    val hovered by interactionSource.collectIsHoveredAsState()
    // The first matching branch wins: Disabled, then Pressed, then Focused, then Hovered. A
    // pointer that is both hovering and pressing therefore yields Pressed.
    val state = when {
        !interactive -> MillenniumControlState.Disabled
        pressed -> MillenniumControlState.Pressed
        focused -> MillenniumControlState.Focused
        hovered -> MillenniumControlState.Hovered
        else -> MillenniumControlState.Default
    }
    val colors = MillenniumTheme.colors
    val resolved = theme.forStyle(style).resolve(state)
    // An explicit `orb` argument overrides the theme, so any style can gain or drop the orb fill
    // and its overlay.
    val resolvedOrb = orb ?: resolved.orb
    val orbTop = if (style == MillenniumIconButtonStyle.Danger) colors.danger else colors.accentTop
    // For Danger, the orb gradient runs from the danger colour to that colour darkened 20% toward
    // black. Other styles use the accent pair.
    val orbBottom = if (style == MillenniumIconButtonStyle.Danger) lerp(colors.danger, Color.Black, 0.20f) else colors.accentBottom
    val resolvedMotion = motion ?: resolved.motion
    // Priority is argument, then theme entry, then style default. Quiet content turns
    // accent-coloured only while hovered, focused or pressed.
    val targetContentColor = foreground ?: resolved.foreground ?: when (style) {
        MillenniumIconButtonStyle.Primary -> if (resolvedOrb) Color.White else colors.onAccent
        MillenniumIconButtonStyle.Quiet -> when (state) {
            MillenniumControlState.Hovered, MillenniumControlState.Focused,
            MillenniumControlState.Pressed -> colors.accent
            else -> colors.text
        }
        MillenniumIconButtonStyle.Danger -> if (resolvedOrb) Color.White else colors.surface
        else -> colors.text
    }
    // This animation runs for every style so the composable call order stays the same across
    // recompositions, but only Quiet's background reads it. It fades from 0 to 1 as the button
    // becomes active.
    val quietAlpha = animateFloatAsState(
        if (state == MillenniumControlState.Hovered || state == MillenniumControlState.Focused ||
            state == MillenniumControlState.Pressed) 1f else 0f,
        tween(resolvedMotion.stateChangeMillis),
    )
    // Each stop's alpha is multiplied by the animated value. For example, a stop alpha of 0.8 at
    // quietAlpha 0.5 becomes 0.4, so the enamel fades in smoothly.
    val quietStops = millenniumQuietEnamelStops(colors, state == MillenniumControlState.Pressed)
        .map { it.copy(second = it.second.copy(alpha = it.second.alpha * quietAlpha.value)) }
    val contentColor by animateColorAsState(targetContentColor, tween(resolvedMotion.stateChangeMillis))
    // When the orb is on, the fill is a vertical gradient from `millenniumIconOrbStops`. Otherwise
    // each style picks its own brush.
    val resolvedBackground = background ?: resolved.background ?: if (resolvedOrb) {
        Brush.verticalGradient(*millenniumIconOrbStops(orbTop, orbBottom).toTypedArray())
    } else when (style) {
        MillenniumIconButtonStyle.Primary -> gelBrush(colors.accentTop, colors.accentBottom)
        MillenniumIconButtonStyle.Secondary -> millenniumBevelBrush(colors)
        MillenniumIconButtonStyle.Quiet -> Brush.verticalGradient(*quietStops.toTypedArray())
        // The Danger bottom stop moves 20% toward black when the surface is lighter than the
        // danger colour, and toward white otherwise, so it shifts away from the surface.
        MillenniumIconButtonStyle.Danger -> gelBrush(colors.danger, lerp(colors.danger,
            if (colors.surface.luminance() > colors.danger.luminance()) Color.Black else Color.White, 0.20f))
    }
    // Quiet shows an accent border only while hovered or pressed. Focus reaches accent through the
    // state branch below instead.
    val styleBorder = when (style) {
        MillenniumIconButtonStyle.Primary -> if (resolvedOrb) lerp(colors.accentBottom, Color.Black, 0.45f) else colors.accentBottom
        MillenniumIconButtonStyle.Secondary -> colors.border
        MillenniumIconButtonStyle.Quiet -> if (hovered || pressed) colors.accent.copy(alpha = 0.55f) else Color.Transparent
        MillenniumIconButtonStyle.Danger -> lerp(colors.danger, Color.Black, 0.35f)
    }
    // Focused (and Selected) replace the style border with the accent colour for every style.
    // Error uses the danger colour.
    val resolvedBorder = borderColor ?: resolved.borderColor
        ?: when (state) {
            MillenniumControlState.Focused, MillenniumControlState.Selected -> colors.accent
            MillenniumControlState.Error -> colors.danger
            else -> styleBorder
        }
    // Orb and Quiet buttons get no inner glow unless one is passed or themed. Pressing swaps the
    // highlight for a darker inset tint.
    val resolvedGlow = innerGlowColor ?: resolved.innerGlowColor
        ?: if (!resolvedOrb && style != MillenniumIconButtonStyle.Quiet) when (state) {
            MillenniumControlState.Hovered, MillenniumControlState.Focused -> colors.highlight.copy(alpha = 0.60f)
            MillenniumControlState.Pressed -> colors.inset.copy(alpha = 0.32f)
            else -> colors.highlight.copy(alpha = 0.70f)
        } else null
    // A null value here means no orb overlay is drawn. By default it is white at `orbStrength`
    // alpha, for example 0.48 for the base entry.
    val gelReflection = if (resolvedOrb) orbColor ?: resolved.orbColor
        ?: Color.White.copy(alpha = orbStrength ?: resolved.orbStrength) else null
    // Disabled and loading buttons always target scale 1, so they never react to hover or press.
    val targetScale = if (!interactive) 1f else if (pressed) resolvedMotion.pressedScale
    else if (hovered) resolvedMotion.hoverScale else 1f
    // The damping ratio is below 1, so the scale overshoots slightly before settling.
    val animatedScale by animateFloatAsState(targetScale, spring(0.62f, 1_500f))
    val animatedElevation by animateDpAsState(shadowElevation ?: resolved.shadowElevation,
        spring(0.78f, 400f))
    val animatedBorder by animateColorAsState(resolvedBorder,
        tween(resolvedMotion.stateChangeMillis))
    // Order matters here. The graphics layer scales everything drawn after it, `alpha` fades the
    // whole surface, and the orb overlay sits between the surface and the interaction layer. The
    // overlay takes the animated border colour only when one is given explicitly, themed or
    // focused; otherwise it paints its own gradient rim.
    val buttonModifier = modifier.millenniumActionPointer(interactive).then(
        if (contentDescription != null) Modifier.semantics { this.contentDescription = contentDescription } else Modifier)
        .size(size ?: resolved.size)
        .graphicsLayer { scaleX = animatedScale; scaleY = animatedScale }
        .alpha(alpha ?: resolved.alpha)
        .millenniumSurface(background = resolvedBackground, shape = shape ?: resolved.shape,
            borderColor = animatedBorder, borderWidth = borderWidth ?: resolved.borderWidth,
            shadowElevation = animatedElevation, opaqueFill = style != MillenniumIconButtonStyle.Quiet || resolvedOrb,
            shadowColors = shadows ?: resolved.shadows ?: listOf(Color.Black.copy(alpha = 0.16f)),
            innerGlowColor = resolvedGlow,
            bottomRimColor = bottomRimColor ?: resolved.bottomRimColor
                ?: if (!resolvedOrb && style != MillenniumIconButtonStyle.Quiet)
                    colors.highlight.copy(alpha = 0.28f) else null)
        .then(if (gelReflection != null) Modifier.millenniumIconOrb(
            gelReflection, orbTop, shape ?: resolved.shape, borderWidth ?: resolved.borderWidth,
            if (borderColor != null || resolved.borderColor != null || focused) animatedBorder else null) else Modifier)
        .millenniumInteractionSurface(state, shape ?: resolved.shape,
            if (style == MillenniumIconButtonStyle.Danger) colors.danger else colors.accent,
            resolvedMotion.stateChangeMillis)
    // Indication is off because press, hover and focus feedback comes from the modifier chain.
    // Zero padding lets the `size` modifier fix the footprint.
    UnstyledButton(
        onClick = onClick, enabled = interactive, contentPadding = PaddingValues(0.dp),
        modifier = buttonModifier, indication = null, interactionSource = interactionSource,
        contentAlignment = Alignment.Center,
    ) {
        // The icon gets a null description because the description is already attached to the
        // button's semantics.
        MillenniumLoadingContent(loading, contentColor, iconSize ?: resolved.iconSize) {
            if (icon != null) UnstyledIcon(icon, null, Modifier.size(iconSize ?: resolved.iconSize), contentColor)
            else MillenniumStyledContent(TextStyle.Default, contentColor) { content?.invoke() }
        }
    }
}

/**
 * `body` is `bottom` darkened 52% toward black. It holds flat from stop 0.28 to 0.60 and then
 * blends toward `top`. In a vertical gradient stop 0 is the upper edge, so `top` lands on the
 * lower edge and `bottom` near the upper one.
 */
fun millenniumIconOrbStops(top: Color, bottom: Color): List<Pair<Float, Color>> {
    val body = lerp(bottom, Color.Black, 0.52f)
    return listOf(0f to lerp(bottom, body, 0.65f), 0.28f to body, 0.60f to body,
        0.82f to lerp(body, top, 0.40f), 1f to top)
}

// Glossy orb overlay: top dome reflection, bottom glow, outer rim and an inner edge highlight.
private fun Modifier.millenniumIconOrb(reflection: Color, tint: Color, shape: Shape, borderWidth: Dp, borderColor: Color?) = drawWithCache {
    // The rim is never thinner than 2.5% of the shorter side. For example, a 1dp border at density
    // 2 on an 88px button gives max(2px, 2.2px) = 2.2px.
    val width = size.width; val height = size.height; val rim = max(borderWidth.toPx(), size.minDimension * 0.025f)
    // Inside `drawWithCache`, this outline and the brushes below are rebuilt only when the size or
    // captured values change, not on every frame.
    val outline = shape.createOutline(size, layoutDirection, this)
    // Points are fractions of the bounds, so the dome highlight scales with the button. The
    // control points at -4% height pull the arc up toward the top edge.
    val dome = Path().apply {
        moveTo(width * 0.08f, height * 0.37f)
        cubicTo(width * 0.12f, -height * 0.04f, width * 0.88f, -height * 0.04f, width * 0.92f, height * 0.37f)
        cubicTo(width * 0.94f, height * 0.49f, width * 0.81f, height * 0.39f, width * 0.70f, height * 0.38f)
        cubicTo(width * 0.48f, height * 0.32f, width * 0.28f, height * 0.43f, width * 0.12f, height * 0.44f)
        cubicTo(width * 0.08f, height * 0.45f, width * 0.07f, height * 0.41f, width * 0.08f, height * 0.37f)
        close()
    }
    // The reflection is strongest near the upper middle and fades to 3% of its alpha at the
    // radius, 63% of the shorter side.
    val domeBrush = Brush.radialGradient(0f to reflection,
        0.5f to reflection.copy(alpha = reflection.alpha * 0.42f),
        1f to reflection.copy(alpha = reflection.alpha * 0.03f),
        center = Offset(width * 0.46f, height * 0.04f), radius = size.minDimension * 0.63f)
    // A tint where blue dominates is pushed 65% toward a fixed colour. Any other tint is lightened
    // 25% toward white.
    val baseTint = if (tint.blue > tint.red && tint.blue > tint.green) {
        lerp(tint, Color(0xFF65E8FF), 0.65f)
    } else lerp(tint, Color.White, 0.25f)
    // The glow is centred at 112% of the height, below the button, so only its upper part shows as
    // a bottom glow. All of its alphas scale with the reflection alpha.
    val glow = Brush.radialGradient(0f to baseTint.copy(alpha = reflection.alpha * 0.95f),
        0.40f to baseTint.copy(alpha = reflection.alpha * 0.65f),
        0.78f to baseTint.copy(alpha = reflection.alpha * 0.10f), 1f to Color.Transparent,
        center = Offset(width * 0.50f, height * 1.12f), radius = size.minDimension * 0.66f)
    // This fixed diagonal gradient is the rim used when no border colour is passed in.
    val rimBrush = Brush.linearGradient(0f to Color(0xFF26364F), 0.28f to Color(0xFF66748A),
        0.62f to Color(0xFFC6D4DA), 1f to Color(0xFF89949D), start = Offset.Zero, end = Offset(width * 0.65f, height))
    // This gives a light top edge and a tinted bottom edge, and is transparent through the middle
    // so only the edges of the inner stroke show.
    val edge = Brush.verticalGradient(0f to reflection.copy(alpha = reflection.alpha * 0.70f),
        0.35f to Color.Transparent, 0.75f to Color.Transparent,
        1f to baseTint.copy(alpha = reflection.alpha * 0.75f))
    // Drawing goes glow, dome, rim, inner edge, then content last, so the icon stays above the
    // gloss.
    onDrawWithContent {
        drawRect(glow); drawPath(dome, domeBrush)
        // With a zero border width, as Quiet has by default, no rim is stroked. A stroke is
        // centred on the outline, so width rim × 2 leaves a band `rim` wide inside the edge.
        if (borderWidth > 0.dp) {
            if (borderColor != null) drawOutline(outline, borderColor, style = Stroke(rim * 2f))
            else drawOutline(outline, rimBrush, style = Stroke(rim * 2f))
        }
        // The inner highlight sits 1.7 rims inside the edge. For example, a 2.2px rim gives a
        // 3.74px inset, drawn only if the shorter side exceeds 7.48px.
        val inset = rim * 1.70f
        if (size.minDimension > inset * 2f) {
            // This shadows `size` so the inner outline is built for the shrunken box.
            val size = Size(width - inset * 2f, height - inset * 2f)
            val outline = shape.createOutline(size, layoutDirection, this)
            // The `finally` undoes the inset so `drawContent` and later drawing use the full
            // bounds again.
            drawContext.transform.inset(inset, inset, inset, inset)
            try { drawOutline(outline, edge, style = Stroke(size.minDimension * 0.018f)) }
            finally { drawContext.transform.inset(-inset, -inset, -inset, -inset) }
        }
        drawContent()
    }
}

/**
 * Shows the four styles side by side, plus a loading Primary button.
 */
@Preview @Composable
private fun MillenniumIconButtonPreview() = MillenniumPreview {
    Row(Modifier.padding(24.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        MillenniumIconButton(MillenniumIcons.Fullscreen, "Fullscreen", onClick = {})
        MillenniumIconButton(MillenniumIcons.Reload, "Reload", style = MillenniumIconButtonStyle.Secondary, onClick = {})
        MillenniumIconButton(MillenniumIcons.Close, "Close", style = MillenniumIconButtonStyle.Quiet, onClick = {})
        MillenniumIconButton(MillenniumIcons.Block, "Block", style = MillenniumIconButtonStyle.Danger, onClick = {})
        MillenniumIconButton(MillenniumIcons.Prefs, "Settings", loading = true, onClick = {})
    }
}
