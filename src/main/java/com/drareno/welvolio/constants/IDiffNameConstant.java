package com.drareno.welvolio.constants;

/**
 * Per-build gym tables, indexed [city_array_index][center_array_index].
 */
public interface IDiffNameConstant {

    String[] CITY_NAMES = {"Springfield"};
    String[][] CENTER_NAMES_FOR_CITIES = {{"Central"}};
    String[][] USERNAMES = {{"demogym"}};
    String[][] APP_APIKEYS = {{"demo-app-key"}};
    double[][] LATITUDES = {{12.9716}};
    double[][] LONGITUDES = {{77.5946}};
}
