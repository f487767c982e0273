// Stand-in for the video call centre behind the video survey (its servers are not reachable here),
// on the replacement server's HTTP server under the hosts the seed's code list names: the
// registration server (WAS, /was/webcallproxy: HTTP GET, XML reply), the call gateway (MAGW,
// /NGCC/Service.asmx: SOAP beginCallEx and EndCallEx), the snapshot receiver (/was/snapshot,
// multipart parts filename and picture) and the SIP side, which the engine stand-in reaches over
// HTTP (/sip/...) at the sipserver WAS names. Its agents (the seed's "callCentre") take the queued
// calls in turn: a ready agent that is free has the caller's SIP account rung from the access
// code, joins when the call is answered, then sends commands and hangs up. A run acts as an agent,
// or as another caller, through its public methods. It answers from what it keeps: the
// registrations, the queue, the calls, the agents' replies and the snapshots.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public final class CallCentre {

    /** What the call centre tells the insurer's side about a case's call. */
    interface Surveys {
        /** The case's call left the queue: an agent took it, or it was refused, cancelled or timed out. */
        void left(String phone, String caseNo);

        /** An agent held the case's call, which has now ended. */
        void held(String phone, String caseNo);
    }

    /** A call to a SIP account: from the queue (with the caller's case) or from another caller. */
    private static final class Call {
        String flowno, caller, uid, account, caseNo;
        /** queued, ringing, talking, ended, rejected, cancelled or timeout. */
        String state;
        Agent agent;
        /** The qresult beginCallEx answers with. */
        final CompletableFuture<String> result = new CompletableFuture<>();
    }

    private static final class Agent {
        String operid;
        /** ready (takes calls), away (calls wait for it) or offline. */
        String status = "ready";
        Call call;
        final List<String> replies = new ArrayList<>();
    }

    private final Map<String, Object> config;
    private final Surveys surveys;
    private final String vcid, accesscode, servicekey, strh;
    /** The SIP numbers given out, by uid (the user's phone number). */
    private final Map<String, String> tels = new LinkedHashMap<>();
    private final Map<String, Agent> agents = new LinkedHashMap<>();
    private final List<Call> queue = new ArrayList<>();
    private final List<Call> calls = new ArrayList<>();
    /** What each SIP account has still to hear (INVITE, JOIN, INFO, BYE), by account. */
    private final Map<String, BlockingQueue<String>> channels = new ConcurrentHashMap<>();
    private final Map<String, byte[]> snapshots = new ConcurrentHashMap<>();
    private final AtomicInteger dialogs = new AtomicInteger();
    private int nextTel;

    @SuppressWarnings("unchecked")
    CallCentre(Map<String, Object> seed, Surveys surveys) {
        config = (Map<String, Object>) seed.getOrDefault("callCentre", Map.of());
        this.surveys = surveys;
        vcid = (String) config.get("vcid");
        accesscode = (String) config.get("accesscode");
        servicekey = (String) config.get("servicekey");
        strh = (String) config.get("strh");
        nextTel = ((Number) config.getOrDefault("firstTel", 1001)).intValue();
        for (Map<String, Object> a : (List<Map<String, Object>>) config.getOrDefault("agents", List.of())) {
            Agent agent = new Agent();
            agent.operid = (String) a.get("operid");
            agents.put(agent.operid, agent);
        }
    }

    void listen(HttpServer server) {
        server.createContext("/was/", this::serve);
        server.createContext("/NGCC/", this::serve);
        server.createContext("/sip/", this::serve);
    }

    // ---- the agent's and another caller's side ----

    /**
     * The agent is ready for calls (and takes the next one waiting), away (calls wait for it) or
     * offline; with every agent offline, a call is refused at once (qresult 3).
     */
    public synchronized void agent(String operid, String status) {
        agents.get(operid).status = status;
        dispatch();
    }

    /** The agent sends a command to the phone in its call, e.g. camera:front. */
    public synchronized void command(String operid, String command) {
        Call call = agents.get(operid).call;
        if (call != null && "talking".equals(call.state)) {
            tell(call.account, "INFO VCID=" + vcid + ";AGTID=" + operid + ";INFOMSG=" + command);
        }
    }

    /** What the phones in the agent's calls sent it (SIP INFO), oldest first. */
    public synchronized List<String> replies(String operid) {
        return new ArrayList<>(agents.get(operid).replies);
    }

    /** The agent (by operid) or another caller (by number) hangs up its call. */
    public synchronized void hangUp(String party) {
        for (Call call : new ArrayList<>(calls)) {
            if ("talking".equals(call.state) && (party.equals(call.caller) || call.agent != null && party.equals(call.agent.operid))) {
                tell(call.account, "BYE");
                end(call, "ended");
            }
        }
    }

    /** A snapshot received, by vcid/date/file name (as the phone reports it), or null. */
    public byte[] snapshot(String path) {
        return snapshots.get(path);
    }

    /** Another caller calls the user's phone. */
    public synchronized void ring(String caller, String uid) {
        Call call = new Call();
        call.caller = caller;
        call.uid = uid;
        call.account = strh + tels.get(uid);
        call.state = "ringing";
        calls.add(call);
        tell(call.account, "INVITE " + caller);
    }

    /** The state of the last call from the caller (ringing, talking, ended, rejected, ...), or null. */
    public synchronized String state(String caller) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (caller.equals(calls.get(i).caller)) return calls.get(i).state;
        }
        return null;
    }

    /** Whether the user's phone is registered at WAS. */
    public synchronized boolean registered(String uid) {
        return tels.containsKey(uid);
    }

    // ---- calls ----

    /** Free ready agents take the calls waiting, first come first: the caller's phone is rung. */
    private void dispatch() {
        for (Agent agent : agents.values()) {
            if (queue.isEmpty()) return;
            if (!"ready".equals(agent.status) || agent.call != null) continue;
            Call call = queue.remove(0);
            call.agent = agent;
            agent.call = call;
            call.state = "ringing";
            surveys.left(call.uid, call.caseNo);
            tell(call.account, "INVITE " + call.caller);
        }
    }

    private void end(Call call, String state) {
        boolean held = "talking".equals(call.state);
        if ("queued".equals(call.state)) surveys.left(call.uid, call.caseNo);
        queue.remove(call);
        call.state = state;
        if (call.agent != null) {
            call.agent.call = null;
            if (held) surveys.held(call.uid, call.caseNo);
            dispatch();
        }
    }

    private void tell(String account, String event) {
        channels.computeIfAbsent(account, a -> new LinkedBlockingQueue<>()).add(event);
    }

    /** The account's call in that state, or null. */
    private Call callOf(String account, String state) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            Call call = calls.get(i);
            if (call.account.equals(account) && state.equals(call.state)) return call;
        }
        return null;
    }

    /** beginCallEx: queues the call and answers once an agent has it, it ends or it times out. */
    private String beginCall(String flowno, Map<String, String> in) throws InterruptedException {
        Call call = new Call();
        call.flowno = flowno;
        call.caller = in.get("sysaccount");
        call.uid = in.get("usraccount");
        call.account = in.get("sipphoneno");
        String[] userdata = in.getOrDefault("userdata", "").split("\\^");
        call.caseNo = userdata.length > 2 ? userdata[2] : "";
        synchronized (this) {
            if (!accesscode.equals(call.caller) || !servicekey.equals(in.get("servicekey"))) {
                call.result.complete("10");
            } else if (!tels.containsKey(call.uid) || !(strh + tels.get(call.uid)).equals(call.account)) {
                call.result.complete("1002");
            } else if (agents.values().stream().allMatch(a -> "offline".equals(a.status))) {
                call.result.complete("3");
            } else {
                call.state = "queued";
                calls.add(call);
                queue.add(call);
                dispatch();
            }
            // A refused call leaves the survey queue, as a cancelled one does.
            if (call.result.isDone()) surveys.left(call.uid, call.caseNo);
        }
        String qresult;
        try {
            qresult = call.result.get(seconds(in.get("skillqtimeout")) + seconds(in.get("agtqtimeout")), TimeUnit.SECONDS);
        } catch (TimeoutException | java.util.concurrent.ExecutionException e) {
            synchronized (this) {
                if (!call.result.isDone()) {
                    end(call, "timeout");
                    call.result.complete("2");
                }
            }
            qresult = call.result.getNow("2");
        }
        return "<out>" + el("callflowno", flowno) + el("dialogid", String.valueOf(dialogs.incrementAndGet()))
                + el("sysaccount", call.caller) + el("usraccount", call.uid) + el("vcid", vcid) + el("qresult", qresult)
                + el("operid", "999".equals(qresult) ? call.agent.operid : "0") + "</out>";
    }

    private static int seconds(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 30;
        }
    }

    /** EndCallEx: the user gives up a call still queued or ringing. */
    private synchronized String endCall(Map<String, String> in) {
        for (Call call : calls) {
            if (call.flowno != null && call.flowno.equals(in.get("begincallflowno")) && call.uid.equals(in.get("usraccount"))
                    && ("queued".equals(call.state) || "ringing".equals(call.state))) {
                if ("ringing".equals(call.state)) tell(call.account, "BYE");
                end(call, "cancelled");
                call.result.complete("1003");
                return "<out>" + el("operresult", "0") + "</out>";
            }
        }
        return "<out>" + el("operresult", "1") + "</out>";
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.equals("/was/webcallproxy")) {
                send(ex, 200, "text/xml; charset=UTF-8", was(query));
            } else if (path.equals("/was/snapshot") && "POST".equals(ex.getRequestMethod())) {
                Map<String, Object[]> parts = ReplacementServer.parseMultipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
                if (!parts.containsKey("filename") || !parts.containsKey("picture") || !vcid.equals(query.get("vcid"))) {
                    send(ex, 400, "text/plain", "");
                    return;
                }
                String name = new String((byte[]) parts.get("filename")[1], StandardCharsets.UTF_8);
                snapshots.put(vcid + "/" + query.get("date") + "/" + name, (byte[]) parts.get("picture")[1]);
                send(ex, 200, "text/plain", "OK");
            } else if (path.equals("/NGCC/Service.asmx") && "POST".equals(ex.getRequestMethod())) {
                send(ex, 200, "text/xml; charset=UTF-8", magw(body));
            } else if (path.startsWith("/sip/")) {
                sip(ex, path.substring("/sip/".length()), query.getOrDefault("account", ""), new String(body, StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", e.toString());
            } catch (IOException ignored) { // the reply had already started or the client is gone
            }
        } finally {
            ex.close();
        }
    }

    /** WAS: type 0 registers the uid (its SIP number), 1 unregisters it, 2 checks the CTI node. */
    private synchronized String was(Map<String, String> q) {
        String uid = q.get("uid");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
        switch (q.getOrDefault("type", "")) {
            case "0":
                if (!vcid.equals(q.get("vcid")) || uid == null || uid.isEmpty()) return xml + el("result", "1") + "</response>";
                tels.computeIfAbsent(uid, u -> String.valueOf(nextTel++));
                xml.append(el("result", "0")).append(el("stch", (String) config.get("stch"))).append(el("strh", strh))
                        .append(el("tel", tels.get(uid))).append(el("sipserver", (String) config.get("sipserver")))
                        .append(el("snapshotpath", (String) config.get("snapshotpath"))).append(el("savesipserver", "0"))
                        .append(el("u8registtimer", "20")).append(el("ctinode", ""));
                break;
            case "1":
                String tel = tels.remove(uid);
                if (tel != null) channels.remove(strh + tel);
                xml.append(el("result", tel != null ? "0" : "1"));
                break;
            case "2":
                xml.append(el("result", "0")).append(el("ctinode", "")).append(el("stch", q.get("stch"))).append(el("strh", q.get("strh")));
                break;
            default:
                xml.append(el("result", "1"));
        }
        return xml + "</response>";
    }

    /** MAGW: a SOAP request from a known client whose passwd is md5(secret + flowno). */
    @SuppressWarnings("unchecked")
    private String magw(byte[] body) throws Exception {
        Map<String, String> req = texts(body);
        String flowno = req.getOrDefault("flowno", "");
        Object secret = ((Map<String, Object>) config.getOrDefault("clients", Map.of())).get(req.get("clientid"));
        if (secret == null || !md5(secret + flowno).equals(req.get("passwd"))) return soap(flowno, 0, "鉴权失败", "");
        Map<String, String> in = texts(req.getOrDefault("content", "").getBytes(StandardCharsets.UTF_8));
        switch (req.getOrDefault("service", "")) {
            case "beginCallEx":
                return soap(flowno, 1, "", beginCall(flowno, in));
            case "EndCallEx":
                return soap(flowno, 1, "", endCall(in));
            default:
                return soap(flowno, 0, "未知服务", "");
        }
    }

    /** The SIP side for the engine stand-in: register, events (long poll), accept, reject, bye, info. */
    private void sip(HttpExchange ex, String op, String account, String body) throws Exception {
        if (op.equals("events")) {
            BlockingQueue<String> channel = channels.computeIfAbsent(account, a -> new LinkedBlockingQueue<>());
            List<String> events = new ArrayList<>();
            String first = channel.poll(1, TimeUnit.SECONDS);
            if (first != null) events.add(first);
            channel.drainTo(events);
            send(ex, 200, "text/plain; charset=UTF-8", String.join("\n", events));
            return;
        }
        synchronized (this) {
            if (op.equals("register")) {
                send(ex, tels.containsKey(uidOf(account)) ? 200 : 403, "text/plain", "");
                return;
            }
            Call ringing = callOf(account, "ringing"), talking = callOf(account, "talking");
            if (op.equals("accept") && ringing != null) {
                ringing.state = "talking";
                if (ringing.agent != null) {
                    tell(account, "JOIN " + ringing.agent.operid);
                    ringing.result.complete("999");
                }
            } else if (op.equals("reject") && ringing != null) {
                end(ringing, "rejected");
                ringing.result.complete("1002");
            } else if (op.equals("bye") && talking != null) {
                end(talking, "ended");
            } else if (op.equals("info") && talking != null && talking.agent != null) {
                talking.agent.replies.add(body);
            } else {
                send(ex, 481, "text/plain", ""); // no such call
                return;
            }
        }
        send(ex, 200, "text/plain", "");
    }

    private String uidOf(String account) {
        for (Map.Entry<String, String> e : tels.entrySet()) {
            if ((strh + e.getValue()).equals(account)) return e.getKey();
        }
        return null;
    }

    // ---- XML and HTTP plumbing ----

    private static String soap(String flowno, int result, String msg, String content) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><NGCCServiceResponse xmlns=\"http://tempuri.org/\"><NGCCServiceRes>" + el("result", String.valueOf(result))
                + el("serverid", "magw") + el("flowno", flowno) + el("msg", msg) + el("content", content)
                + "</NGCCServiceRes></NGCCServiceResponse></soap:Body></soap:Envelope>";
    }

    private static String el(String name, String text) {
        String t = text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + t + "</" + name + ">";
    }

    /** The text of each leaf element of an XML document, by local name. */
    private static Map<String, String> texts(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        Map<String, String> texts = new LinkedHashMap<>();
        collect(doc.getDocumentElement(), texts);
        return texts;
    }

    private static void collect(Node node, Map<String, String> texts) {
        boolean leaf = true;
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE) {
                leaf = false;
                collect(c, texts);
            }
        }
        if (leaf) texts.put(node.getLocalName(), node.getTextContent());
    }

    private static String md5(String s) throws NoSuchAlgorithmException {
        return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
