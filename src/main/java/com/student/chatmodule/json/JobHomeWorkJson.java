/*
 * Builds JSON command requests for the homework service, sends each one as a PUT through
 * RHttpLayer, and maps the replies into CloudDataModel, HomeWorkListModel and QuestionModel
 * objects. Every method follows the same exchange: a Gson JsonObject carries the session Token
 * from RuntimeInfomation.userdao and a numeric Command, and the reply is parsed with org.json and
 * used only when it echoes the same Token and Command and its ResultCode is "SUCCESS". The job
 * lists produce CloudDataModel entries whose job ID, student-job ID, status, evaluation and score
 * are what searchJobWorkCategory reads to load a job's categories and questions. distributeJob
 * obtains a student-job ID for a job, SubmitQuestionAnswers sends the answers held in a loaded
 * HomeWorkListModel, and SubmittedJob submits the job by its student-job ID. Exceptions are caught
 * and printed, and each method then falls back to a default return value.
 */
package com.student.chatmodule.json;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.student.chatmodule.R;
import com.student.chatmodule.core.Constants;
import com.student.chatmodule.core.RuntimeInfomation;
import com.student.chatmodule.model.CategoryModel;
import com.student.chatmodule.model.CloudDataModel;
import com.student.chatmodule.model.HomeWorkListModel;
import com.student.chatmodule.model.QuestionModel;
import com.student.chatmodule.model.Userdao;
import com.student.chatmodule.net.RHttpLayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no state between calls beyond the constant command codes; each method builds its own
 * RHttpLayer and reads the token at the moment it is called.
 */
public class JobHomeWorkJson {

	//作业查询类别ID
	private final int JOB_CATEGORY_ID_COMMAND = 704;
	//通过班级ID查询作业ID集合
	private final int JOB_QUERY_JOBID_COMMAND = 807;
	//作业分类与题号
	private final int JOB_INFO_JOBID_COMMAND = 808;
	//提交答案
	private final int JOB_SUBMIT_ANSWER_COMMAND = 810;
	//提交作业
	private final int JOB_SUBMIT_JOB_COMMAND = 811;
	//根据学生ID及作业ID排课生成学生作业ID
	private final int JOB_DEST_USER_COMMAND = 805;
	//作业类别查询
	private final int JOB_CATEGORY_COMMAND = 809;
	//查询用户名某个类别的试题
	private final int JOB_CATEGORYUSERJOBID_COMMAND = 813;
	//查询个人单个题目的作答结果
	private final int JOB_QUERY_SINGLEMYANSWER_COMMAND = 816;


	public JobHomeWorkJson(){
	}
	/**
	 * Json解析某作业分类及试题列表
	 * @return
	 */
	public HomeWorkListModel searchJobWorkCategory(CloudDataModel jobHomeWorkModel){
		// The token is read outside the try, so a null RuntimeInfomation.userdao throws to the
		// caller instead of producing the fallback model.
		String token = RuntimeInfomation.userdao.getToken();
		JsonObject json = null;
		// Identity, status, evaluation and score are copied from the list entry before any
		// request, so every return path, including an empty reply or an exception, hands back at
		// least these fields.
		HomeWorkListModel  jobHomeWorkListModel = new HomeWorkListModel();
		jobHomeWorkListModel.setJob_id(jobHomeWorkModel.getContentID());
		jobHomeWorkListModel.setStatus(jobHomeWorkModel.getStatus());
		jobHomeWorkListModel.setUser_job_id(jobHomeWorkModel.getUser_contentID());
		jobHomeWorkListModel.setEvaluate(jobHomeWorkModel.getEvaluate());
		jobHomeWorkListModel.setMyTotalScore(jobHomeWorkModel.getMyScoreTotal());
		try {
			json = new JsonObject();
			json.addProperty("Token", token);
			json.addProperty("Command", JOB_INFO_JOBID_COMMAND);
			json.addProperty("job_id",  jobHomeWorkModel.getContentID());
			RHttpLayer rHttpLayer = new RHttpLayer();
			String requestStr = json.toString();
			// The first request (808) fetches the job header together with its CategoryList; an
			// empty reply returns the model holding only the copied fields.
			String resultString = rHttpLayer.doJsonRequest("PUT", requestStr);
			if (TextUtils.isEmpty(resultString)) {
				return jobHomeWorkListModel;
			}
			JSONObject jsonObject;
			jsonObject = new JSONObject(resultString);
			String internalToken = jsonObject.getString("Token");
			// A reply counts only when it echoes the same token and command; otherwise nothing is
			// parsed and the partly filled model is returned.
			if (token.equals(internalToken) && JOB_INFO_JOBID_COMMAND == jsonObject.getInt("Command")) {
				String resultCode = jsonObject.getString("ResultCode");
				if("SUCCESS".equals(resultCode)){
					JSONArray jsonArray = jsonObject.getJSONArray("List");
					if(jsonArray!=null && jsonArray.length()>0){
						// Only the first entry of List is read; any further entries are ignored.
						JSONObject jsonObjectTmp = jsonArray.getJSONObject(0);
						jobHomeWorkListModel.setSubjectID(jsonObjectTmp.optInt("SubjectID"));
						jobHomeWorkListModel.setSubjectName(jsonObjectTmp.optString("SubjectName"));
						jobHomeWorkListModel.setJob_type(jsonObjectTmp.optInt("job_type"));
						jobHomeWorkListModel.setJob_typeName(jsonObjectTmp.optString("JobTypeName"));
						jobHomeWorkListModel.setJob_code(jsonObjectTmp.optInt("job_code"));
						jobHomeWorkListModel.setTitle(jsonObjectTmp.optString("title"));
						// optDouble with default 0 leaves total_score at 0 when the field is
						// absent or not numeric; the optInt and optString calls around it fall
						// back to 0 and an empty string in the same way.
						jobHomeWorkListModel.setTotal_score(jsonObjectTmp.optDouble("total_score", 0));
						jobHomeWorkListModel.setNote(jsonObjectTmp.optString("note"));
						jobHomeWorkListModel.setLimit_times(jsonObjectTmp.optInt("limit_times"));
						jobHomeWorkListModel.setDataurl(jsonObjectTmp.optString("dataurl"));
						jobHomeWorkListModel.setCreate_user_id(jsonObjectTmp.optInt("create_user_id"));
						jobHomeWorkListModel.setCreateTime(jsonObjectTmp.optString("create_time"));
						jobHomeWorkListModel.setUsed_times(jsonObjectTmp.optLong("used_times"));
						//categoryModels
						List<CategoryModel> categoryModels = new ArrayList<CategoryModel>();
						// One counter spans all categories so question numbers continue from one
						// category into the next instead of restarting at 1.
						int questionSize = 0;
						JSONArray categoryListArray = jsonObjectTmp.optJSONArray("CategoryList");
						if(categoryListArray!=null && categoryListArray.length()>0){
							for (int i = 0; i < categoryListArray.length(); i++) {
								JSONObject categoryObject = categoryListArray.getJSONObject(i);
								CategoryModel categoryModel = new CategoryModel();
								categoryModel.setId(categoryObject.optInt("category_id"));
								categoryModel.setCategory_name(categoryObject.optString("category_name"));
								categoryModel.setScore(categoryObject.optDouble("score", 0));
								//类别下的试题列表
								json = new JsonObject();
								json.addProperty("Token", token);
								int command;
								// With a student-job ID above 0, command 813 is sent together with
								// user_job_id; otherwise command 809 asks by category only. The
								// chosen code is kept in command so the reply check below compares
								// against the right value.
								if(jobHomeWorkModel.getUser_contentID()>0){
									command = JOB_CATEGORYUSERJOBID_COMMAND;
									json.addProperty("Command", command);
									json.addProperty("user_job_id",  jobHomeWorkModel.getUser_contentID());
								}else{
									command = JOB_CATEGORY_COMMAND;
									json.addProperty("Command", command);
								}
								json.addProperty("category_id",  categoryModel.getId());
								requestStr = json.toString();
								resultString = rHttpLayer.doJsonRequest("PUT", requestStr);
								// An empty reply for any category returns at once, so later
								// categories, the category list and the question count are never
								// set on the model.
								if (TextUtils.isEmpty(resultString)) {
									return jobHomeWorkListModel;
								}
								JSONObject JSONObjectSub;
								JSONObjectSub = new JSONObject(resultString);
								String internalTokenSub = JSONObjectSub.getString("Token");
								// A mismatched or unsuccessful reply still lets the category be
								// added below, only without questions.
								if (token.equals(internalTokenSub) && command == JSONObjectSub.getInt("Command")) {
									String resultCode1= JSONObjectSub.getString("ResultCode");
									if("SUCCESS".equals(resultCode1)){
										JSONArray jsonArray1 = JSONObjectSub.getJSONArray("List");
										StringBuffer categoryName = new StringBuffer();
										// The category position i indexes Constants.categoryNo, so
										// the number of categories must stay within that array's
										// length; past it the exception is caught by the outer
										// handler and the category list is never set.
										categoryName.append(Constants.categoryNo[i]).append("、").append(categoryModel.getCategory_name());
										// For example, a category named X with 3 questions and a
										// score of 30 yields the heading prefix followed by
										// "、X(总共3道题，总共30.0分)", since the score is printed as a
										// double.
										categoryName.append("(总共"+jsonArray1.length()+"道题").append("，总共"+categoryModel.getScore()+"分)");
										if(jsonArray1!=null && jsonArray1.length()>0){
											List<QuestionModel> questionModels = new ArrayList<QuestionModel>();
											for (int j = 0; j < jsonArray1.length(); j++) {
												questionSize++; //编号，跨类别连续
												//习题数组
												JSONObject questionObject = jsonArray1.getJSONObject(j);
												// Each entry is decoded by QuestionJson and then
												// given the shared heading of its category.
												QuestionModel questionModel = new QuestionJson().JsonObjectToQuestionModel(questionObject);
												questionModel.setCategoryName(categoryName.toString());
												//层次结构
												questionModel.setContent(TextUtils.concat(String.valueOf(questionSize), ".", questionModel.getContent(), "(", String.valueOf(questionModel.getScore()), "分)").toString());
												questionModels.add(questionModel);
											}
											categoryModel.setQuestionModels(questionModels);
										}
									}
								}
								// Categories are added whether or not their question request
								// succeeded, so the list keeps one model per CategoryList entry
								// processed.
								categoryModels.add(categoryModel);
							}
						}
						jobHomeWorkListModel.setCategoryModels(categoryModels);
						jobHomeWorkListModel.setQuestion_size(questionSize);  //包含小题的数量
					}
					//已提交时，查询试题的收藏情况
					if(jobHomeWorkListModel.getStatus()>0){
						ShouChangJson shouChangJson = new ShouChangJson();
						List<QuestionModel> questionModels = new ArrayList<QuestionModel>();
						List<CategoryModel> categoryModels = jobHomeWorkListModel.getCategoryModels();
						if(categoryModels!=null){
							for (CategoryModel categoryModel : categoryModels) {
								questionModels.addAll(categoryModel.getQuestionModels());
							}
							shouChangJson.queryShouCangResource(questionModels);
						}
					}
				}
			}
		}catch (Exception e) {
			// Any parse or network exception is printed and the partly filled model is returned
			// rather than thrown.
			e.printStackTrace();
		}
		return jobHomeWorkListModel;
	}
	/**
	 * 查询试题结果
	 */
	public QuestionModel queryMyAnswer(long question_id, long user_job_id){
		// A blank model is returned for a mismatched or failed reply, but null for an empty reply,
		// so callers must handle both outcomes.
		QuestionModel questionModel = new QuestionModel();
		String token = RuntimeInfomation.userdao.getToken();
		JSONObject jsonObject = null;
		JsonObject json = new JsonObject();
		try {
			json.addProperty("Command", JOB_QUERY_SINGLEMYANSWER_COMMAND);
			json.addProperty("Token", token);
			// The answer is identified by question ID together with student-job ID under command
			// 816.
			json.addProperty("question_id",  question_id);
			json.addProperty("user_job_id",  user_job_id);
			String requestStr = json.toString();
			RHttpLayer rHttpLayer =new RHttpLayer();
			String resultString = rHttpLayer.doJsonRequest("PUT", requestStr);
			if (TextUtils.isEmpty(resultString)) {
				return null;
			}
			jsonObject = new JSONObject(resultString);
			String internalToken = jsonObject.getString("Token");
			if (token.equals(internalToken) && JOB_QUERY_SINGLEMYANSWER_COMMAND == jsonObject.getInt("Command")) {
				String resultCode = jsonObject.getString("ResultCode");
				if("SUCCESS".equals(resultCode)){
					JSONArray jsonArray = jsonObject.getJSONArray("List");
					// Each list entry overwrites the same local model, so only the last entry's
					// values remain.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObjectTmp = jsonArray.getJSONObject(i);
						// getString and getInt throw on a missing field, unlike the opt calls used
						// elsewhere; the catch then returns the model with whatever earlier
						// entries set.
						questionModel.setMyAnswer(jsonObjectTmp.getString("UserAnswer"));    //数据量不大，只存储文本型的
						questionModel.setMyAnswerType(jsonObjectTmp.getInt("UserAnswerType"));
						// answer_score is read with getInt, so a fractional score is cut to its
						// integer part, e.g. 2.5 becomes 2.
						questionModel.setMyScore(jsonObjectTmp.getInt("answer_score"));
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return questionModel;
	}
	/**
	 * 根据学生ID及作业ID排课生成学生作业ID
	 * @return
	 */
	public long distributeJob(long job_id, int plan_id){
		// Unlike most methods here, a missing userdao is checked first and yields 0 without
		// sending a request.
		Userdao user = RuntimeInfomation.userdao;
		if(user!=null){
			String token = user.getToken();
			JSONObject jsonObject = null;
			JsonObject json = new JsonObject();
			JsonObject jsonParamChild = null;
			// Every failure path returns 0, so callers cannot tell a failure apart from a returned
			// ID of 0.
			long user_job_id = 0;
			try {
				json.addProperty("Command",  JOB_DEST_USER_COMMAND);
				json.addProperty("Token", token);
				JsonArray jsonArray = new JsonArray();
				// The array is attached before it is filled; Gson keeps the same array instance,
				// so the entry added afterwards is still serialized with the request.
				json.add("List", jsonArray);
				jsonParamChild = new JsonObject();
				jsonParamChild.addProperty("user_id", user.getUserID());;
				jsonParamChild.addProperty("job_id",  job_id);
				// plan_id is sent only when positive; 0 or a negative value leaves the field out.
				if(plan_id>0){
					jsonParamChild.addProperty("plan_id", plan_id);
				}
				// desc_content carries the user ID a second time.
				jsonParamChild.addProperty("desc_content",  user.getUserID());
				jsonArray.add(jsonParamChild);
				String requestStr = json.toString();
				RHttpLayer rHttpLayer =new RHttpLayer();
				String resultString = rHttpLayer.doJsonRequest("PUT", requestStr);
				if (TextUtils.isEmpty(resultString)) {
					return 0;
				}
				jsonObject = new JSONObject(resultString);
				String internalToken = jsonObject.getString("Token");
				if (token.equals(internalToken) && JOB_DEST_USER_COMMAND == jsonObject.getInt("Command")) {
					String resultCode = jsonObject.getString("ResultCode");
					if("SUCCESS".equals(resultCode)){
						JSONArray subJsonArray = jsonObject.getJSONArray("List");
						if(subJsonArray.length()>0){
							// Only the first reply entry is used; its user_job_id is read with
							// getInt and widened to long.
							user_job_id = subJsonArray.getJSONObject(0).getInt("user_job_id");
							return user_job_id;
						}
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * 提交答案
	 * @return
	 */
	public boolean SubmitQuestionAnswers(HomeWorkListModel homeWorkListModel){
		// The token is read outside the try, so a null userdao throws to the caller.
		String token = RuntimeInfomation.userdao.getToken();;
		JSONObject jsonObject = null;
		JsonObject json = new JsonObject();
		JsonObject jsonParamChild = null;
		try {
			json.addProperty("Command",  JOB_SUBMIT_ANSWER_COMMAND);
			json.addProperty("Token", token);
			JsonArray jsonArray = new JsonArray();
			json.add("List", jsonArray);
			List<CategoryModel> categoryModels =  homeWorkListModel.getCategoryModels();
			// Without a category list, false is returned before any request is built or sent.
			if(categoryModels==null){
				return false;
			}
			long user_job_id = homeWorkListModel.getUser_job_id();
			int quesSize = 0;
			// Every question across all categories becomes one List entry tagged with the same
			// user_job_id; categories of 3 and 2 questions, for example, produce 5 entries in a
			// single request.
			for (int i = 0; i < categoryModels.size(); i++) {
				CategoryModel categoryModel = categoryModels.get(i) ;
				List<QuestionModel> questionModels = categoryModel.getQuestionModels();
				for (QuestionModel questionModel : questionModels) {
					jsonParamChild = new JsonObject();
					quesSize++;
					jsonParamChild.addProperty("question_id",  questionModel.getId());
					jsonParamChild.addProperty("user_job_id",  user_job_id);
					jsonParamChild.addProperty("UserAnswerType", questionModel.getMyAnswerType());
					jsonParamChild.addProperty("UserAnswer",  questionModel.getMyAnswer());
					jsonArray.add(jsonParamChild);
				}
			}
			// A job whose categories hold no questions sends nothing and returns false.
			if(quesSize==0){
				return false;
			}
			String requestStr = json.toString();
			RHttpLayer rHttpLayer =new RHttpLayer();
			String resultString = rHttpLayer.doJsonRequest("PUT", requestStr);
			if (TextUtils.isEmpty(resultString)) {
				return false;
			}
			jsonObject = new JSONObject(resultString);
			String internalToken = jsonObject.getString("Token");
			if (token.equals(internalToken) && JOB_SUBMIT_ANSWER_COMMAND == jsonObject.getInt("Command")) {
				String resultCode = jsonObject.getString("ResultCode");
				// true only when the echoed reply reports SUCCESS; every other outcome falls
				// through to false.
				if("SUCCESS".equals(resultCode)){
					return true;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * 作业提交
	 * @return
	 */
	public boolean SubmittedJob(long user_job_id){
		// Sends only the student-job ID under command 811; true means the reply echoed token and
		// command and reported SUCCESS.
		String token = RuntimeInfomation.userdao.getToken();;
		JSONObject jsonObject = null;
		JsonObject json = new JsonObject();
		try {
			json.addProperty("Command",  JOB_SUBMIT_JOB_COMMAND);
			json.addProperty("Token", token);
			json.addProperty("user_job_id", user_job_id);
			String requestStr = json.toString();
			RHttpLayer rHttpLayer =new RHttpLayer();
			String resultString = rHttpLayer.doJsonRequest("PUT", requestStr);
			if (TextUtils.isEmpty(resultString)) {
				return false;
			}
			jsonObject = new JSONObject(resultString);
			String internalToken = jsonObject.getString("Token");
			if (token.equals(internalToken) && JOB_SUBMIT_JOB_COMMAND == jsonObject.getInt("Command")) {
				String resultCode = jsonObject.getString("ResultCode");
				if("SUCCESS".equals(resultCode)){
					return true;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 根据学生作业ID查询单一作业信息
	 * @return
	 */
	public CloudDataModel queryJobIdByUserJobId(long user_job_id){
		String token = RuntimeInfomation.userdao.getToken();;
		JSONObject jsonObject = null;
		JsonObject json = new JsonObject();
		// null is returned for an empty reply, a mismatch, a non-success code or an exception; a
		// SUCCESS with an empty List returns a model with default fields.
		CloudDataModel jobData = null;
		try {
			// Uses the same command 807 as the two list queries below; only the parameters sent
			// differ.
			json.addProperty("Command",  JOB_QUERY_JOBID_COMMAND);
			json.addProperty("Token", token);
			json.addProperty("user_job_id",  user_job_id);
			String requestStr = json.toString();
			RHttpLayer rHttpLayer =new RHttpLayer();
			String resultString = rHttpLayer.doJsonRequest("PUT", requestStr);
			if (TextUtils.isEmpty(resultString)) {
				return null;
			}
			jsonObject = new JSONObject(resultString);
			String internalToken = jsonObject.getString("Token");
			if (token.equals(internalToken) && JOB_QUERY_JOBID_COMMAND == jsonObject.getInt("Command")) {
				String resultCode = jsonObject.getString("ResultCode");
				if("SUCCESS".equals(resultCode)){
					JSONArray jsonArray = jsonObject.getJSONArray("List");
					jobData = new CloudDataModel();
					if(jsonArray!=null && jsonArray.length()>0){
						JSONObject jsonObjectSub = jsonArray.getJSONObject(0);
						jobData.setContentID(jsonObjectSub.optLong("job_id"));
						jobData.setUser_contentID( jsonObjectSub.optLong("user_job_id"));
						jobData.setPlanId( jsonObjectSub.optInt("plan_id"));
						jobData.setUpdateTime(jsonObjectSub.optString("correct_time"));
						jobData.setUpdateTime(jsonObjectSub.optString("createtime"));
						jobData.setBaseTitle(jsonObjectSub.optString("title"));
						jobData.setStatus(jsonObjectSub.optInt("status"));
						jobData.setBaseType(jsonObjectSub.optInt("job_type"));
						jobData.setBaseTypeName(jsonObjectSub.optString("JobTypeName"));
						jobData.setEvaluate(jsonObjectSub.optString("evaluate"));
						// score maps to the student's total score, 0 when absent or not numeric.
						jobData.setMyScoreTotal(jsonObjectSub.optDouble("score", 0));
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return jobData;
	}

	/**
	 * 通过计划ID查询每页M条记录
	 * @return
	 */
	public List<CloudDataModel> queryAllJobIdByPalnId(int pageNo, int pageSize, int type, String keywords) {
		String token;
		JSONObject jsonObject;
		JsonObject json;
		List<CloudDataModel> cloudDataModels = new ArrayList<CloudDataModel>();
		try {
			// This check sits inside the try, so without a userdao an empty list is returned and
			// no request is sent.
			if(RuntimeInfomation.userdao==null){
				return cloudDataModels;
			}
			token = RuntimeInfomation.userdao.getToken();
			jsonObject = null;
			json = new JsonObject();
			json.addProperty("Command",  JOB_QUERY_JOBID_COMMAND);
			json.addProperty("Token", token);
			json.addProperty("PageNo", pageNo);
			json.addProperty("AmountPerPage",  pageSize);
			// plan_id is always sent as 0 here, and paging is driven by PageNo and AmountPerPage.
			json.addProperty("plan_id",  0);
			// A type of 0 and an empty keyword string both mean no filter, because those fields
			// are then left out of the request.
			if(type!=0){
				json.addProperty("SubjectID",  type);
			}
			if(!TextUtils.isEmpty(keywords)){
				json.addProperty("Keywords",  keywords);
			}
			String requestStr = json.toString();
			RHttpLayer rHttpLayer =new RHttpLayer();
			String resultString = rHttpLayer.doJsonRequest("PUT", requestStr);
			if (TextUtils.isEmpty(resultString)) {
				// An empty reply returns null, while every other failure returns the list built so
				// far, possibly empty.
				return null;
			}
			jsonObject = new JSONObject(resultString);
			String internalToken = jsonObject.getString("Token");
			if (token.equals(internalToken) && JOB_QUERY_JOBID_COMMAND == jsonObject.getInt("Command")) {
				String resultCode = jsonObject.getString("ResultCode");
				if("SUCCESS".equals(resultCode)){
					JSONArray jsonArray = jsonObject.getJSONArray("List");
					// If an entry fails to parse mid-loop, the catch keeps the entries already
					// added and returns them.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObjectSub = jsonArray.getJSONObject(i);
						CloudDataModel baseInfoModel = new CloudDataModel();
						baseInfoModel.setContentID(jsonObjectSub.optLong("job_id"));
						baseInfoModel.setUser_contentID( jsonObjectSub.optLong("user_job_id"));
						baseInfoModel.setPlanId( jsonObjectSub.optInt("plan_id"));
						baseInfoModel.setUpdateTime(jsonObjectSub.optString("correct_time"));
						baseInfoModel.setUpdateTime(jsonObjectSub.optString("createtime"));
						baseInfoModel.setBaseTitle(jsonObjectSub.optString("title"));
						baseInfoModel.setStatus(jsonObjectSub.optInt("status"));
						baseInfoModel.setBaseType(jsonObjectSub.optInt("job_type"));
						baseInfoModel.setBaseTypeName(jsonObjectSub.optString("JobTypeName"));
						baseInfoModel.setEvaluate(jsonObjectSub.optString("evaluate"));
						baseInfoModel.setMyScoreTotal(jsonObjectSub.optDouble("score", 0));
						cloudDataModels.add(baseInfoModel);
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return cloudDataModels;
	}


	/**
	 * 根据计划ID查询作业列表
	 * @return
	 */
	public List<CloudDataModel> queryJobIdByPalnId(Context context, long classInstanceID){
		List<CloudDataModel> cloudDataModels = new ArrayList<CloudDataModel>();
		// The token is read outside the try, so a null userdao throws to the caller.
		String token = RuntimeInfomation.userdao.getToken();;
		JSONObject jsonObject = null;
		JsonObject json = new JsonObject();
		try {
			json.addProperty("Command",  JOB_QUERY_JOBID_COMMAND);
			json.addProperty("Token", token);
			// classInstanceID is sent as plan_id under command 807.
			json.addProperty("plan_id",  classInstanceID);
			String requestStr = json.toString();
			RHttpLayer rHttpLayer =new RHttpLayer();
			String resultString = rHttpLayer.doJsonRequest("PUT", requestStr);
			if (TextUtils.isEmpty(resultString)) {
				// An empty reply returns null; any other failure returns the list built so far.
				return null;
			}
			jsonObject = new JSONObject(resultString);
			String internalToken = jsonObject.getString("Token");
			if (token.equals(internalToken) && JOB_QUERY_JOBID_COMMAND == jsonObject.getInt("Command")) {
				String resultCode = jsonObject.getString("ResultCode");
				if("SUCCESS".equals(resultCode)){
					JSONArray jsonArray = jsonObject.getJSONArray("List");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObjectSub = jsonArray.getJSONObject(i);
						CloudDataModel jobData = new CloudDataModel();
						jobData.setContentID(jsonObjectSub.optLong("job_id"));
						jobData.setUser_contentID( jsonObjectSub.optLong("user_job_id"));
						jobData.setPlanId( jsonObjectSub.optInt("plan_id"));
						jobData.setUpdateTime(jsonObjectSub.optString("correct_time"));
						jobData.setUpdateTime(jsonObjectSub.optString("createtime"));
						jobData.setBaseTitle(jsonObjectSub.optString("title"));
						jobData.setStatus(jsonObjectSub.optInt("status"));
						jobData.setBaseType(jsonObjectSub.optInt("job_type"));
						jobData.setBaseTypeName(jsonObjectSub.optString("JobTypeName"));
						jobData.setEvaluate(jsonObjectSub.optString("evaluate"));
						jobData.setMyScoreTotal(jsonObjectSub.optDouble("score", 0));
						// Only a positive plan ID adds the lesson_khzy tag; context is
						// dereferenced nowhere else, so with an ID of 0 or less it is not used.
						if(classInstanceID>0){
							jobData.setTag(context.getString(R.string.lesson_khzy));
						}
						cloudDataModels.add(jobData);
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return cloudDataModels;
	}
}
