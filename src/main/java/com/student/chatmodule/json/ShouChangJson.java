/*
 * Manages the user's favorites with three server commands: add one question, cancel one favorite
 * by its favor id, and query favorites, either as a paged list or for a given set of questions.
 * Each method builds a Gson request with the session token, command and user id and sends it by
 * PUT through RHttpLayer. It trusts the reply only when Token and Command match and ResultCode is
 * SUCCESS. A question's collection id is the shared state: adding refreshes it with a query, the
 * per-question query fills it in, and cancelling resets it to 0. Exceptions are printed and
 * swallowed.
 */
package com.student.chatmodule.json;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.student.chatmodule.core.RuntimeInfomation;
import com.student.chatmodule.model.CloudDataModel;
import com.student.chatmodule.model.QuestionModel;
import com.student.chatmodule.model.Userdao;
import com.student.chatmodule.net.RHttpLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收藏的添加、取消与查询
 */
public class ShouChangJson {
	//添加收藏
    private final int RESOURCE_SHOUCANG_ADD_COMMAND = 631;
    //取消收藏
    private final int RESOURCE_SHOUCANG_CANCEL_COMMAND = 633;
    //查询收藏
    private final int RESOURCE_SHOUCANG_QUERY_COMMAND = 634;
    
    
    /**
	 * 收藏习题
	 * @param questionModel
	 * @return 是否成功
	 */
	public boolean addShouCangResource(QuestionModel questionModel){
		try {
			// Reading the user once into a local means the null check and every later use see the
			// same object.
			Userdao userdao=RuntimeInfomation.userdao;
			if(userdao==null)return false;
			String token=userdao.getToken();
			JsonObject json_send = new JsonObject();
			String json_resp_string = null;
			json_send.addProperty("Token", token);
			json_send.addProperty("Command", RESOURCE_SHOUCANG_ADD_COMMAND);
			
			json_send.addProperty("UserID", userdao.getUserID());//这个可能要改是选房间的收藏还是直接收藏？
	
			// The List carries a single item made of the question's type as ResourceType and its
			// id as ResourceID.
			JsonArray List = new JsonArray();
			json_send.add("List", List);
			
			JsonObject item = new JsonObject();
			List.add(item);
			item.addProperty("ResourceType",questionModel.getType());
			item.addProperty("ResourceID", questionModel.getId());
			String json_send_string = json_send.toString();
			json_resp_string = new RHttpLayer().doJsonRequest("PUT",json_send_string);
			if (TextUtils.isEmpty(json_send_string)) return false;	
			JSONObject json_res = new JSONObject(json_resp_string);
			String strToken = json_res.getString("Token");
			int command = json_res.getInt("Command");
			String ResultCode = json_res.getString("ResultCode");
			// On success a second request fetches the new favor id into questionModel. That lookup
			// catches its own failures, so true is still returned if it fails.
			if (token.equals(strToken) && RESOURCE_SHOUCANG_ADD_COMMAND == command && "SUCCESS".equals(ResultCode))
			{
				//添加成功后查询收藏ID
				queryShouCangResource(questionModel);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on a mismatched or failed reply, on a parse error or on any other exception.
		return false;
	} 
    
	/**
	 * 取消收藏
	 * @return
	 */
	public boolean cancelShouCangResource(QuestionModel questionModel){
		try {
			Userdao userdao=RuntimeInfomation.userdao;
			if(userdao==null)return false;
			String token=userdao.getToken();
			JsonObject json_send = new JsonObject();
			String json_resp_string = null;
			json_send.addProperty("Token", token);
			json_send.addProperty("Command", RESOURCE_SHOUCANG_CANCEL_COMMAND);
			json_send.addProperty("UserID", userdao.getUserID());
			
			JsonArray List = new JsonArray();
			json_send.add("List", List);
			JsonObject item = new JsonObject();
			List.add(item);
			// Cancellation is keyed by the favor id that the favorites query stores on the model,
			// not by the resource id; a model whose collection id is 0 sends FavorID 0.
			item.addProperty("FavorID",questionModel.getCollectionId());
			
			
			String json_send_string = json_send.toString();

			json_resp_string = new RHttpLayer().doJsonRequest("PUT",json_send_string);
			if (TextUtils.isEmpty(json_send_string)) return false;	
			JSONObject json_res = new JSONObject(json_resp_string);
			String strToken = json_res.getString("Token");
			int command = json_res.getInt("Command");
			String ResultCode = json_res.getString("ResultCode");
			if (token.equals(strToken) && RESOURCE_SHOUCANG_CANCEL_COMMAND == command && "SUCCESS".equals(ResultCode))
			{
				// The local id is cleared only after the server confirms, which keeps the model in
				// step with the server's state.
				questionModel.setCollectionId(0);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 查询收藏（分页）

	 */
	public List<CloudDataModel> queryAllShouCangResource(int PageNo,int AmountPerPage,int SubjectID,String Keywords
			){
		// Returns an empty list when there is no user or the reply is rejected, but null for an
		// empty reply body or an empty List, so callers must check for both.
		List<CloudDataModel> li=new ArrayList<CloudDataModel>();
		try {
			Userdao userdao=RuntimeInfomation.userdao;
			if(userdao==null)return li;
			String token=userdao.getToken();
			JsonObject json_send = new JsonObject();
			String json_resp_string = null;
			json_send.addProperty("Token", token);
			json_send.addProperty("Command", RESOURCE_SHOUCANG_QUERY_COMMAND);
			json_send.addProperty("UserID", userdao.getUserID());//这个可能要改是选房间的收藏还是直接收藏？
			
			json_send.addProperty("PageNo", PageNo);
			json_send.addProperty("AmountPerPage", AmountPerPage);
			// A zero SubjectID and an empty or null Keywords are omitted rather than sent.
			if(SubjectID!=0)json_send.addProperty("SubjectID",SubjectID);
			if (!TextUtils.isEmpty(Keywords)) json_send.addProperty("Keywords",Keywords);

			String json_send_string = json_send.toString();

			json_resp_string = new RHttpLayer().doJsonRequest("PUT",json_send_string);
			if (TextUtils.isEmpty(json_resp_string)) return null;	
			JSONObject json_res = new JSONObject(json_resp_string);
			String strToken = json_res.getString("Token");
			int command = json_res.getInt("Command");
			String ResultCode = json_res.getString("ResultCode");
			if (!(token.equals(strToken) && RESOURCE_SHOUCANG_QUERY_COMMAND == command && "SUCCESS".equals(ResultCode))) return li;			
			
			JSONArray jsonarray = json_res.getJSONArray("List");
			if (jsonarray != null && jsonarray.length() == 0) return null;
			
			JSONObject json; CloudDataModel cloudDataModel;
			for(int i=0;i<jsonarray.length();i++){
				// Each entry becomes a CloudDataModel with the fixed type name 收藏. CreateTime is
				// read with a throwing getter, so an entry without it stops the loop and the
				// entries added so far are returned.
				json =(JSONObject) jsonarray.get(i);
				cloudDataModel=new CloudDataModel();
				cloudDataModel.setContentID(json.optLong("ResourceID"));
				cloudDataModel.setBaseType(json.optInt("ResourceType"));
				cloudDataModel.setBaseTypeName("收藏");
				cloudDataModel.setBaseTitle(json.optString("Content"));
				cloudDataModel.setUpdateTime(json.getString("CreateTime"));
				cloudDataModel.setSubjectId(json.optInt("SubjectID"));
				li.add(cloudDataModel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return li;
	}

	/** 
	 * 查询是否有收藏
	 * @param questionModel
	 */
	public void queryShouCangResource(QuestionModel questionModel){
		// Wraps one question in a list so single and batch lookups share one request path and
		// update the same object in place.
		List<QuestionModel> li=new ArrayList<QuestionModel>();
		li.add(questionModel);
		queryShouCangResource(li);
		
	}
	
	/**
	 * 查询是否有收藏
	 * @param questionModels
	 */
	public void queryShouCangResource(List<QuestionModel>  questionModels){
		// Maps each ResourceID in the reply to its FavorID and then copies that id onto each
		// question with a matching id. Questions missing from the reply keep their current
		// collection id.
		Map<Long,Integer> favoridmap=new HashMap<Long,Integer>();
		try {
			Userdao userdao=RuntimeInfomation.userdao;
			if(userdao==null)return;
			String token=userdao.getToken();
			JsonObject json_send = new JsonObject();
			String json_resp_string = null;
			json_send.addProperty("Token", token);
			json_send.addProperty("Command", RESOURCE_SHOUCANG_QUERY_COMMAND);
			json_send.addProperty("UserID", userdao.getUserID());//这个可能要改是选房间的收藏还是直接收藏？
			
			// A null list sends the request with no List field at all.
			if(questionModels!=null){
				JsonArray List = new JsonArray();
				json_send.add("List", List);
				JsonObject item;
				for(QuestionModel questModel: questionModels){
					 item = new JsonObject();
					item.addProperty("ResourceType",questModel.getType());
					// Each question goes in as a ResourceType and ResourceID pair.
					item.addProperty("ResourceID", questModel.getId());//题只有收藏题，不收本
					List.add(item);
				}
			}
			
			String json_send_string = json_send.toString();
			json_resp_string = new RHttpLayer().doJsonRequest("PUT",json_send_string);
			
			if (TextUtils.isEmpty(json_resp_string)) return;
			JSONObject json_res = new JSONObject(json_resp_string);
			String strToken = json_res.getString("Token");
			int command = json_res.getInt("Command");
			String ResultCode = json_res.getString("ResultCode");
			if (!(token.equals(strToken) && RESOURCE_SHOUCANG_QUERY_COMMAND == command && "SUCCESS".equals(ResultCode))) return;			
			
			JSONArray jsonarray = json_res.getJSONArray("List");
			// An empty reply list returns before the loop, so no model is changed.
			if (jsonarray != null && jsonarray.length() == 0) return;
			JSONObject json;
			for(int i=0;i<jsonarray.length();i++){
				json =(JSONObject) jsonarray.get(i);
				// If the reply holds the same ResourceID twice, the later FavorID wins.
				favoridmap.put(json.optLong("ResourceID"), json.optInt("FavorID"));
			}
			for(QuestionModel questionModel:questionModels){
				// Matching is by id alone; the resource type sent in the request is not compared
				// here.
				if(favoridmap.containsKey(questionModel.getId())){
					questionModel.setCollectionId(favoridmap.get(questionModel.getId()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
