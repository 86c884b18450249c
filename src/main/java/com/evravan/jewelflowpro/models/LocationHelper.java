/*
 * Serves only as a container for Country, an id and name pair.
 */
package com.evravan.jewelflowpro.models;

public class LocationHelper {
    public static class Country {
        public String id;
        public String name;
    }
}
