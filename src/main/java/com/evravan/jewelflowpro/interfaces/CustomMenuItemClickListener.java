/*
 * A single click callback for a custom menu item, taking no arguments.
 */
package com.evravan.jewelflowpro.interfaces;

public interface CustomMenuItemClickListener {
    void CustomMenuItemClicked();
}
