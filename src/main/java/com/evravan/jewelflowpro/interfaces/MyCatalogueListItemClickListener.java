/*
 * Four actions on a catalogue, each given the DrawerItem it concerns.
 */
package com.evravan.jewelflowpro.interfaces;

import com.evravan.jewelflowpro.models.DrawerItem;

public interface MyCatalogueListItemClickListener {
    void openCatalogue(DrawerItem item);

    void copyCatalogue(DrawerItem item);

    void sendCatalogue(DrawerItem item);

    void manageCatalogue(DrawerItem item);
}
