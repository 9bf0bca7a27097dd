/*
 * Assigns an int code to each event the module passes around: SIP login and heartbeat results,
 * HTTP responses, activity request and result codes, session and MSRP messages, online-lesson
 * signals and local-video requests. Codes are grouped in decimal bands written in hex, such as
 * 0x64 to 0x6F (100 to 111) for SIP, 0xC8 to 0xE4 (200 to 228) for sessions and MSRP, and 0x190 to
 * 0x19F (400 to 415) for lessons. Every value here differs from every other, so all of them can
 * serve as labels in one switch. A new code must pick an unused value, such as 0x199.
 */
package com.student.chatmodule.core;

/**
 * 类描述：消息常量池
 */
public interface MessageCode {

	/* 登录注销模块 */
	/** 登录成功 **/
	public static final int SIP_REGISTER_RESPONSE = 0x64;
	/** 登录超时 **/
	public static final int SIP_REGISTER_TIMEOUT = 0x65;
	/** 登录账号在别处登录 **/
	public static final int SIP_REGISTER_ELSEWHERE = 0x66;

	/* 心跳包 */
	/** 设备在线响应 **/
	public static final int SIP_VLR_RESPONSE = 0x6E;
	/** 设备在线超时 **/
	public static final int SIP_VLR_TIMEOUT = 0x6F;

	/* ftp消息 -- 键盘登录页面 */
	/** 短信网络提示 -- 权限由 Service 通知 **/
	public static final int HTTP_NET_NOTITY = 0x96;
	/** 下载头像和云盘表情图片 **/
	public static final int FTP_USERHEAD_RSP = 0x95;

	/* http消息 -- 键盘登录页面 */
	/** 验证码获取响应 **/
	public static final int HTTP_CAPTCHA_RSP = 0x97;

	/** 账号更新（隐藏账号） **/
	public static final int HTTP_ACCOUNT_RSP = 0x98;

	/** 登录响应 **/
	public static final int HTTP_PASSWORD_RSP = 0x99;

	/** 修改密码响应 **/
	public static final int HTTP_R_PASSWORD_RSP = 0x9b;

	/**
	 * 0x9a sits between 0x99 above and 0x9b, so the band 0x95 to 0xa2 (149 to 162) has no gaps,
	 * and 0xa3 is the next free value after it.
	 */
	public static final int HTTP_F_PASSWORD_RSP = 0x9a;
	public static final int HTTP_M_USERINFO_RSP = 0x9c;
	public static final int HTTP_S_USERINFO_RSP = 0x9d;
	public static final int HTTP_M_MOBIE_CAPTCHA_RSP = 0x9e;
	public static final int HTTP_M_MOBIE_RSP = 0x9f;
	public static final int HTTP_M_PASSWORD_RSP = 0xa0;
	public static final int HTTP_D_ACCOUNT_RSP = 0xa1;
	/** 更新信息响应 - 获取资源 **/
	public static final int HTTP_M_HEADICON_RSP = 0xa2;
	
	/**
	 * Listed out of numeric order: 0x12c is 300, 0x12d is 301 and 0x12e is 302. They open the band
	 * that runs to 0x148 (328).
	 */
	public static final int HTTP_PUBLISHER_RESPONSE = 0x12e;//出版社区域
	public static final int HTTP_SCOPE_RESPONSE = 0x12c;//年级区域
	public static final int HTTP_SUBJECT_RESPONSE = 0x12d;//科目区域
	
	/** 获取我的课本文件****/
	public static final int HTTP_PRIVATE_MATERIALS = 0x12f;
	/** 获取全局课本文件 **/
	public static final int HTTP_PUBLIC_MATERIALS = 0x130;
	/** 添加默认课本 **/
	public static final int HTTP_ADD_PRIVATE_MATERIALS = 0x131;
	public static final int HTTP_MATERIALS_OUTLINE  = 0x132;
	
	
	/** 获取云解析数据  **/
	public static final int HTTP_CLOUD_HANDLER = 0x133;
	
	public static final int HTTP_CLOUD_TYPE_HANDLER = 0x134;
	
	public static final int HTTP_HOMEWORK_HANDLER = 0x135;//获取作业列表.

	public static final int HTTP_SUBMIT_HOMEWORK_HANDLER = 0x136;//提交作业.
	
	public static final int HTTP_UNFINISHED_HOMEWORK_HANDLER = 0x137;//获取所有作业信息.
	
	public static final int HTTP_STUDYLIBRARY_TYPE_HANDLER = 0x138;//获取题目类型列表(研学库).
	
	public static final int HTTP_STUDYLIBRARY_DATA_HANDLER = 0x139;//获取试卷列表(研学库).
	
	public static final int HTTP_MISTAKE_HANDLER = 0x13a;//获取错题列表.
	
	public static final int HTTP_EXERCISE_HANDLER = 0x13b;//获取练习题列表.
	
	public static final int HTTP_ONLINE_LESSON_HANDLER = 0x13c;//获取课程列表.
	
	public static final int HTTP_ONLINE_LESSON_OUTLINE_HANDLER = 0x13d;//获取单个课程列表.
	
	public static final int HTTP_COACH_JOB_HANDLER = 0x19b;//教练的工作安排
	
	public static final int HTTP_SUBSIDIARY_TYPE_HANDLER = 0x140;//获取资源题目
	
	public static final int HTTP_MY_ONLINE_LESSON_HANDLER = 0x142;//获取我的课程
	
	public static final int HTTP_QUESTION_JIEXI_HANDLER = 0x141;//获取试题解析
	
	public static final int HTTP_HOMEWORK_SHOUCANG_HANDLER = 0x143;//收藏习题
	
	public static final int HTTP_HOMEWORK_KNOWLEDGE_HANDLER = 0x144;//提交知识掌握度
	
	public static final int HTTP_MISTAKE_SHOUCANG_HANDLER = 0x146;//收藏错题
	
	public static final int HTTP_MISTAKE_KNOWLEDGE_HANDLER = 0x145;//提交知识掌握度
	
	public static final int HTTP_LESSON_OUTLINE_HANDLER = 0x147;//获取课程信息
	
   public static final int HTTP_MISTAKE_CONTENT_HANDLER = 0x148;//获取我的错题内容
	

	/* http提示 **/
	public static final int HTTP_APPINFO_RESPONSE = 0xaa;
	/**
	 * 0xaa to 0xac (170 to 172) form a separate band above the 0x95 to 0xa2 responses.
	 */
	public static final int HTTP_CAHCESIZE_RESPONSE = 0xab;
	public static final int HTTP_CAHCECLEAR_RESPONSE = 0xac;

	/**
	 * Request and result codes are small: 0x0d to 0x13 (13 to 19) here, and 0x0b and 0x0c further
	 * down, together a run from 11 to 19.
	 */
	public static final int Activity_BOOK_Result = 0x0d;
	public static final int Activity_HomeWorkDrawPicture_Result = 0x0e;
	public static final int Activity_HomeWork_Result = 0x0f;
	public static final int IMAGE_REQUEST_CODE = 0x10;
	public static final int CAMERA_REQUEST_CODE = 0x11;
	public static final int FILE_REQUEST_CODE = 0x12;
	public static final int COMPRESS_REQUEST_CODE = 0x13;
	/*
	 * 3) 进入会话信息 本消息为客户端向SIP服务器申请排队信息的消息。 API: Function : void
	 * onEntrySession(ReEntrySession session); Param : 申请排队信息
	 */
	public static final int MSG_ENTRY_SESSION = 0xCC;

	/* 响应客户端发起的重新呼叫消息。 当收到此消息后，服务器向客户端返回排队信息。 */
	public static final int MSG_RE_ENTRY_SESSION = 0xC8;

	/* 服务器向客户端返回会话创建信息，包括会话id，以及会话类型等。 */
	public static final int MSG_CREATE_SESSION_RSP = 0xC9;

	/**
	 * The session messages fill 0xC8 to 0xD0 (200 to 208) with no gap. MSG_ENTRY_SESSION (0xCC)
	 * lies inside that run even though it is listed first.
	 */
	public static final int MSG_QUEUE_SESSION = 0xCA;

	public static final int MSG_TRANSFER_SESSION = 0xCB;

	public static final int MSG_SESERVER_RSP = 0xCD;
	/* 5)实时通讯消息 */
	public static final int MSG_SEND_MESSAGE_INFO = 0xCE;
	public static final int MSG_SEND_RESOURCE_INFO = 0xCF;
	public static final int MSG_SUBJECT_NAME_UPDATE = 0xD0; // 科目更新信息

	/* 7) MSRP回复创建消息 */
	public static final int MSRP_CREATE_RSP = 0xDC;
	/* 6) MSRP创建请求消息 */
	public static final int MSRP_CREATE_REQ = 0xDD;
	/* 12) MSRP销毁请求消息 */
	public static final int MSRP_DESTORY_REQ = 0xDF;
	/* 13) 会话销毁请求消息 */
	public static final int SESSION_DESTORY_REQ = 0xE0;

	public static final int SESSION_DESTORY_RSP = 0xE1;

	public static final int MSRP_FILE_ADAPTER_REFRESH = 0xE2;

	public static final int MSRP_FILE_FINISH_REFRESH = 0xE3;
	public static final int MSRP_FILE_LIMIT = 0xE4;

	/**
	 * 0xDE fills the slot between MSRP_CREATE_REQ (0xDD) and MSRP_DESTORY_REQ (0xDF), completing
	 * 0xDC to 0xE4. Constants has a String field of this name, so a class implementing both
	 * interfaces must write MessageCode.MSRP_ACK_INFO, because the bare name is ambiguous there.
	 */
	public static final int MSRP_ACK_INFO = 0xDE;

	/* JMDNS上课邀请消息 */
	public static final int GLOBAL_ONLINE_LESSON_INVITE_HANDLER = 0x191; // 上课邀请类型为1
	/**
	 * Each lesson code equals 0x190 plus the type number in its trailing comment. Cancel is type
	 * 3, so 0x190 + 3 = 0x193 (403); timeout, type 0, is 0x190; the question type 8 gives 0x198.
	 */
	public static final int GLOBAL_ONLINE_LESSON_CANCEL_HANDLER = 0x193; // 取消上课类型为3
	public static final int GLOBAL_ONLINE_LESSON_ACK_HANDLER = 0x192; // 上课邀请回复类型为2
	public static final int GLOBAL_ONLINE_LESSON_TIMEOUT = 0x190; // 上课邀请超时类型为0
	public static final int GLOBAL_ONLINE_LESSON_BYE_HANDLER = 0x194; // 结束上课类型为4
	public static final int GLOBAL_ONLINE_LESSON_FORBIDDEN_HANDLER = 0x195; // 频繁呼叫限制类型为5
	public static final int GLOBAL_ONLINE_LESSON_TIMER_HANDLER = 0x197; // 定时统计的话
	public static final int GLOBAL_ONLINE_TEACHER_INFO_HANDLER = 0x19A; // 精简老师信息
    /**
     * 0x196 and 0x197 carry no type number, and 0x199 is the only unused value from 0x190 to
     * 0x19f.
     */
    public static final int HTTP_ONLINE_LESSON_DETAIL_SIGNUP_HANDLER = 0x196;
	public static final int GLOBAL_ONLINE_LESSON_QUESTION_HANDLER = 0x198; // 向其他老师提问类型为8
	
	public static final int COMPRESS_IMAGE_RESULT_CODE_SEND = 0x0b;
	public static final int COMPRESS_IMAGE_RESULT_CODE_RECEIVE = 0x0c;
	
	/**
	 * These two take 0x13e and 0x13f, inside the HTTP band between
	 * HTTP_ONLINE_LESSON_OUTLINE_HANDLER (0x13d) and HTTP_SUBSIDIARY_TYPE_HANDLER (0x140), so
	 * neither value is free there.
	 */
	public static final int COACHPLAY_UPDATE_SENDONLY_HANDLE = 0x13e;//更新远程音视频-主视频只收
	public static final int COACHPLAY_UPDATE_INACTIVE_HANDLE = 0x13f;//更新远程音视频-音视频都不收
	public static final int CHAT_VOICEANIM_HANDLE = 0x19c;
	/* 请求播放本地摄像头视频消息消息 */
	public static final int LOCAL_VIDE0_TEACHER_SMALL = 0x19d; // 播放底层摄像头图像 - 显示在左下角
	/**
	 * The local-video codes take 0x19d to 0x19f (413 to 415), the top of the lesson band.
	 */
	public static final int LOCAL_VIDE0_TEACHER_SMALL_CLOSE = 0x19e; // 关闭底层摄像头图像 - 显示在左下角
	public static final int LOCAL_VIDE0_TEACHER_BIG = 0x19f; // 播放底层摄像头图像 - 显示在主屏幕
}
