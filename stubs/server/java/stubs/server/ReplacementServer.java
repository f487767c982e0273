// Local replacement for the app's servers (platform.example and adapter.example), used by tests
// and the README's start. Plain JDK HttpServer plus Gson; replies are built from what it is sent,
// its clock, its stored files and the seed file (system property server.seed, default
// stubs/server/seed.json).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

public final class ReplacementServer {

    /** An endpoint: the decoded request JSON (and the uploaded file, or null) to the reply JSON. */
    interface Handler {
        Map<String, Object> handle(Map<String, Object> request, FilePart file) throws IOException;
    }

    /** The "fileData" part of a multipart request; host is the request's Host header. */
    record FilePart(String fileName, byte[] bytes, String host) {}

    private static final Map<Integer, ReplacementServer> RUNNING = new HashMap<>();
    private static final String SANDBOX_KEY = "replacement-server.";
    private static final Type MAP_TYPE = new TypeToken<Map<String, Object>>() {}.getType();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    {
        // Endpoints by path ending (matched after a "/"); adding one is one line here.
        handlers.put("getRemoteDate.action", (req, file) -> remoteDate(req));
        handlers.put("uploadImageSurveyServlet78.action", this::upload);
        handlers.put("uploadvideo4C.action", this::upload);
        handlers.put("uploadOcrImageServlet51.action", this::upload);
        handlers.put("user/updateUserImage", (req, file) -> userImage(req, upload(req, file)));
        handlers.put("user/saveUserInfo", (req, file) -> session(req, () -> saveUserInfo(req)));
        handlers.put("user/login", (req, file) -> login(req));
        handlers.put("registerUser.action", (req, file) -> session(req, () -> registerUser(req)));
        handlers.put("checkVersion.action", (req, file) -> checkVersion(req));
        handlers.put("policy/queryPolicyDetail", (req, file) -> session(req, () -> this.policies.detail(req)));
        handlers.put("policy/getPolicyInfo", (req, file) -> session(req, () -> this.policies.summary(req)));
        handlers.put("common/getCarBrandList", (req, file) -> session(req, () -> this.policies.brands()));
        handlers.put("service/getWeatherInfo", (req, file) -> session(req, () -> this.carServices.weather(req, this.clock)));
        handlers.put("service/queryDeviceInfo", (req, file) -> asUser(req, (c, phone, r) -> this.antiTheft.deviceInfo(phone, r)));
        handlers.put("service/setSwitch", (req, file) -> asUser(req, (c, phone, r) -> this.antiTheft.setSwitch(phone, r)));
        handlers.put("service/queryGpsScanQRcode", (req, file) -> asUser(req, (c, phone, r) -> this.antiTheft.scanned(phone, r)));
        handlers.put("service/setService", (req, file) -> asUser(req, (c, phone, r) -> this.antiTheft.setService(phone, r)));
        handlers.put("getOcrConstant.action", (req, file) -> ocrConstants(req));
        handlers.put("user/listUserAttribute", (req, file) -> asUser(req, Claims::cars));
        handlers.put("user/addCarInfo", (req, file) -> asUser(req, Claims::addCar));
        handlers.put("user/modifyCarInfo", (req, file) -> asUser(req, Claims::modifyCar));
        handlers.put("user/delCarInfo", (req, file) -> asUser(req, Claims::deleteCar));
        handlers.put("getRegistInfo.action", (req, file) -> asUser(req, Claims::cases));
        handlers.put("turnPersonSurvey.action", (req, file) -> asUser(req, Claims::turnPersonSurvey));
        handlers.put("surveyFinish4C.action", (req, file) -> asUser(req, Claims::surveyFinish4C));
        handlers.put("getCaseLossList.action", (req, file) -> asUser(req, Claims::lossSheets));
        handlers.put("isAgree.action", (req, file) -> asUser(req, Claims::isAgree));
        handlers.put("getBCCaseList.action", (req, file) -> asUser(req, Claims::documentCases));
        handlers.put("getPolicyItem31.action", (req, file) -> asUser(req, Claims::documentCase));
        handlers.put("surveyFinish78.action", (req, file) -> asUser(req, Claims::surveyFinish78));
        handlers.put("getBodyhurtInfo.action", (req, file) -> asUser(req, Claims::injuryCases));
        // The ET module (EtModule).
        handlers.put("api/app/queryGarageType", (req, file) -> session(req, () -> this.et.garageType(req)));
        handlers.put("api/app/queryBrand", (req, file) -> session(req, () -> this.et.brands(req)));
        handlers.put("api/app/getGarageList", (req, file) -> session(req, () -> this.et.garageList(req)));
        handlers.put("api/app/getGarageDetail", (req, file) -> session(req, () -> this.et.garageDetail(req)));
        handlers.put("api/app/queryCaseInfo", (req, file) -> session(req, () -> this.et.caseInfo(req)));
        handlers.put("api/app/submitTask", (req, file) -> session(req, () -> this.et.submitTask(req)));
        handlers.put("api/app/getTaskList", (req, file) -> session(req, () -> this.et.taskList(req)));
        handlers.put("api/app/getTaskDetail", (req, file) -> session(req, () -> this.et.taskDetail(req)));
        handlers.put("api/app/changeRepairStatus", (req, file) -> session(req, () -> this.et.changeStatus(req)));
        handlers.put("api/app/getCaseListForB", (req, file) -> session(req, () -> this.et.dispatchCaseList(req)));
        handlers.put("api/app/getTaskListForB", (req, file) -> session(req, () -> this.et.dispatchTaskList(req)));
        handlers.put("api/app/chooseGarage", (req, file) -> session(req, () -> this.et.chooseGarage(req)));
        handlers.put("api/app/getEvaluateList", (req, file) -> session(req, () -> this.et.evaluateList(req)));
        handlers.put("api/app/publishEvaluate", (req, file) -> session(req, () -> this.et.publishEvaluate(req)));
        handlers.put("api/app/uploadEvaluateImage", (req, file) -> session(req, () -> this.et.evaluateImage(req, () -> upload(req, file))));
        handlers.put("getVideoVariable.action", (req, file) -> session(req, () -> this.videoSurvey.variables(req)));
        handlers.put("protectVideoConnect.action", (req, file) -> asUser(req, (c, phone, r) -> this.videoSurvey.connect(phone, r)));
        handlers.put("checkVideoCase.action", (req, file) -> asUser(req, (c, phone, r) -> this.videoSurvey.checkCase(phone, r)));
        handlers.put("checkQueueData.action", (req, file) -> asUser(req, (c, phone, r) -> this.videoSurvey.queueData(phone, r)));
        handlers.put("service/queryCRepairItemList", (req, file) -> session(req, () -> this.policyService.items(req)));
        handlers.put("service/queryCRepairItemInfo", (req, file) -> session(req, () -> this.policyService.item(req)));
        handlers.put("service/queryARepairItemInfo", (req, file) -> session(req, () -> this.policyService.history(req)));
        handlers.put("service/scanQRcodeService", (req, file) -> session(req, () -> this.policyService.scan(req)));
        handlers.put("service/confirmRepairService", (req, file) -> session(req, () -> this.policyService.confirm(req)));
        handlers.put("insertLogVideo.action", (req, file) -> asUser(req, (c, phone, r) -> this.videoSurvey.log(phone, r)));
    }

    private final Runnable stopper = this::stop;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Path fileDir;
    private final Map<String, Path> files = new ConcurrentHashMap<>();
    private final AtomicInteger fileCounter = new AtomicInteger();
    private final List<Map.Entry<String, Map<String, Object>>> received = new ArrayList<>();
    final Map<String, Object> seed;
    private Policies policies;
    private CarServices carServices;
    private AntiTheft antiTheft;
    private volatile Clock clock = Clock.systemDefaultZone();
    private final Claims claims;
    private EtModule et;
    private VideoSurvey videoSurvey;
    private final CallCentre callCentre;
    private PolicyService policyService;

    private ReplacementServer(int port) throws IOException {
        seed = loadSeed();
        policies = new Policies(seed);
        carServices = new CarServices(seed);
        claims = new Claims(seed);
        antiTheft = new AntiTheft(seed, claims);
        et = new EtModule(seed, token -> sessions.get(String.valueOf(token)), claims);
        videoSurvey = new VideoSurvey(seed, claims);
        callCentre = new CallCentre(seed, videoSurvey);
        policyService = new PolicyService(seed, this::push);
        fileDir = Files.createTempDirectory("replacement-server-");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        callCentre.listen(server);
        server.start();
    }

    /**
     * Starts on 127.0.0.1:port, or returns the instance already running on that port. Each
     * Robolectric sandbox loads this class anew: one that another sandbox started on the port is
     * stopped first, as test classes run one after another.
     */
    public static synchronized ReplacementServer start(int port) {
        ReplacementServer running = RUNNING.get(port);
        if (running != null) return running;
        Object other = System.getProperties().get(SANDBOX_KEY + port);
        if (other instanceof Runnable) ((Runnable) other).run();
        try {
            ReplacementServer s = new ReplacementServer(port);
            RUNNING.put(s.port(), s);
            System.getProperties().put(SANDBOX_KEY + s.port(), s.stopper);
            Runtime.getRuntime().addShutdownHook(new Thread(s::deleteFiles)); // also when never stopped
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the replacement server on port " + port, e);
        }
    }

    public void stop() {
        synchronized (ReplacementServer.class) {
            RUNNING.remove(port(), this);
            System.getProperties().remove(SANDBOX_KEY + port(), stopper);
        }
        server.stop(0);
        executor.shutdownNow();
        deleteFiles();
    }

    private void deleteFiles() {
        if (!Files.exists(fileDir)) return;
        try (Stream<Path> walk = Files.walk(fileDir)) {
            walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The decoded request JSON objects received on paths ending with the given path, oldest first. */
    public List<Map<String, Object>> received(String path) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (received) {
            for (Map.Entry<String, Map<String, Object>> e : received) {
                if (e.getKey().endsWith(path)) out.add(e.getValue());
            }
        }
        return out;
    }

    public static void main(String[] args) {
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
        System.out.println("replacement server listening on 127.0.0.1:" + s.port());
    }

    // ---- endpoints ----

    /** Tokens handed out by user/login, to the user's phone number. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Push client ids registered by registerUser.action, by phone number. */
    private final Map<String, String> pushClients = new ConcurrentHashMap<>();

    interface Reply {
        Map<String, Object> get() throws IOException;
    }

    /** The video call centre beside this server, through which a run acts as its agents. */
    public CallCentre callCentre() {
        return callCentre;
    }

    /** The video call logs the app sent for the case (content or excepInfo), oldest first. */
    public List<Map<String, Object>> videoLogs(String caseNo) {
        return videoSurvey.logs(caseNo);
    }

    /** Sets the server's clock, which its dates, times and weekdays follow. */
    public void setClock(Clock clock) {
        this.clock = clock;
    }

    /** Ends every session, as when tokens run out: their next request is answered "03". */
    public void expireSessions() {
        sessions.clear();
    }

    /** The push client id registered for a phone number, or null. */
    public String pushClient(String phone) {
        return pushClients.get(phone);
    }

    /**
     * Pushes a payload (JSON) to the push client registered for the phone number, as the push
     * service does: to the inbox that the app's push stand-in (com.igexin.sdk.PushManager) keeps
     * under its client id in the system properties, which the app and this server share in one JVM.
     * False when the phone has no client or its client no inbox.
     */
    @SuppressWarnings("unchecked")
    public boolean push(String phone, Map<String, Object> payload) {
        Object inbox = System.getProperties().get("push-stand-in." + pushClients.get(phone));
        if (!(inbox instanceof java.util.function.Consumer)) return false;
        ((java.util.function.Consumer<String>) inbox).accept(GSON.toJson(payload));
        return true;
    }

    private Map<String, Object> session(Map<String, Object> req, Reply reply) throws IOException {
        if (!sessions.containsKey(String.valueOf(req.get("token")))) {
            Map<String, Object> m = fail("登录已失效，请重新登录");
            m.put("resultCode", "03");
            return m;
        }
        return reply.get();
    }

    /** A claims endpoint: the store, the session user's phone number and the request to the reply. */
    interface ClaimsCall {
        Map<String, Object> call(Claims claims, String phone, Map<String, Object> request);
    }

    /** Answers for the session's user, as session does. */
    private Map<String, Object> asUser(Map<String, Object> req, ClaimsCall call) throws IOException {
        return session(req, () -> call.call(claims, sessions.get(String.valueOf(req.get("token"))), req));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> login(Map<String, Object> req) {
        Object mobile = req.get("mobile");
        Object users = seed.get("users");
        if (users instanceof List) {
            for (Map<String, Object> user : (List<Map<String, Object>>) users) {
                if (user.get("phone").equals(mobile) && user.get("password").equals(req.get("password"))) {
                    String token = java.util.UUID.randomUUID().toString();
                    sessions.put(token, (String) mobile);
                    Map<String, Object> reply = ok();
                    reply.put("token", token);
                    reply.put("userId", user.get("userId"));
                    reply.put("userName", user.get("userName"));
                    reply.put("mobile", mobile);
                    reply.put("email", user.get("email"));
                    reply.put("imageUrl", user.get("imageUrl"));
                    return reply;
                }
            }
        }
        return fail("手机号或密码错误");
    }

    /** The seed's user with the request's userId, or null. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> user(Map<String, Object> req) {
        for (Map<String, Object> user : (List<Map<String, Object>>) seed.getOrDefault("users", List.of())) {
            if (user.get("userId").equals(req.get("userId"))) return user;
        }
        return null;
    }

    /** Keeps the nickname (userName) or the e-mail sent; the login reply carries them. */
    private Map<String, Object> saveUserInfo(Map<String, Object> req) {
        Map<String, Object> user = user(req);
        if (user == null) return fail("用户不存在");
        synchronized (user) {
            for (String field : new String[]{"userName", "email"}) {
                if (req.get(field) instanceof String && !((String) req.get(field)).isEmpty()) user.put(field, req.get(field));
            }
        }
        return ok();
    }

    /** The uploaded avatar becomes the user's imageUrl, which the login reply carries. */
    private Map<String, Object> userImage(Map<String, Object> req, Map<String, Object> reply) {
        Map<String, Object> user = user(req);
        if (user == null) return fail("用户不存在");
        if ("0".equals(reply.get("resultCode"))) {
            synchronized (user) {
                user.put("imageUrl", reply.get("imageUrl"));
            }
        }
        return reply;
    }

    private Map<String, Object> registerUser(Map<String, Object> req) {
        Object cid = req.get("cid");
        if (!(cid instanceof String) || ((String) cid).isEmpty()) {
            return fail("缺少推送标识 cid");
        }
        pushClients.put(String.valueOf(req.get("phoneNo")), (String) cid);
        return ok();
    }

    /**
     * The newest seeded version above the app's versionCode: status "2" when a version between
     * them is forced, else "1"; status "0" when the app is current.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> checkVersion(Map<String, Object> req) {
        long current;
        try {
            current = Long.parseLong(String.valueOf(req.get("versionCode")));
        } catch (NumberFormatException e) {
            return fail("缺少版本号 versionCode");
        }
        Map<String, Object> newest = null;
        boolean forced = false;
        for (Map<String, Object> version : (List<Map<String, Object>>) seed.getOrDefault("versions", List.of())) {
            long code = ((Number) version.get("versionCode")).longValue();
            if (code <= current) continue;
            forced |= Boolean.TRUE.equals(version.get("forced"));
            if (newest == null || code > ((Number) newest.get("versionCode")).longValue()) newest = version;
        }
        Map<String, Object> reply = ok();
        if (newest == null) {
            reply.put("status", "0");
            return reply;
        }
        reply.put("status", forced ? "2" : "1");
        reply.put("title", "发现新版本 " + newest.get("versionName"));
        reply.put("content", newest.get("content"));
        reply.put("downUrl", newest.get("downUrl"));
        return reply;
    }

    /** The seed's OCR constants of the request's constantType ("2": driving-licence classes). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> ocrConstants(Map<String, Object> req) {
        Map<String, Object> types = (Map<String, Object>) seed.getOrDefault("ocrConstants", Map.of());
        Map<String, Object> reply = ok();
        reply.put("constantList", types.getOrDefault(String.valueOf(req.get("constantType")), List.of()));
        return reply;
    }

    private Map<String, Object> remoteDate(Map<String, Object> req) {
        Object pattern = req.get("dateFormatType");
        if (!(pattern instanceof String) || ((String) pattern).isBlank()) {
            return fail("缺少日期格式 dateFormatType");
        }
        try {
            Map<String, Object> reply = ok();
            reply.put("nowDate", new SimpleDateFormat((String) pattern).format(new Date(clock.millis())));
            return reply;
        } catch (IllegalArgumentException e) {
            return fail("日期格式无效: " + pattern);
        }
    }

    private Map<String, Object> upload(Map<String, Object> req, FilePart file) throws IOException {
        if (file == null) return fail("未收到文件 fileData");
        Object name = req.get("fileName");
        String fileName = name instanceof String && !((String) name).isEmpty() ? (String) name : file.fileName();
        if (fileName == null || fileName.isEmpty()) fileName = "file";
        String stored = fileCounter.incrementAndGet() + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        Path path = fileDir.resolve(stored);
        Files.write(path, file.bytes());
        files.put(stored, path);
        claims.uploaded(req, stored);
        String host = file.host() != null ? file.host() : "127.0.0.1:" + port();
        String url = "http://" + host + "/files/" + stored;
        Map<String, Object> reply = ok();
        reply.put("imageUrl", url);
        reply.put("fileUrl", url);
        reply.put("fileName", fileName);
        reply.put("fileType", req.get("fileType"));
        reply.put("ossKey", "files/" + stored);
        return reply;
    }

    static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultCode", "0");
        m.put("extMessage", "成功");
        return m;
    }

    static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultCode", "1");
        m.put("extMessage", message);
        return m;
    }

    // ---- HTTP plumbing ----

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                Path p = files.get(path.substring("/files/".length()));
                if (p == null || !"GET".equals(ex.getRequestMethod())) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                String type = URLConnection.guessContentTypeFromName(p.getFileName().toString());
                ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
                send(ex, 200, Files.readAllBytes(p));
                return;
            }
            if ((path.startsWith("/apk/") || path.startsWith("/weather/")) && "GET".equals(ex.getRequestMethod())) {
                // Seed files: the APKs offered and the weather icons, in folders beside the seed.
                Path seedFile = seedPath().resolveSibling(path.substring(1, path.indexOf('/', 1)))
                        .resolve(Paths.get(path).getFileName().toString());
                if (!Files.isRegularFile(seedFile)) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                String type = URLConnection.guessContentTypeFromName(seedFile.getFileName().toString());
                ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/vnd.android.package-archive");
                send(ex, 200, Files.readAllBytes(seedFile));
                return;
            }
            if (path.endsWith("/gps/carLocation") && "GET".equals(ex.getRequestMethod())) {
                // The car-location page CarLocationActivity shows, or 404 for a car without that device.
                Map<String, String> query = new HashMap<>();
                String raw = ex.getRequestURI().getRawQuery();
                for (String pair : raw == null ? new String[0] : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
                String page = antiTheft.carLocation(query);
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
                send(ex, page == null ? 404 : 200, (page == null ? "<p>该车辆未绑定防盗设备</p>" : page).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Handler handler = null;
            for (Map.Entry<String, Handler> e : handlers.entrySet()) {
                if (path.endsWith("/" + e.getKey())) handler = e.getValue();
            }
            if (handler == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(405, -1);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            String data;
            FilePart file = null;
            if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
                Map<String, Object[]> parts = parseMultipart(body, contentType);
                Object[] d = parts.get("data");
                data = d == null ? null : new String((byte[]) d[1], StandardCharsets.UTF_8);
                Object[] f = parts.get("fileData");
                if (f != null) file = new FilePart((String) f[0], (byte[]) f[1], ex.getRequestHeaders().getFirst("Host"));
            } else {
                data = formField(new String(body, StandardCharsets.ISO_8859_1), "data");
            }
            Map<String, Object> request = decode(data);
            if (request == null) {
                reply(ex, 400, fail("请求数据无法解析"));
                return;
            }
            synchronized (received) {
                received.add(Map.entry(path, request));
            }
            reply(ex, 200, handler.handle(request, file));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                reply(ex, 500, fail("服务器内部错误: " + e));
            } catch (Exception ignored) { // the reply had already started or the client is gone
            }
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int status, Map<String, Object> reply) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        send(ex, status, encode(GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String encode(String json) {
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    /** The request JSON object behind an encoded "data" value, or null if it is missing or bad. */
    static Map<String, Object> decode(String data) {
        if (data == null) return null;
        try {
            // Base64 has no spaces: a space is a '+' that was not form-encoded.
            String b64 = data.trim().replace(' ', '+').replaceAll("[\r\n]", "");
            String json = new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8);
            return GSON.fromJson(json, MAP_TYPE);
        } catch (IllegalArgumentException | JsonParseException e) {
            return null;
        }
    }

    private static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (key.equals(name)) return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    /** Part name to {filename or null, content bytes}; the boundary comes from the Content-Type. */
    static Map<String, Object[]> parseMultipart(byte[] body, String contentType) {
        Map<String, Object[]> parts = new LinkedHashMap<>();
        String boundary = param(contentType, "boundary");
        if (boundary == null) return parts;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            pos += delim.length;
            if (pos + 1 >= body.length || (body[pos] == '-' && body[pos + 1] == '-')) break;
            int headersStart = pos + 2; // after CRLF
            int headersEnd = indexOf(body, headerEnd, headersStart);
            if (headersEnd < 0) break;
            int contentStart = headersEnd + 4;
            int contentEnd = indexOf(body, nextDelim, contentStart);
            if (contentEnd < 0) break;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            String name = null, filename = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    name = param(line, "name");
                    filename = param(line, "filename");
                }
            }
            if (name != null) {
                byte[] content = new byte[contentEnd - contentStart];
                System.arraycopy(body, contentStart, content, 0, content.length);
                parts.put(name, new Object[] {filename, content});
            }
            pos = contentEnd + 2; // at the next "--boundary"
        }
        return parts;
    }

    /** A header parameter such as boundary=..., name="..." (quoted or not), or null. */
    private static String param(String header, String key) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = p.substring(eq + 1).trim();
                return v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** The seed file; the APKs it offers lie in the folder apk/ beside it. */
    private static Path seedPath() {
        return Paths.get(System.getProperty("server.seed", "stubs/server/seed.json"));
    }

    private static Map<String, Object> loadSeed() throws IOException {
        Path path = seedPath();
        if (!Files.exists(path)) {
            System.err.println("replacement server: no seed file at " + path.toAbsolutePath());
            return new LinkedHashMap<>();
        }
        try (InputStream in = Files.newInputStream(path)) {
            Map<String, Object> m = GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), MAP_TYPE);
            return m != null ? m : new LinkedHashMap<>();
        }
    }
}
