/*
 * Holds a country's display name and mobile area code, both kept as strings.
 */
package com.cydetia.gztvvideo.model.video.ry;

public class Country {

    private String country_name;
    private String mobile_areacode;

    public String getCountry_name() {
        return country_name;
    }

    public String getMobile_areacode() {
        return mobile_areacode;
    }
}
