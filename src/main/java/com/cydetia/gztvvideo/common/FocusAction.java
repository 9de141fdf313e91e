/*
 * Focus callbacks with empty defaults; subclasses override onFocus or onLoseFocus as needed.
 */
package com.cydetia.gztvvideo.common;

public class FocusAction {

    public void onFocus() {
    }

    public void onLoseFocus() {
    }
}
