package org.rallabex.millennium.composables

import androidx.compose.runtime.Composable

object `ComposableSingletons$CheckboxKt_` {
    internal val `lambda$-772345831`: @Composable () -> Unit = @Composable {
        // With a no-op callback and constant checked, the box always stays checked.
        MillenniumCheckbox(checked = true, onCheckedChange = {}, label = "Remember this choice")
    }
}
