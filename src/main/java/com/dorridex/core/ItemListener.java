/*
 * A callback that receives the menu item that was chosen.
 */
package com.dorridex.core;

import com.dorridex.core.ui.widget.MenuItem;

public interface ItemListener {
    void handleCommand(MenuItem item);
}
