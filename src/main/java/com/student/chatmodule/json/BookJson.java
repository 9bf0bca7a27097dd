/*
 * Builds JSON command requests that carry the current user's token and a numeric command code,
 * sends each one by PUT through RHttpLayer, and parses the reply with org.json. Requests are
 * assembled with Gson's JsonObject, and replies are read with JSONObject. A reply is accepted only
 * when its Token and Command fields echo the request, and a list is filled only when ResultCode is
 * "SUCCESS". Otherwise the caller gets an empty list or false. Parse errors are printed and
 * swallowed, so a list may come back holding only the entries read before the failure. The methods
 * share no state beyond the command constants and the token read from RuntimeInfomation.userdao on
 * each call.
 */
package com.student.chatmodule.json;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.student.chatmodule.R;
import com.student.chatmodule.core.RuntimeInfomation;
import com.student.chatmodule.model.BookModel;
import com.student.chatmodule.model.NameIdModel;
import com.student.chatmodule.net.RHttpLayer;
import com.student.chatmodule.utils.FileServerUrlPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课本服务接口协议
 *
 */

public class BookJson {
    /**
     * 公共资料服务 - 获取资料范围
     */
    private static final int SCOPE_COMMAND = 1804;
    /**
     * 公共资料服务 - 获取出版版本
     */
    private static final int Publisher_COMMAND = 1404;
    /**
     * 公共资料服务 - 获取列表
     */
    private static final int PUBLIC_MATERIALS_COMMAND = 904;
    /**
     * 公共资料服务 - 获取私有列表
     */
    private static final int PRIVATE_MATERIALS_COMMAND = 914;
    /**
     * 公共资料服务 - 关联作业资料
     */
    private static final int ADD_MATERIALS_COMMAND = 911;
    /**
     * 公共资料服务 - 删除授课资料关联
     */
    private static final int DEL_MATERIALS_COMMAND = 913;

    /**
     * 公共资料服务-获取资料范围
     *
     * @return
     */
    public ArrayList<NameIdModel> searchScope() {
        // Collects one NameIdModel per entry of the reply's List, built from ScopeID and
        // ScopeName.
        ArrayList scopeNames = new ArrayList<NameIdModel>();
        JSONObject jobj;
        NameIdModel nameIdModel;
        try {
            // The token is read fresh on every call and is later compared with the Token the
            // server echoes back.
            String token = RuntimeInfomation.userdao.getToken();
            JsonObject commandJson = new JsonObject();
            commandJson.addProperty("Token", token);
            commandJson.addProperty("Command", SCOPE_COMMAND);
            String command = commandJson.toString();
            // The request is sent inside the try, so an exception thrown by the network layer is
            // caught by the catch below.
            String data = new RHttpLayer().doJsonRequest("PUT", command);

            if (TextUtils.isEmpty(command)) {
                return null;
            }

            jobj = new JSONObject(data);
            // 当返回结果为查询成功时
            String rsToken = jobj.getString("Token");
            int rsCommand = jobj.getInt("Command");
            String rsResultcode = jobj.getString("ResultCode");
            // A reply with a different token or command code is ignored, and the empty list is
            // returned.
            if (token.equals(rsToken) && SCOPE_COMMAND == rsCommand) {
                if ("SUCCESS".equals(rsResultcode)) {
                    JSONArray jarr = jobj.getJSONArray("List");
                    // Entries keep the server's order; a List of two objects yields two models at
                    // indexes 0 and 1.
                    for (int i = 0; i < jarr.length(); i++) {
                        nameIdModel = new NameIdModel();
                        JSONObject jresult = jarr.getJSONObject(i);
                        // getInt and getString throw when a key is missing, which ends the loop;
                        // models added before that point stay in the result.
                        nameIdModel.setId(jresult.getInt("ScopeID"));
                        nameIdModel.setName(jresult.getString("ScopeName"));

                        scopeNames.add(nameIdModel);
                    }
                }
            }
        } catch (Exception e) {
            // This catches any Exception, not just JSONException, so every failure inside the try
            // ends in a list that is empty or only partly filled.
            e.printStackTrace();
        }
        return scopeNames;
    }


    /**
     * 公共资料服务-获取出版版本
     *
     * @return
     */
    public ArrayList<NameIdModel> searchPublisher() {
        ArrayList<NameIdModel> publisherNames = new ArrayList<NameIdModel>();
        JSONObject jobj = null;
        NameIdModel nameIdModel = null;
        // Unlike searchScope, the token lookup and request building happen outside the try, so
        // exceptions from them reach the caller.
        String token = RuntimeInfomation.userdao.getToken();
        JsonObject commandJson = new JsonObject();
        commandJson.addProperty("Token", token);
        commandJson.addProperty("Command", Publisher_COMMAND);
        String command = commandJson.toString();
        String data = null;
        try {
            // Only JSONException is caught below, so other runtime exceptions from the request or
            // parsing propagate.
            data = new RHttpLayer().doJsonRequest("PUT", command);

            if (TextUtils.isEmpty(command)) {
                return null;
            }

            jobj = new JSONObject(data);
            // 当返回结果为查询成功时
            String rsToken = jobj.getString("Token");
            int rsCommand = jobj.getInt("Command");
            String rsResultcode = jobj.getString("ResultCode");
            // The reply must echo both the token and Publisher_COMMAND before any entries are
            // read.
            if (token.equals(rsToken) && Publisher_COMMAND == rsCommand) {
                if ("SUCCESS".equals(rsResultcode)) {
                    JSONArray jarr = jobj.getJSONArray("List");
                    for (int i = 0; i < jarr.length(); i++) {
                        nameIdModel = new NameIdModel();
                        JSONObject jresult = jarr.getJSONObject(i);
                        // Each entry must hold PublisherID and PublisherName; a missing key
                        // throws, and the loop stops there.
                        nameIdModel.setId(jresult.getInt("PublisherID"));
                        nameIdModel.setName(jresult.getString("PublisherName"));

                        publisherNames.add(nameIdModel);
                    }
                }
            }
        } catch (JSONException e) {
            // After a parse error, the publishers read so far are returned.
            e.printStackTrace();
        }

        return publisherNames;
    }

    /**
     * 通过条件 获取公共资料列表
     *
     * @param subjectId
     * @param scopeId
     * @return
     */
    public List<BookModel> searcherPublicMaterials(int subjectId, int scopeId, String publisherName) {
        List<BookModel> models = new ArrayList<BookModel>();
        String token = RuntimeInfomation.userdao.getToken();
        JSONObject jobj = null;
        BookModel bookModel = null;
        JsonObject command = new JsonObject();
        command.addProperty("Token", token);
        command.addProperty("Command", PUBLIC_MATERIALS_COMMAND);
        JsonObject queryParam = new JsonObject();
        // The QueryParam object is attached before it is filled; it is the same object, so the
        // filters added below still appear in the serialized command.
        command.add("QueryParam", queryParam);
        // Zero means "no filter", so the key is left out; subjectId 0, scopeId 3 and a null
        // publisherName give QueryParam {"ScopeID":3}.
        if (0 != subjectId) {
            queryParam.addProperty("SubjectID", subjectId);
        }
        if (0 != scopeId) {
            queryParam.addProperty("ScopeID", scopeId);
        }
        // Only null is skipped, so an empty publisherName is still sent as a filter.
        if (null != publisherName) {
            queryParam.addProperty("PublisherName", publisherName);
        }

        String commandstr = command.toString();
        if (TextUtils.isEmpty(commandstr)) {
            return null;
        }
        String data = null;
        try {
            data = new RHttpLayer().doJsonRequest("PUT", commandstr);

            // An empty reply returns null instead of an empty list, so callers can get null, an
            // empty list or a filled list.
            if (TextUtils.isEmpty(data)) {
                return null;
            }

            jobj = new JSONObject(data);
            // 当返回结果为查询成功时
            String rsToken = jobj.getString("Token");
            int rsCommand = jobj.getInt("Command");
            String rsResultcode = jobj.getString("ResultCode");
            // Entries are parsed only when the reply echoes the token and PUBLIC_MATERIALS_COMMAND
            // and reports SUCCESS.
            if (token.equals(rsToken) && PUBLIC_MATERIALS_COMMAND == rsCommand) {
                if ("SUCCESS".equals(rsResultcode)) {
                    JSONArray jarr = jobj.getJSONArray("List");
                    for (int i = 0; i < jarr.length(); i++) {
                        bookModel = new BookModel();
                        JSONObject jresult = jarr.getJSONObject(i);
                        // Every book gets the same local placeholder image resource, whatever its
                        // cover.
                        bookModel.setBookImage(R.mipmap.img_book_forall);
                        // optInt and optString return 0 and "" for missing keys, so an entry is
                        // never dropped because a field is absent.
                        bookModel.setBookSubjectId(jresult.optInt("SubjectID"));
                        bookModel.setBookSubjectName(jresult.optString("SubjectName"));
                        bookModel.setBookName(jresult.optString("materials_name"));
                        bookModel.setBookVersion(jresult.optString("PublisherName"));//书籍版本
                        bookModel.setMaterialsId(jresult.optInt("materials_id"));
                        String coverUrl = jresult.optString("CoverUrl");
                        // A missing or empty CoverUrl becomes "", and any other value is passed
                        // through FileServerUrlPage.packingUrl.
                        if (TextUtils.isEmpty(coverUrl)) {
                            bookModel.setCoverUrl("");
                        } else {
                            String realCoverUrl = FileServerUrlPage.packingUrl(coverUrl);
                            bookModel.setCoverUrl(realCoverUrl);
                        }
                        models.add(bookModel);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return models;
    }

    /**
     * 获取私有资料列表
     *
     * @param subjectId
     * @return
     */
    public List<BookModel> searcherPrivateMaterials(int subjectId) {
        List<BookModel> models = new ArrayList<BookModel>();
        String token = RuntimeInfomation.userdao.getToken();
        JSONObject jobj = null;
        BookModel bookModel = null;
        JsonObject command = new JsonObject();
        command.addProperty("Token", token);
        command.addProperty("Command", PRIVATE_MATERIALS_COMMAND);
        // Only a positive subjectId filters, and it goes at the top level of the command rather
        // than inside a QueryParam object.
        if (subjectId > 0) {
            command.addProperty("SubjectID", subjectId);
        }
        String commandstr = command.toString();
        // The request is sent outside the try block, so exceptions from the network layer reach
        // the caller.
        String data = new RHttpLayer().doJsonRequest("PUT", commandstr);

        if (TextUtils.isEmpty(commandstr)) {
            return null;
        }

        try {
            jobj = new JSONObject(data);
            // 当返回结果为查询成功时
            String rsToken = jobj.getString("Token");
            int rsCommand = jobj.getInt("Command");
            String rsResultcode = jobj.getString("ResultCode");
            if (token.equals(rsToken) && PRIVATE_MATERIALS_COMMAND == rsCommand) {
                if ("SUCCESS".equals(rsResultcode)) {
                    JSONArray jarr = jobj.getJSONArray("List");
                    for (int i = 0; i < jarr.length(); i++) {
                        bookModel = new BookModel();
                        JSONObject jresult = jarr.getJSONObject(i);
                        bookModel.setBookImage(R.mipmap.img_book_forall);
                        // Each field is set only when its key is present, and absent keys leave
                        // the model's defaults; a key present with the wrong type still makes
                        // getInt throw.
                        if (jresult.has("SubjectID")) {
                            bookModel.setBookSubjectId(jresult.getInt("SubjectID"));
                        }
                        if (jresult.has("SubjectName")) {
                            bookModel.setBookSubjectName(jresult.getString("SubjectName"));
                        }
                        if (jresult.has("materials_name")) {
                            bookModel.setBookName(jresult.getString("materials_name"));
                        }
                        if (jresult.has("PublisherName")) {
                            bookModel.setBookVersion(jresult.getString("PublisherName"));//书籍版本
                        }
                        if (jresult.has("materials_id")) {
                            bookModel.setMaterialsId(jresult.getInt("materials_id"));
                        }
                        // An empty CoverUrl sets the cover to null, an absent one leaves it unset,
                        // and any other value goes through packingUrl.
                        if (jresult.has("CoverUrl")) {
                            if (TextUtils.isEmpty(jresult.getString("CoverUrl"))) {
                                bookModel.setCoverUrl(null);
                            } else {
                                String realCoverUrl = FileServerUrlPage.packingUrl(jresult.getString("CoverUrl"));
                                bookModel.setCoverUrl(realCoverUrl);
                            }
                        }
                        models.add(bookModel);
                    }
                }
            }
        } catch (JSONException e) {
            // Books parsed before the error stay in the returned list.
            e.printStackTrace();
        }
        return models;
    }

    /**
     * 关联书本
     *
     * @param bookModel
     * @return
     */
    public boolean addMaterials(BookModel bookModel) {
        String token = RuntimeInfomation.userdao.getToken();
        JSONObject jobj = null;
        boolean isSuccess = false;
        JsonObject commandJson = new JsonObject();
        // The command's List always holds exactly one object.
        commandJson.addProperty("Command", ADD_MATERIALS_COMMAND);
        commandJson.addProperty("Token", token);
        JsonArray materialsList = new JsonArray();
        commandJson.add("List", materialsList);
        JsonObject jsonMaterials = new JsonObject();
        // bookModel must be non-null; only its materials id is sent, and all its other fields are
        // ignored.
        jsonMaterials.addProperty("materials_id", bookModel.getMaterialsId());
        materialsList.add(jsonMaterials);

        String commandstr = commandJson.toString();
        // Sent outside the try, so a failure in the network layer propagates instead of returning
        // false.
        String data = new RHttpLayer().doJsonRequest("PUT", commandstr);

        if (TextUtils.isEmpty(commandstr)) {
            return false;
        }
        try {
            jobj = new JSONObject(data);
            String rsToken = jobj.getString("Token");
            int rsCommand = jobj.getInt("Command");
            String rsResultcode = jobj.getString("ResultCode");
            // A reply for another token or command code counts as failure.
            if (!token.equals(rsToken) || ADD_MATERIALS_COMMAND != rsCommand) {
                return false;
            }
            // Only a ResultCode of SUCCESS gives true; any other code, or a parse error, leaves
            // isSuccess false.
            if ("SUCCESS".equals(rsResultcode)) {
                isSuccess = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
}
