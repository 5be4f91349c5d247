package com.zenvevel.android.util.ui;

/**
 * Callback invoked without arguments.
 */
public interface Action {
    /**
     * Takes no arguments and returns nothing, so any data must come from the implementer's own
     * state.
     */
    public void update();
}
