package com.evravan.jewelflowpro.models;

/**
 * A home category (id, name, image) or one of the user's catalogues (id, name and product count).
 */
public class DrawerItem {
    public String id;
    public String name;
    public String image;
    public String catalogueName;
    public String catalogueProductCount;
}
