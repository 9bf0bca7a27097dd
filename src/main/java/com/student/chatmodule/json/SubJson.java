/*
 * Fetches two lookup lists from the server: the subjects of the question bank and the names of
 * public resource types. Both send only Token and Command by PUT through RHttpLayer and accept the
 * reply only when Token and Command match and ResultCode is SUCCESS; exceptions are printed and
 * swallowed.
 */
package com.student.chatmodule.json;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.student.chatmodule.core.RuntimeInfomation;
import com.student.chatmodule.model.NameIdModel;
import com.student.chatmodule.net.RHttpLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学科与公共资源类型查询
 */
public class SubJson {
	//搜索学科 command
	private static final int COMMAND = 1214;
	//公共
	private static final int PUBLIC_RESOUCETYPE_COMMAND = 624;

	/**
	 * 搜索题库科目
	 */
	public List<NameIdModel> searchSubject(){
		// Null comes back for no user, a rejected reply or an empty List. Otherwise the first
		// entry is the added 全部 with id 0, followed by the server's subjects in order, so subjects
		// 3 and 5 give ids [0, 3, 5].
		List<NameIdModel> subject=null;
		try {
			if(RuntimeInfomation.userdao==null)return null;
			String Token=RuntimeInfomation.userdao.getToken();
			JsonObject json_send = new JsonObject();
			String json_resp_string = null;
			json_send.addProperty("Token", Token);
			json_send.addProperty("Command", COMMAND);
			String json_send_string = json_send.toString();
			json_resp_string = new RHttpLayer().doJsonRequest("PUT",json_send_string);
			if (TextUtils.isEmpty(json_send_string)) return null;	
			JSONObject json_res = new JSONObject(json_resp_string);
			String strToken = json_res.getString("Token");
			int command = json_res.getInt("Command");
			String ResultCode = json_res.getString("ResultCode");
			if (!(Token.equals(strToken) && COMMAND == command && "SUCCESS".equals(ResultCode))) return null;
			JSONArray jsonarray = json_res.getJSONArray("List");
			// 全部 is added only when at least one subject exists, so the list never holds it alone.
			if (jsonarray != null && jsonarray.length() > 0) {
				subject=new ArrayList<NameIdModel>();
				subject.add(new NameIdModel(0,"全部"));
			} else return null;
			
			JSONObject json; NameIdModel data;
			for (int i = 0; i < jsonarray.length(); i++) {
				data=new NameIdModel();
				json = (JSONObject) jsonarray.get(i);
				// getInt and getString throw on a missing field, and the caught exception leaves
				// the list with the entries added before it.
				data.setId(json.getInt("SubjectID"));
				data.setName(json.getString("SubjectName"));
				subject.add(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return subject;
	}
	
	
	/**
	 * 搜索公共题库类型
	 */
	public Map<Integer,String> searchPublicResouceType(){
		// Unlike searchSubject, a rejected reply here returns an empty map, while a missing user
		// returns null.
		Map<Integer,String> typeMap=new HashMap<Integer, String>();
		try {
			if(RuntimeInfomation.userdao==null)return null;
			String Token=RuntimeInfomation.userdao.getToken();
			JsonObject json_send = new JsonObject();
			String json_resp_string = null;
			json_send.addProperty("Token", Token);
			json_send.addProperty("Command", PUBLIC_RESOUCETYPE_COMMAND);
			String json_send_string = json_send.toString();
			json_resp_string = new RHttpLayer().doJsonRequest("PUT",json_send_string);
			if (TextUtils.isEmpty(json_send_string)) return null;	
			JSONObject json = new JSONObject(json_resp_string);
			String strToken = json.getString("Token");
			int command = json.getInt("Command");
			String ResultCode = json.getString("ResultCode");
			if (!(Token.equals(strToken) && PUBLIC_RESOUCETYPE_COMMAND == command && "SUCCESS"
					.equals(ResultCode))) {
				return typeMap;
			}
			JSONArray jsonArray = json.getJSONArray("List");
			for (int i = 0; i < jsonArray.length(); i++) {
				// The NameIdModel only carries id and name into the map; a repeated
				// resource_type_id overwrites the earlier name.
				NameIdModel data=new NameIdModel();
				 JSONObject item_json = jsonArray.getJSONObject(i);
				 data.setId(item_json.getInt("resource_type_id"));
				 data.setName(item_json.getString("resource_type_name"));
				 typeMap.put(data.getId(), data.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return typeMap;
	}
	
	
}
