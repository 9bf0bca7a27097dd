/*
 * Turns a dom4j Document into an indented XML string declared as UTF-8, and holds a process-wide
 * message counter.
 */
package com.student.chatmodule.xml;

import java.io.IOException;
import java.io.StringWriter;

import org.dom4j.Document;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class XMLFomat {

    /**
     * Mutable counter starting at 1; being public static, every caller in the process shares one
     * value.
     */
    public static int IM_MSG_COUNTER = 1;

    /**
     * Description:
     * 对原生 <message> 的heard，body，footer 消息包重新封装排版格式
     */
    protected static String format(Document document) {
        // Stays null unless writing succeeds, so an IOException makes the method return null.
        String str = null;
        XMLWriter writer = null;
        try {
            // 使用工具类美化格式
            OutputFormat format = OutputFormat.createPrettyPrint();
            // 设置生成的xml文档的编码样式
            format.setEncoding("utf-8");
            //设置换行
            format.setNewlines(true);
            //声明后不换行
            format.setNewLineAfterDeclaration(false);

            // 输出格式化的串到字符流
            StringWriter out = new StringWriter();
            // The writer targets an in-memory StringWriter, so the text is complete once write
            // returns.
            writer = new XMLWriter(out, format);
            // 写document到字符流
            writer.write(document);
            // 取出结果串
            str = out.toString();
            return str;
        } catch (IOException e) {
            e.printStackTrace();
            return str;
        } finally {
            // Closing happens after the result is taken; a failed close is ignored and leaves the
            // return value unchanged.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {

                }
            }
        }
    }
}
