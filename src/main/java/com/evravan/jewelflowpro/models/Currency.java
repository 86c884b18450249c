/*
 * A currency entry in which every field, rate and isDefault included, is a String.
 */
package com.evravan.jewelflowpro.models;

public class Currency {
    public String id;
    public String currency;
    public String locale;
    public String rate;
    public String isDefault;
}
