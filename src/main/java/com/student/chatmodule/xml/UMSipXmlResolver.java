/*
 * Copies values from a parsed registration reply into the static fields of RuntimeInfomation,
 * which the rest of the program then reads instead of the XML. serverXMLResolver stores the user
 * ID and the server addresses and ports. userInfoXMLResolver fills the profile held in
 * RuntimeInfomation.userdao. XMLResolver calls both on the same reginfo root, the server part
 * first, each only when its child element exists, so a UserID inside UserInfo overwrites the one
 * read from the root.
 */
package com.student.chatmodule.xml;

import android.text.TextUtils;

import com.student.chatmodule.core.RuntimeInfomation;

import java.util.List;

import org.dom4j.Element;

public class UMSipXmlResolver {

    /**
     * Description: 解析服务器返回信息
     */
    public static void serverXMLResolver(Element resultNode) {

        // Reads UserID directly under the root; if that tag is missing, dom4j gives null and the
        // stored ID becomes null.
        RuntimeInfomation.userdao.setUserID(resultNode.elementTextTrim("UserID"));

        // Without a ServerInfo child, every address and port keeps whatever value it had before.
        Element serverInfoElement = resultNode.element("ServerInfo");
        if (serverInfoElement != null) {
            List<Element> serviceElements = serverInfoElement.elements("ServiceInfo");
            if (serviceElements != null) {
                for (int i = 0; i < serviceElements.size(); i++) {
                    Element element = serviceElements.get(i);
                    // The Name attribute decides which fields an entry fills; entries with other
                    // names are skipped, and when two entries share a name the later one wins.
                    String attName = element.attributeValue("Name");

                    if ("Aisystem".equals(attName)) {
                        String imip = element.elementTextTrim("Addr");
                        String imPort = element.elementTextTrim("PortTCP");
                        RuntimeInfomation.RESOURCES_DOMAIN = imip.concat(":").concat(imPort);
                    }

                    if ("FileServer".equals(attName)) {
                        RuntimeInfomation.FTP_IP = element.elementTextTrim("Addr");
                        RuntimeInfomation.FTP_FILE_PATH = element.elementTextTrim("FileURL");
                        String ftpTCPPort = element.elementTextTrim("PortTCP");
                        // A port is overwritten only when its tag is present, so a missing tag
                        // keeps the previous number; a non-numeric value throws
                        // NumberFormatException out of this method.
                        if (ftpTCPPort != null) {
                            RuntimeInfomation.FTP_TCP_PORT = Integer.valueOf(ftpTCPPort);
                        }

                        // The file server's PortHTTP is stored in HTTP_TCP_PORT.
                        String ftpHTTPPort = element.elementTextTrim("PortHTTP");
                        if (ftpHTTPPort != null) {
                            RuntimeInfomation.HTTP_TCP_PORT = Integer.valueOf(ftpHTTPPort);
                        }
                    }

                    if ("RecFileServer".equals(attName)) {
                        RuntimeInfomation.RECORD_IP = element.elementTextTrim("Addr");
                        String recordHttpPort = element.elementTextTrim("PortHTTP");
                        // Same rule as above: a missing PortHTTP keeps the previous RECORD_PORT.
                        if (recordHttpPort != null) {
                            RuntimeInfomation.RECORD_PORT = Integer.valueOf(recordHttpPort);
                        }
                    }
                }
            }
        }
    }

    /**
     * Expects resultNode to have a UserInfo child, and XMLResolver checks this before calling; the
     * method dereferences that child without a null check.
     */
    public static void userInfoXMLResolver(Element resultNode) {
        // 解析用户信息
        Element userInfoElement = resultNode.element("UserInfo");
        String downloadUserInfoValue = userInfoElement.attributeValue("method");
        // Only a UserInfo whose method attribute is download_userinfo is applied; any other value
        // leaves userdao untouched.
        if ("download_userinfo".equals(downloadUserInfoValue)) {
            RuntimeInfomation.userdao.setUserID(userInfoElement.elementTextTrim("UserID"));
            RuntimeInfomation.userdao.setOrganizationNo(userInfoElement.elementTextTrim("organizationNo"));
            RuntimeInfomation.userdao.setUser_name(userInfoElement.elementTextTrim("user_name"));
            RuntimeInfomation.userdao.setReal_name(userInfoElement.elementTextTrim("real_name"));
            RuntimeInfomation.userdao.setNick_name(userInfoElement.elementTextTrim("nick_name"));
            // Gender is read without trimming; a missing or empty tag stores 0.
            String gender = userInfoElement.elementText("Gender");
            RuntimeInfomation.userdao.setGender(TextUtils.isEmpty(gender) ? 0 : Integer.valueOf(gender));
            RuntimeInfomation.userdao.setBirthday(userInfoElement.elementTextTrim("Birthday"));
            RuntimeInfomation.userdao.setUser_type(userInfoElement.elementTextTrim("user_type"));//设备类型，是否是学生
            RuntimeInfomation.userdao.setIDNo(userInfoElement.elementTextTrim("IDNo"));
            RuntimeInfomation.userdao.setMobile(userInfoElement.elementTextTrim("Mobile"));
            RuntimeInfomation.userdao.setEmail(userInfoElement.elementTextTrim("Email"));
            RuntimeInfomation.userdao.setLevel(userInfoElement.elementTextTrim("Lever"));
            RuntimeInfomation.userdao.setToken(userInfoElement.elementTextTrim("token"));
            RuntimeInfomation.userdao.setCreate_time(userInfoElement.elementTextTrim("create_time"));
            RuntimeInfomation.userdao.setPortrait_url(userInfoElement.elementTextTrim("portrait_url"));
            RuntimeInfomation.userdao.setBEIZHU(userInfoElement.elementTextTrim("BEIZHU"));
            // QuestionerAppendixPara is looked up on the root, beside UserInfo, not inside it.
            Element questionerElement = resultNode.element("QuestionerAppendixPara");
            // The extra fields are applied only when the user_type just stored is the string 3;
            // for any other type this element is ignored.
            if (questionerElement != null) {
                //学生
                if ("3".equals(RuntimeInfomation.userdao.getUser_type())) {
                    String scopeID = questionerElement.elementTextTrim("ScopeID");
                    // An empty or missing ScopeID stores 0.
                    int intScopeID = TextUtils.isEmpty(scopeID) ? 0 : Integer.valueOf(scopeID);
                    RuntimeInfomation.userdao.setScopeID(intScopeID);
                    RuntimeInfomation.userdao.setAddress(questionerElement.elementTextTrim("Address"));
                    RuntimeInfomation.userdao.setHobby(questionerElement.elementTextTrim("Hobby"));
                    RuntimeInfomation.userdao.setFatherName(questionerElement.elementTextTrim("FatherName"));
                    RuntimeInfomation.userdao.setMotherName(questionerElement.elementTextTrim("MotherName"));
                }

            }
        }
    }
}
