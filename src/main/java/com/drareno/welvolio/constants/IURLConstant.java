package com.drareno.welvolio.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetch templates for messages, offers and tips: username, api_key, cust_api_key[, last_update_dt, tz].
 */
public interface IURLConstant {

    Map<String, String> GET_DATA_BY_EVENT = new HashMap<String, String>() {{
        put("messages", "https://www.gymbackend.example/api/v1/customer/get_messages/?format=json&username=%s&api_key=%s&cust_api_key=%s&last_update_dt=%s&tz=%s");
        put("offers", "https://www.gymbackend.example/api/v1/customer/get_offers/?format=json&username=%s&api_key=%s&cust_api_key=%s&last_update_dt=%s&tz=%s");
        put("tips", "https://www.gymbackend.example/api/v1/customer/get_tips/?format=json&username=%s&api_key=%s&cust_api_key=%s&last_update_dt=%s&tz=%s");
    }};

    Map<String, String> GET_DATA_WITHOUT_DATE = new HashMap<String, String>() {{
        put("messages", "https://www.gymbackend.example/api/v1/customer/get_messages/?format=json&username=%s&api_key=%s&cust_api_key=%s");
        put("offers", "https://www.gymbackend.example/api/v1/customer/get_offers/?format=json&username=%s&api_key=%s&cust_api_key=%s");
        put("tips", "https://www.gymbackend.example/api/v1/customer/get_tips/?format=json&username=%s&api_key=%s&cust_api_key=%s");
    }};
}
