/*
 * Entry point for incoming SIP messages. It decodes the raw body as UTF-8 and, for a re-entry
 * request, takes the IM server address from the To header. It then parses the body as XML and
 * dispatches by root element name: reginfo goes to UMSipXmlResolver, messageSession goes to a new
 * IMXmlResolver, and any other root is ignored.
 */
package com.student.chatmodule.xml;

import android.content.Context;
import android.text.TextUtils;

import javax.sip.header.ToHeader;
import javax.sip.message.Message;

import com.student.chatmodule.core.RuntimeInfomation;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class XMLResolver {
    private Message message;

    public XMLResolver(Message message) {
        this.message = message;
    }

    public static void messageXMLResolver(Context context, Message message) {

        try {
            String remote = new String(message.getRawContent(), "utf-8");
            // Only a body containing re_entry_session_req updates IMIP and IM_PROTOCOL_Port; other
            // bodies go straight to parsing.
            if (remote.contains("re_entry_session_req")) {
                ToHeader header = (ToHeader) message.getHeader("To");
                String url = header.getAddress().getURI().toString();
                String[] split = url.split("@");
                if (split.length > 1) {
                    String[] split1 = split[1].split(":");
                    if (split1.length > 1) {
                        // IM IP地址，端口
                        RuntimeInfomation.IMIP = split1[0];
                        RuntimeInfomation.IM_PROTOCOL_Port = Integer.valueOf(split1[1].split(";")[0]);
                    }
                }
            }

            messageXMLResolver(context, remote);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void messageXMLResolver(Context context, String str) {

        try {

            // Null or empty text is skipped before parsing.
            if (TextUtils.isEmpty(str)) {
                return;
            }

            Document doc = DocumentHelper.parseText(str);
            Element rootNode = doc.getRootElement();

            if ("reginfo".equals(rootNode.getName())) {
                if (rootNode.element("ServerInfo") != null) {
                    // 解析DownLoadXML 广播过来的XML信息,
                    UMSipXmlResolver.serverXMLResolver(rootNode);
                }
                if (rootNode.element("UserInfo") != null) {

                    UMSipXmlResolver.userInfoXMLResolver(rootNode);

                }
            }
            // 解析聊天消息
            else if ("messageSession".equals(rootNode.getName())) {
                new IMXmlResolver().imResolver(context, rootNode);
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        }

    }

}
