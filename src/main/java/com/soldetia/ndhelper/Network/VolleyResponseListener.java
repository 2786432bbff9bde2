package com.soldetia.ndhelper.Network;

import com.android.volley.VolleyError;

/**
 * All the responses from the server are delivered through this callback,
 * for any call made.
 */
public interface VolleyResponseListener {

    /**
     * Success Response
     * @param response
     */
    public void onSuccess(String type, String response, int position);

    /**
     * Failure response
     * @param failureMessage
     */
    public void onFailure(String type, VolleyError failureMessage, int position);
}
