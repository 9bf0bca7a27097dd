// Stand-in of the chat module's servers, for tests only; not part of the app.
// Start: call ChatServer.get() from test code. One JDK HTTP server on 127.0.0.1 (ephemeral port) answers as the UM
// server (GET .../reginfo/UserInfo/G_userinfo: the user and the server list as reginfo XML), the resources server
// (PUT / with {Token, Command, ...} JSON) and the file server's HTTP side (GET /file/...); an Apache FtpServer on
// 127.0.0.1 takes the uploads (user "file"). It sets the system property "chatmodule.server" to "127.0.0.1:<port>".
// Homework content comes from stubs/server/data/homework.json; users, handed-out jobs, answers and favourites are
// kept in memory. Registration (SIP) is served by ChatSipServer, started here, or a test's own call register(...) gives
// the user a token.
package com.mj.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public final class ChatServer {
    /** The FTP account the app's FtpLayer logs in with. */
    public static final String FTP_USER = "file";
    public static final String FTP_PASSWORD = "<FTP_PASSWORD>";
    public static final String FILE_URL = "/file/up";

    private static ChatServer instance;

    private final HttpServer http;
    private final FtpServer ftp;
    private final int ftpPort;
    private final Path fileRoot;
    private final JsonObject content;
    private final Map<String, String[]> users = new ConcurrentHashMap<>();        // token -> {userId, name}
    private final Map<Long, JsonObject> userJobs = new ConcurrentHashMap<>();     // user_job_id -> state
    private final Map<String, JsonObject> favourites = new ConcurrentHashMap<>(); // FavorID -> {UserID, ResourceID}
    private final AtomicInteger ids = new AtomicInteger(100);
    private final List<String> commands = Collections.synchronizedList(new ArrayList<>());

    public static synchronized ChatServer get() {
        if (instance == null) {
            instance = new ChatServer();
        }
        return instance;
    }

    private ChatServer() {
        try {
            content = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(System.getProperty("user.dir"),
                    "stubs", "server", "data", "homework.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            fileRoot = Files.createTempDirectory("chat-ftp");
            Files.createDirectories(fileRoot.resolve(FILE_URL.substring(1)));
            http = OttServer.startLocal(this::handle, "chat-stub-server");
            ftp = startFtp();
        } catch (Exception e) {
            throw new IllegalStateException("cannot start chat stub server", e);
        }
        ftpPort = ftpListenerPort;
        System.setProperty("chatmodule.server", "127.0.0.1:" + http.getAddress().getPort());
        ChatSipServer.get(); // its SIP side
    }

    private int ftpListenerPort;

    private FtpServer startFtp() throws Exception {
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveExternalAddress("127.0.0.1");
        listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName(FTP_USER);
        user.setPassword(FTP_PASSWORD);
        user.setHomeDirectory(fileRoot.toString());
        List<Authority> authorities = new ArrayList<>();
        authorities.add(new WritePermission());
        user.setAuthorities(authorities);
        factory.getUserManager().save(user);
        FtpServer server = factory.createServer();
        server.start();
        ftpListenerPort = factory.getListener("default").getPort();
        return server;
    }

    /** What the SIP registration gives a user: a token the servers know. */
    public String register(String userId, String realName) {
        String token = "tk" + ids.incrementAndGet();
        users.put(token, new String[]{userId, realName});
        return token;
    }

    /**
     * The teacher corrects the user's submitted jobs: an answer scores the question's points when it matches the
     * question's answer. Returns the user_job_id of the last one corrected (0 for none).
     */
    public long correct(String token, String evaluate) {
        long last = 0;
        for (JsonObject job : userJobs.values()) {
            if (!job.get("user_id").getAsString().equals(users.get(token)[0]) || job.get("status").getAsInt() != 1) {
                continue;
            }
            double total = 0;
            for (JsonObject q : questions(job.get("job_id").getAsLong())) {
                JsonObject answer = answers(job).getAsJsonObject(q.get("question_id").getAsString());
                boolean right = answer != null && q.has("correct_answer")
                        && q.get("correct_answer").getAsString().equals(answer.get("UserAnswer").getAsString());
                double score = right ? q.get("Score").getAsDouble() : 0;
                if (answer != null) {
                    answer.addProperty("answer_score", score);
                }
                total += score;
            }
            job.addProperty("status", 3);
            job.addProperty("score", total);
            job.addProperty("evaluate", evaluate);
            last = Math.max(last, job.get("user_job_id").getAsLong());
        }
        return last;
    }

    /** The uploaded file at a server path ("/file/up/..."). */
    public Path file(String serverPath) {
        return fileRoot.resolve(serverPath.substring(1));
    }

    /** The resources commands served so far, in order. */
    public List<String> commands() {
        return commands;
    }

    public int ftpPort() {
        return ftpPort;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        String type = "application/json";
        if (path.startsWith(FILE_URL)) {
            Path f = file(path);
            body = Files.isRegularFile(f) ? Files.readAllBytes(f) : new byte[0];
            status = body.length > 0 ? 200 : 404;
            type = "image/png";
        } else if (path.endsWith("/reginfo/UserInfo/G_userinfo")) {
            Matcher m = Pattern.compile("token:([^@]+)@").matcher(path);
            String[] user = m.find() ? users.get(m.group(1)) : null;
            body = user == null ? new byte[0] : userInfo(m.group(1), user).getBytes(StandardCharsets.UTF_8);
            status = user == null ? 404 : 200;
            type = "application/xcap-att+xml";
        } else {
            try (InputStream in = ex.getRequestBody()) {
                JsonObject req = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                body = resources(req).toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private String userInfo(String token, String[] user) {
        int port = http.getAddress().getPort();
        return "<reginfo xmlns=\"urn:ietf:params:xml:ns:reginfo\"><UserID>" + user[0] + "</UserID><ServerInfo>"
                + "<ServiceInfo Name=\"Aisystem\"><Addr>127.0.0.1</Addr><PortTCP>" + port + "</PortTCP></ServiceInfo>"
                + "<ServiceInfo Name=\"FileServer\"><Addr>127.0.0.1</Addr><FileURL>" + FILE_URL + "</FileURL><PortTCP>"
                + ftpPort + "</PortTCP><PortHTTP>" + port + "</PortHTTP></ServiceInfo></ServerInfo>"
                + "<UserInfo method=\"download_userinfo\"><UserID>" + user[0] + "</UserID><real_name>" + user[1]
                + "</real_name><user_type>3</user_type><token>" + token + "</token></UserInfo></reginfo>";
    }

    private JsonObject resources(JsonObject req) {
        int command = req.get("Command").getAsInt();
        String token = req.get("Token").getAsString();
        commands.add(String.valueOf(command));
        JsonObject reply = new JsonObject();
        reply.addProperty("Token", token);
        reply.addProperty("Command", command);
        JsonArray list = new JsonArray();
        String[] user = users.get(token);
        String result = user == null ? "TOKEN_INVALID" : "SUCCESS";
        if (user != null) {
            switch (command) {
                case 808: // a job with its categories
                    JsonObject job = job(req.get("job_id").getAsLong());
                    if (job == null) {
                        result = "NOT_FOUND";
                        break;
                    }
                    JsonObject info = job.deepCopy();
                    for (JsonElement c : info.getAsJsonArray("CategoryList")) {
                        c.getAsJsonObject().remove("questions");
                    }
                    list.add(info);
                    break;
                case 809: // a category's questions
                case 813: // ... with this user's answers
                    JsonObject userJob = command == 813 ? ownJob(user, req.get("user_job_id").getAsLong()) : null;
                    for (JsonObject q : category(req.get("category_id").getAsInt())) {
                        JsonObject copy = q.deepCopy();
                        JsonObject answer = userJob == null ? null : answers(userJob).getAsJsonObject(q.get("question_id").getAsString());
                        if (answer != null) {
                            answer.entrySet().forEach(e -> copy.add(e.getKey(), e.getValue()));
                        }
                        list.add(copy);
                    }
                    break;
                case 805: // hand a job to a user
                    for (JsonElement e : req.getAsJsonArray("List")) {
                        JsonObject r = e.getAsJsonObject();
                        long jobId = r.get("job_id").getAsLong();
                        if (job(jobId) == null || !user[0].equals(r.get("user_id").getAsString())) {
                            result = "FAIL";
                            continue;
                        }
                        long id = ids.incrementAndGet();
                        JsonObject state = new JsonObject();
                        state.addProperty("user_job_id", id);
                        state.addProperty("job_id", jobId);
                        state.addProperty("user_id", user[0]);
                        state.addProperty("plan_id", r.has("plan_id") ? r.get("plan_id").getAsInt() : 0);
                        state.addProperty("status", 0);
                        state.add("answers", new JsonObject());
                        userJobs.put(id, state);
                        JsonObject row = new JsonObject();
                        row.addProperty("user_job_id", id);
                        list.add(row);
                    }
                    break;
                case 810: // save answers
                    for (JsonElement e : req.getAsJsonArray("List")) {
                        JsonObject a = e.getAsJsonObject();
                        JsonObject state = ownJob(user, a.get("user_job_id").getAsLong());
                        if (state == null || state.get("status").getAsInt() != 0) {
                            result = "FAIL";
                            break;
                        }
                        JsonObject saved = new JsonObject();
                        saved.add("UserAnswerType", a.get("UserAnswerType"));
                        saved.add("UserAnswer", a.get("UserAnswer"));
                        answers(state).add(a.get("question_id").getAsString(), saved);
                    }
                    break;
                case 811: // submit a job
                    JsonObject submitted = ownJob(user, req.get("user_job_id").getAsLong());
                    if (submitted == null || submitted.get("status").getAsInt() != 0) {
                        result = "FAIL";
                    } else {
                        submitted.addProperty("status", 1);
                    }
                    break;
                case 807: // a user's jobs, or one by its user_job_id
                    for (JsonObject state : userJobs.values()) {
                        if (!user[0].equals(state.get("user_id").getAsString()) || req.has("user_job_id")
                                && req.get("user_job_id").getAsLong() != state.get("user_job_id").getAsLong()) {
                            continue;
                        }
                        JsonObject j = job(state.get("job_id").getAsLong());
                        JsonObject row = state.deepCopy();
                        row.remove("answers");
                        row.add("title", j.get("title"));
                        row.add("job_type", j.get("job_type"));
                        row.add("JobTypeName", j.get("JobTypeName"));
                        row.add("createtime", j.get("create_time"));
                        list.add(row);
                    }
                    break;
                case 631: // add favourites
                    for (JsonElement e : req.getAsJsonArray("List")) {
                        JsonObject fav = e.getAsJsonObject().deepCopy();
                        fav.addProperty("UserID", user[0]);
                        favourites.put(String.valueOf(ids.incrementAndGet()), fav);
                    }
                    break;
                case 633: // cancel favourites
                    for (JsonElement e : req.getAsJsonArray("List")) {
                        JsonObject fav = favourites.get(e.getAsJsonObject().get("FavorID").getAsString());
                        if (fav == null || !user[0].equals(fav.get("UserID").getAsString())) {
                            result = "FAIL";
                        } else {
                            favourites.remove(e.getAsJsonObject().get("FavorID").getAsString());
                        }
                    }
                    break;
                case 634: // which of these are favourites
                    for (JsonElement e : req.has("List") ? req.getAsJsonArray("List") : new JsonArray()) {
                        String resource = e.getAsJsonObject().get("ResourceID").getAsString();
                        favourites.forEach((id, fav) -> {
                            if (user[0].equals(fav.get("UserID").getAsString()) && resource.equals(fav.get("ResourceID").getAsString())) {
                                JsonObject row = new JsonObject();
                                row.addProperty("ResourceID", Long.parseLong(resource));
                                row.addProperty("FavorID", Integer.parseInt(id));
                                list.add(row);
                            }
                        });
                    }
                    break;
                case 1904: // the question types
                    list.addAll(content.getAsJsonArray("questionTypes"));
                    break;
                case 1104: // a knowledge point
                    String id = req.getAsJsonObject("QueryParam").get("KnowledgePointID").getAsString();
                    for (JsonElement k : content.getAsJsonArray("knowledgePoints")) {
                        if (id.equals(k.getAsJsonObject().get("KnowledgePointID").getAsString())) {
                            list.add(k);
                        }
                    }
                    break;
                default:
                    result = "UNKNOWN_COMMAND";
            }
        }
        reply.addProperty("ResultCode", result);
        reply.add("List", list);
        return reply;
    }

    private JsonObject job(long jobId) {
        for (JsonElement j : content.getAsJsonArray("jobs")) {
            if (j.getAsJsonObject().get("job_id").getAsLong() == jobId) {
                return j.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> category(int categoryId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement j : content.getAsJsonArray("jobs")) {
            for (JsonElement c : j.getAsJsonObject().getAsJsonArray("CategoryList")) {
                if (c.getAsJsonObject().get("category_id").getAsInt() == categoryId) {
                    c.getAsJsonObject().getAsJsonArray("questions").forEach(q -> out.add(q.getAsJsonObject()));
                }
            }
        }
        return out;
    }

    private List<JsonObject> questions(long jobId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement c : job(jobId).getAsJsonArray("CategoryList")) {
            out.addAll(category(c.getAsJsonObject().get("category_id").getAsInt()));
        }
        return out;
    }

    private JsonObject ownJob(String[] user, long userJobId) {
        JsonObject state = userJobs.get(userJobId);
        return state != null && user[0].equals(state.get("user_id").getAsString()) ? state : null;
    }

    private static JsonObject answers(JsonObject state) {
        return state.getAsJsonObject("answers");
    }
}
