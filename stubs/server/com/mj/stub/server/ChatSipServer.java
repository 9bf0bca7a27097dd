// Stand-in of the chat module's SIP side (registrar, IM server and MSRP endpoint), for tests only; not part of the app.
// Start: ChatServer starts it. A JAIN-SIP RI stack on 127.0.0.1 (UDP, free port) and an MSRP socket on 127.0.0.1;
// sets the system property "chatmodule.sip" to "127.0.0.1:<port>".
// REGISTER: an account is challenged (401, Digest), then takes 200 with its token in To (the token comes from
// ChatServer.register, so the UM server knows it); a wrong password gets 403, an unknown account 404; a token REGISTER
// refreshes the binding, or is challenged again when the server does not know the token; Expires 0 unbinds.
// MESSAGE (messageSession XML): create_session_req queues the student and puts through the teacher of the subject
// (entry_session_req), message_server_req opens the message channel, send_message_info is answered by the teacher
// from stubs/server/data/online.json (an answer may bring a file, sent over MSRP), msrp_create_req opens an MSRP
// channel and takes the file, destroy_session_req ends the session. Accounts and teachers come from that data file;
// bindings, sessions and received files are kept in memory.
package com.mj.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sip.ListeningPoint;
import javax.sip.RequestEvent;
import javax.sip.SipListener;
import javax.sip.SipProvider;
import javax.sip.address.Address;
import javax.sip.address.AddressFactory;
import javax.sip.address.SipURI;
import javax.sip.header.AuthorizationHeader;
import javax.sip.header.ContactHeader;
import javax.sip.header.ExpiresHeader;
import javax.sip.header.HeaderFactory;
import javax.sip.header.ToHeader;
import javax.sip.header.ViaHeader;
import javax.sip.header.WWWAuthenticateHeader;
import javax.sip.message.MessageFactory;
import javax.sip.message.Request;
import javax.sip.message.Response;

import gov.nist.javax.sip.SipStackImpl;
import gov.nist.javax.sip.address.AddressFactoryImpl;
import gov.nist.javax.sip.header.HeaderFactoryImpl;
import gov.nist.javax.sip.message.MessageFactoryImpl;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public final class ChatSipServer implements SipListener {
    private static final String REALM = "UM";
    private static ChatSipServer instance;

    private final JsonObject data;
    private final int port;
    private final String host = "127.0.0.1";
    private final SipStackImpl stack;
    private final SipProvider provider;
    private final AddressFactory addresses = new AddressFactoryImpl();
    private final HeaderFactory headers = new HeaderFactoryImpl();
    private final MessageFactory messages = new MessageFactoryImpl();
    private final ServerSocket msrp;
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "chat-sip-stub");
        t.setDaemon(true);
        return t;
    });
    private final AtomicInteger ids = new AtomicInteger(1);
    private final Map<String, String> nonces = new ConcurrentHashMap<>();        // account -> nonce
    private final Map<String, String> tokens = new ConcurrentHashMap<>();        // account -> token
    private final Map<String, String> userIds = new ConcurrentHashMap<>();       // token -> userId
    private final Map<String, String> bindings = new ConcurrentHashMap<>();      // token -> host:port of the client
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();  // sessionid -> {token, teacher}
    private final Map<String, String> uploads = new ConcurrentHashMap<>();       // MsgID -> sessionid of a file coming in
    private final Map<String, String[]> downloads = new ConcurrentHashMap<>();   // MsgID -> {sessionid, file} going out
    private final BlockingQueue<Socket> channels = new LinkedBlockingQueue<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();         // file name -> bytes received
    private final List<String> registers = Collections.synchronizedList(new ArrayList<>());

    public static synchronized ChatSipServer get() {
        if (instance == null) {
            instance = new ChatSipServer();
        }
        return instance;
    }

    private ChatSipServer() {
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(dataFile("online.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            try (DatagramSocket probe = new DatagramSocket(0, InetAddress.getByName(host))) {
                port = probe.getLocalPort();
            }
            Properties props = new Properties();
            props.setProperty("javax.sip.STACK_NAME", "ChatSipServer");
            props.setProperty("gov.nist.javax.sip.STACK_LOGGER", "com.student.chatmodule.net.AndroidStackLogger");
            stack = new SipStackImpl(props);
            ListeningPoint lp = stack.createListeningPoint(host, port, "udp");
            provider = stack.createSipProvider(lp);
            provider.addSipListener(this);
            msrp = new ServerSocket(0, 5, InetAddress.getByName(host));
        } catch (Exception e) {
            throw new IllegalStateException("cannot start chat SIP stub server", e);
        }
        workers.submit(this::acceptMsrp);
        System.setProperty("chatmodule.sip", host + ":" + port);
    }

    private static Path dataFile(String name) {
        return Paths.get(System.getProperty("user.dir"), "stubs", "server", "data", name);
    }

    /** Forgets a token, as a server restart would: the client's next token REGISTER is challenged again. */
    public void forget(String token) {
        bindings.remove(token);
        tokens.values().remove(token);
    }

    /** Whether a client is registered with this token now. */
    public boolean isBound(String token) {
        return token != null && bindings.containsKey(token);
    }

    /** How each REGISTER was answered, in order ("token 200", "sip 401", ...). */
    public List<String> registers() {
        return new ArrayList<>(registers);
    }

    /** The bytes of a file a student sent, by its name. */
    public byte[] file(String name) {
        return files.get(name);
    }

    // ---- SIP ----

    @Override
    public void processRequest(RequestEvent event) {
        Request request = event.getRequest();
        try {
            if (Request.REGISTER.equals(request.getMethod())) {
                register(request);
            } else if (Request.MESSAGE.equals(request.getMethod())) {
                message(request);
            } else if (!Request.ACK.equals(request.getMethod())) {
                provider.sendResponse(messages.createResponse(Response.NOT_IMPLEMENTED, request));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void register(Request request) throws Exception {
        String from = ((javax.sip.header.FromHeader) request.getHeader("From")).getAddress().getURI().toString();
        String scheme = from.substring(0, from.indexOf(':'));
        String user = from.substring(scheme.length() + 1, from.indexOf('@'));
        ExpiresHeader expires = (ExpiresHeader) request.getHeader(ExpiresHeader.NAME);
        Response response;
        if ("token".equals(scheme)) {
            if (!bindings.containsKey(user)) {
                response = challenge(request, user);
            } else if (expires != null && expires.getExpires() == 0) {
                bindings.remove(user);
                response = messages.createResponse(Response.OK, request);
            } else {
                response = registered(request, user);
            }
        } else {
            JsonObject account = account(user);
            AuthorizationHeader auth = (AuthorizationHeader) request.getHeader(AuthorizationHeader.NAME);
            if (account == null) {
                response = messages.createResponse(Response.NOT_FOUND, request);
            } else if (auth == null || !auth.getNonce().equals(nonces.get(user))) {
                response = challenge(request, user);
            } else if (!auth.getResponse().equals(digest(auth, account.get("password").getAsString()))) {
                nonces.remove(user);
                response = messages.createResponse(Response.FORBIDDEN, request);
            } else {
                nonces.remove(user);
                String token = tokens.computeIfAbsent(user, a -> ChatServer.get().register(
                        account.get("userId").getAsString(), account.get("name").getAsString()));
                userIds.put(token, account.get("userId").getAsString());
                response = registered(request, token);
            }
        }
        registers.add(scheme + " " + response.getStatusCode());
        provider.sendResponse(response);
    }

    private Response challenge(Request request, String user) throws Exception {
        String nonce = UUID.randomUUID().toString().replace("-", "");
        nonces.put(user, nonce);
        Response response = messages.createResponse(Response.UNAUTHORIZED, request);
        WWWAuthenticateHeader www = headers.createWWWAuthenticateHeader("Digest");
        www.setRealm(REALM);
        www.setNonce(nonce);
        www.setAlgorithm("MD5");
        response.addHeader(www);
        response.addHeader(contact(null));
        return response;
    }

    /** 200 with the token in To, and the user's id as reginfo XML. */
    private Response registered(Request request, String token) throws Exception {
        ViaHeader via = (ViaHeader) request.getHeader(ViaHeader.NAME);
        bindings.put(token, (via.getReceived() != null ? via.getReceived() : via.getHost()) + ":"
                + (via.getRPort() > 0 ? via.getRPort() : via.getPort()));
        Response response = messages.createResponse(Response.OK, request);
        ToHeader to = (ToHeader) response.getHeader(ToHeader.NAME);
        to.setAddress(addresses.createAddress(addresses.createURI("token:" + token + "@" + host + ":" + port)));
        response.addHeader(contact(null));
        response.setContent("<reginfo><UserID>" + userIds.get(token) + "</UserID><ServerInfo/></reginfo>",
                headers.createContentTypeHeader("application", "xml"));
        return response;
    }

    private ContactHeader contact(String user) throws Exception {
        SipURI uri = addresses.createSipURI(user, host);
        uri.setPort(port);
        return headers.createContactHeader(addresses.createAddress(uri));
    }

    private String digest(AuthorizationHeader auth, String password) throws Exception {
        String uri = auth.getURI().toString();
        String ha1 = md5(auth.getUsername() + ":" + auth.getRealm() + ":" + password);
        // The Digest response is checked as in RFC 2617 without qop (MD5 of HA1, nonce and HA2),
        // except that HA2 here hashes the URI after its scheme, where RFC 2617 hashes the whole
        // digest URI; a client's response matches only when it hashes the same part.
        String ha2 = md5("REGISTER:" + uri.substring(uri.indexOf(':') + 1));
        return md5(ha1 + ":" + auth.getNonce() + ":" + ha2);
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private JsonObject account(String name) {
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("account").getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private void message(Request request) throws Exception {
        Element param;
        String method;
        try {
            Element root = DocumentHelper.parseText(new String(request.getRawContent(), StandardCharsets.UTF_8))
                    .getRootElement();
            method = root.attributeValue("method");
            param = root.element("messageParam");
        } catch (Exception e) {
            provider.sendResponse(messages.createResponse(Response.BAD_REQUEST, request));
            return;
        }
        Response response = messages.createResponse(Response.OK, request);
        String sessionId = param.attributeValue("sessionid");
        JsonObject session = sessionId == null ? null : sessions.get(sessionId);
        if ("create_session_req".equals(method)) {
            // the IM server's own address, taken by the client from To
            ToHeader to = (ToHeader) response.getHeader(ToHeader.NAME);
            SipURI im = addresses.createSipURI(((SipURI) to.getAddress().getURI()).getUser(), host);
            im.setPort(port);
            to.setAddress(addresses.createAddress(im));
        }
        provider.sendResponse(response);
        if ("create_session_req".equals(method)) {
            createSession(param);
        } else if (session == null) {
            return;
        } else if ("message_server_req".equals(method)) {
            send(session, "message_server_rsp", sessionId, "ResultCode", "200");
        } else if ("send_message_info".equals(method)) {
            answer(sessionId, session, param.elementTextTrim("Content"));
        } else if ("msrp_create_req".equals(method)) {
            uploads.put(param.elementTextTrim("MsgID"), sessionId);
            send(session, "msrp_create_rsp", sessionId, "MsgID", param.elementTextTrim("MsgID"),
                    "SendToken", teacher(session).get("token").getAsString(), "ResultCode", "200");
            String msgId = param.elementTextTrim("MsgID");
            String name = param.elementTextTrim("FileName");
            workers.submit(() -> takeFile(session, sessionId, msgId, name));
        } else if ("msrp_create_rsp".equals(method)) {
            String[] out = downloads.remove(param.elementTextTrim("MsgID"));
            if (out != null) {
                workers.submit(() -> giveFile(param.elementTextTrim("MsgID"), out[1]));
            }
        } else if ("destroy_session_req".equals(method)) {
            sessions.remove(sessionId);
        }
    }

    private void createSession(Element param) throws Exception {
        String token = param.elementTextTrim("InitatorToken");
        if (!bindings.containsKey(token)) {
            return;
        }
        JsonObject session = new JsonObject();
        session.addProperty("token", token);
        send(session, "queue_session_info", null, "ResultCode", "182");
        JsonObject teacher = null;
        for (JsonElement e : data.getAsJsonArray("teachers")) {
            if (e.getAsJsonObject().get("subject").getAsString().equals(param.elementTextTrim("Subject"))) {
                teacher = e.getAsJsonObject();
            }
        }
        if (teacher == null) {
            return; // nobody teaches this subject: the student stays in the queue
        }
        String sessionId = "S" + ids.incrementAndGet();
        session.add("teacher", teacher);
        sessions.put(sessionId, session);
        send(session, "entry_session_req", sessionId, "MsgPort", String.valueOf(port),
                "MsrpPort", String.valueOf(msrp.getLocalPort()), "NickName", teacher.get("nick").getAsString());
    }

    /** The teacher answers from the answers whose keyword the question holds, else asks for more. */
    private void answer(String sessionId, JsonObject session, String content) throws Exception {
        JsonObject teacher = teacher(session);
        for (JsonElement e : teacher.getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject();
            if (content != null && content.contains(a.get("keyword").getAsString())) {
                say(sessionId, session, a.get("text").getAsString());
                if (a.has("file")) {
                    String msgId = "T" + ids.incrementAndGet();
                    downloads.put(msgId, new String[]{sessionId, a.get("file").getAsString()});
                    send(session, "msrp_create_req", sessionId, "MsgID", msgId, "SendToken",
                            teacher.get("token").getAsString(), "MessageTime", now("yyyyMMddHHmmss"),
                            "AcceptTypes", "image", "FileName", a.get("file").getAsString());
                }
                return;
            }
        }
        say(sessionId, session, "请把“" + content + "”说得具体一点。");
    }

    private static String now(String pattern) {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
    }

    private void say(String sessionId, JsonObject session, String text) throws Exception {
        send(session, "send_message_info", sessionId, "MsgID", "T" + ids.incrementAndGet(),
                "SendToken", teacher(session).get("token").getAsString(), "MessageTime",
                now("yyyy-MM-dd HH:mm:ss"),
                "Content", text);
    }

    private static JsonObject teacher(JsonObject session) {
        return session.getAsJsonObject("teacher");
    }

    /** A MESSAGE with a messageSession of this method to the client of the session. */
    private void send(JsonObject session, String method, String sessionId, String... fields) throws Exception {
        String token = session.get("token").getAsString();
        String[] target = bindings.get(token).split(":");
        Document doc = DocumentHelper.createDocument();
        Element param = doc.addElement("messageSession").addAttribute("method", method).addElement("messageParam");
        if (sessionId != null) {
            param.addAttribute("sessionid", sessionId);
        }
        for (int i = 0; i < fields.length; i += 2) {
            param.addElement(fields[i]).setText(fields[i + 1]);
        }
        SipURI requestUri = addresses.createSipURI(token, target[0]);
        requestUri.setPort(Integer.parseInt(target[1]));
        SipURI fromUri = addresses.createSipURI("IM", host);
        fromUri.setPort(port);
        List<ViaHeader> via = new ArrayList<>();
        via.add(headers.createViaHeader(host, port, "udp", null));
        Request request = messages.createRequest(requestUri, Request.MESSAGE, provider.getNewCallId(),
                headers.createCSeqHeader(1L, Request.MESSAGE),
                headers.createFromHeader(addresses.createAddress(fromUri), "IM" + ids.incrementAndGet()),
                headers.createToHeader(addresses.createAddress(requestUri), null), via,
                headers.createMaxForwardsHeader(70));
        request.setContent(doc.asXML(), headers.createContentTypeHeader("text", "plain"));
        provider.getNewClientTransaction(request).sendRequest();
    }

    // ---- MSRP ----

    private void acceptMsrp() {
        while (!msrp.isClosed()) {
            try {
                channels.put(msrp.accept());
            } catch (Exception e) {
                return;
            }
        }
    }

    /** Reads one MSRP SEND of a student's file, keeps it, answers 200 and tells the student what came. */
    private void takeFile(JsonObject session, String sessionId, String msgId, String name) {
        try (Socket socket = channels.poll(20, TimeUnit.SECONDS)) {
            if (socket == null) {
                return;
            }
            InputStream in = socket.getInputStream();
            String start = line(in);
            String toPath = line(in);
            String fromPath = line(in);
            line(in); // Message-ID
            String range = line(in);
            line(in); // Content-Type
            line(in); // empty line
            // Only one whole-file chunk is taken, with the headers read in this fixed order and
            // the total size read after the slash of Byte-Range; RFC 4975 also lets a sender split
            // a message into chunks, give the total as *, and put further headers such as
            // Success-Report after the two paths.
            int size = Integer.parseInt(range.substring(range.indexOf('/') + 1).trim());
            byte[] body = new byte[size];
            for (int read = 0; read < size; ) {
                int n = in.read(body, read, size - read);
                if (n < 0) {
                    return;
                }
                read += n;
            }
            String id = start.split(" ")[1];
            line(in); // CRLF before the end line
            line(in); // -------id$
            files.put(name, body);
            uploads.remove(msgId);
            OutputStream out = socket.getOutputStream();
            out.write(("MSRP " + id + " 200\r\n" + fromPath.replace("From-Path", "To-Path") + "\r\n"
                    + toPath.replace("To-Path", "From-Path") + "\r\n-------" + id + "$\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            out.flush();
            say(sessionId, session, "收到文件 " + name + "，共 " + size + " 字节。");
            socket.getInputStream().read(); // until the student closes the channel
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Sends a file of the data folder over the channel the student opened, and waits for the student's 200. */
    private void giveFile(String msgId, String name) {
        try (Socket socket = channels.poll(20, TimeUnit.SECONDS)) {
            if (socket == null) {
                return;
            }
            byte[] body = Files.readAllBytes(dataFile(name));
            String id = String.format("%08d", ids.incrementAndGet());
            String self = "msrp://" + host + ":" + msrp.getLocalPort() + "/" + msgId + ";tcp";
            String peer = "msrp://" + socket.getInetAddress().getHostAddress() + ":" + socket.getPort() + "/s;tcp";
            ByteArrayOutputStream msg = new ByteArrayOutputStream();
            // The file goes out as a single SEND whose Content-Type is the bare type image, where
            // RFC 4975 takes a full media type such as image/png.
            msg.write(("MSRP " + id + " SEND\r\nTo-Path: " + peer + "\r\nFrom-Path: " + self + "\r\nMessage-ID: "
                    + msgId + "\r\nByte-Range: 1-" + body.length + "/" + body.length + "\r\nContent-Type: image\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            msg.write(body);
            msg.write(("\r\n-------" + id + "$\r\n").getBytes(StandardCharsets.UTF_8));
            OutputStream out = socket.getOutputStream();
            out.write(msg.toByteArray());
            out.flush();
            line(socket.getInputStream()); // MSRP id 200
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                buf.write(c);
            }
        }
        return buf.toString("UTF-8");
    }

    @Override
    public void processResponse(javax.sip.ResponseEvent event) {
    }

    @Override
    public void processTimeout(javax.sip.TimeoutEvent event) {
    }

    @Override
    public void processIOException(javax.sip.IOExceptionEvent event) {
    }

    @Override
    public void processTransactionTerminated(javax.sip.TransactionTerminatedEvent event) {
    }

    @Override
    public void processDialogTerminated(javax.sip.DialogTerminatedEvent event) {
    }
}
