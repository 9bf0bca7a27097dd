package com.student.chatmodule.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import b.b.a.a_2;
import b.b.a.b_2;
import b.b.a.e;
import b.b.a.g;
import b.b.b.ac;
import b.b.b.bd;
import b.b.b.bh;
import b.b.b.bi;
import b.b.b.i;
import b.b.b.j;
import b.b.b.x;
import b.b.b.y;
import b.b.c.c;
import b.b.c.d;
import b.b.f;
import b.b.h;
import b.b.l;
import b.b.m;
import b.b.o;
import b.b.p;
import b.b.q;
import b.b.r;
import b.b.s;
import b.b.u;
import b.b.z;

import com.student.chatmodule.core.RuntimeInfomation;
import com.student.chatmodule.encryption.MD5Encrypt;
import com.student.chatmodule.enums.RegisterState;
import com.student.chatmodule.utils.IpAdressUtils;
import com.student.chatmodule.utils.NetworkUtil;
import com.student.chatmodule.utils.RandomTool;
import com.student.chatmodule.view.OnlineAnswerActivity;
import com.student.chatmodule.xml.XMLResolver;
import com.student.chatmodule.zBroadcastReceiver.RegisterService;

import gov.nist.wjavax.sip.Utils;
import gov.nist.wjavax.sip.header.HeaderFactoryImpl;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Properties;

public class SipLayer implements q {
	private static int LOCAL_SIP_PORT;	// SIP协议栈本机端口
	private String UM_DAMION = null;		// UM服务域名地址
	private String LOCAL_EXTERBAL_NET_HOST = null;	// via头部rport映射的IP
	private int LOCAL_EXTERBAL_NET_PORT = 0;		// via头部rport映射的端口
	public static final int expires = 40;  // 更新保持时间
	
	private final String TRANSPORT_UDP = "udp";	// 使用UDP传输协议

	private String mLogonName;		// 用户账号
	private String mPassword;		// 用户密码

	/** sip层核心栈模块 */
	private p sipFactory;	
	private s sipStack;
	private h udpListeningPoint;
	private r sipProvider;
	/** 消息创建工厂 */
	private HeaderFactoryImpl headerFactory;
	private b_2 addressFactory;
	private b.b.c.b_2 messageFactory;
	
	private j registerCallIdHeader = null;	// 注册服务CallID头部
	private j IMCallIdHeader = null;	// IM协议栈消息CallID头部;
	private long initRegisterCseq = 0;	// 初始注册时的CSeq头部seq值
	
	// S客户端CSeq头部次序
	private long sequenceNumber = 0;
	private static volatile SipLayer singleSipLayer = null;
	private Context mContext = null;
	private SipLayer(Context mContext) {
		try{
			// 创建sip层核心栈模块
			sipFactory = p.YE();
			if (sipFactory == null) {
				Log.i("StudentMachine", "init sipFactory is null");
				return;
			}
			sipFactory.YI();
			// 创建SIP消息创建工厂
			addressFactory = sipFactory.YH();
			headerFactory = (HeaderFactoryImpl)sipFactory.YG();
			messageFactory = sipFactory.YF();
			sipFactory.ok("gov.nist");
			Properties properties = new Properties();
			properties.setProperty("wjavax.sip.RETRANSMISSION_FILTER", "true");
			properties.setProperty("wjavax.sip.STACK_NAME", "LMSIP");
			properties.setProperty("gov.nist.wjavax.sip.TRACE_LEVEL", "32");
			properties.setProperty("gov.nist.javax.sip.SERVER_LOG", "lmsip.txt");
			properties.setProperty("gov.nist.javax.sip.DEBUG_LOG", "lmsip.log");
			properties.setProperty("gov.nist.javax.sip.DELIVER_UNSOLICITED_NOTIFY", "true"); 
			properties.put("gov.nist.javax.sip.STACK_LOGGER", Log.class.getName());
			sipStack = sipFactory.c(properties);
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
	public void sendRequestRegister(RegisterState registerState,String logonName,String password, d response){
		try{
			g fromAddress = null;
			g toAddress = null;
			i cseqHeader = null;
			int expires = SipLayer.expires;
			long cseq = getSequenceNumber();
			switch(registerState){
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
				// 创建SIP注册消息 From URI
				fromAddress = addressFactory.createSipURI(logonName, RuntimeInfomation.DPF_DOMAIN);
				// 创建SIP注册消息 To URI
				toAddress = addressFactory.createSipURI(logonName, UM_DAMION);
				break;
			case tokenRegister:
				if(RuntimeInfomation.userdao != null){
					// 创建SIP注册消息 From URI
					String token = RuntimeInfomation.userdao.getToken();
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
				expires = 0;
				RegisterService.close(mContext);
				break;
			}
			if(fromAddress == null || toAddress == null)
				return;
			// 创建SIP注册消息 From Address
			a_2 fromNameAddress = addressFactory.createAddress(null,fromAddress);
			x fromHeader = headerFactory.createFromHeader(fromNameAddress, Utils.getInstance().generateTag());
			// 创建SIP注册消息 To Address
			a_2 toNameAddress = addressFactory.createAddress(null,toAddress);
			bd toHeader = headerFactory.createToHeader(toNameAddress, response == null ? null : ((bd)response.getHeader("To")).getTag());
			// 创建SIP注册消息 CSeq seq
			cseqHeader = headerFactory.createCSeqHeader(cseq, "REGISTER");
			// 创建SIP注册消息 Via 本地监听地址
			ArrayList viaHeaders = new ArrayList();
			String branch = Utils.getInstance().generateBranchId();
			bh viaHeader = headerFactory.createViaHeader(getHost(),
					getPort(), TRANSPORT_UDP, branch);
			viaHeader.setRPort();
			viaHeaders.add(viaHeader);
			// 创建SIP注册消息 MaxForwards 最多hop次数（机器）
			// header
			ac maxForwardsHeader = headerFactory
					.createMaxForwardsHeader(70);
			// 创建SIP注册消息 SipRequest 对象
			g sipURI;
			if(registerState == RegisterState.tokenRegister || registerState == RegisterState.outRegister){
				String requestLine = addressFactory.createSipURI(null, RuntimeInfomation.DPF_DOMAIN).toString().replace("sip", "token");
				sipURI = addressFactory.createURI(requestLine);
			}else{
				sipURI = addressFactory.createSipURI(null, RuntimeInfomation.DPF_DOMAIN); 
			}
			c request = messageFactory.createRequest(sipURI,
					"REGISTER", registerCallIdHeader, cseqHeader,
					fromHeader, toHeader, viaHeaders, maxForwardsHeader);		
			// 创建SIP注册消息 Contact Contact 本地地址
			g registerContactURI;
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
			a_2 contactAddress = addressFactory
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
			products.add("S_v.0.0");
			request.addHeader(headerFactory.createUserAgentHeader(products));
			if (registerState.equals(RegisterState.authenticationRegistered)) {
				// 获取WWW-Authenticate登陆认证头部对象
				bi wwwAuthenticate = (bi)response.getHeader("WWW-Authenticate");
				// 创建一个Authorization登陆认证头部对象，及相应的值
				b.b.b.h authHeader = headerFactory
						.createAuthorizationHeader(wwwAuthenticate.getScheme());
				// 设置Authorization登陆认证头部对象中的用户验证信息
				authHeader.setUsername(logonName + "@" + RuntimeInfomation.DPF_DOMAIN);
				authHeader.setRealm(wwwAuthenticate.getRealm());
				authHeader.setNonce(wwwAuthenticate.getNonce());
				sipURI = addressFactory.createSipURI(null, RuntimeInfomation.DPF_DOMAIN);
				authHeader.setURI(sipURI);
				authHeader.setNonceCount(1);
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
			if (UM_DAMION != null) {
				g router = addressFactory.createSipURI(null, UM_DAMION + ";lr");
				a_2 routeAddress = addressFactory.createAddress(null, router);
				request.addHeader(headerFactory.createRouteHeader(routeAddress));
			}
			sipProvider.getNewClientTransaction(request).sendRequest();
		}catch (o sipException) {
			sipException.printStackTrace();
			if(!NetworkUtil.pingBaidu()){
	    		if(mContext instanceof OnlineAnswerActivity)
	    			((OnlineAnswerActivity)mContext).getmHandler().sendEmptyMessage(101);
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
			if(RuntimeInfomation.userdao == null)
				return;
			String token = RuntimeInfomation.userdao.getToken();
			j CallidHeader = sipProvider.getNewCallId();

			if(content.contains("create_session_req")){
				IMCallIdHeader = CallidHeader;
			}
			/** 
			 * 以下情况时接收方不为 UM 服务器地址(携带接收方IP):
			 * 1.申请消息服务器地址时
			 * 2.请求发送消息时
			 */
			String acceptIM = null;
			if(content.contains("send_message_info") || content.contains("message_server_req")){
				if(RuntimeInfomation.IMIP != null && RuntimeInfomation.IM_MSG_Port > 0)
					acceptIM = RuntimeInfomation.IMIP + ":" + RuntimeInfomation.IM_MSG_Port;
			} else {
				if(RuntimeInfomation.IMIP != null && RuntimeInfomation.IM_PROTOCOL_Port > 0)
					acceptIM = RuntimeInfomation.IMIP + ":" + RuntimeInfomation.IM_PROTOCOL_Port;
			}
			
			String toRecipientFrom = addressFactory.createSipURI(token, getHost() + ":" + getPort()).toString().replace("sip", "token");
			g fromAddress = addressFactory.createURI(toRecipientFrom);
			g toAddress = addressFactory.createSipURI(accountId, (acceptIM == null ? "IM" : acceptIM));
			a_2 from = addressFactory.createAddress(fromAddress);
			x fromHeader = headerFactory.createFromHeader(from, "LMv1.0");
			a_2 to = addressFactory.createAddress(toAddress);
			bd toHeader = headerFactory.createToHeader(to, null);
			ArrayList viaHeaders = new ArrayList();
			viaHeaders.add(headerFactory.createViaHeader(getHost(), getPort(), TRANSPORT_UDP, null));
			i cSeqHeader = headerFactory.createCSeqHeader(getSequenceNumber(), "MESSAGE");
			ac maxForwards = headerFactory.createMaxForwardsHeader(70);
			String requestLine = addressFactory.createSipURI(token, RuntimeInfomation.DPF_DOMAIN).toString().replace("sip", "token");
			g requestURI = addressFactory.createURI(requestLine);
			c request = messageFactory.createRequest(requestURI, "MESSAGE", CallidHeader, cSeqHeader, fromHeader, toHeader, viaHeaders, maxForwards);
			e URI = addressFactory.createSipURI(token, getHost());
			URI.setPort(getPort());
			a_2 contactAddress = addressFactory.createAddress(URI);
			request.addHeader(headerFactory.createContactHeader(contactAddress));
			b.b.b.q contentTypeHeader = headerFactory.createContentTypeHeader("text", "plain");
			request.setContent(content.getBytes("utf-8"), contentTypeHeader);
			 // 添加默认路由地址
            if (acceptIM != null) {
            	g router = addressFactory.createSipURI(null, acceptIM + ";lr");
				a_2 routeAddress = addressFactory.createAddress(null, router);
				request.addHeader(headerFactory.createRouteHeader(routeAddress));
            }
			sipProvider.getNewClientTransaction(request).sendRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void processResponse(m responseEvent) {
		d response = responseEvent.getResponse();
		String methodId = ((i)response.getHeader("CSeq")).getMethod();
		String callId = ((j)response.getHeader("Call-ID")).getCallId();
		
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
	public void processRequest(l requestEvent) {
		c request = requestEvent.getRequest();
		if("NOTIFY".equals(request.getMethod())){
			processNotifyRequest(request);
		}else if("MESSAGE".equals(request.getMethod())){
			processMessageRequest(requestEvent);
		}
	}

	@Override
	public void processTimeout(u timeoutEvent) {
		Log.i("StudentMachine","processTimeout:" + timeoutEvent.YJ());
		c request;
		if(timeoutEvent.isServerTransaction())
			request = timeoutEvent.YD().getRequest();
		else
			request = timeoutEvent.getClientTransaction().getRequest();
		
		j callIdHeader = (j)request.getHeader("Call-ID");
		if("REGISTER".equals(request.getMethod())){
			if(registerCallIdHeader != null && registerCallIdHeader.getCallId().equals(callIdHeader.getCallId())){
				((OnlineAnswerActivity)mContext).getmHandler().sendEmptyMessage(101);
			}
		}else if("MESSAGE".equals(request.getMethod())){
			
		}		
	}

	@Override
	public void processIOException(f exceptionEvent) {
		Log.e("StudentMachine","Previous message not sent: " +"I/O Exception");
	}

	@Override
	public void processDialogTerminated(b.b.e dialogTerminatedEvent) {
		Log.i("StudentMachine", "processDialogTerminated");
	}

	@Override
	public void processTransactionTerminated(z transactionTerminatedEvent) {
		Log.i("StudentMachine", "processTransactionTerminated");
	}
	
	/**
	 * 请求并获取IM账号
	 * 
	 * @param response
	 */
	private void doIMMesssageResponse(d response) {
		g imAdress = ((bd)response.getHeader("To")).getAddress().getURI();
		try {
			// IM账号地址
			if(imAdress.toString().contains("token")){
				String toRecipient = imAdress.toString().replace("token", "sip");
				imAdress = addressFactory.createURI(toRecipient);
			}
			if(imAdress.isSipURI()){
				RuntimeInfomation.IMIP = ((e)imAdress).getHost();
				RuntimeInfomation.IM_PROTOCOL_Port = ((e)imAdress).getPort();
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
	private void processNotifyRequest(c request) {
		if (request == null)
			return;
		try {
			d response = messageFactory.createResponse(200,
					request);
			sipProvider.sendResponse(response);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (o e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 处理服务通知(IM消息)请求
	 * 
	 * @param requestEvent
	 */
	private void processMessageRequest(l requestEvent){
		final c request = requestEvent.getRequest();
		final Context mContext = this.mContext;
		try {
			d response = messageFactory.createResponse(200,request);
			if(requestEvent.YD() ==  null){
				r sipProvider = (r)requestEvent.getSource();
				sipProvider.getNewServerTransaction(request).sendResponse(response);
			} else {
				requestEvent.YD().sendResponse(response);
			}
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
	private void doResponseRegister(d response) {
		try {
			bh viaHeader = (bh)response.getHeader("Via");
			LOCAL_EXTERBAL_NET_HOST = viaHeader.getReceived();
			LOCAL_EXTERBAL_NET_PORT = viaHeader.getRPort();
			int reponeState = response.getStatusCode();
			switch (reponeState) {
			case 401:
				RegisterService.close(mContext);
				i cseqHeader = (i) response
						.getHeader("CSeq");
				if (initRegisterCseq == cseqHeader.getSeqNumber()) {
					b.b.b.l contactAddress =  (b.b.b.l) response.getHeader("Contact");
					e uri = (e) contactAddress.getAddress().getURI();
					UM_DAMION = uri.getHost()+ ":" + uri.getPort();
					Log.i("StudentMachine", "注册鉴权，获取UM地址：" + UM_DAMION);
					// 发送认证注册请求
					sendRequestRegister(
							RegisterState.authenticationRegistered,
							getmLogonName(), getmPassword(), response);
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
				if (contentLength > 0) {
					// To头部中获取token做为唯一身份标识
					String token = getGroupIdFromToHeader(
							((bd) response.getHeader("To")), "token");
					RuntimeInfomation.userdao.setToken(token);
					XMLResolver.messageXMLResolver(mContext, response);
					String result = new UHttpLayer().doGet(
							RuntimeInfomation.UM_DOMAIN,
							"G_userinfo",
							RuntimeInfomation.userdao.getToken(), null);
					XMLResolver.messageXMLResolver(mContext, result);
					((OnlineAnswerActivity)mContext).getmHandler().obtainMessage(100, reponeState).sendToTarget();
					Log.i("StudentMachine", "开启定时器");
					RegisterService.star(mContext);
				}
				break;
			default:
				((OnlineAnswerActivity)mContext).getmHandler().obtainMessage(100, reponeState).sendToTarget();
				break;

			}
		}  catch (Exception e) {
			e.printStackTrace();
			RegisterService.close(mContext);
			((OnlineAnswerActivity)mContext).getmHandler().sendEmptyMessage(101);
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
		try {
			if (sipProvider != null) {
				sipProvider.removeListeningPoint(udpListeningPoint);
				sipProvider.removeSipListener(this);
			}
			if (sipStack != null) {
				sipStack.deleteListeningPoint(udpListeningPoint);
				sipStack.deleteSipProvider(sipProvider);
			}
		} catch (b.b.i e) {
			e.printStackTrace();
		}
		SipLayer.this.sipProvider = null;
		SipLayer.this.sipStack = null;
		SipLayer.singleSipLayer = null;
		RuntimeInfomation.userdao = null;
	} 

	public long getSequenceNumber(){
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
	public String getGroupIdFromToHeader(y header , String matching) {
		g toAddress = null;
		if(header instanceof bd)
			toAddress = ((bd) header).getAddress().getURI();
		else if(header instanceof x)
			toAddress = ((x)header).getAddress().getURI();
		String addr[] = toAddress.toString().split("@")[0].split(":");
		if (addr != null && addr.length > 1) {
			if (addr[0].equals(matching)) {
				return addr[1];
			}
		}
		return null;
	}
	
	public void logoutSip(){
		sendRequestRegister(RegisterState.outRegister, this.getmLogonName(), this.getmPassword(), null);
		this.removeSipLayer();
		SipLayer.singleSipLayer = null;
		RuntimeInfomation.cleanAll();
	}
	
	public int getExpires(){
		return expires;
	}
}
