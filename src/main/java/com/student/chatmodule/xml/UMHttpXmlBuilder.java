/*
 * Assembles the UM account-protocol XML strings with dom4j. Each method builds a reginfo root in
 * the urn:ietf:params:xml:ns:reginfo namespace, holding a UserInfo element that carries the method
 * attribute. It fills that element from the arguments and returns the text from XMLFomat.format.
 * Nothing is sent or stored here. A null return marks missing input.
 */
package com.student.chatmodule.xml;

import android.text.TextUtils;

import com.student.chatmodule.encryption.ThreeDES;
import com.student.chatmodule.model.Userdao;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 
 * UM协议的xml拼装工具<br/>
 *
 */
public class UMHttpXmlBuilder {
	
	
	/**
	 * 获取登录注册信息的xml
	 * @param method 请求方法名
	 * @param params 不定长参数
	 * @return xml字符串
	 */
	public static String loginInfoXMLBuilder(String method,String...params){
		
		Document document = DocumentHelper.createDocument();
		// addElement returns the new child, so userInfo ends up pointing at UserInfo, not at
		// reginfo.
		Element userInfo = document.addElement("reginfo",
				"urn:ietf:params:xml:ns:reginfo").addElement("UserInfo").addAttribute("method", method);
		
		// Method names match ignoring case, and method must not be null since equalsIgnoreCase is
		// called on it. An unknown method falls through both chains and yields UserInfo with only
		// its method attribute.
		if(method.equalsIgnoreCase("captcha")){//获取验证码
			// params is checked for null as well as length because a caller can pass an explicit
			// null array; parameters beyond those read are ignored.
			if(params==null||params.length<1){//参数错误返回null
				return null;
			}
			
			Element mobile = userInfo.addElement("Mobile");//Mobile必选
			mobile.setText(params[0]);
			
		}else if(method.equalsIgnoreCase("account")||method.equalsIgnoreCase("F_password")){//登录或在线答疑提交||手机找回密码--验证手机验证码
			//得到参数中的电话号码
			if(params==null||params.length<2){
				return null;
			}
			// For account and F_password, params[0] is the mobile number and params[1] the
			// captcha.
			Element mobile = userInfo.addElement("Mobile");//Mobile必选
			mobile.setText(params[0]);
			Element captcha = userInfo.addElement("captcha");
			captcha.setText(params[1]);
		}else if(method.equalsIgnoreCase("password")){//账号登录
			if(params==null||params.length<2){
				return null;
			}
			Element userType = userInfo.addElement("user_type");
			userType.setText("3");//设置固定值3
			Element mobile = userInfo.addElement("Mobile");//Mobile必选
			mobile.setText(params[0]);
			Element userPassword = userInfo.addElement("user_password");
			// params[1] is written as given; no encryption happens here, unlike
			// userInfoXMLBuilder.
			userPassword.setText(params[1]);
		}else if(method.equalsIgnoreCase("R_password")){//找回密码
			if(params==null||params.length<2){
				return null;
			}
			Element mobile = userInfo.addElement("Mobile");//Mobile必选
			mobile.setText(params[0]);
			Element userPassword = userInfo.addElement("user_password");
			userPassword.setText(params[1]);
		}else if(method.equalsIgnoreCase("M_password")){//在基本信息修改密码
			if(params==null||params.length<3){
				return null;
			}
			// Parameter order is token, old password, new password: (t, a, b) gives token t,
			// old_password a, new_password b.
			userInfo.addElement("token").addText(params[0]);
			userInfo.addElement("old_password").addText(params[1]);
			userInfo.addElement("new_password").addText(params[2]);
		}
		
		// This chain is separate from the one above, but no method name appears in both, so at
		// most one branch adds children.
		if(method.equalsIgnoreCase("M_captcha")){//在基本信息修改电话
			if(params==null||params.length<2){
				return null;
			}
			Element token = userInfo.addElement("token");
			token.setText(params[0]);
			Element newMobile = userInfo.addElement("newMobile");
			newMobile.setText(params[1]);
		}else if(method.equalsIgnoreCase("M_mobile")){//基本信息修改电话--校验修改电话的中验证码
			// M_mobile extends M_captcha with the captcha as a third parameter.
			if(params==null||params.length<3){
				return null;
			}
			Element token = userInfo.addElement("token");
			token.setText(params[0]);
			Element newMobile = userInfo.addElement("newMobile");
			newMobile.setText(params[1]);
			Element captcha = userInfo.addElement("captcha");
			captcha.setText(params[2]);
		}
		
		return XMLFomat.format(document);
	}
	
	/**
	 * 更新userdao信息的xml字符串
	 * @param method 对应协议文档中的子标签
	 * @param user
	 * @return
	 */
	public static String userInfoXMLBuilder(String method,Userdao user){
		// A null user gives null rather than an empty request.
		if(user==null){
			return null;
		}
		Document document = DocumentHelper.createDocument();
		Element reginfo = document.addElement("reginfo","urn:ietf:params:xml:ns:reginfo");
		Element userinfo = reginfo.addElement("UserInfo");
		userinfo.addAttribute("method", method);
		
		// Each optional field is written only when set, and the element order in the output
		// follows the order of these checks.
		if(user.getUser_name()!=null){
			Element user_name = userinfo.addElement("user_name");
			user_name.setText(user.getUser_name());
		}
		// Mobile is also skipped when empty, since TextUtils.isEmpty treats null and "" alike.
		if(!TextUtils.isEmpty(user.getMobile())){
			Element mobile = userinfo.addElement("Mobile");
			mobile.setText(user.getMobile());
		}
		if(user.getPwd()!=null){
			// The password goes out only after 3DES encryption through ThreeDES, rendered as a hex
			// string.
			String pwd=ThreeDES.byte2hex(ThreeDES.encryptMix3DES(user.getPwd()));
			Element user_password = userinfo.addElement("user_password");
			user_password.setText(pwd);
		}
		if(user.getReal_name()!=null){
			Element real_name = userinfo.addElement("real_name");
			real_name.setText(user.getReal_name());
		}
		if(user.getToken()!=null){
			Element token = userinfo.addElement("token");
			token.setText(user.getToken());
		}
		if(user.getNick_name()!=null){
			Element nick_name = userinfo.addElement("nick_name");
			nick_name.setText(user.getNick_name());
		}
		// Gender is numeric, so a negative value means unset: 0 is written as "0", while -1 leaves
		// the element out.
		if(user.getGender()>=0){
			Element gender = userinfo.addElement("Gender");
			gender.setText(user.getGender()+"");
		}
		if(user.getBirthday()!=null){
			Element birthday = userinfo.addElement("Birthday");
			birthday.setText(user.getBirthday());
		}
		if(user.getUser_type()!=null){
			Element user_type = userinfo.addElement("user_type");
			user_type.setText(user.getUser_type());
		}
		if(user.getIDNo()!=null){
			Element idno = userinfo.addElement("IDNo");
			idno.setText(user.getIDNo());
		}
		if(user.getEmail()!=null){
			Element email = userinfo.addElement("Email");
			email.setText(user.getEmail());
		}
		if(user.getLevel()!=null){
			Element level = userinfo.addElement("Level");
			level.setText(user.getLevel());
		}
		if(user.getPortrait_url()!=null){
			Element portrait_url = userinfo.addElement("portrait_url");
			portrait_url.setText(user.getPortrait_url());
		}
		if(user.getBEIZHU()!=null){
			Element beizhu = userinfo.addElement("BEIZHU");
			beizhu.setText(user.getBEIZHU());
		}
		
		//创建QuestionerAppendixPara
		Element QuestionerAppendixPara = reginfo.addElement("QuestionerAppendixPara");
		// ScopeID is written every time, converted by string concatenation, while the other
		// appendix fields are optional.
		Element scopeID = QuestionerAppendixPara.addElement("ScopeID");
		scopeID.setText(user.getScopeID()+"");
		if(user.getAddress()!=null){
			Element address = QuestionerAppendixPara.addElement("address");
			address.setText(user.getAddress());
		}
		if(user.getHobby()!=null){
			Element hobby = QuestionerAppendixPara.addElement("Hobby");
			hobby.setText(user.getHobby());
		}
		if(user.getFatherName()!=null){
			Element fatherName = QuestionerAppendixPara.addElement("FatherName");
			fatherName.setText(user.getFatherName());
		}
		if(user.getMotherName()!=null){
			Element motherName = QuestionerAppendixPara.addElement("MotherName");
			motherName.setText(user.getMotherName());
		}
		
		return XMLFomat.format(document);
		
	}
	
}
