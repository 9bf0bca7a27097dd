/*
 * Builds MSRP frames as strings: a SEND start line, To-Path, From-Path and Message-ID headers,
 * Byte-Range and Content-Type only for a non-empty body, then the body and an end line of seven
 * dashes, the transaction ID and '$'. Public methods combine the private head and ending builders;
 * a file sender writes the head, the raw bytes and the ending separately with one shared ID. The
 * status builder answers a received request by swapping its path lines.
 */
package com.student.chatmodule.zmsrp;

import java.nio.charset.Charset;

/**
 * Msrp内容格式定义类
 *
 */
public class MsrpFormat {

    /**
     * 生成文件的头部分
     *
     * @param toURL     接收方Url地址
     * @param fromURL   请求方Url地址
     * @param fileSize  文件大小
     * @param fileType  文件类型
     * @return
     */
    public String generateFileHeadTag(String messageID, String toURL, String fromURL, long fileSize, String fileType) {
        // The same messageID must be given to generateFileEndingTag, since the end line repeats
        // it.
        return generateHeadTag(messageID, toURL, fromURL, fileSize, fileType);
    }

    /**
     * 生成文件的尾部分
     *
     * @return
     */
    public String generateFileEndingTag(String messageID, long size) {
        return generateEndingTag(messageID, size);
    }

    /**
     * 生成空MSRP消息
     *
     * @param toURL   接收方Url地址
     * @param fromURL 请求方Url地址
     * @return
     */
    public String generateEmptyMessage(String toURL, String fromURL) {
        // Null content gives size zero, so the frame has no Byte-Range, Content-Type or blank line
        // and no CRLF before the end line.
        return generateTextMessage(toURL, fromURL, null);
    }

    /**
     * 生成文本内容
     *
     * @param toURL       接收方Url地址
     * @param fromURL     请求方Url地址
     * @param contentText 文本内容
     * @return
     */
    public String generateTextMessage(String toURL, String fromURL, String contentText) {
        long size = 0;
        String fileType = null;
        if (contentText != null && contentText != "") {
            // Size counts UTF-8 bytes, not characters: "你好" gives 6 and Byte-Range: 1-6/6.
            size = contentText.getBytes(Charset.forName("UTF-8")).length;
            fileType = "text";
        }
        // A fresh 8-character transaction ID that the end line repeats.
        String messageID = StringUtil.randomString(8);
        StringBuffer sb = new StringBuffer();
        sb.append(generateHeadTag(messageID, toURL, fromURL, size, fileType));
        if (contentText != null) {
            sb.append(contentText);
        }
        sb.append(generateEndingTag(messageID, size));
        return sb.toString();
    }

    /**
     * 生成接收成功后的回复或者SEND方法等
     *
     * @param messageID 消息标识ID
     * @param toURL     接收方Url地址
     * @param fromURL   请求方Url地址
     * @param method
     * @return
     */
    public String generateStateMessage(String messageID, String toURL, String fromURL, String method) {
        // The inputs are whole received header lines with their CRLF; renaming To to From and From
        // to To turns the request's paths into the reply's, and the new To-Path line is appended
        // first.
        String to = toURL.replace("To", "From");
        String from = fromURL.replace("From", "To");
        StringBuffer sb = new StringBuffer();
        sb.append("MSRP ");
        sb.append(messageID);
        sb.append(" ");
        sb.append(method);
        sb.append("\r\n");
        sb.append(from);
        sb.append(to);
        sb.append("-------");
        sb.append(messageID);
        sb.append("$\r\n");
        return sb.toString();
    }

    /**
     * 生成发送请求的头部分
     *
     * @param fileSize
     * @param type
     * @return
     */
    private String generateHeadTag(String messageID, String toURL, String fromURL, long fileSize, String type) {
        StringBuffer sb = new StringBuffer();
        sb.append("MSRP ");
        sb.append(messageID);
        sb.append(" SEND\r\n");//MSRP tyzayfyi SEND
        sb.append("To-Path: msrp://");
        sb.append(toURL);
        sb.append("/");
        sb.append(StringUtil.randomString(8));
        sb.append(";tcp\r\n");//To-Path: msrp://192.168.1.3:8000/xvk3hmll;tcp
        sb.append("From-Path: msrp://");
        sb.append(fromURL);
        sb.append("/");
        sb.append(StringUtil.randomString(8));
        sb.append(";tcp\r\n");
        sb.append("Message-ID: ");
        // A separate random 25-character value, unrelated to the transaction ID on the start line.
        sb.append(StringUtil.randomString(25));
        sb.append("\r\n");
        // With size 4 and type text this adds Byte-Range: 1-4/4, Content-Type: text and the empty
        // line ending the headers; with size zero the headers end after Message-ID.
        if (fileSize > 0) {
            sb.append("Byte-Range: 1-");
            sb.append(fileSize);
            sb.append("/");
            sb.append(fileSize);
            sb.append("\r\n");//Byte-Range: 1-4/4
            sb.append("Content-Type: ");
            sb.append(type);
            sb.append("\r\n");
            sb.append("\r\n");//\r\n
        }
        return sb.toString();
    }

    /**
     * 生成尾部结束段
     *
     * @return
     */
    private String generateEndingTag(String messageID, long size) {
        StringBuffer sb = new StringBuffer();
        // With a body and an 8-character ID the ending is 2+7+8+3 = 20 bytes, the length MsrpLayer
        // reads after a body.
        if (size > 0) {
            sb.append("\r\n");
        }
        sb.append("-------");
        sb.append(messageID);
        sb.append("$\r\n");
        return sb.toString();
    }
}
