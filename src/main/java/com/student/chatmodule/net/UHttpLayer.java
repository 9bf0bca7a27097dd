package com.student.chatmodule.net;

import com.student.chatmodule.utils.HttpUrlTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class UHttpLayer {
    /**
     * Ten seconds in milliseconds, used as both connect and read timeout; doDelete sets only the
     * connect timeout.
     */
    private final int TIME_OUT = 10000;
    /**
     * Sent as the Content-Type of PUT and GET requests.
     */
    private final String HTTP_CONTENTTYPE_UM = "application/xcap-att+xml";

    /**
     * Uploads data and returns the HTTP status code, -1 when the connection is refused
     * (ConnectException) and 0 for any other failure, such as a malformed URL or a timeout; a null
     * data sends the PUT with no body.
     */
    public int doPut(String childRoot, String path, String userNum, String data) {
        int recode = 0;
        HttpURLConnection connection = null;
        try {
            String urlStr = "http://" + childRoot + File.separator + HttpUrlTool.getAFVCodeUrl(userNum, childRoot, path);
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("PUT");
            connection.setConnectTimeout(TIME_OUT);
            connection.setReadTimeout(TIME_OUT);
            //发送请求的信息
            connection.setRequestProperty("X-XCAP-Asserted-Identity", "sip:" + userNum + "@" + childRoot);
            //发送请求参数（信息）
            connection.setRequestProperty("Content-Type", HTTP_CONTENTTYPE_UM);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            if (data != null) {
                OutputStream out = connection.getOutputStream();
                out.write(data.getBytes());
                out.flush();
            }
            // Reading the response code completes the exchange; a 4xx or 5xx status is returned as
            // a number, not thrown.
            recode = connection.getResponseCode();
            return recode;
        } catch (ConnectException e) {
            e.printStackTrace();
            recode = -1;
            return recode;
        } catch (Exception e) {
            e.printStackTrace();
            return recode;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }


    /**
     * Returns the body as a String, or null on any error or when the server gives a Content-Length
     * of 0.
     */
    public String doGet(String childRoot, String path, String userNum, String data) {
        String resultstr = null;
        HttpURLConnection connection = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            String urlStr = "http://" + childRoot + File.separator + HttpUrlTool.getAFVCodeUrl(userNum, childRoot, path);
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIME_OUT);
            connection.setReadTimeout(TIME_OUT);
            //发送请求的信息
            connection.setRequestProperty("X-XCAP-Asserted-Identity", "sip:" + userNum + "@" + childRoot);
            //发送请求参数（信息）
            connection.setRequestProperty("Content-Type", HTTP_CONTENTTYPE_UM);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            if (data != null) {
                out = connection.getOutputStream();
                out.write(data.getBytes());
                out.flush();
            }
            in = connection.getInputStream();
            // getContentLength gives -1 when the server sends no Content-Length header.
            int contentLength = connection.getContentLength();
            // An empty body leaves resultstr null, even on success; a missing length (-1), as in a
            // chunked reply, reads the body until the stream ends.
            if (contentLength > 0) {
                byte[] byteData = new byte[contentLength];
                int readlength = byteData.length;
                int offset = 0, realRead = 0;
                // One read may return fewer bytes than asked, so reads repeat until the buffer is
                // full. For 100 bytes: the first read returns 60, the next starts at offset 60
                // asking for 40, and when it returns 40 the loop ends.
                while (true) {
                    offset += realRead;
                    readlength = readlength - realRead;
                    realRead = in.read(byteData, offset, readlength);
                    if (realRead == readlength)
                        break;
                }
                // Decodes with the platform default charset, as the chunked branch does.
                resultstr = new String(byteData);
            } else if (contentLength == -1) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                // Copies 4096-byte pieces until read returns -1 at end of stream.
                for (int n; (n = in.read(chunk)) != -1; ) {
                    body.write(chunk, 0, n);
                }
                resultstr = new String(body.toByteArray());
            }
        } catch (ConnectException e) {
            // Both catches only print; an error status makes getInputStream throw, so it too
            // leaves resultstr null.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Streams close before disconnect; a failure closing one is printed and does not stop
            // the rest.
            if (out != null)
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return resultstr;
    }

    /**
     * Deletes the document and returns the status code, or 0 on any exception. Unlike the other
     * methods it names the user with a tel: URI instead of sip:, sets no read timeout and sends no
     * body.
     */
    public int doDelete(String childRoot, String path, String userNum) {
        int recode = 0;
        HttpURLConnection connection = null;
        try {
            String urlStr = "http://" + childRoot + File.separator + HttpUrlTool.getAFVCodeUrl(userNum, childRoot, path);
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("DELETE");
            connection.setConnectTimeout(TIME_OUT);
            connection.setRequestProperty("Content-Length", String.valueOf(0));
            connection.setRequestProperty("Cache-Control", "max-age=0");
            connection.setRequestProperty("X-XCAP-Asserted-Identity", "tel:" + userNum + "@" + childRoot);
            // recode is assigned only here, so every catch returns 0.
            recode = connection.getResponseCode();
        } catch (NoRouteToHostException e) {

            return recode;
        } catch (SocketTimeoutException e) {
            return recode;
        } catch (Exception e) {
            return recode;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return recode;
    }

}
