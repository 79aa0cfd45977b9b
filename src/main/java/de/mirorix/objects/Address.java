/*
 * Address model annotated with @OAModel. Its four getters return the stored strings as they are,
 * with no formatting or null handling.
 */
package de.mirorix.objects;

import de.mirorix.framework.OAModel;

public
@OAModel
class Address {

    String street;
    String town;
    String zipcode;
    String housenumber;

    public String getStreet() {
        return street;
    }

    public String getTown() {
        return town;
    }

    public String getZipCode() {
        return zipcode;
    }

    public String getHouseNumber() {
        return housenumber;
    }

}
