/*
 * Volley GET request that decodes the page bytes with the charset from the response headers and
 * parses the HTML with Jsoup. UzmiPopustParser then pulls the offer records out, and the resulting
 * list goes to the listener at low queue priority.
 */
package com.beldelin.singletons;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.beldelin.common.Record;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class RecordRequest extends Request<List<Record>> {

    /**
     * Response listener
     */
    private final Response.Listener<List<Record>> listener;

    /**
     * Constructor.
     * @param url page to load
     * @param responseListener receives parsed records
     * @param errListener receives errors
     */
    public RecordRequest(String url, Response.Listener<List<Record>> responseListener, Response.ErrorListener errListener) {
        super(Method.GET, url, errListener);
        listener = responseListener;
    }

    @Override
    protected Response<List<Record>> parseNetworkResponse(NetworkResponse response) {
        Response<List<Record>> ret = null;

        if (response != null && response.data != null) {
            try {
                // parseCharset takes the charset from the Content-Type header or falls back to
                // Volley's default. An unsupported name throws UnsupportedEncodingException, which
                // becomes a ParseError.
                String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                Document document = Jsoup.parse(parsed);
                List<Record> records = UzmiPopustParser.parse(document);
                // The response's cache headers decide how Volley may cache this parsed list.
                ret = Response.success(records, HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                ret = Response.error(new ParseError(e));
            }
        }

        return ret;
    }

    @Override
    protected void deliverResponse(List<Record> response) {
        listener.onResponse(response);
    }

    @Override
    public Priority getPriority() {
        // Requests with a higher priority in the same queue are dispatched before this one.
        return Priority.LOW;
    }

}
