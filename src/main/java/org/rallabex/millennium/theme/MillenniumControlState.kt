package org.rallabex.millennium.theme

/** Interactive states that Millennium controls can resolve visually. */
enum class MillenniumControlState {
    /**
     * Each constant maps to one field of MillenniumControlStateProperty when resolved.
     */
    Default,
    Hovered,
    Focused,
    Pressed,
    Disabled,
    Selected,
    Error,
}
