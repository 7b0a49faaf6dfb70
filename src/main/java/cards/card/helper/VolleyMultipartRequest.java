/*
 * Builds the whole multipart body in memory when Volley asks for it. It writes the text parts
 * first, then the file parts, then the closing delimiter. The boundary is made once per request
 * and is used both in the content type and between the parts of the body. The response is handed
 * on undecoded as a NetworkResponse, so the listener must read the bytes itself. Headers the
 * caller gives replace Volley's defaults.
 */
package cards.card.helper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A multipart/form-data POST: text parts from a map (null values are left out) and file parts
 * named by their map key.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    /**
     * Made once per request from the clock, so the content type and the body always name the same
     * boundary.
     */
    private final String boundary = "cards-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Map<String, DataPart> files;

    public VolleyMultipartRequest(String url, Map<String, String> headers, Map<String, String> params,
                                  Map<String, DataPart> files, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        // The method is fixed to POST whatever the caller wants.
        super(Method.POST, url, errorListener);
        this.headers = headers;
        this.params = params;
        this.files = files;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {
        // The body is rebuilt on every call from the maps, which are read as they stand at that
        // moment.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null key or value is skipped, so that part is not sent at all.
                if (e.getKey() == null || e.getValue() == null) {
                    continue;
                }
                // A text part is "--boundary", its Content-Disposition line, a blank line, the
                // value and a CRLF. {"title":"Work"} gives name="title" followed by Work.
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                        + e.getValue() + "\r\n");
            }
        }
        if (files != null) {
            for (Map.Entry<String, DataPart> e : files.entrySet()) {
                DataPart part = e.getValue();
                // A file entry with no part or no bytes is left out, while the other parts are
                // still sent.
                if (part == null || part.getContent() == null) {
                    continue;
                }
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + part.getFileName() + "\"\r\nContent-Type: " + part.getType() + "\r\n\r\n");
                // The file's bytes go in raw, between the part header and the closing CRLF.
                out.write(part.getContent(), 0, part.getContent().length);
                write(out, "\r\n");
            }
        }
        // The final boundary ends in "--", which closes the body. It is written even when there
        // are no parts.
        write(out, "--" + boundary + "--\r\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        // Headers and text values are sent as UTF-8.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The whole response is passed on, and the listener decodes its data itself.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // Volley calls this on its delivery thread, which is the main thread by default.
        listener.onResponse(response);
    }

    /** One file part: its file name, bytes and MIME type. */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            // The array is kept as given, so later changes to it show in the body that is built.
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
