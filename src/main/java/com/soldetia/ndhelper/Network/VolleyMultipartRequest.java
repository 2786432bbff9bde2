/*
 * Builds a multipart/form-data body by hand and sends it through Volley. getBody() writes every
 * text field from getParams(), then every file from getByteData(), then the closing line. Each
 * part starts with the same boundary string that getBodyContentType() puts in the header.
 * Subclasses override the two map methods to choose what is sent.
 */
package com.soldetia.ndhelper.Network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * A multipart/form-data request: the fields of getParams() and the files of getByteData(), each
 * under its map key. Delivers the server's NetworkResponse.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {
    /**
     * Fixed once per request from the creation time, so the header and every separator in
     * getBody() agree. Nothing checks that field or file bytes avoid this text, so it must not
     * occur inside them.
     */
    private final String boundary = "ndhelper-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    // The files to send, by form field name
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // Returning null means no file parts: getBody() skips the file loop, and the body holds
        // only the fields and the closing line.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // A field part is the dash-prefixed boundary, a Content-Disposition line
                    // naming the key, an empty line, then the value and CRLF. Values are written
                    // as UTF-8 text, not escaped.
                    bos.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart part = entry.getValue();
                    bos.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + part.getFileName() + "\"\r\nContent-Type: " + part.getType()
                            + "\r\n\r\n").getBytes("UTF-8"));
                    // File bytes go in raw after the part headers. The CRLF written next ends the
                    // part before the next boundary begins.
                    bos.write(part.getContent());
                    bos.write("\r\n".getBytes("UTF-8"));
                }
            }
            // The boundary followed by two dashes closes the body. It is written even when both
            // maps are null, giving a body of just this one line.
            bos.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            // Writes to a ByteArrayOutputStream do not fail on I/O. The checked IOException comes
            // from the declared signatures, such as getBytes with a charset name, and is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The response is passed on unparsed, with a cache entry built from its headers, so the
        // listener gets the status, headers and raw bytes.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    public static class DataPart {
        private String fileName;
        private byte[] content;
        private String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
