/*
 * Holds the string keys and small lookup tables shared across the module: lower-case SIP and MSRP
 * message identifiers, keys named after a source model and a target screen, HTTP method names and
 * result words, int message-type codes with their file-type words, Wi-Fi status text, and two
 * label arrays. Interface fields are implicitly public, static and final. Those set from literals
 * are inlined into the classes that read them, so after a value changes every user must be
 * recompiled. Strings compare case-sensitively with equals, so each value must be matched exactly
 * as written.
 */
package com.student.chatmodule.core;

/**
 * 项目名称：MyApplication
 * 类描述： 通信模块常量池
 */
public interface Constants {
    /**
     * Each SIP and MSRP identifier is its field name in lower case without any SIP_ prefix, e.g.
     * SIP_QUEUE_SESSION_INFO holds "queue_session_info". Two fields sharing one value could not be
     * told apart by equals, so a new identifier needs its own string.
     */
    public static final String SIP_SEND_MESSAGE_INFO = "send_message_info";// 发送消息
    public static final String SIP_ENTRY_SESSION_REQ = "entry_session_req"; // 进入会话信息
    public static final String SIP_CREATE_SESSION_REQ = "create_session_req";

    public static final String SIP_DESTROY_SESSION_REQ = "destroy_session_req";

    public static final String MSRP_RCV_INFO = "msrp_rcv_info";

    // 通知sip消息发送状态的广播常量值
    public static final String MSRP_SND_INFO = "msrp_snd_info";

    public static final String SIP_QUEUE_SESSION_INFO = "queue_session_info";
    public static final String SIP_TRANSFER_SESSION_INFO = "transfer_session_info";

    public static final String SIP_RE_ENTRY_SESSION_REQ = "re_entry_session_req"; // 进入会话信息
    public static final String SIP_MESSAGE_SERVER_RSP = "message_server_rsp";
    public static final String SIP_MESSAGE_SERVER_REQ = "message_server_req";
    // 服务端向客户端回复的销毁会话的广播常量值
    public static final String SIP_DESTROY_SESSION_RSP = "destroy_session_rsp";

    // 监听sip服务器回复的广播常量值
    public static final String SIP_CREATE_SESSION_RSP = "create_session_rsp";
    public static final String SIP_MSRP_CREATE_REQ = "msrp_create_req"; // 客户端发起创建msrp连接请求识别值
    public static final String SIP_SEND_RESOURCE_INFO = "send_resource_info";
    public static final String SIP_MSRP_CREATE_RSP = "msrp_create_rsp";
    public static final String SIP_OTHERPLACE_LOGIN = "otherplace_login";
    public static final String SIP_UPDATE_TOKEN = "update_token";


    public static final String SIP_MSRP_DESTORY_REQ = "msrp_destory_req";
    public static final String SIP_DOWNLOAD_USERINFO = "download_userinfo";


    public static final String MSRP_ACK_INFO = "msrp_ack_info";

    public static final String APP_ID = "应用id";

    public static final String PACKAGE_VALUE = "Sign=WXPay";

    public static final String PARTNER_ID = "商户号";
    /**
     * Each of these keys holds exactly its own field name. A literal differing only in case, such
     * as "note_to_LessonIntroduceFragment", is a different key, so the writer and the reader
     * should both use the constant.
     */
    public static final String Note_to_LessonIntroduceFragment = "Note_to_LessonIntroduceFragment";//透传至LessonIntroduceFragment的数据器
    public static final String TeacherModel_to_TeacherIntroductionFragment = "TeacherModel_to_TeacherIntroductionFragment";//透传至 TeacherIntroductionFragment 教师id


    /**
     * Unlike its neighbours, this key is not its field name: SOURCE_OF_JOB holds "SourceOfJob".
     */
    public static final String SOURCE_OF_JOB = "SourceOfJob";
    public static final String Question_to_IntensiveActivity = "Question_to_IntensiveActivity";//透传至Activity 试题id
    public static final String BookModel_to_BookActivity = "BookModel_to_BookActivity";//透传至BookActivity
    public static final String BookModel_to_UnitListActivity = "BookModel_to_UnitListActivity";//透传至UnitListActivity
    public static final String SubModel_to_AddBookActivity = "SubModel_to_AddBookActivity";//透传至AddBookActivity
    public static final String SubModel_to_BookActivity = "SubModel_to_BookActivity";
    public static final String SyllabusModel_to_CoachPlayerActivity = "SyllabusModel_to_CoachPlayerActivity";//透传至CoachPlayerActivity
    public static final String SyllabusModel_to_CoachRePlayActivity = "SyllabusModel_to_CoachRePlayActivity";//透传至CoachRePlayActivity
    public static final String CloudDataModel_to_HomeWork = "CloudDataModel_to_HomeWork";//查看我的作业
    public static final String CloudDataModel_to_StudyLibraryListActivity = "CloudDataModel_to_StudyLibraryListActivity";//练习题目,真题试卷,名校试卷.
    public static final String CloudDataModel_to_MistakeActivity = "CloudDataModel_to_MistakeActivity";//透传至MistakeActivity
    public static final String MyCoachModel_to_MyCoachListActivity = "MyCoachModel_to_MyCoachListActivity";//透传至MyCoachListActivity
    public static final String CoachModel_to_SyllabusFragment = "CoachModel_to_SyllabusFragment";
    public static final String CoachModel_to_CoachDetailActivity = "CoachModel_to_CoachDetailActivity";
    public static final String HomeWorkDrawPictureActivity_imagePath = "HomeWorkDrawPictureActivity_imagePath";//传递至ImagePreviewActivity,图片路径.
    public static final String HomeWorkDrawPictureActivity_position = "HomeWorkDrawPictureActivity_position";//传递至ImagePreviewActivity,剪切图片数组位置.
    public static final String QuestionModel_to_AnswerQuestionActivity = "QuestionModel_to_AnswerQuestionActivity";//传递至AnswerQuestionActivity ,试题
    public static final String QuestionModel_to_MistakeActivity = "QuestionModel_to_MistakeActivity";//传递至MistakeActivity ,试题

    public static final String Answer_to_ShowPictrueActivity = "Answer_to_ShowPictrueActivity";//传递至ShowPictrueActivity ,图片路径
    public static final String ExUnitModel_to_StudyMainActivity = "ExUnitModel_to_StudyMainActivity";//传递至StudyMainActivity ,科目id
    public static final String ReEntryResponse_to_OnlineAnswerActivity = "ReEntryResponse_to_OnlineAnswerActivity";//传递至OnlineAnswerActivity ,ReEntryResponse对象
    /**
     * http const defined
     */
    public static final String JSON_RESULT_FAIL = "FAIL";
    /**
     * Both result words are upper case, so "success".equals(JSON_RESULT_SUCCESS) is false; match
     * with the exact case or with equalsIgnoreCase.
     */
    public static final String JSON_RESULT_SUCCESS = "SUCCESS";
    /**
     * Method names keep their case and prefixes exactly as written, such as "3_account" and
     * "G_userinfo", and no two of them are equal.
     */
    public static final String HTTP_METHOD_ACCOUNT_THIRDPART = "3_account";

    public static final String HTTP_METHOD_ACCOUNT = "account";
    public static final String HTTP_METHOD_PASSWORD = "password";
    public static final String HTTP_METHOD_CAPTCHA = "captcha";
    public static final String HTTP_METHOD_G_USERINFO = "G_userinfo";
    public static final String HTTP_METHOD_M_USERINFO = "M_userinfo";
    public static final String HTTP_METHOD_R_PASSWORD = "R_password";
    public static final String HTTP_METHOD_F_PASSWORD = "F_password";
    public static final String HTTP_METHOD_M_CAPTCHA = "M_captcha";
    public static final String HTTP_METHOD_M_MOBILE = "M_mobile";
    public static final String HTTP_METHOD_M_PASSWORD = "M_password";
    public static final String HTTP_METHOD_D_ACCOUNT = "D_account";
    public static final String HTTP_NS_REGINFO = "urn:ietf:params:xml:ns:reginfo";
    /* ************************ Msg Type **************************** */
    public static final int TEXT = 0;
    /**
     * The int types run 0 to 6 without gaps. The strings below cover only file, image and audio
     * from that list and add video, which has no int code. TEXT, RESOURCE, QUESTION and JOB have
     * no string form.
     */
    public static final int FILE = 1;
    public static final int IMAGE = 2;
    public static final int AUDIO = 3;
    public static final int RESOURCE = 4;
    public static final int QUESTION = 5;
    public static final int JOB = 6;
    public static final String TYPE_FILE = "file";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_AUDIO = "audio";
    public static final String TYPE_VIDEO = "video";
    /* ************************ Wifi State **************************** */
    public static final String WIFI_STATE_CONNECT = "已连接";
    public static final String WIFI_STATE_UNCONNECT = "未连接";
    public static final String WIFI_STATE_ON_CONNECTING = "正在连接";
    /**
     * Passed to Charset.forName or String.getBytes, this lower-case name gives the same charset as
     * "UTF-8", because charset names match case-insensitively.
     */
    public static final String ENCODING_FORMAT = "utf-8";
    /**
     * Index i gives the option letter: 0 is "A", 2 is "C", 9 is "J", and index 10 or above throws
     * ArrayIndexOutOfBoundsException. final binds only the reference, not the ten elements.
     */
    public static final String[] choiceArr = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"};
    /**
     * Joining choiceArr[0] and choiceArr[2] with this comma gives "A,C", and "A,C".split(",")
     * gives the two letters back.
     */
    public static final String choose_delimiter = ",";
    /**
     * Fifteen numerals, with index 0 for one through index 14 for fifteen; index 15 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] categoryNo = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十",
            "十一", "十二", "十三", "十四", "十五"};
}
