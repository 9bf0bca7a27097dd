/*
 * Sends a JSON body over HTTP to the host in RuntimeInfomation.RESOURCES_DOMAIN and returns the
 * response body as a string, or null when anything fails. doJsonRequest performs one request with
 * 2-second connect and read timeouts. retransDoJsonRequest repeats it after a one-second pause and
 * uses the counter field to limit how many repeats an instance makes.
 */
package com.student.chatmodule.net;

import com.student.chatmodule.core.RuntimeInfomation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class RHttpLayer {

    private final String CHARSET = "utf-8";
    private final String HTTP_CONTENTTYPE_JSON = "application/json";
    /**
     * Retry count used only by retransDoJsonRequest; a successful request does not reset it.
     */
    private int counter = 0;

    public RHttpLayer() {
        counter = 0;
    }

    public String doJsonRequest(String path, String JsonData) {
        HttpURLConnection conn = null;
        OutputStream out = null;
        InputStream in = null;
        String msg = null;

        try {
            URL url = new URL("http://" + RuntimeInfomation.RESOURCES_DOMAIN);
            conn = (HttpURLConnection) url.openConnection();
            // The path argument becomes the HTTP method, not a URL path; the request always goes
            // to the root of the domain.
            conn.setRequestMethod(path);
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(2000);
            conn.setRequestProperty("Content-Type", HTTP_CONTENTTYPE_JSON);
            conn.setRequestProperty("User-Agent", "pad_v1.0");
            conn.setRequestProperty("Connection", "close");
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);

            out = conn.getOutputStream();
            out.write(JsonData.getBytes());
            out.flush();

            in = conn.getInputStream();
            // Despite its name this holds the Content-Length; -1 for an unknown length means the body
            // is read until the stream ends, 0 means no body is read and null is returned.
            int stateCode = conn.getContentLength();

            if (stateCode > 0 || stateCode == -1) {
                int i;
                ByteArrayOutputStream ret = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int len = stateCode;

                // keep reading the remaining bytes until the announced length has arrived or the stream ends
                while (len != 0 && (i = in.read(chunk, 0, len < 0 ? chunk.length : Math.min(chunk.length, len))) != -1) {
                    // Example: for a Content-Length of 10000 the reads ask for at most 4096, 4096,
                    // then 1808 bytes, and len reaches 0. A stream that ends early leaves len
                    // above 0, so msg stays null.
                    ret.write(chunk, 0, i);
                    if (len > 0) {
                        len -= i;
                    }
                }

                // A body is returned only when exactly the announced number of bytes arrived, or the length was unknown.
                if (len == 0 || stateCode == -1) {
                    msg = new String(ret.toByteArray());
                }
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (conn != null) {
                conn.disconnect();
            }
        }

        return msg;
    }

    private String retransDoJsonRequest(final String path, final String JsonData, final String url) {
        // Trace: with counter starting at 0, the first three calls each sleep and send a request.
        // The fourth returns null and sets counter to 1, so after that only two calls send before
        // the next null.
        if (counter < 3) {
            ++counter;
            try {
                Thread.sleep(1000);
            } catch (Exception e) { }
            return doJsonRequest(path, JsonData);
        }

        counter = 1;
        return null;
    }

}
