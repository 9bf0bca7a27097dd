/*
 * Builds the messageSession XML requests of the IM protocol with dom4j and formats each through
 * XMLFomat. Most of them are sent through the SipLayer singleton, but msrpSndRcvbuilder only
 * returns its string. The static cookie, session ID and MSRP port hold one session's state.
 * createSessionReqBuilder sets the cookie, and the other builders stamp IM_SESSION_ID on their
 * messageParam. destroySessionReqBuilder ends the session and resets everything through
 * clearIMXMLParams. Message IDs come from the shared XMLFomat.IM_MSG_COUNTER.
 */
package com.student.chatmodule.xml;

import com.student.chatmodule.core.RuntimeInfomation;
import com.student.chatmodule.net.SipLayer;
import com.student.chatmodule.utils.DateUtils;
import com.student.chatmodule.utils.RandomTool;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 
 * IM协议的xml拼装工具<br/>
 * 
 */
public class IMXmlBuilder {
	
	/**
	 * Part of the shared session state, reset to 0 by clearIMXMLParams together with the two IDs.
	 */
	public static int IM_MSRP_Port = 0;
	
	/**
	 * 会话cookie
	 */
	public static String IM_COOKIE_ID = null;
	
	/**
	 * 会话id
	 */
	public static String IM_SESSION_ID = null;
	
	
	/**
	 * 请求会话xml
	 * @param grade
	 * @param subject
	 * @param sessionTime
	 * @param topic
	 */
	public void createSessionReqBuilder(int grade, int subject,String sessionTime, 
					String topic,int priority){		
		
		Document document = DocumentHelper.createDocument();
		
		Element messageSession = document.addElement("messageSession");
		messageSession.addAttribute("method", "create_session_req");
		
		Element messageParam = messageSession.addElement("messageParam");
		// A fresh cookie is drawn on every session request and replaces any earlier value;
		// destroySessionReqBuilder sends this stored cookie back when no session ID is used.
		IM_COOKIE_ID = RandomTool.nextNumString(5);
		messageParam.addAttribute("cookies", IM_COOKIE_ID);
		
		Element initatorToken = messageParam.addElement("InitatorToken");
		initatorToken.setText(RuntimeInfomation.userdao.getToken());
		
		Element gradeElement = messageParam.addElement("Grade");
		gradeElement.setText(String.valueOf(grade));
		
		Element subjectElement = messageParam.addElement("Subject");
		subjectElement.setText(String.valueOf(subject));
		
		Element sessionTimeElement = messageParam.addElement("SessionTime");
		sessionTimeElement.setText(sessionTime);
		
		Element topicElement = messageParam.addElement("Topic");
		topicElement.setText(topic);
		
		Element priorityElement = messageParam.addElement("Priority");
		priorityElement.setText(String.valueOf(priority));
		String xml = XMLFomat.format(document);
		// Unlike the other requests, this one is addressed to the user's ID, turned into a string
		// by concatenation with an empty string; every other sender call passes null as the
		// target.
		SipLayer.getInstance(null).sendMessage(""+RuntimeInfomation.userdao.getUserID(), xml);
		
	}
	
	
	
	/**
	 * 销毁会话请求xml
	 */
	public static void destroySessionReqBuilder(){		
		
		Document document = DocumentHelper.createDocument();
		
		Element messageSession = document.addElement("messageSession");
		messageSession.addAttribute("method", "destroy_session_req");
		
		Element messageParam = messageSession.addElement("messageParam");

		// The cookie takes precedence: when both IDs are set, only cookies and InitatorToken are
		// sent, not sessionid. With neither set there is no session to end, so the method returns
		// without sending and without clearing.
		if(IM_COOKIE_ID==null){
			if(IM_SESSION_ID==null){
				return;
			}
			messageParam.addAttribute("sessionid", IM_SESSION_ID);	
		}else{
			messageParam.addAttribute("cookies", IM_COOKIE_ID);
			Element initatorToken = messageParam.addElement("InitatorToken");
			initatorToken.setText(RuntimeInfomation.userdao.getToken());
		}
		String xml = XMLFomat.format(document);
		SipLayer.getInstance(null).sendMessage(null, xml);	
		// State is cleared right after sending, so a second call finds both IDs null and sends
		// nothing.
		clearIMXMLParams();
	}
	
	
	/**
	 * 请求多媒体服务通道
	 * @return
	 */
	public static String createMsrpReqBuilder(String acceptTypes,String fileName){
		
		Document document = DocumentHelper.createDocument();
	
		Element messageSession = document.addElement("messageSession");
		messageSession.addAttribute("method", "msrp_create_req");
		Element messageParam = messageSession.addElement("messageParam");
		messageParam.addAttribute("sessionid", IM_SESSION_ID);
		
		// Post-increment: with the counter at 7 this request uses "7" and leaves 8 for the next.
		// The ID is returned, and createMsrpRspBuilder and destroyMsrpReqBuilder take such an ID
		// to echo back.
		String msgId = String.valueOf(XMLFomat.IM_MSG_COUNTER++);
		Element msgElement = messageParam.addElement("MsgID");
		msgElement.setText(msgId);
		Element initatorToken = messageParam.addElement("SendToken");
		initatorToken.setText(RuntimeInfomation.userdao.getToken());			
		Element messageTimeElt = messageParam.addElement("MessageTime");
		// Compact 14-digit timestamp from year to second with no separators, unlike the separated
		// pattern in msgInfoBuilder.
		messageTimeElt.setText(DateUtils.getDateFormat("yyyyMMddHHmmss"));	
		Element acceptTypesElt = messageParam.addElement("AcceptTypes");
		acceptTypesElt.setText(acceptTypes);
		Element fileNameElt = messageParam.addElement("FileName");
		fileNameElt.setText(fileName);		
		String xml = XMLFomat.format(document);
		SipLayer.getInstance(null).sendMessage(null, xml);
		return msgId;
	}
	
	
	/**
	 * 告知服务器客户端可以接收多媒体
	 * @param msgId 请求响应时唯一ID,回传
	 */
	public static void createMsrpRspBuilder(String msgId){
		
		Document document = DocumentHelper.createDocument();
		
		Element messageSession = document.addElement("messageSession");
		messageSession.addAttribute("method", "msrp_create_rsp");
		Element messageParam = messageSession.addElement("messageParam");
		messageParam.addAttribute("sessionid", IM_SESSION_ID);
		Element msgElement = messageParam.addElement("MsgID");
		msgElement.setText(msgId);
		Element initatorToken = messageParam.addElement("SendToken");
		initatorToken.setText(RuntimeInfomation.userdao.getToken());			
		Element ResultCode = messageParam.addElement("ResultCode");
		// The result code is always the fixed string 200, and msgId is echoed unchanged.
		ResultCode.setText("200");		
		String xml = XMLFomat.format(document);
		SipLayer.getInstance(null).sendMessage(null, xml);
		
	}
	
	
	
	
	/**
	 * 多媒体传输结束,销毁通道
	 * @param msgId 请求响应时唯一ID,回传
	 */
	public static void destroyMsrpReqBuilder(String msgId){
		
		Document document = DocumentHelper.createDocument();
	
		Element messageSession = document.addElement("messageSession");
		messageSession.addAttribute("method", "msrp_destory_req");
		Element messageParam = messageSession.addElement("messageParam");
		messageParam.addAttribute("sessionid", IMXmlBuilder.IM_SESSION_ID);
		Element msgElement = messageParam.addElement("MsgID");
		msgElement.setText(msgId);
		Element initatorToken = messageParam.addElement("SendToken");
		initatorToken.setText(RuntimeInfomation.userdao.getToken());			
		// The variable is named ResultCode, but the element written is SendType with the fixed
		// value send.
		Element ResultCode = messageParam.addElement("SendType");
		ResultCode.setText("send");
		String xml = XMLFomat.format(document);
		SipLayer.getInstance(null).sendMessage(null, xml);
		
	}
	
	
	
	/**
	 * 请求服务器多媒体发送或接收
	 * @param msgId 请求响应时唯一ID,回传
	 */
	public static String msrpSndRcvbuilder(String methodName , String msgId){
		
		// Builds the same header as the other MSRP messages but returns the XML instead of sending
		// it, leaving transport to the caller; the method attribute is whatever methodName is
		// passed.
		Document document = DocumentHelper.createDocument();
	
		Element messageSession = document.addElement("messageSession");
		messageSession.addAttribute("method", methodName);
		Element messageParam = messageSession.addElement("messageParam");
		messageParam.addAttribute("sessionid", IM_SESSION_ID);
		Element msgElement = messageParam.addElement("MsgID");
		msgElement.setText(msgId);
		Element initatorToken = messageParam.addElement("SendToken");
		initatorToken.setText(RuntimeInfomation.userdao.getToken());		
		String xml = XMLFomat.format(document);
		return xml;
	}
	
	
	
	/**
	 * 发送单条IM消息
	 * @param content 消息体
	 */
	public static void msgInfoBuilder(String content){
		
		Document document = DocumentHelper.createDocument();
		
		Element messageSession = document.addElement("messageSession");
		messageSession.addAttribute("method", "send_message_info");
		Element messageParam = messageSession.addElement("messageParam");
		messageParam.addAttribute("sessionid", IM_SESSION_ID);
		
		Element msgId = messageParam.addElement("MsgID");
		// Draws from the same counter sequence as createMsrpReqBuilder, so each text message uses
		// up one ID.
		msgId.setText(String.valueOf(XMLFomat.IM_MSG_COUNTER++));
		Element initatorToken = messageParam.addElement("SendToken");
		initatorToken.setText(RuntimeInfomation.userdao.getToken());			
		Element messageTimeElt = messageParam.addElement("MessageTime");
		// This timestamp uses the dash-and-colon pattern, unlike the compact one in
		// createMsrpReqBuilder.
		messageTimeElt.setText(DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss"));	
		Element contentElt = messageParam.addElement("Content");
		contentElt.setText(content);	
		String xml = XMLFomat.format(document);
		SipLayer.getInstance(null).sendMessage(null, xml);
		
	}
	
	
	
	
	/**
	 * 消息流程开始,创建消息通道
	 */
	public static void msgServerReqBuilder(){
		
		Document document = DocumentHelper.createDocument();
		
		Element messageSession = document.addElement("messageSession");
		messageSession.addAttribute("method", "message_server_req");
		Element messageParam = messageSession.addElement("messageParam");
		messageParam.addAttribute("sessionid", IM_SESSION_ID);
	
		Element initatorToken = messageParam.addElement("SendToken");
		initatorToken.setText(RuntimeInfomation.userdao.getToken());
		String xml = XMLFomat.format(document);
		SipLayer.getInstance(null).sendMessage(null, xml);
	}
	
	
	
	
	
	/**
	 * 清除协议中的相关参数
	 */
	public static void clearIMXMLParams(){
		// The resolver's set is emptied in place, and skipped when it has not been created.
		if(IMXmlResolver.NSGIDHashSet!=null){
			IMXmlResolver.NSGIDHashSet.clear();
		}
		// Nulling both IDs and zeroing the port brings back the values the static fields start
		// with.
		IM_SESSION_ID=null;	
		IM_COOKIE_ID=null;
		IM_MSRP_Port=0;
	}
	
	
	
}
