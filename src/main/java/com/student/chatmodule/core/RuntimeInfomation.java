package com.student.chatmodule.core;

import com.student.chatmodule.model.NameIdModel;
import com.student.chatmodule.model.Userdao;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 类描述： 运行时数据
 */
public class RuntimeInfomation {

    /**
     * Log
     */
    public final static boolean isOpenLog = false;
    public final static String SMTAG = "StudentMachine";
    /**
     * ftp服务器地址
     */
    public static String FTP_IP;
    public static String RECORD_IP;
    public static int RECORD_PORT;
    /**
     * 视频流监听
     */
    public static int IM_MSG_Port;
    /**
     * 由http-m_userinfo填充
     */
    public static Userdao userdao;
    /**
     * 课本树
     */
    public static List<NameIdModel> sublist;
    public static String FTP_FILE_PATH;
    /**
     * netty长连接
     */
    public static String IMIP;
    public static int IM_PROTOCOL_Port;
    /**
     * 请求资源名称
     */
    public static Map<Integer, String> resouceTypeMap;
    public static boolean isInitPCM;
    public static Map<Integer, String> QuestionTypeMap;
    /**
     * 线程池
     */
    public static ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * 统一管理平台
     */
    public static String UM_IP = "203.0.113.12";
    public static int UM_HTTP_PORT = 8020;
    public static int UM_TCP_PORT = 888;
    // The system property chatmodule.server (host:port) points the UM and resources servers at another machine.
    public static String UM_DOMAIN = System.getProperty("chatmodule.server", UM_IP.concat(":" + UM_HTTP_PORT));//ftp路径，和图片,点播资源路径.
    /**
     * 默认域名 (用于初始化参数!)
     */
    // The system property chatmodule.sip (host:port) points the SIP registrar at another machine.
    public static String DPF_DOMAIN = System.getProperty("chatmodule.sip", "203.0.113.11:3102");
    public static String RESOURCES_DOMAIN = System.getProperty("chatmodule.server", "203.0.113.12:8060");
    /**
     * ftp服务器端口
     */
    public static int FTP_TCP_PORT = 21;
    public static int HTTP_TCP_PORT = 80;

    /**
     * 释放资源
     */
    public static void cleanAll() {
        RuntimeInfomation.userdao = null;
        sublist = null;
        resouceTypeMap = null;
    }
}
