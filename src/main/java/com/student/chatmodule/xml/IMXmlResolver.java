/*
 * Parses IM protocol XML pushed by the server and forwards the result to the chat screen.
 * imResolver reads the root's method attribute and calls one resolver, which reads the
 * messageParam child and builds a payload: an IMResponse, an IMFileModel, a ReEntryResponse or a
 * plain string. The payload is posted with a MessageCode to the handler of an
 * OnlineAnswerActivity. The resolvers share static state: IMXmlBuilder's session id, MSRP port and
 * cookie, RuntimeInfomation's message port, and a MsgID set. Entering a session stores the session
 * id that most other resolvers compare against, so messages arriving before that are not posted.
 */
package com.student.chatmodule.xml;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.student.chatmodule.core.MessageCode;
import com.student.chatmodule.core.RuntimeInfomation;
import com.student.chatmodule.json.JobHomeWorkJson;
import com.student.chatmodule.model.IMFileModel;
import com.student.chatmodule.model.IMResponse;
import com.student.chatmodule.model.ReEntryResponse;
import com.student.chatmodule.view.OnlineAnswerActivity;

import java.util.HashSet;

import org.dom4j.Element;

/**
 * 
 * IM协议的xml解析工具<br/>
 * 
 */
public class IMXmlResolver {
	
	/**
	 * Holds every MsgID already taken by send_message_info, send_resource_info or msrp_create_req;
	 * it is static, so all instances share it, and nothing here removes entries. A repeated MsgID
	 * returns before any Message is built, and because HashSet accepts null, a second message with
	 * no MsgID is dropped as well.
	 */
	public static HashSet NSGIDHashSet = new HashSet();
	
	/**
	 * 解析服务端下发的IM协议消息,并发送到界面层<br/>
	 * @param context 持有界面handler的OnlineAnswerActivity
	 * @param root 协议根节点<br/>
	 */
	public void imResolver(Context context, Element root){
		// Only the method attribute picks the branch; an absent or unlisted method posts nothing.
		String method = root.attributeValue("method");
		// The cast requires the context to be an OnlineAnswerActivity, otherwise a
		// ClassCastException is thrown before any parsing; sendToTarget delivers each Message on
		// that handler's thread.
		Handler workHandler = ((OnlineAnswerActivity)context).getmHandler();
		
		if("create_session_rsp".equals(method)){
			createSessionRspResolver(root,workHandler);
		}else if("queue_session_info".equals(method)){
			// Queue and transfer notices read no fields from root and post fixed status text only.
			Message message = workHandler.obtainMessage(MessageCode.MSG_QUEUE_SESSION, "正在排队..");
			message.sendToTarget();
		}else if("transfer_session_info".equals(method)){
			Message message = workHandler.obtainMessage(MessageCode.MSG_TRANSFER_SESSION, "正在转接..");
			message.sendToTarget();
			
		}
		// These are separate if statements, but method equals at most one literal, so at most one
		// resolver runs per call.
		if("entry_session_req".equals(method)){
			entrySessionReqResolver(root,workHandler);
		}
		if("destroy_session_req".equals(method)){
			destroySessionReqResolver(root,workHandler);
		}else if("destroy_session_rsp".equals(method)){
			
		}else if("message_server_rsp".equals(method)){
			msgServerRspResolver(root,workHandler);
			
		}else if("send_message_info".equals(method)){
			msgInfoResolver(root,workHandler);
		}else if("send_resource_info".equals(method)){
			resInfoResolver(root,workHandler);
		}else if("msrp_create_req".equals(method)){
			createMsrpReqResolver(root,workHandler);
		}else if("msrp_create_rsp".equals(method)){
			createMsrpRspResolver(root,workHandler);
		}else if("msrp_destory_req".equals(method)){
			destroyMsrpReqResolver(root,workHandler);
		}else if("msrp_ack_info".equals(method)){
			msrpAckResolver(root,workHandler);
		}
		
	}
	
	
	
	/**
	 * 录音:发起或者接受消息确认<br/>   资源:客户端做无意识处理<br/>
	 */
	private void msrpAckResolver(Element root,Handler workHandler) {
		Element rootParam = root.element("messageParam");
		String sessionId = rootParam.attributeValue("sessionid");
		
		IMResponse imRsp = new IMResponse();
		// The ack is posted only when its sessionid matches the current session id; acks for any
		// other session are dropped without notice.
		if(IMXmlBuilder.IM_SESSION_ID.equals(sessionId)){
			imRsp.setSessionid(sessionId);
			imRsp.setMsgID(rootParam.elementTextTrim("MsgID"));
			imRsp.setResultCode(rootParam.elementTextTrim("ResultCode"));
			Message message = workHandler.obtainMessage(MessageCode.MSRP_ACK_INFO, imRsp);
			message.sendToTarget();
		}
	}



	/**
	 * 音频:销毁音频服务器<br/>资源:销毁服务器<br/>
	 */
	private void destroyMsrpReqResolver(Element root, Handler workHandler) {
		Element rootParam = root.element("messageParam");
		String MsgID = rootParam.elementTextTrim("MsgID");
		String sessionId = rootParam.attributeValue("sessionid");
		
		IMResponse imRsp = new IMResponse();
		// Destroy requests carry SendToken and SendType through to the handler only for the
		// current session.
		if(IMXmlBuilder.IM_SESSION_ID.equals(sessionId)){
			imRsp.setSessionid(sessionId);
			imRsp.setMsgID(MsgID);
			imRsp.setToken(rootParam.elementTextTrim("SendToken"));
			imRsp.setSendType(rootParam.elementTextTrim("SendType"));
			Message message = workHandler.obtainMessage(MessageCode.MSRP_DESTORY_REQ, imRsp);
			message.sendToTarget();
		}
	}



	/**
	 * 录音:创建服务器<br/>
	 */
	private void createMsrpRspResolver(Element root, Handler workHandler) {
		Element rootParam = root.element("messageParam");
		String MsgID = rootParam.elementTextTrim("MsgID");
		IMResponse imRsp = new IMResponse();
		String sessionId = rootParam.attributeValue("sessionid");
		// ResultCode is passed on as text; deciding what it means is left to the handler.
		if(IMXmlBuilder.IM_SESSION_ID.equals(sessionId)){
			imRsp.setSessionid(sessionId);
			imRsp.setMsgID(MsgID);
			imRsp.setToken(rootParam.elementTextTrim("SendToken"));
			imRsp.setResultCode(rootParam.elementTextTrim("ResultCode"));
			Message message = workHandler.obtainMessage(MessageCode.MSRP_CREATE_RSP, imRsp);
			message.sendToTarget();
		}
	}



	/**
	 * 录音:开始接受创建服务器<br/>
	 */
	private void createMsrpReqResolver(Element root, Handler workHandler) {
		Element rootParam = root.element("messageParam");
		String MsgID = rootParam.elementTextTrim("MsgID");
		// This resolver posts without comparing sessionid to the current session, so a create
		// request is forwarded for whatever session it names.
		if(NSGIDHashSet.contains(MsgID)){
			return;
		}
		NSGIDHashSet.add(MsgID);
		IMFileModel imFileModel = new IMFileModel();
		imFileModel.setSessionid(rootParam.attributeValue("sessionid"));
		imFileModel.setMsgID(MsgID);
		imFileModel.setSendToken(rootParam.elementTextTrim("SendToken"));
		imFileModel.setMessageTime(rootParam.elementTextTrim("MessageTime"));
		imFileModel.setAcceptTypes(rootParam.elementTextTrim("AcceptTypes"));
		imFileModel.setFileName(rootParam.elementTextTrim("FileName"));
		Message message = workHandler.obtainMessage(MessageCode.MSRP_CREATE_REQ, imFileModel);
		message.sendToTarget();
	}



	/**
	 * 资源:收到资源信息<br/>
	 */
	private void resInfoResolver(Element root,Handler workHandler) {
		
		Element rootParam = root.element("messageParam");
		
		String MsgID = rootParam.elementTextTrim("MsgID");
		if(NSGIDHashSet.contains(MsgID)){
			return;
		}
		// The MsgID is recorded before the session check, so a resource message for another
		// session still marks its MsgID as seen.
		NSGIDHashSet.add(MsgID);
		String sessionId = rootParam.attributeValue("sessionid");
		if(IMXmlBuilder.IM_SESSION_ID.equals(sessionId)){
			IMFileModel imFileModel = new IMFileModel();	
			imFileModel.setSessionid(rootParam.attributeValue("sessionid"));
			imFileModel.setMsgID(MsgID);
			imFileModel.setSendToken(rootParam.elementTextTrim("SendToken"));
			imFileModel.setMessageTime(rootParam.elementTextTrim("MessageTime"));
			// ResType is stored in the acceptTypes field, the same field that msrp_create_req
			// fills from AcceptTypes.
			imFileModel.setAcceptTypes(rootParam.elementTextTrim("ResType"));
			
			String resTitle = rootParam.elementTextTrim("ResTitle");
			String resId = rootParam.elementTextTrim("ResId");
			// When ResType is all digits and equals 6, ResId is replaced by the value
			// distributeJob returns; for example ResType "6" and ResId "123" give
			// distributeJob(123, 0). A non-numeric or missing ResId, or a digit string too long
			// for an int, throws; the exception is printed and the server's resId is kept.
			try {
				if(!TextUtils.isEmpty(imFileModel.getAcceptTypes())){
					if(imFileModel.getAcceptTypes().matches("\\d+")){
						if(Integer.valueOf(imFileModel.getAcceptTypes())==6){
							//试卷下载,resId是服务器的题目id,下载试卷
							resId = String.valueOf(new JobHomeWorkJson().distributeJob(Long.valueOf(resId),0));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Packs both fields into one string; ResId "42" with ResTitle "Unit 3" becomes
			// "resId:42;title:Unit 3".
			imFileModel.setFileName("resId:"+resId+";title:"+resTitle);
			Message message = workHandler.obtainMessage(MessageCode.MSG_SEND_RESOURCE_INFO, imFileModel);
			message.sendToTarget();
		}
	}



	/**
	 * 收到当前学库消息体
	 */
	private void msgInfoResolver(Element root,Handler workHandler) {
		
		Element rootParam = root.element("messageParam");
		String MsgID = rootParam.elementTextTrim("MsgID");
		if(NSGIDHashSet.contains(MsgID)){
			return;
		}
		NSGIDHashSet.add(MsgID);
		String sessionId = rootParam.attributeValue("sessionid");
		// Only messages for the current session become an IMResponse; MessageTime goes into the
		// date field unparsed.
		if(IMXmlBuilder.IM_SESSION_ID.equals(sessionId)){
			String token = rootParam.elementTextTrim("SendToken");
			String messageTime = rootParam.elementTextTrim("MessageTime");
			String content = rootParam.elementTextTrim("Content");
			IMResponse imRsp = new IMResponse();
			imRsp.setSessionid(sessionId);
			imRsp.setMsgID(MsgID);
			imRsp.setToken(token);
			imRsp.setDate(messageTime);
			imRsp.setContent(content);
			Message message = workHandler.obtainMessage(MessageCode.MSG_SEND_MESSAGE_INFO, imRsp);
			message.sendToTarget();
		}
	}



	/**
	 * 销毁当前会话并清除协议参数
	 */
	private void destroySessionReqResolver(Element root,Handler workHandler) {
		Element rootParam = root.element("messageParam");
		String sessionid = rootParam.attributeValue("sessionid");
		if(sessionid.equals(IMXmlBuilder.IM_SESSION_ID)){
			// The message is posted before clearIMXMLParams runs, and its payload is the sessionid
			// string read earlier, so the handler still receives the id being destroyed.
			Message message = workHandler.obtainMessage(MessageCode.SESSION_DESTORY_REQ, sessionid);
			message.sendToTarget();
			IMXmlBuilder.clearIMXMLParams();
		}
	}
	
	
	

	/**
	 * 接入会话后下发消息通道<br/>
	 * 丢弃:sendtoken
	 */
	private void msgServerRspResolver(Element root,Handler workHandler) {
		Element rootParam = root.element("messageParam");
		String sessionid = rootParam.attributeValue("sessionid");
		if(IMXmlBuilder.IM_SESSION_ID.equals(sessionid)){
			// Only ResultCode is forwarded, as a raw string.
			String resultCode = rootParam.elementTextTrim("ResultCode");
			Message message = workHandler.obtainMessage(MessageCode.MSG_SESERVER_RSP, resultCode);
			message.sendToTarget();
		}
	}



	/**
	 * 接入会话 <br/>
	 * 丢弃：<nsgid>
	 */
	private void entrySessionReqResolver(Element root,Handler workHandler) {
		Element rootParam = root.element("messageParam");
		// This assignment sets the session id used by the other resolvers. The ports are parsed
		// with Integer.valueOf, so a missing or non-numeric MsgPort or MsrpPort throws, and no
		// entry message is posted, after the session id has already been replaced.
		IMXmlBuilder.IM_SESSION_ID = rootParam.attributeValue("sessionid");	
		RuntimeInfomation.IM_MSG_Port = Integer.valueOf(rootParam.elementTextTrim("MsgPort"));
		IMXmlBuilder.IM_MSRP_Port = Integer.valueOf(rootParam.elementTextTrim("MsrpPort"));
		String nickName = rootParam.elementTextTrim("NickName");
		
		Message message = workHandler.obtainMessage(MessageCode.MSG_ENTRY_SESSION, nickName);
		message.sendToTarget();
		
		// msgServerReqBuilder runs only after the session id and both ports are stored and the
		// screen has been notified; the cookie id is cleared afterwards.
		IMXmlBuilder.msgServerReqBuilder();
		IMXmlBuilder.IM_COOKIE_ID = null;
		
	}



	/**
	 * 得到位子的老师信息<br/>
	 * sendtoken丢弃
	 */
	private void reEntrySessionReqResolver(Element root,Handler workHandler) {
		// Parses the same session id and ports as entry_session_req, and also collects Class,
		// Course, Subject, SessionTime and Topic into a ReEntryResponse. Unlike entry, it does not
		// call msgServerReqBuilder before clearing the cookie id.
		Element rootParam = root.element("messageParam");		
			IMXmlBuilder.IM_SESSION_ID = rootParam.attributeValue("sessionid");	
			RuntimeInfomation.IM_MSG_Port = Integer.valueOf(rootParam.elementTextTrim("MsgPort"));
			IMXmlBuilder.IM_MSRP_Port = Integer.valueOf(rootParam.elementTextTrim("MsrpPort"));
			String nickName = rootParam.elementTextTrim("NickName");
			ReEntryResponse reEntryResponse = new ReEntryResponse();
			reEntryResponse.setMyClass(rootParam.elementTextTrim("Class"));
			reEntryResponse.setCourse(rootParam.elementTextTrim("Course"));
			reEntryResponse.setSubject(rootParam.elementTextTrim("Subject"));
			reEntryResponse.setSessionTime(rootParam.elementTextTrim("SessionTime"));
			reEntryResponse.setTopic(rootParam.elementTextTrim("Topic"));
			reEntryResponse.setNickName(nickName);
			Message message = workHandler.obtainMessage(MessageCode.MSG_RE_ENTRY_SESSION, reEntryResponse);
			message.sendToTarget();			
			IMXmlBuilder.IM_COOKIE_ID = null;
	}
	
	/**
	 * 获取创建会话结果<br/>
	 * 丢弃：success,其他只在错误中提示<br/>
	 */
	private void createSessionRspResolver(Element root,Handler workHandler) {
		Element rootParam = root.element("messageParam");
		
		String sessionid = rootParam.attributeValue("sessionid");
		String resultCode = rootParam.elementTextTrim("ResultCode");
		
		// Posts only when the sessionid matches the current session and ResultCode is exactly
		// "481"; in every other case nothing is posted and the cookie id is left as it is.
		if(sessionid.equals(IMXmlBuilder.IM_SESSION_ID)&&"481".equals(resultCode)){
			Message message = workHandler.obtainMessage(MessageCode.MSG_CREATE_SESSION_RSP, resultCode);
			message.sendToTarget();
			IMXmlBuilder.IM_COOKIE_ID = null;
		}
	}
	
	
}
