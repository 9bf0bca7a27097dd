/*
 * Looks up one knowledge point by ID with a single command 1104 request sent as a PUT through
 * RHttpLayer, and maps the first reply entry into a KnowledgePointModel. The ID travels inside a
 * nested QueryParam object rather than at the top level of the request.
 */
package com.student.chatmodule.json;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.student.chatmodule.core.RuntimeInfomation;
import com.student.chatmodule.model.KnowledgePointModel;
import com.student.chatmodule.net.RHttpLayer;

import org.json.JSONArray;
import org.json.JSONObject;

public class KnowledgePointJson {


	//知识点查询
	private static final int KNOWLEDGE_POINT_COMMAND = 1104;

	/**
	 * 根据知识点ID查询知识点
	 * @return
	 */
	public KnowledgePointModel searchKnowledgePoint(long knowledge_point_id){
		try {
			// The token is read inside the try, so a null userdao is caught like any other failure
			// and the method returns null.
			String token = RuntimeInfomation.userdao.getToken();;
			JsonObject json = new JsonObject();
			json.addProperty("Token", token);
			json.addProperty("Command",  KNOWLEDGE_POINT_COMMAND);
			JsonObject jsonParamChild = new JsonObject();
			json.add("QueryParam",  jsonParamChild);
			jsonParamChild.addProperty("KnowledgePointID", knowledge_point_id);

			String requestStr = json.toString();
			RHttpLayer rHttpLayer =new RHttpLayer();
			String resultString = rHttpLayer.doJsonRequest("PUT", requestStr);
			if (TextUtils.isEmpty(resultString)) {
				return null;
			}
			JSONObject jsonObject = new JSONObject(resultString);
			String internalToken = jsonObject.getString("Token");
			// The reply is used only when it echoes the same token and command and reports
			// SUCCESS; every other outcome, including an empty List, ends in null.
			if (token.equals(internalToken) && KNOWLEDGE_POINT_COMMAND == jsonObject.getInt("Command")) {
				String resultCode = jsonObject.getString("ResultCode");
				if("SUCCESS".equals(resultCode)){
					JSONArray jsonArray = jsonObject.getJSONArray("List");
					if(jsonArray!=null && jsonArray.length()>0){
						KnowledgePointModel knowledgePointModel = new KnowledgePointModel();
						// Only the first entry is read; absent fields fall back to 0 or an empty
						// string through the opt calls.
						JSONObject jsonObjectTmp = jsonArray.getJSONObject(0);
						knowledgePointModel.setKnowledgePointID(jsonObjectTmp.optInt("KnowledgePointID"));
						knowledgePointModel.setSubjectID(jsonObjectTmp.optInt("SubjectID"));
						knowledgePointModel.setParentKnowledge(jsonObjectTmp.optInt("ParentKnowledge"));
						knowledgePointModel.setKnowledgePoint(jsonObjectTmp.optString("KnowledgePoint"));
						knowledgePointModel.setRelatedKnowledge(jsonObjectTmp.optString("RelatedKnowledge"));
						knowledgePointModel.setCreate_time(jsonObjectTmp.optString("create_time"));
						knowledgePointModel.setUser_id(jsonObjectTmp.optInt("user_id"));
						knowledgePointModel.setNote(jsonObjectTmp.optString("Note"));
						return knowledgePointModel;
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
