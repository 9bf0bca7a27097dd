/*
 * Builds question-bank requests, sends them as JSON by PUT through RHttpLayer, and turns the
 * replies into Java objects. Each request method reads the session token from
 * RuntimeInfomation.userdao and sends a Gson object holding Token, Command and any filters. It
 * accepts the reply only when the reply echoes the same Token and Command and ResultCode is
 * SUCCESS. Each item in the reply's List goes through JsonObjectToQuestionModel, and
 * queryQuestionInfo then asks ShouChangJson to fill in which questions are favorited. Exceptions
 * are printed and swallowed, so a request method returns whatever it had collected before the
 * failure.
 */
package com.student.chatmodule.json;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.student.chatmodule.core.RuntimeInfomation;
import com.student.chatmodule.model.QuestionModel;
import com.student.chatmodule.net.RHttpLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 题库相关的请求与解析
 */
public class QuestionJson {
	//搜索题库类型 command
	private final int QUESTION_TYPE_QUERY_COMMAND = 1904;
	//查询题库内容，
	private final int QUESTION_QUERY_COMMAND = 504;
	//搜索错题 command
	private static final int MISTAKE_COMMAND = 514;
	//搜索重点习题 command
	private static final int EXERCISE_COMMAND = 524;
	
	

	/**
	 * 搜索题型
	 */
	public Map<Integer,String> searchQuestionType(){
		// Holds only items that carry both question_type_id and question_type; a later item with
		// the same id overwrites the earlier name.
		Map<Integer,String> typeMap=new HashMap<Integer, String>();
		try {
			// With no logged-in user this returns null, but a rejected reply returns the empty
			// map, so callers must handle both.
			if(RuntimeInfomation.userdao==null)return null;
			String Token=RuntimeInfomation.userdao.getToken();
			JsonObject json_send = new JsonObject();
			String json_resp_string = null;
			json_send.addProperty("Token", Token);
			json_send.addProperty("Command", QUESTION_TYPE_QUERY_COMMAND);
			String json_send_string = json_send.toString();
			json_resp_string = new RHttpLayer().doJsonRequest("PUT",json_send_string);
			if (TextUtils.isEmpty(json_send_string)) return null;	
			// A reply that is not JSON, or that lacks Token, Command or ResultCode, throws here
			// and is caught below, which leaves typeMap empty.
			JSONObject json = new JSONObject(json_resp_string);
			String strToken = json.getString("Token");
			int command = json.getInt("Command");
			String ResultCode = json.getString("ResultCode");
			// The reply counts only if it echoes this request's token and command and reports
			// SUCCESS; anything else gives an empty map rather than null.
			if (!(Token.equals(strToken) && QUESTION_TYPE_QUERY_COMMAND == command && "SUCCESS"
					.equals(ResultCode))) {
				return typeMap;
			}
			JSONArray jsonArray = json.getJSONArray("List");
			for (int i = 0; i < jsonArray.length(); i++) {
				 JSONObject item_json = jsonArray.getJSONObject(i);
				 // Items missing either key are skipped without throwing, while a missing List
				 // array throws in getJSONArray above.
				 if(item_json.has("question_type_id") && item_json.has("question_type"))
				 {
					 typeMap.put(item_json.getInt("question_type_id"), item_json.getString("question_type"));
				 }	 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return typeMap;
	}
	
	/**
	 * 查询题库内容
	 * @param questionId
	 * @return
	 */
	public List<QuestionModel> queryQuestionInfo(long questionId){
		List<QuestionModel> quLists=new ArrayList<QuestionModel>();
		// Unlike the other queries this reads the user before the try block, so a missing user
		// returns the empty list here.
		if(RuntimeInfomation.userdao==null)return quLists;
		String Token=RuntimeInfomation.userdao.getToken();
		JsonObject json_send = new JsonObject();
		json_send.addProperty("Command", QUESTION_QUERY_COMMAND);
		json_send.addProperty("Token",Token);
		JsonObject queryParam = null;
		String json_resp_string = null;
		try {
			// A questionId of zero or less sends no QueryParam object at all; a positive id is
			// nested as QueryParam.question_id.
			if(questionId>0){
				queryParam = new JsonObject();
				// The object is attached before it is filled, and Gson keeps the reference, so the
				// property added next still appears when json_send is serialized.
				json_send.add("QueryParam", queryParam);
				queryParam.addProperty("question_id",questionId);
			}
			String json_send_string = json_send.toString();
			json_resp_string = new RHttpLayer().doJsonRequest("PUT",json_send_string);
			// An empty reply returns null here, not the empty list.
			if (TextUtils.isEmpty(json_resp_string)) return null;	
			JSONObject json = new JSONObject(json_resp_string);
			String strToken = json.getString("Token");
			int command = json.getInt("Command");
			String ResultCode = json.getString("ResultCode");
			// A rejected reply does not return early, so the list stays empty and the favorite
			// lookup below still runs.
			if (Token.equals(strToken) && QUESTION_QUERY_COMMAND == command && "SUCCESS"
					.equals(ResultCode)) {
				JSONArray jsonArray = json.getJSONArray("List");
				for (int i = 0; i < jsonArray.length(); i++) {
					// JsonObjectToQuestionModel returns null for an item it cannot convert, and
					// that null is added as it is.
					quLists.add(JsonObjectToQuestionModel(jsonArray.getJSONObject(i)));
				}
			}
			
			//查询是否有收藏
			ShouChangJson shouChangJson = new ShouChangJson();
			// Sets each question's collection id in place from a second request, and sends that
			// request even when the list is empty. Its failures are caught inside the call, so
			// they never discard quLists.
			shouChangJson.queryShouCangResource(quLists);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return quLists;
	}
	
	/**
	 * 查询我的错题
	 * @param pageNo 第几页
	 * @param AmountPerPage 每页几条
	 * @param SubjectID 学科ID，为0时查询所有（可选）游戏厅不传
	 * @param Keywords 查询关键字（按标题、不区分大小写）（可选）游戏厅不传
	 */
	public List<QuestionModel> searchMistakes(int pageNo,int AmountPerPage,int SubjectID,String Keywords){
		List<QuestionModel> questionModelList=new ArrayList<QuestionModel>();
		try {
			if(RuntimeInfomation.userdao==null)return questionModelList;
			String token=RuntimeInfomation.userdao.getToken();
			JsonObject json_send = new JsonObject();
			String json_resp_string = null;
			json_send.addProperty("Token", token);
			json_send.addProperty("Command", MISTAKE_COMMAND);
			// Page number and page size are sent exactly as given, with no range check.
			json_send.addProperty("PageNo", pageNo);
			json_send.addProperty("AmountPerPage", AmountPerPage);
			// A SubjectID of zero and a null or empty Keywords are left out of the request rather
			// than sent as values.
			if(SubjectID!=0)json_send.addProperty("SubjectID",SubjectID);
			if (!TextUtils.isEmpty(Keywords)) json_send.addProperty("Keywords",Keywords);
			String json_send_string = json_send.toString();
			json_resp_string = new RHttpLayer().doJsonRequest("PUT",json_send_string);
			if (TextUtils.isEmpty(json_send_string)) return null;
			JSONObject json = new JSONObject(json_resp_string);
			String strToken = json.getString("Token");
			int command = json.getInt("Command");
			String ResultCode = json.getString("ResultCode");
			if (!(token.equals(strToken) && MISTAKE_COMMAND == command && "SUCCESS"
					.equals(ResultCode))) {
				return questionModelList;
			}
			JSONArray jsonArray = json.getJSONArray("List");
			QuestionModel questionModel;
			for (int i = 0; i < jsonArray.length(); i++) {
				// Items are not filtered, so one that fails conversion goes into the list as null.
				questionModel=JsonObjectToQuestionModel(jsonArray.getJSONObject(i));
				questionModelList.add(questionModel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return questionModelList;
	}
	
	/**
	 * 查询重点习题
	 * @param questionId 指定题目ID，大于0时只查询该题
	 */
	public List<QuestionModel> searchIntensiveExercise(long questionId){
		List<QuestionModel> questionModelList=new ArrayList<QuestionModel>();
		try {
			// A null userdao throws here, and the catch below turns that into an empty list.
			String token=RuntimeInfomation.userdao.getToken();
			JsonObject json_send = new JsonObject();
			String json_resp_string = null;
			json_send.addProperty("Token", token);
			json_send.addProperty("Command", EXERCISE_COMMAND);
			// Paging is fixed to page 1 with 10 items, so the caller gets at most what the server
			// returns for that one page.
			json_send.addProperty("PageNo", 1);
			json_send.addProperty("AmountPerPage", 10);
			// Unlike queryQuestionInfo, the id goes at the top level of the request and not inside
			// QueryParam.
			if(questionId>0){//查询指定ID的题;
				json_send.addProperty("question_id", questionId);
			}
			String json_send_string = json_send.toString();
			json_resp_string = new RHttpLayer().doJsonRequest("PUT",json_send_string);
			if (TextUtils.isEmpty(json_send_string)) return null;
			JSONObject json = new JSONObject(json_resp_string);
			String strToken = json.getString("Token");
			int command = json.getInt("Command");
			String ResultCode = json.getString("ResultCode");
			if (!(token.equals(strToken) && EXERCISE_COMMAND == command && "SUCCESS"
					.equals(ResultCode))) {
				return questionModelList;
			}
			JSONArray jsonArray = json.getJSONArray("List");
			QuestionModel questionModel;
			for (int i = 0; i < jsonArray.length(); i++) {
				questionModel=JsonObjectToQuestionModel(jsonArray.getJSONObject(i));
				questionModelList.add(questionModel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return questionModelList;
	}
	
	
	/**
	 * JsonObject转成QuestionModel
	 * @param json_question
	 * @return
	 */
	public QuestionModel JsonObjectToQuestionModel(JSONObject json_question){
		// The opt getters return 0, 0.0 or an empty string for absent fields instead of throwing,
		// so a sparse item still converts. The outer catch returns null for anything else that
		// fails.
		try {
			 QuestionModel questionModel=new QuestionModel();
			 questionModel.setId(json_question.optInt("question_id"));
			 questionModel.setType(json_question.optInt("question_type_id"));
			 questionModel.setTypeName(json_question.optString("question_type"));
			 questionModel.setContentType(json_question.optInt("ContentType"));
			 questionModel.setSubject(json_question.optInt("SubjectID"));
			 questionModel.setSubjectName(json_question.optString("SubjectName"));
			 questionModel.setMaterial_id(json_question.optInt("materials_id"));
			 questionModel.setDepartmentID(json_question.optInt("DepartmentID"));
			 // Knowledge ids are joined into one comma-separated string, so [12, 7] becomes
			 // "12,7". A missing array leaves the knowledge points unset, and an empty array gives
			 // an empty string.
			 JSONArray KnowledgeIDList = json_question.optJSONArray("KnowledgeIDList");
			 if(KnowledgeIDList!=null){
				 String[] Knowledges = new String[KnowledgeIDList.length()];
				 for(int k=0 ; k < KnowledgeIDList.length() ;k++){
				  	 Knowledges[k]=KnowledgeIDList.optString(k);
				 }
				 questionModel.setKnowledgePoints(TextUtils.join(",", Knowledges));
			 }
			
	
			 questionModel.setBelong_user_id(json_question.optInt("belong_user_id"));
			 questionModel.setCreate_user_id(json_question.optInt("create_user_id"));
			 //选项的
			 String answer_option=json_question.optString("answer_option");
			 // This inner catch keeps a malformed option list from discarding the whole question.
			 // The model then has no answer options set, and the remaining fields are still read.
			 try {
				 if(!TextUtils.isEmpty(answer_option)){
					 List<String> answerOptionLists = new ArrayList<String>();
					 JsonParser jsonParser = new JsonParser();
					 JsonElement jsonelement = jsonParser.parse(answer_option);
					 // A value that is not an array, or objects without opt, still set an empty
					 // option array; an element that is not an object throws and reaches the inner
					 // catch.
					 if (jsonelement.isJsonArray()) {
						JsonArray jsonArray = jsonelement.getAsJsonArray();
						if (jsonArray != null) {
							for (int i = 0; i < jsonArray.size(); i++) {
								JsonObject jo = jsonArray.get(i).getAsJsonObject();
								if (jo.has("opt"))answerOptionLists.add(jo.get("opt").getAsString());
							}
						}
					 }
					 questionModel.setAnswerOption(answerOptionLists.toArray(new String[answerOptionLists.size()]));
				 }
			} catch (Exception e) {
				 e.printStackTrace();
			}		
			
			 questionModel.setContent(json_question.optString("Content"));
			 questionModel.setUserTag(json_question.optString("UserTag"));//游戏厅没有
			 questionModel.setAnswertype(json_question.optInt("answertype"));//游戏厅无
			 questionModel.setCorrectAnswer(json_question.optString("correct_answer"));//游戏厅无
			 questionModel.setAnalyzeType(json_question.optInt("AnalyzeType"));//自己本地 0为推送 1为本地
			 questionModel.setAnalyzeData(json_question.optString("AnalyzeData"));//自己本地 知识点解析 /聊天时传来的数据
			 // A missing Score defaults to 0, and so does answer_score below.
			 questionModel.setScore(json_question.optDouble("Score",0d));//试卷题目上的
			 questionModel.setDegreeofdifficulty(json_question.optInt("degreeofdifficulty"));
			 questionModel.setHaveSubquestion(json_question.optInt("HaveSubquestion"));
			
			 questionModel.setMyAnswer(json_question.optString("UserAnswer"));//游戏厅无
			 questionModel.setMyScore(json_question.optDouble("answer_score",0));//在重点习题和错题
			 questionModel.setIs_correct(json_question.optInt("is_correct"));//查询对错
			 questionModel.setCreateTime(json_question.optString("create_time"));

			 // Only items whose HaveSubquestion is 0, which includes a missing field, get
			 // UserAnswerType; other items keep the model's default answer type.
			 if(questionModel.getHaveSubquestion()==0){//题
				 questionModel.setMyAnswerType(json_question.optInt("UserAnswerType"));
				 questionModel.setMyAnswer(json_question.optString("UserAnswer"));
			 }
			 
			 return questionModel;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
}
