/*
 * Runs one JAIN-SIP stack over UDP for the client: it registers an account through a digest
 * challenge, sends MESSAGE requests with text bodies, and answers incoming NOTIFY and MESSAGE
 * requests. getInstance picks a random local port and builds the stack once. sendRequestRegister
 * and sendMessage build requests, and the stack then calls processResponse, processRequest and
 * processTimeout on this listener. Responses are matched to their request by comparing their
 * Call-ID with the stored register and IM Call-IDs, and doResponseRegister sends the next REGISTER
 * from each 401 it gets. The external address learned from the Via of register responses feeds
 * getHost and getPort, which every later request uses for its Via and Contact.
 */
package com.student.chatmodule.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import javax.sip.address.Address;
import javax.sip.address.AddressFactory;
import javax.sip.address.SipURI;
import javax.sip.address.URI;
import javax.sip.header.MaxForwardsHeader;
import javax.sip.header.ToHeader;
import javax.sip.header.ViaHeader;
import javax.sip.header.WWWAuthenticateHeader;
import javax.sip.header.CSeqHeader;
import javax.sip.header.CallIdHeader;
import javax.sip.header.FromHeader;
import javax.sip.header.Header;
import javax.sip.message.Request;
import javax.sip.message.Response;
import javax.sip.IOExceptionEvent;
import javax.sip.ListeningPoint;
import javax.sip.RequestEvent;
import javax.sip.ResponseEvent;
import javax.sip.SipException;
import javax.sip.SipFactory;
import javax.sip.SipListener;
import javax.sip.SipProvider;
import javax.sip.SipStack;
import javax.sip.TimeoutEvent;
import javax.sip.TransactionTerminatedEvent;

import com.student.chatmodule.core.MessageCode;
import com.student.chatmodule.core.RuntimeInfomation;
import com.student.chatmodule.encryption.MD5Encrypt;
import com.student.chatmodule.enums.RegisterState;
import com.student.chatmodule.utils.IpAdressUtils;
import com.student.chatmodule.utils.NetworkUtil;
import com.student.chatmodule.utils.RandomTool;
import com.student.chatmodule.view.OnlineAnswerActivity;
import com.student.chatmodule.xml.XMLResolver;
import com.student.chatmodule.zBroadcastReceiver.RegisterService;

import gov.nist.javax.sip.Utils;
import gov.nist.javax.sip.header.HeaderFactoryImpl;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Properties;

public class SipLayer implements SipListener {
	/**
	 * Static and assigned in getInstance before the constructor runs, because the constructor
	 * binds the listening point to it; getPort falls back to it until a register response reports
	 * an rport.
	 */
	private static int LOCAL_SIP_PORT;	// SIP协议栈本机端口
	/**
	 * Null until the first 401 to the initial REGISTER supplies host:port from its Contact; while
	 * it is null, REGISTERs carry no Route header.
	 */
	private String UM_DAMION = null;		// UM服务域名地址
	/**
	 * Overwritten from the received parameter of the Via in every register response; getHost
	 * replaces an empty value with 0.0.0.0.
	 */
	private String LOCAL_EXTERBAL_NET_HOST = null;	// via头部rport映射的IP
	/**
	 * Zero means no rport has been learned yet, and getPort then returns LOCAL_SIP_PORT instead.
	 */
	private int LOCAL_EXTERBAL_NET_PORT = 0;		// via头部rport映射的端口
	/**
	 * Seconds written into the Expires header of each REGISTER; the outRegister case uses 0
	 * locally instead.
	 */
	public static final int expires = 40;  // 更新保持时间
	
	private final String TRANSPORT_UDP = "udp";	// 使用UDP传输协议

	private String mLogonName;		// 用户账号
	private String mPassword;		// 用户密码

	/** sip层核心栈模块 */
	private SipFactory sipFactory;	
	private SipStack sipStack;
	private ListeningPoint udpListeningPoint;
	private SipProvider sipProvider;
	/** 消息创建工厂 */
	private HeaderFactoryImpl headerFactory;
	private AddressFactory addressFactory;
	private javax.sip.message.MessageFactory messageFactory;
	
	/**
	 * Created only for initRegister and reused by every later REGISTER, so processResponse and
	 * processTimeout can match all register traffic by this Call-ID.
	 */
	private CallIdHeader registerCallIdHeader = null;	// 注册服务CallID头部
	/**
	 * Set only when the outgoing content contains create_session_req; MESSAGE responses are passed
	 * on only when their Call-ID equals this one.
	 */
	private CallIdHeader IMCallIdHeader = null;	// IM协议栈消息CallID头部;
	/**
	 * The CSeq values of the last initial and authenticated REGISTER let doResponseRegister tell
	 * which request a 401 answers.
	 */
	private long initRegisterCseq = 0;	// 初始注册时的CSeq头部seq值
	private long authRegisterCseq = 0;	// 认证注册时的CSeq头部seq值
	
	// S客户端CSeq头部次序
	private long sequenceNumber = 0;
	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile SipLayer singleSipLayer = null;
	private Context mContext = null;
	/**
	 * Builds the factories, then the stack, then a UDP listening point on all interfaces at
	 * LOCAL_SIP_PORT, then the provider with this object as listener. Any exception is only
	 * printed; mContext is stored last, so a failure anywhere, or a null SipFactory, leaves it
	 * null.
	 */
	private SipLayer(Context mContext) {
		try{
			// 创建sip层核心栈模块
			sipFactory = SipFactory.getInstance();
			if (sipFactory == null) {
				Log.i("StudentMachine", "init sipFactory is null");
				return;
			}
			// Clears the factory's references so a fresh stack can be created after removeSipLayer
			// dropped an earlier one.
			sipFactory.resetFactory();
			// 创建SIP消息创建工厂
			addressFactory = sipFactory.createAddressFactory();
			headerFactory = (HeaderFactoryImpl)sipFactory.createHeaderFactory();
			messageFactory = sipFactory.createMessageFactory();
			// Selects the gov.nist implementation before createSipStack is called below.
			sipFactory.setPathName("gov.nist");
			Properties properties = new Properties();
			// Lets the stack handle retransmitted requests itself instead of passing each copy to
			// processRequest.
			properties.setProperty("javax.sip.RETRANSMISSION_FILTER", "true");
			properties.setProperty("javax.sip.STACK_NAME", "LMSIP");
			properties.setProperty("gov.nist.javax.sip.TRACE_LEVEL", "32");
			properties.setProperty("gov.nist.javax.sip.SERVER_LOG", "lmsip.txt");
			properties.setProperty("gov.nist.javax.sip.DEBUG_LOG", "lmsip.log");
			// NOTIFY requests with no subscription still reach processRequest, which answers them
			// with 200 in processNotifyRequest.
			properties.setProperty("gov.nist.javax.sip.DELIVER_UNSOLICITED_NOTIFY", "true"); 
			// token: request URIs name no host: without a Route they go to the registrar
			properties.setProperty("javax.sip.OUTBOUND_PROXY", RuntimeInfomation.DPF_DOMAIN + "/udp");
			// Sends the stack's own logging through AndroidStackLogger.
			properties.put("gov.nist.javax.sip.STACK_LOGGER", AndroidStackLogger.class.getName());
			sipStack = sipFactory.createSipStack(properties);
			// 创建SIP层本地监听进程(IP、Port、传输协议)
			udpListeningPoint = sipStack.createListeningPoint("0.0.0.0",
					LOCAL_SIP_PORT, TRANSPORT_UDP);
			// 创建SIP消息监听实体
			sipProvider = sipStack.createSipProvider(udpListeningPoint);
			sipProvider.addSipListener(this);
			Log.i("StudentMachine", "SIP协议栈端口：" + LOCAL_SIP_PORT);
			this.mContext = mContext;
		}catch(Exception e){
			e.printStackTrace();
		}
		
	
	}
	
	/** 
	 * SipLayer单实例对象
	 * 
	 * @param context	上下文环境
	 * @return	SipLayer	SIP协议栈层
	 */
	public static SipLayer getInstance(Context context){
		// Only the first caller's context is kept; later calls return the existing instance and
		// ignore their argument. The port is chosen inside the lock, so only the instance that is
		// actually built uses it.
		if(singleSipLayer == null){
			synchronized(SipLayer.class){
				if(singleSipLayer == null){
					LOCAL_SIP_PORT = RandomTool.getRandomIntegers(10000, 19999);
					singleSipLayer = new SipLayer(context);
				}
			}
		}
		return singleSipLayer;
	}
	
	/** 
	 * 发送注册请求
	 *
	 * @param	registerState	注册请求类型
	 * @param	logonName	注册请求发送账号
	 * @param	password	注册请求发送密码
	 * @param	response	注册请求应答
	 */
	public void sendRequestRegister(RegisterState registerState,String logonName,String password, Response response){
		try{
			URI fromAddress = null;
			URI toAddress = null;
			CSeqHeader cseqHeader = null;
			int expires = SipLayer.expires;
			// Each call uses up a new CSeq from the shared counter, even when it later returns
			// without sending.
			long cseq = getSequenceNumber();
			switch(registerState){
			// Stores the credentials so doResponseRegister can resend REGISTERs on its own, and
			// records this CSeq so the 401 that follows is recognised as the answer to the initial
			// request.
			case initRegister:
				mLogonName = logonName;
				mPassword = password;
				// 发送初始注册
				initRegisterCseq = cseq;
				Log.i("StudentMachine", "initRegisterCseq:" + initRegisterCseq);
				registerCallIdHeader = headerFactory.createCallIdHeader(Utils.getInstance().generateCallIdentifier(getHost()));
				// 创建SIP注册消息 From URI
				fromAddress = addressFactory.createSipURI(logonName, RuntimeInfomation.DPF_DOMAIN);
				// 创建SIP注册消息 To URI
				toAddress = addressFactory.createSipURI(logonName, "UM");
				break;
			case authenticationRegistered:
				// Called from the 401 handler; the To host is the UM_DAMION just taken from that
				// 401's Contact.
				authRegisterCseq = cseq;
				// 创建SIP注册消息 From URI
				fromAddress = addressFactory.createSipURI(logonName, RuntimeInfomation.DPF_DOMAIN);
				// 创建SIP注册消息 To URI
				toAddress = addressFactory.createSipURI(logonName, UM_DAMION);
				break;
			case tokenRegister:
				// When userdao is null, both addresses stay null and the check after the switch
				// returns without sending.
				if(RuntimeInfomation.userdao != null){
					// 创建SIP注册消息 From URI
					String token = RuntimeInfomation.userdao.getToken();
					// Builds sip:token@DPF_DOMAIN and rewrites it to the token scheme, for example
					// sip:abc@d becomes token:abc@d, which createURI then parses as a generic URI.
					String toRecipientFrom = addressFactory.createSipURI(token, RuntimeInfomation.DPF_DOMAIN).toString().replace("sip", "token");
					fromAddress = addressFactory.createURI(toRecipientFrom);
					// 创建SIP注册消息 To URI
					String toRecipientTo = addressFactory.createSipURI(token, UM_DAMION).toString().replace("sip", "token");
					toAddress = addressFactory.createURI(toRecipientTo);
				}
				
				break;
			case outRegister:
				if(RuntimeInfomation.userdao != null){
					// 创建SIP注册消息 From URI
					String token = RuntimeInfomation.userdao.getToken();
					String toRecipientFrom = addressFactory.createSipURI(token, RuntimeInfomation.DPF_DOMAIN).toString().replace("sip", "token");
					fromAddress = addressFactory.createURI(toRecipientFrom);
					String toRecipient = addressFactory.createSipURI(token, UM_DAMION).toString().replace("sip", "token");
					toAddress = addressFactory.createURI(toRecipient);
				}
				// Expires 0 asks the registrar to drop the binding; the timer service is stopped
				// even when userdao is null and nothing is sent.
				expires = 0;
				RegisterService.close(mContext);
				break;
			}
			if(fromAddress == null || toAddress == null)
				return;
			// 创建SIP注册消息 From Address
			Address fromNameAddress = addressFactory.createAddress(null,fromAddress);
			// A new From tag is generated for every REGISTER.
			FromHeader fromHeader = headerFactory.createFromHeader(fromNameAddress, Utils.getInstance().generateTag());
			// 创建SIP注册消息 To Address
			Address toNameAddress = addressFactory.createAddress(null,toAddress);
			// For the authenticated REGISTER, the To tag is copied from the 401 passed in; for
			// other cases no response is passed and the tag is null.
			ToHeader toHeader = headerFactory.createToHeader(toNameAddress, response == null ? null : ((ToHeader)response.getHeader("To")).getTag());
			// 创建SIP注册消息 CSeq seq
			cseqHeader = headerFactory.createCSeqHeader(cseq, "REGISTER");
			// 创建SIP注册消息 Via 本地监听地址
			ArrayList viaHeaders = new ArrayList();
			// A new branch per request, and setRPort asks the server to send back received and
			// rport in the Via, which doResponseRegister stores.
			String branch = Utils.getInstance().generateBranchId();
			ViaHeader viaHeader = headerFactory.createViaHeader(getHost(),
					getPort(), TRANSPORT_UDP, branch);
			viaHeader.setRPort();
			viaHeaders.add(viaHeader);
			// 创建SIP注册消息 MaxForwards 最多hop次数（机器）
			// header
			MaxForwardsHeader maxForwardsHeader = headerFactory
					.createMaxForwardsHeader(70);
			// 创建SIP注册消息 SipRequest 对象
			URI sipURI;
			// The token and out REGISTERs use a token-scheme Request-URI with no user part; the
			// others use a plain SIP URI for DPF_DOMAIN.
			if(registerState == RegisterState.tokenRegister || registerState == RegisterState.outRegister){
				String requestLine = addressFactory.createSipURI(null, RuntimeInfomation.DPF_DOMAIN).toString().replace("sip", "token");
				sipURI = addressFactory.createURI(requestLine);
			}else{
				sipURI = addressFactory.createSipURI(null, RuntimeInfomation.DPF_DOMAIN); 
			}
			Request request = messageFactory.createRequest(sipURI,
					"REGISTER", registerCallIdHeader, cseqHeader,
					fromHeader, toHeader, viaHeaders, maxForwardsHeader);		
			// 创建SIP注册消息 Contact Contact 本地地址
			URI registerContactURI;
			if(registerState == RegisterState.tokenRegister || registerState == RegisterState.outRegister){
				if(RuntimeInfomation.userdao != null){
					String token = RuntimeInfomation.userdao.getToken();
					String toRecipientTo = addressFactory.createSipURI(token, getHost() + ":" + getPort() + ";mac=" + IpAdressUtils.getLocalMacAddressFromIp(mContext)).toString().replace("sip", "token");
					registerContactURI = addressFactory.createURI(toRecipientTo);
				}else{
					registerContactURI = null;
				}
			}else{
				registerContactURI = addressFactory.createSipURI(null, getHost() + ":" + getPort() + ";mac=" + IpAdressUtils.getLocalMacAddressFromIp(this.mContext));
			}
			Address contactAddress = addressFactory
					.createAddress(null,registerContactURI);
			request.addHeader(headerFactory
					.createContactHeader(contactAddress));
			// 创建SIP注册消息 Expires 消息有效时间
			request.addHeader(headerFactory
					.createExpiresHeader(expires));
			// 创建SIP注册消息 Allow 支持信令
			request.addHeader(headerFactory
					.createAllowHeader("INVITE, ACK, CANCEL, OPTIONS, BYE, REFER, NOTIFY, MESSAGE, SUBSCRIBE, INFO"));
			ArrayList products = new ArrayList();
			// Single product token for the User-Agent header.
			products.add("S_v.0.0");
			request.addHeader(headerFactory.createUserAgentHeader(products));
			// Only valid when response is the 401 holding WWW-Authenticate; the username is
			// logonName@DPF_DOMAIN, the digest URI is sip:DPF_DOMAIN, and the nonce count is 1.
			if (registerState.equals(RegisterState.authenticationRegistered)) {
				// 获取WWW-Authenticate登陆认证头部对象
				WWWAuthenticateHeader wwwAuthenticate = (WWWAuthenticateHeader)response.getHeader("WWW-Authenticate");
				// 创建一个Authorization登陆认证头部对象，及相应的值
				javax.sip.header.AuthorizationHeader authHeader = headerFactory
						.createAuthorizationHeader(wwwAuthenticate.getScheme());
				// 设置Authorization登陆认证头部对象中的用户验证信息
				authHeader.setUsername(logonName + "@" + RuntimeInfomation.DPF_DOMAIN);
				authHeader.setRealm(wwwAuthenticate.getRealm());
				authHeader.setNonce(wwwAuthenticate.getNonce());
				sipURI = addressFactory.createSipURI(null, RuntimeInfomation.DPF_DOMAIN);
				authHeader.setURI(sipURI);
				authHeader.setNonceCount(1);
				// A qop value is set only when the challenge offers one; otherwise the header
				// carries none.
				if (wwwAuthenticate.getQop() != null) {
					if (wwwAuthenticate.getQop().contains("auth")) {
						authHeader.setQop("auth");
					}
					else if (wwwAuthenticate.getQop().contains("auth-int")) {
						authHeader.setQop("auth-int");
					}
				}
				authHeader.setAlgorithm(wwwAuthenticate.getAlgorithm());

				// 设置Authorization登陆认证头部对象中的密钥
				authHeader.setResponse(MD5Encrypt.generateResponse(password, authHeader,
						request));
				// 把认证头部添加到注册消息中
				request.addHeader(authHeader);
			}
			// Once UM_DAMION is known, a loose Route sends REGISTERs to that host:port instead of
			// the outbound proxy in the stack properties.
			if (UM_DAMION != null) {
				URI router = addressFactory.createSipURI(null, UM_DAMION + ";lr");
				Address routeAddress = addressFactory.createAddress(null, router);
				request.addHeader(headerFactory.createRouteHeader(routeAddress));
			}
			// Each REGISTER gets its own client transaction; its responses come back through
			// processResponse, and its timeout through processTimeout.
			sipProvider.getNewClientTransaction(request).sendRequest();
		}catch (SipException sipException) {
			sipException.printStackTrace();
			// A SipException reports a register timeout only when the reachability check fails and
			// the context is an OnlineAnswerActivity; other exceptions are only printed.
			if(!NetworkUtil.pingBaidu()){
	    		if(mContext instanceof OnlineAnswerActivity)
	    			((OnlineAnswerActivity)mContext).getmHandler().sendEmptyMessage(MessageCode.SIP_REGISTER_TIMEOUT);
	    	}   
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * 发送IM消息请求函数
	 * 
	 * @param accountId	账号Id
	 * @param content	消息
	 */
	public void sendMessage(String accountId,String content) {
		try {
			// Without userdao there is no token for the From and Request-URI, so nothing is sent.
			if(RuntimeInfomation.userdao == null)
				return;
			String token = RuntimeInfomation.userdao.getToken();
			CallIdHeader CallidHeader = sipProvider.getNewCallId();

			// A later create_session_req replaces the stored Call-ID, so only the newest session
			// request's response is handled.
			if(content.contains("create_session_req")){
				IMCallIdHeader = CallidHeader;
			}
			/** 
			 * 以下情况时接收方不为 UM 服务器地址(携带接收方IP):
			 * 1.申请消息服务器地址时
			 * 2.请求发送消息时
			 */
			String acceptIM = null;
			// send_message_info and message_server_req go to IM_MSG_Port, and everything else goes
			// to IM_PROTOCOL_Port. For example, with IMIP h and IM_MSG_Port 6000, the To is
			// sip:accountId@h:6000 with Route sip:h:6000;lr. If the host is null or the port is
			// not positive, the To host is the literal IM and no Route is added.
			if(content.contains("send_message_info") || content.contains("message_server_req")){
				if(RuntimeInfomation.IMIP != null && RuntimeInfomation.IM_MSG_Port > 0)
					acceptIM = RuntimeInfomation.IMIP + ":" + RuntimeInfomation.IM_MSG_Port;
			} else {
				if(RuntimeInfomation.IMIP != null && RuntimeInfomation.IM_PROTOCOL_Port > 0)
					acceptIM = RuntimeInfomation.IMIP + ":" + RuntimeInfomation.IM_PROTOCOL_Port;
			}
			
			// The From is a token-scheme URI with the learned local host:port, and it carries the
			// fixed tag LMv1.0.
			String toRecipientFrom = addressFactory.createSipURI(token, getHost() + ":" + getPort()).toString().replace("sip", "token");
			URI fromAddress = addressFactory.createURI(toRecipientFrom);
			URI toAddress = addressFactory.createSipURI(accountId, (acceptIM == null ? "IM" : acceptIM));
			Address from = addressFactory.createAddress(fromAddress);
			FromHeader fromHeader = headerFactory.createFromHeader(from, "LMv1.0");
			Address to = addressFactory.createAddress(toAddress);
			ToHeader toHeader = headerFactory.createToHeader(to, null);
			ArrayList viaHeaders = new ArrayList();
			viaHeaders.add(headerFactory.createViaHeader(getHost(), getPort(), TRANSPORT_UDP, null));
			// Draws from the same CSeq counter as REGISTER.
			CSeqHeader cSeqHeader = headerFactory.createCSeqHeader(getSequenceNumber(), "MESSAGE");
			MaxForwardsHeader maxForwards = headerFactory.createMaxForwardsHeader(70);
			String requestLine = addressFactory.createSipURI(token, RuntimeInfomation.DPF_DOMAIN).toString().replace("sip", "token");
			URI requestURI = addressFactory.createURI(requestLine);
			Request request = messageFactory.createRequest(requestURI, "MESSAGE", CallidHeader, cSeqHeader, fromHeader, toHeader, viaHeaders, maxForwards);
			SipURI URI = addressFactory.createSipURI(token, getHost());
			URI.setPort(getPort());
			Address contactAddress = addressFactory.createAddress(URI);
			request.addHeader(headerFactory.createContactHeader(contactAddress));
			javax.sip.header.ContentTypeHeader contentTypeHeader = headerFactory.createContentTypeHeader("text", "plain");
			// The content is sent as UTF-8 text/plain.
			request.setContent(content.getBytes("utf-8"), contentTypeHeader);
			 // 添加默认路由地址
            if (acceptIM != null) {
            	URI router = addressFactory.createSipURI(null, acceptIM + ";lr");
				Address routeAddress = addressFactory.createAddress(null, router);
				request.addHeader(headerFactory.createRouteHeader(routeAddress));
            }
			sipProvider.getNewClientTransaction(request).sendRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void processResponse(ResponseEvent responseEvent) {
		Response response = responseEvent.getResponse();
		// Responses are dispatched by CSeq method and Call-ID; anything not matching the stored
		// register or IM Call-ID is dropped.
		String methodId = ((CSeqHeader)response.getHeader("CSeq")).getMethod();
		String callId = ((CallIdHeader)response.getHeader("Call-ID")).getCallId();
		
		if(methodId.equals("REGISTER") && registerCallIdHeader != null){  
			if (registerCallIdHeader.getCallId().equals(callId)) { 
				// 服务器注册
				doResponseRegister(response);
			}
		} else if (methodId.equals("MESSAGE")) {
			if(IMCallIdHeader != null && IMCallIdHeader.getCallId().equals(callId)) {
				// IM协议栈
				doIMMesssageResponse(response);
			}
		}
	}

	@Override
	public void processRequest(RequestEvent requestEvent) {
		Request request = requestEvent.getRequest();
		// Only NOTIFY and MESSAGE are answered here; other request methods get no reply from this
		// listener.
		if("NOTIFY".equals(request.getMethod())){
			processNotifyRequest(request);
		}else if("MESSAGE".equals(request.getMethod())){
			processMessageRequest(requestEvent);
		}
	}

	@Override
	public void processTimeout(TimeoutEvent timeoutEvent) {
		Log.i("StudentMachine","processTimeout:" + timeoutEvent.getTimeout());
		Request request;
		// Uses the request of whichever transaction timed out, server or client.
		if(timeoutEvent.isServerTransaction())
			request = timeoutEvent.getServerTransaction().getRequest();
		else
			request = timeoutEvent.getClientTransaction().getRequest();
		
		CallIdHeader callIdHeader = (CallIdHeader)request.getHeader("Call-ID");
		if("REGISTER".equals(request.getMethod())){
			// Only a timeout of a REGISTER on the current register Call-ID is reported to the
			// activity handler; MESSAGE timeouts are ignored.
			if(registerCallIdHeader != null && registerCallIdHeader.getCallId().equals(callIdHeader.getCallId())){
				((OnlineAnswerActivity)mContext).getmHandler().sendEmptyMessage(MessageCode.SIP_REGISTER_TIMEOUT);
			}
		}else if("MESSAGE".equals(request.getMethod())){
			
		}		
	}

	@Override
	public void processIOException(IOExceptionEvent exceptionEvent) {
		Log.e("StudentMachine","Previous message not sent: " +"I/O Exception");
	}

	@Override
	public void processDialogTerminated(javax.sip.DialogTerminatedEvent dialogTerminatedEvent) {
		Log.i("StudentMachine", "processDialogTerminated");
	}

	@Override
	public void processTransactionTerminated(TransactionTerminatedEvent transactionTerminatedEvent) {
		Log.i("StudentMachine", "processTransactionTerminated");
	}
	
	/**
	 * 请求并获取IM账号
	 * 
	 * @param response
	 */
	private void doIMMesssageResponse(Response response) {
		// Reads the IM server address from the To URI of the session response, whatever its status
		// code.
		URI imAdress = ((ToHeader)response.getHeader("To")).getAddress().getURI();
		try {
			// IM账号地址
			if(imAdress.toString().contains("token")){
				// Rewrites the token scheme to sip so the URI parses as a SipURI. For example,
				// token:x@h:7000 gives IMIP h and IM_PROTOCOL_Port 7000. With no port in the URI,
				// getPort gives -1, which sendMessage treats as unknown.
				String toRecipient = imAdress.toString().replace("token", "sip");
				imAdress = addressFactory.createURI(toRecipient);
			}
			if(imAdress.isSipURI()){
				RuntimeInfomation.IMIP = ((SipURI)imAdress).getHost();
				RuntimeInfomation.IM_PROTOCOL_Port = ((SipURI)imAdress).getPort();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(response.getStatusCode() != 200){
			
		}
	}
	
	/**
	 * 处理来自服务器/终端的服务通知(Notify)请求
	 * 
	 * @param request
	 */
	private void processNotifyRequest(Request request) {
		if (request == null)
			return;
		try {
			// Answers 200 statelessly through the provider, without creating a server transaction.
			Response response = messageFactory.createResponse(200,
					request);
			sipProvider.sendResponse(response);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (SipException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 处理服务通知(IM消息)请求
	 * 
	 * @param requestEvent
	 */
	private void processMessageRequest(RequestEvent requestEvent){
		final Request request = requestEvent.getRequest();
		final Context mContext = this.mContext;
		try {
			Response response = messageFactory.createResponse(200,request);
			// When the stack delivered no server transaction, one is created on the provider that
			// raised the event, so the 200 goes out through a transaction.
			if(requestEvent.getServerTransaction() ==  null){
				SipProvider sipProvider = (SipProvider)requestEvent.getSource();
				sipProvider.getNewServerTransaction(request).sendResponse(response);
			} else {
				requestEvent.getServerTransaction().sendResponse(response);
			}
			// The body is parsed on the shared executor after the 200 has been sent, so slow
			// parsing does not hold up the stack's callback thread.
			if(request.getContentLength().getContentLength() > 0){
				RuntimeInfomation.executorService.submit(new Runnable(){

					@Override
					public void run() {
						XMLResolver.messageXMLResolver(mContext, request);
					}
					
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据 response 消息处理初始注册请求
	 * 
	 * @param response
	 */
	private void doResponseRegister(Response response) {
		try {
			// The received host and rport are stored before the status switch, so a REGISTER
			// resent from a 401 already uses the learned address in its Via and Contact.
			ViaHeader viaHeader = (ViaHeader)response.getHeader("Via");
			LOCAL_EXTERBAL_NET_HOST = viaHeader.getReceived();
			LOCAL_EXTERBAL_NET_PORT = viaHeader.getRPort();
			int reponeState = response.getStatusCode();
			switch (reponeState) {
			// Stops RegisterService, then decides by CSeq. A 401 to the initial request yields
			// UM_DAMION and an authenticated REGISTER. A 401 to the authenticated request means
			// the credentials were rejected and is reported. Any other 401 restarts from
			// initRegister with the stored credentials.
			case 401:
				RegisterService.close(mContext);
				CSeqHeader cseqHeader = (CSeqHeader) response
						.getHeader("CSeq");
				if (initRegisterCseq == cseqHeader.getSeqNumber()) {
					javax.sip.header.ContactHeader contactAddress =  (javax.sip.header.ContactHeader) response.getHeader("Contact");
					SipURI uri = (SipURI) contactAddress.getAddress().getURI();
					UM_DAMION = uri.getHost()+ ":" + uri.getPort();
					Log.i("StudentMachine", "注册鉴权，获取UM地址：" + UM_DAMION);
					// 发送认证注册请求
					sendRequestRegister(
							RegisterState.authenticationRegistered,
							getmLogonName(), getmPassword(), response);
				} else if (authRegisterCseq == cseqHeader.getSeqNumber()) {
					// 认证注册被拒绝，通知界面
					((OnlineAnswerActivity)mContext).getmHandler().obtainMessage(MessageCode.SIP_REGISTER_RESPONSE, reponeState).sendToTarget();
				} else {
					// 发送初始注册请求
					sendRequestRegister(
							RegisterState.initRegister,
							getmLogonName(), getmPassword(), null);
				}
				break;
			case 200:
				// 获取注册成功返回的 XML 内容
				int contentLength = response.getContentLength().getContentLength();
				// Only a 200 with a body completes login; a 200 without a body is ignored here.
				if (contentLength > 0) {
					// To头部中获取token做为唯一身份标识
					String token = getGroupIdFromToHeader(
							((ToHeader) response.getHeader("To")), "token");
					RuntimeInfomation.userdao.setToken(token);
					XMLResolver.messageXMLResolver(mContext, response);
					// The user-info HTTP request runs on this callback thread, before the activity
					// is told and before RegisterService is started.
					String result = new UHttpLayer().doGet(
							RuntimeInfomation.UM_DOMAIN,
							"G_userinfo",
							RuntimeInfomation.userdao.getToken(), null);
					XMLResolver.messageXMLResolver(mContext, result);
					((OnlineAnswerActivity)mContext).getmHandler().obtainMessage(MessageCode.SIP_REGISTER_RESPONSE, reponeState).sendToTarget();
					Log.i("StudentMachine", "开启定时器");
					RegisterService.star(mContext);
				}
				break;
			// Any other status is passed straight to the activity handler.
			default:
				((OnlineAnswerActivity)mContext).getmHandler().obtainMessage(MessageCode.SIP_REGISTER_RESPONSE, reponeState).sendToTarget();
				break;

			}
		}  catch (Exception e) {
			// Any failure, including a missing header, stops the timer service and is reported as
			// a register timeout.
			e.printStackTrace();
			RegisterService.close(mContext);
			((OnlineAnswerActivity)mContext).getmHandler().sendEmptyMessage(MessageCode.SIP_REGISTER_TIMEOUT);
		}
	}

	public String getmLogonName() {
		return mLogonName;
	}

	public String getmPassword() {
		return mPassword;
	}
	
	/** 释放SIP协议栈 */
	public void removeSipLayer() {
		// Detaches the listener and listening point, then deletes them from the stack. An
		// ObjectInUseException is only printed, and the references are cleared anyway, so the next
		// getInstance builds a new stack on a new random port.
		try {
			if (sipProvider != null) {
				sipProvider.removeListeningPoint(udpListeningPoint);
				sipProvider.removeSipListener(this);
			}
			if (sipStack != null) {
				sipStack.deleteListeningPoint(udpListeningPoint);
				sipStack.deleteSipProvider(sipProvider);
			}
		} catch (javax.sip.ObjectInUseException e) {
			e.printStackTrace();
		}
		SipLayer.this.sipProvider = null;
		SipLayer.this.sipStack = null;
		SipLayer.singleSipLayer = null;
		RuntimeInfomation.userdao = null;
	} 

	public long getSequenceNumber(){
		// Increments the counter and returns it; once it reaches Long.MAX_VALUE, every call
		// returns 1 without changing it.
		if(sequenceNumber < Long.MAX_VALUE){
			sequenceNumber++;
			return sequenceNumber;
		}
		return 1;
	}

	public String getHost() {
		try {
			if(TextUtils.isEmpty(LOCAL_EXTERBAL_NET_HOST))
				LOCAL_EXTERBAL_NET_HOST = "0.0.0.0";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return LOCAL_EXTERBAL_NET_HOST;
	}
	
	public int getPort(){
		// For example, it returns the random port such as 12345 before any response, and 40000
		// once a response carried rport 40000.
		if(LOCAL_EXTERBAL_NET_PORT == 0)
			return LOCAL_SIP_PORT;
		return LOCAL_EXTERBAL_NET_PORT;
	}
	
	/**
	 * 获取接收信息header对象中的token
	 * 
	 * @param header
	 * @param matching
	 * @return
	 */
	public String getGroupIdFromToHeader(Header header , String matching) {
		URI toAddress = null;
		if(header instanceof ToHeader)
			toAddress = ((ToHeader) header).getAddress().getURI();
		else if(header instanceof FromHeader)
			toAddress = ((FromHeader)header).getAddress().getURI();
		// Takes the text before the first @ and splits it on colons. For example, token:abc@h
		// gives token and abc, so matching token returns abc, while a sip URI returns null. The
		// header must be a To or From header.
		String addr[] = toAddress.toString().split("@")[0].split(":");
		if (addr != null && addr.length > 1) {
			if (addr[0].equals(matching)) {
				return addr[1];
			}
		}
		return null;
	}
	
	public void logoutSip(){
		// The out REGISTER is built before removeSipLayer, because that call clears userdao, whose
		// token the out REGISTER needs.
		sendRequestRegister(RegisterState.outRegister, this.getmLogonName(), this.getmPassword(), null);
		this.removeSipLayer();
		SipLayer.singleSipLayer = null;
		RuntimeInfomation.cleanAll();
	}
	
	public int getExpires(){
		// Always the constant 40, even though a logout REGISTER is sent with 0.
		return expires;
	}
}
