/*
 * Callback that receives the text result once a site ID step completes.
 */
package com.soldetia.ndhelper;

public interface SiteIDInterface {
    public void onSiteIDComplete(String result);
}
