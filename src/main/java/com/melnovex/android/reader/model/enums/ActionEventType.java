/*
 * Names the gestures and events that can trigger an action, parsed leniently with notype as the
 * fallback.
 */
package com.melnovex.android.reader.model.enums;

public enum ActionEventType {
    swipeup, swipedown, swipeleft, swiperight, notype, triggerpoint, mouseenter, mouseleave;

    public static ActionEventType getTypeFromString(final String type) {
        // Null, empty or unknown strings give notype. Input is lowercased first, so "SwipeUp"
        // resolves to swipeup, and valueOf's exception for unknown names is swallowed.
        ActionEventType result = notype;
        if (type != null && !type.isEmpty()) {
            try {
                result = valueOf(type.toLowerCase());
            } catch (RuntimeException e) {
                // could not be resolved
            }
        }
        return result;
    }
}
