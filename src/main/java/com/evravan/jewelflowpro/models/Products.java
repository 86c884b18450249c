/*
 * A product for lists, in which every field, quantity included, is a String.
 */
package com.evravan.jewelflowpro.models;

public class Products {
    public String designMasterId;
    public String designType;
    public String designNo;
    public String image;
    public String min_order_quantity;
}
