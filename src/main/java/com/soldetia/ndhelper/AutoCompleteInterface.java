/*
 * Callback receiving a selected site's code, name, address and customer name.
 */
package com.soldetia.ndhelper;

public interface AutoCompleteInterface {

    void onSiteIDSelect(String siteID, String site_name, String site_address,String customer_name);

}
