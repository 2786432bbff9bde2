/*
 * Wraps one shared Volley request queue and image loader and sends form-encoded GET and POST calls
 * plus multipart uploads. A caller first registers a VolleyResponseListener under a type string
 * with addResponseListener, then calls getMethod, postMethod or postMethodMultipart with that same
 * type and a url_id. When Volley answers, the listener for that type gets onSuccess or onFailure
 * with the type, the body or error, and url_id as position. Every request passes through
 * addToRequestQueue, and each method sets its own retry policy.
 */
package com.soldetia.ndhelper.Network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VolleySingletonClass {


    private final String TAG  = VolleySingletonClass.class.getSimpleName();

    /**
     * Builds the queue from the context given to the first getInstance call; the image loader
     * keeps decoded bitmaps in an in-memory cache keyed by URL.
     */
    private VolleySingletonClass(Context context){
        requestQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {

            // No sizeOf override, so the LruCache counts entries: it holds at most 20 bitmaps and
            // evicts the least recently used one when a 21st is put.
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @SuppressLint("NewApi")
            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });

        mResponseListener = new ArrayList<VolleyResponseListener>();
    }

    /**
     * Process-wide instance, created lazily by getInstance and assigned nowhere else.
     */
    private static VolleySingletonClass instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private ArrayList<VolleyResponseListener> mResponseListener;
    /**
     * One listener per type string: registering a second listener under an existing type replaces
     * the first, and all later responses for that type go to the newest one.
     */
    private HashMap<String, VolleyResponseListener> mresponseListenerMap = new HashMap<>();


    /**
     * Returns the existing instance whenever there is one, so the context argument only matters on
     * the first call.
     */
    public static VolleySingletonClass getInstance(Context context){
        if(instance == null){
            instance = new VolleySingletonClass(context);
        }
        return instance;
    }

    /**
     * Replaces the loader built in the constructor; later getImageLoader calls return the new one.
     */
    public void setImageLoader(ImageLoader imageLoader)
    {
        this.imageLoader = imageLoader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void addResponseListener(String type, VolleyResponseListener listener){
        mresponseListenerMap.put(type, listener);
    }

    public void removeResponseListener(VolleyResponseListener listener){
    }

    /**
     * The listener is looked up by type when the response is delivered, not when the request was
     * made, so whichever listener is registered then gets the result; with no listener registered
     * for the type, get returns null and the call throws NullPointerException.
     */
    private void notifySuccessListener(String type, String response, int position){
        VolleyResponseListener volleyResponseListener = mresponseListenerMap.get(type);
        volleyResponseListener.onSuccess(type, response, position);
    }

    /**
     * Same lookup as notifySuccessListener, with the same need for an earlier addResponseListener
     * call under this type.
     */
    private void notifyFailureListener(String type, VolleyError error, int position){
        VolleyResponseListener volleyResponseListener = mresponseListenerMap.get(type);
        volleyResponseListener.onFailure(type, error, position);
    }


    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Every request gets the tag "App", so RequestQueue.cancelAll("App") would cancel all requests
     * sent through this class at once.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag("App");
        getRequestQueue().add(req);
    }

    // for the posting a message
    public void postMethod(final String type, final int url_id, String url, final Map<String, String> params){
        // Form-encoded POST: the response string goes straight to the listener for type with
        // url_id as position, and an error goes to onFailure the same way.
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (mResponseListener != null) {
                            notifySuccessListener(type, response, url_id);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mResponseListener != null) {
                    notifyFailureListener(type, error, url_id);
                }
            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                Log.e(TAG, "params "+params);
                // A null or empty map sends no body at all rather than an empty one.
                if (params == null || params.size() <= 0) {
                    return null;
                }

                return encodeParameters(params, getParamsEncoding());

            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<>();
                // This header and getBodyContentType both declare form encoding, so the server
                // reads the body as key=value pairs.
                headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

                return headers;

            }

            /**
             * Converts <code>params</code> into an application/x-www-form-urlencoded encoded string.
             */
            private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
                // Builds key=value pairs joined by '&' in the map's iteration order, with a
                // trailing '&' after the last pair; for example {name=a b} encodes to name=a+b&
                // because URLEncoder turns a space into '+'. A null key or value makes
                // URLEncoder.encode throw.
                StringBuilder encodedParams = new StringBuilder();
                try {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                        encodedParams.append('=');
                        encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                        encodedParams.append('&');
                    }
                    return encodedParams.toString().getBytes(paramsEncoding);
                } catch (UnsupportedEncodingException uee) {
                    // An unknown charset name becomes an unchecked exception, so getBody does not
                    // have to declare it.
                    throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
                }
            }

            @Override
            public String getBodyContentType() {
                return String.format("application/x-www-form-urlencoded; charset=%s", getParamsEncoding());
            }

        };

        addToRequestQueue(request);

        // 25-second socket timeout with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    // for get method global
    public void getMethod(final String type, final int url_id, String url, final Map<String, String> params)
    {
        // Same callback routing as postMethod, but the params travel as a query string through the
        // getUrl override below.
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The listener is called only if the line below completes; on
                        // UnsupportedEncodingException the stack trace is printed and neither
                        // onSuccess nor onFailure runs.
                        try {
                            new String(response.getBytes("ISO-8859-1"), "UTF-8");

                            if (mResponseListener != null) {
                                notifySuccessListener(type, response, url_id);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mResponseListener != null) {

                    notifyFailureListener(type, error, url_id);
                }
            }
        })
        {

            @Override
            public byte[] getBody() throws AuthFailureError {
                Log.e(TAG, "params "+params);
                if (params == null || params.size() <= 0) {
                    return null;
                }

                return encodeParameters(params, getParamsEncoding());

            }

            // A GET sends no body, so the params go in the URL's query
            @Override
            public String getUrl() {
                if (params == null || params.size() <= 0) {
                    return super.getUrl();
                }
                // Example: a url ending in sitesync with params {id=5} is requested as
                // ...sitesync?id=5&, the trailing '&' coming from encodeParameters.
                return super.getUrl() + "?" + new String(encodeParameters(params, getParamsEncoding()));
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

                return headers;

            }

            /**
             * Converts <code>params</code> into an application/x-www-form-urlencoded encoded string.
             */
            private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
                // Identical to the POST version: pairs in map iteration order, each followed by
                // '&'.
                StringBuilder encodedParams = new StringBuilder();
                try {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                        encodedParams.append('=');
                        encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                        encodedParams.append('&');
                    }
                    return encodedParams.toString().getBytes(paramsEncoding);
                } catch (UnsupportedEncodingException uee) {
                    throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
                }
            }

            @Override
            public String getBodyContentType() {
                return String.format("application/x-www-form-urlencoded; charset=%s", getParamsEncoding());
            }

        };

        addToRequestQueue(request);
        // Same 25-second timeout and default retries as postMethod.
        request.setRetryPolicy(new DefaultRetryPolicy(25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }


    /**
     * Only logs: it returns nothing and reports no failure. With no network response it returns at
     * once; otherwise it decodes the body as UTF-8, expects an object holding an errors array, and
     * logs the message of its first element. A body of any other shape ends quietly in the empty
     * JSONException catch.
     */
    public void parseVolleyError(VolleyError error) {
        try {
            if (error.networkResponse == null) {
                return;
            }
            String responseBody = new String(error.networkResponse.data, "utf-8");
            JSONObject data = new JSONObject(responseBody);
            JSONArray errors = data.getJSONArray("errors");
            JSONObject jsonMessage = errors.getJSONObject(0);
            String message = jsonMessage.getString("message");
            Log.e("Volley", message + "");
        } catch (JSONException e) {
        } catch (UnsupportedEncodingException errorr) {
        }
    }

    /**
     * Multipart POST: getParams supplies params as the text fields and getByteData supplies
     * dataPartMap as the file parts, with the same listener routing by type and url_id as the
     * other methods.
     */
    public void postMethodMultipart(final String type, final int url_id, String url,
                                    final Map<String, String> params,
                                    final Map<String, VolleyMultipartRequest.DataPart> dataPartMap){

        VolleyMultipartRequest request = new VolleyMultipartRequest(Request.Method.POST, url,
                new Response.Listener<NetworkResponse>(){

                    @Override
                    public void onResponse(NetworkResponse response) {

                        // The raw response bytes are decoded with the platform default charset,
                        // since new String(byte[]) names none.
                        String response_msg = new String(response.data);
                        if (mResponseListener != null) {
                            notifySuccessListener(type, response_msg, url_id);
                        }
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error){

                        if (mResponseListener != null) {
                            notifyFailureListener(type, error, url_id);
                        }
                    }
                }
        ){
            /**
             * No request headers of its own: the form fields go in the body (getParams)
             * */
            @Override
            public Map<String, String> getHeaders(){
                return new HashMap<>();
            }

            @Override
            protected Map<String, String> getParams() {
                Log.e(TAG, "params "+params);
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Log.e(TAG, "params DataPart "+dataPartMap);
                return dataPartMap;
            }
        };

        //adding the request to volley
        addToRequestQueue(request);
        // no timeout and no retries for uploads
        request.setRetryPolicy(new DefaultRetryPolicy(0,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
}
