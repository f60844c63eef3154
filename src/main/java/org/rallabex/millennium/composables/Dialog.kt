/*
 * Implements a themed modal dialog on a Popup, with slot composables for its header, title, close
 * button, description, body and footer. MillenniumDialog places a window-sized popup at the origin
 * and provides a dismiss scope through a composition local. It fades a scrim and a centred panel
 * in and out, using a transition state that keeps the popup composed until the exit animation
 * finishes. Every part reads its sizes, styles and colours from theme.states.default and falls
 * back to the palette where a property is null. MillenniumDialogClose finds its dialog through the
 * local, so it only dismisses when placed inside MillenniumDialog content.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import com.composeunstyled.Text
import org.rallabex.millennium.theme.MillenniumControlStateProperty
import org.rallabex.millennium.theme.MillenniumStyledContent
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.millenniumActionPointer
import org.rallabex.millennium.theme.millenniumBevelBrush
import org.rallabex.millennium.theme.millenniumPanelBrush
import org.rallabex.millennium.theme.millenniumSurface
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

// Provided by MillenniumDialog, so MillenniumDialogClose can dismiss the dialog it sits in.
private val LocalMillenniumDialogScope = compositionLocalOf<MillenniumDialogScope?> { null }

/**
 * Sets the ten values without a default; the title bar, description, footer and close button keep
 * the property defaults, and null colours follow the palette.
 */
fun defaultMillenniumDialogTheme(): MillenniumDialogTheme =
    MillenniumDialogTheme(
        MillenniumControlStateProperty.all(
            MillenniumDialogThemeProperties(
                shape = RoundedCornerShape(14.dp),
                titleStyle = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.SemiBold, lineHeight = 20.sp),
                panelBorderWidth = 1.dp,
                panelShadowElevation = 12.dp,
                panelMaxWidth = 480.dp,
                overlayPadding = 24.dp,
                contentPadding = 24.dp,
                contentSpacing = 12.dp,
                enterScale = 0.9f,
                animationMillis = 200,
            ),
        ),
    )

/**
 * A modal dialog over a scrim that covers the window. A click on the scrim, Escape and
 * [MillenniumDialogClose] call [onDismissRequest]. After [open] turns false the dialog stays until
 * its exit animation ends.
 */
@Composable
fun MillenniumDialog(
    open: Boolean,
    onDismissRequest: () -> Unit,
    theme: MillenniumDialogTheme = MillenniumTheme.dialogTheme,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Only the default state of the theme is read, so the dialog never varies by control state.
    val properties = theme.states.default
    val colors = MillenniumTheme.colors
    // The transition state starts false and is remembered. The first composition with open = true
    // therefore animates from hidden to shown instead of appearing at once.
    val visibleState = remember { MutableTransitionState(false) }
    // This is assigned on every composition, so the target always follows open, while the current
    // state only catches up as the animation runs.
    visibleState.targetState = open
    // The function emits nothing only when closed and settled. When open goes from true to false,
    // the target becomes false but the current state is still true, so the state is not idle: the
    // popup stays and the exit plays. Once current reaches false, the state is idle and this
    // returns. A first composition with open = false is idle from the start and returns
    // immediately.
    if (!open && visibleState.isIdle) return
    // The scope is keyed on the callback, so the close button always calls the current
    // onDismissRequest. A caller that passes a new lambda on each recomposition also gets a new
    // scope each time.
    val scope = remember(onDismissRequest) { MillenniumDialogScope(dismiss = onDismissRequest) }
    // focusable = true lets the popup receive key events. The key handler returns true, consuming
    // the event, only for an Escape key-down; every other key, including the Escape key-up, passes
    // on.
    Popup(
        popupPositionProvider = WindowOrigin,
        onDismissRequest = onDismissRequest,
        properties = PopupProperties(focusable = true),
        onKeyEvent = { event ->
            val escape = event.type == KeyEventType.KeyDown && event.key == Key.Escape
            if (escape) onDismissRequest()
            escape
        },
    ) {
        // Providing the scope at the root of the popup content means every slot composable inside,
        // including MillenniumDialogClose, resolves this dialog.
        CompositionLocalProvider(LocalMillenniumDialogScope provides scope) {
            // The fade covers the scrim and the panel; the panel also scales in and out.
            AnimatedVisibility(
                visibleState = visibleState,
                enter = fadeIn(tween(properties.animationMillis)),
                exit = fadeOut(tween(properties.closeAnimationMillis)),
            ) {
                // The outer box fills the popup layer and centres the panel; the scrim is emitted
                // first so the panel draws over it. In the panel chain, padding comes before
                // widthIn, so the width cap applies to the surface inside the overlay margin. With
                // the defaults on a 400dp-wide window, that leaves 400 − 2×24 = 352dp, under the
                // 480dp cap.
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // A null interaction source and null indication give the scrim no press
                    // feedback; any tap on it dismisses.
                    Box(
                        Modifier
                            .fillMaxSize()
                            .background(properties.scrimColor ?: colors.scrim)
                            .clickable(interactionSource = null, indication = null, onClick = onDismissRequest),
                    )
                    // The empty pointer handler keeps clicks on the panel from reaching the scrim.
                    Column(
                        Modifier
                            .animateEnterExit(
                                enter = scaleIn(tween(properties.animationMillis), initialScale = properties.enterScale),
                                exit = scaleOut(tween(properties.closeAnimationMillis), targetScale = properties.exitScale),
                            )
                            .padding(properties.overlayPadding)
                            .widthIn(max = properties.panelMaxWidth)
                            .pointerInput(Unit) {}
                            .millenniumSurface(
                                background = properties.panelBackground ?: millenniumPanelBrush(colors),
                                shape = properties.shape,
                                borderColor = properties.panelBorderColor ?: colors.border,
                                borderWidth = properties.panelBorderWidth,
                                shadowElevation = properties.panelShadowElevation,
                                innerGlowColor = properties.panelGlowColor ?: colors.highlight.copy(alpha = 0.55f),
                            )
                            .alpha(properties.alpha),
                    ) {
                        // The resolved foreground is passed both as the text style colour and as
                        // the content colour, so text and other content in the panel pick it up
                        // unless they override it.
                        val foreground = properties.foreground ?: colors.text
                        MillenniumStyledContent(textStyle = TextStyle(color = foreground), contentColor = foreground) {
                            content()
                        }
                    }
                }
            }
        }
    }
}

/** The title bar: a row holding the title and the close button, with a divider below. */
@Composable
fun MillenniumDialogHeader(
    title: @Composable RowScope.() -> Unit,
    theme: MillenniumDialogTheme = MillenniumTheme.dialogTheme,
) {
    // Like the dialog, the header reads only the default state of the theme.
    val properties = theme.states.default
    val colors = MillenniumTheme.colors
    // The colour is resolved here, outside drawBehind, so the draw lambda only uses a captured
    // value.
    val dividerColor = properties.titleBarBorderColor ?: colors.border
    // fill and drawBehind come before padding, so the background and the bottom divider span the
    // full row, whatever titleBarPadding is. The divider is drawn along the bottom edge, at y
    // equal to the row's height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(properties.titleBarHeight)
            .fill(properties.titleBarBackground)
            .drawBehind { drawLine(dividerColor, Offset(0f, size.height), Offset(size.width, size.height), 1.dp.toPx()) }
            .padding(properties.titleBarPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The title slot runs in RowScope, so its children can use weight, as
        // MillenniumDialogTitle does.
        title()
    }
}

/** The title, in the title style; it takes the row's free width, so what follows sits at the end. */
@Composable
fun RowScope.MillenniumDialogTitle(
    title: @Composable () -> Unit,
    theme: MillenniumDialogTheme = MillenniumTheme.dialogTheme,
) {
    val properties = theme.states.default
    // weight(1f) gives the title all the width left after unweighted siblings such as the close
    // button are measured, which pushes those siblings to the row's end.
    Box(Modifier.weight(1f)) {
        MillenniumStyledContent(
            textStyle = properties.titleStyle,
            contentColor = properties.titleBarForeground ?: MillenniumTheme.colors.text,
            content = title,
        )
    }
}

/** The close button: a gel cap in a larger hit target; a click dismisses the enclosing dialog. */
@Composable
fun MillenniumDialogClose(
    theme: MillenniumDialogTheme = MillenniumTheme.dialogTheme,
    content: @Composable () -> Unit = ComposableSingletonsDialog.closeGlyph,
) {
    val properties = theme.states.default
    val colors = MillenniumTheme.colors
    // This is null when the button is outside a MillenniumDialog; the safe calls then make a click
    // do nothing.
    val scope = LocalMillenniumDialogScope.current
    // The outer box sets the hit area at closeTargetSize, and the visible cap is centred inside it
    // at closeCapSize.
    Box(
        modifier = Modifier
            .millenniumActionPointer()
            .size(properties.closeTargetSize)
            .clickable(role = Role.Button, onClick = { scope?.dismiss?.invoke() }),
        contentAlignment = Alignment.Center,
    ) {
        // The cap is a circle filled with the accent bevel brush, with a 1dp palette border.
        Box(
            modifier = Modifier
                .size(properties.closeCapSize)
                .millenniumSurface(
                    background = millenniumBevelBrush(colors, accent = true),
                    shape = CircleShape,
                    borderColor = colors.border,
                    borderWidth = 1.dp,
                ),
            contentAlignment = Alignment.Center,
        ) {
            content()
        }
    }
}

/** Muted text in the description style. */
@Composable
fun MillenniumDialogDescription(
    text: String,
    theme: MillenniumDialogTheme = MillenniumTheme.dialogTheme,
) {
    // The description always uses the palette's muted colour, together with the theme's
    // descriptionStyle.
    Text(
        text = text,
        style = theme.states.default.descriptionStyle,
        color = MillenniumTheme.colors.muted,
    )
}

/** The dialog's body: a padded column. */
@Composable
fun MillenniumDialogBody(
    theme: MillenniumDialogTheme = MillenniumTheme.dialogTheme,
    content: @Composable ColumnScope.() -> Unit,
) {
    val properties = theme.states.default
    // spacedBy puts contentSpacing only between children (12dp by default), with none before the
    // first or after the last; contentPadding surrounds the whole column.
    Column(
        modifier = Modifier.fillMaxWidth().padding(properties.contentPadding),
        verticalArrangement = Arrangement.spacedBy(properties.contentSpacing),
        content = content,
    )
}

/** The button row at the bottom, aligned to the end, with a divider above. */
@Composable
fun MillenniumDialogFooter(
    theme: MillenniumDialogTheme = MillenniumTheme.dialogTheme,
    content: @Composable RowScope.() -> Unit,
) {
    val properties = theme.states.default
    val dividerColor = properties.footerBorderColor ?: MillenniumTheme.colors.border
    // The divider is drawn at y = 0, so it sits on the footer's top edge across the full width.
    // spacedBy with Alignment.End packs the buttons at the end, footerSpacing apart.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .fill(properties.footerBackground)
            .drawBehind { drawLine(dividerColor, Offset.Zero, Offset(size.width, 0f), 1.dp.toPx()) }
            .padding(properties.footerPadding),
        horizontalArrangement = Arrangement.spacedBy(properties.footerSpacing, Alignment.End),
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}

// A null brush leaves the panel showing through.
private fun Modifier.fill(brush: Brush?): Modifier = if (brush != null) background(brush) else this

// Places the window-sized dialog layer at the window's origin.
private object WindowOrigin : PopupPositionProvider {
    /**
     * The anchor and content size are ignored, and zero is returned, so the popup's top-left meets
     * the window's top-left and the fillMaxSize layer inside lines up with the window.
     */
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset = IntOffset.Zero
}
