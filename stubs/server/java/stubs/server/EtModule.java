// The ET module's side of the replacement server (api/app/... under the adapter host): the seeded
// garages with their reviews and photos, the evaluation items, the cases with their vehicles, and
// the repair tasks with their states and evaluations. Built from the seed's "et..." keys; replies
// are built from what it keeps and what it is sent.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import static stubs.server.ReplacementServer.fail;
import static stubs.server.ReplacementServer.ok;

final class EtModule {

    /** Task states, as the app's task lists show them. */
    static final String WAITING = "待送修", ENDED = "已结束", NEW = "送修发起", CONFIRMED = "送修确认", FINISHED = "维修完毕", NOT_RATED = "未评价", RATED = "已评价";

    private static final Map<String, String> CATEGORY_NAMES = Map.of(
            "015", "授权4S店", "012", "全面维修", "013", "专业维修", "016", "钣金喷漆");

    /** changeRepairStatus codes: {the state the task must be in, the state it goes to}. */
    private static final Map<String, String[]> MOVES = Map.of(
            "1", new String[] {NEW, CONFIRMED}, // the garage confirms
            "2", new String[] {NEW, "已放弃"}, // the garage gives the task up
            "3", new String[] {NEW, "未到店"}, // the car did not come
            "4", new String[] {NEW, "已取消"}, // the owner cancels
            "5", new String[] {CONFIRMED, FINISHED}, // the garage completes (AConfirmTaskDetailActivity)
            "99", new String[] {CONFIRMED, FINISHED}, // the same, as ACompleteTaskDetailActivity sends it
            "6", new String[] {FINISHED, NOT_RATED}, // the owner goes on to rate
            "10", new String[] {WAITING, ENDED}); // the dispatcher ends a vehicle's dispatch (console B)

    private static final Gson GSON = new Gson();

    private final List<Map<String, Object>> users;
    private final Map<String, Map<String, Object>> garages = new LinkedHashMap<>();
    private final List<Map<String, Object>> items;
    private final List<Map<String, Object>> cases;
    /** The cases to dispatch: caseNo, the dispatcher's phone and the taskIds of their vehicles. */
    private final List<Map<String, Object>> dispatchCases = new ArrayList<>();
    private final Map<String, Map<String, Object>> tasks = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> evaluations = new LinkedHashMap<>();
    /** The phone number logged in under a token, or null. */
    private final Function<Object, String> phoneOfToken;
    /** The claims' cases, whose report numbers are cases here too. */
    private final Claims claims;
    private final AtomicInteger counter = new AtomicInteger();

    EtModule(Map<String, Object> seed, Function<Object, String> phoneOfToken, Claims claims) {
        this.phoneOfToken = phoneOfToken;
        this.claims = claims;
        users = copy(seed.get("users"));
        items = copy(seed.get("etEvaluateItems"));
        cases = copy(seed.get("etCases"));
        for (Map<String, Object> g : copy(seed.get("etGarages"))) garages.put(str(g.get("garageId")), g);
        for (Map<String, Object> t : copy(seed.get("etTasks"))) tasks.put(str(t.get("taskId")), t);
        for (Map<String, Object> e : copy(seed.get("etEvaluations"))) evaluations.put(str(e.get("evId")), e);
        // Each vehicle of a case to dispatch is a task waiting for its garage (待送修).
        for (Map<String, Object> c : copy(seed.get("etDispatchCases"))) {
            List<Object> ids = new ArrayList<>();
            for (Map<String, Object> vehicle : copy(c.get("vehicles"))) {
                vehicle.put("registNo", c.get("caseNo"));
                vehicle.put("status", WAITING);
                tasks.put(str(vehicle.get("taskId")), vehicle);
                ids.add(vehicle.get("taskId"));
            }
            c.put("vehicles", ids);
            dispatchCases.add(c);
        }
    }

    /** garageCode (the user id) → garageType: the garage's, "1" for an ET partner; "0" for no garage. */
    synchronized Map<String, Object> garageType(Map<String, Object> req) {
        Map<String, Object> garage = garageOf(find(users, "userId", req.get("garageCode")));
        Map<String, Object> reply = ok();
        reply.put("garageType", garage == null ? "0" : garage.get("garageType"));
        return reply;
    }

    /** The garages' brands that contain the text sent. */
    synchronized Map<String, Object> brands(Map<String, Object> req) {
        String typed = str(req.get("brand"));
        Set<String> names = new LinkedHashSet<>();
        for (Map<String, Object> g : garages.values()) {
            for (Object brand : (List<?>) g.get("brands")) {
                if (((String) brand).contains(typed)) names.add((String) brand);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String name : names) list.add(Map.of("brandName", name));
        Map<String, Object> reply = ok();
        reply.put("brandInfoList", list);
        return reply;
    }

    /**
     * The garages in the address's city, of the brand, relationship ("01" close) and category
     * ("014" any general garage) sent, a page of pageSize.
     */
    synchronized Map<String, Object> garageList(Map<String, Object> req) {
        String address = str(req.get("address"));
        if (address.isEmpty()) return fail("详细地址不能为空");
        String brand = str(req.get("brand")), code = str(req.get("categoryCode"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> g : garages.values()) {
            String own = str(g.get("categoryCode"));
            if (!address.contains(str(g.get("city")))) continue;
            if (!brand.isEmpty() && !((List<?>) g.get("brands")).contains(brand)) continue;
            if ("01".equals(req.get("categoryProperty")) && !Boolean.TRUE.equals(g.get("close"))) continue;
            if (!code.isEmpty() && !code.equals(own) && !("014".equals(code) && !"015".equals(own))) continue;
            found.add(g);
        }
        int size = Math.max(num(req.get("pageSize"), 10), 1);
        int from = (Math.max(num(req.get("pageIndex"), 1), 1) - 1) * size;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            Map<String, Object> g = found.get(i);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("orderNumber", i + 1);
            row.put("garageId", g.get("garageId"));
            row.put("garageName", g.get("garageName"));
            row.put("categoryName", CATEGORY_NAMES.get(str(g.get("categoryCode"))));
            row.put("garageAddr", g.get("garageAddr"));
            row.put("longitude", g.get("longitude"));
            row.put("latitude", g.get("latitude"));
            row.put("score", score(g));
            row.put("categoryDesc", g.get("categoryDesc"));
            row.put("normalService", g.get("normalService"));
            row.put("specializedBrand", String.join("、", strings(g.get("brands"))));
            row.put("categoryProperty", g.get("services"));
            row.put("cooperateType", g.get("cooperateType"));
            row.put("garageMobile", g.get("contactPhone"));
            rows.add(row);
        }
        Map<String, Object> reply = ok();
        reply.put("recordCount", found.size());
        reply.put("garageList", rows);
        return reply;
    }

    /** A garage's details, its photos and a page of 10 of its reviews, newest first. */
    synchronized Map<String, Object> garageDetail(Map<String, Object> req) {
        Map<String, Object> g = garages.get(str(req.get("garageId")));
        if (g == null) return fail("修理厂不存在");
        Map<String, Object> reply = ok();
        reply.put("garageNameAbb", g.get("garageName"));
        reply.put("garageAddrAbb", g.get("garageAddr"));
        reply.put("contactPhone", g.get("contactPhone"));
        reply.put("longitude", g.get("longitude"));
        reply.put("latitude", g.get("latitude"));
        reply.put("amountMax", g.get("amountMax"));
        reply.put("garageScore", score(g));
        reply.put("categoryName", CATEGORY_NAMES.get(str(g.get("categoryCode"))));
        reply.put("categoryProperty", g.get("services"));
        reply.put("cooperateType", g.get("cooperateType"));
        reply.put("categoryDesc", g.get("categoryDesc"));
        reply.put("normalService", g.get("normalService"));
        reply.put("serviceFeature", g.get("serviceFeature"));
        List<Map<String, Object>> reviews = reviews(g);
        int from = (Math.max(num(req.get("pageIndex"), 1), 1) - 1) * 10;
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = from; i < Math.min(reviews.size(), from + 10); i++) {
            Map<String, Object> e = reviews.get(i);
            Map<String, Object> review = new LinkedHashMap<>();
            for (String key : new String[] {"userNickname", "userHeadPortrait", "evScore", "evTime", "evCost", "evMemo"}) {
                review.put(key, e.get(key));
            }
            review.put("reviewPhotoList", photos(e.get("photos")));
            page.add(review);
        }
        reply.put("reviewList", page);
        reply.put("photoList", photos(g.get("photos")));
        return reply;
    }

    /** The vehicles of the case with the report number sent: one of the seed's, or else a claim's own car. */
    synchronized Map<String, Object> caseInfo(Map<String, Object> req) {
        Map<String, Object> found = find(cases, "registNo", str(req.get("registNo")));
        Map<String, Object> claim = found == null ? claims.vehicleOfCase(req.get("registNo")) : null;
        if (claim != null) found = Map.of("registNo", req.get("registNo"), "vehicles", List.of(claim));
        if (found == null) return fail("未查到报案号为" + str(req.get("registNo")) + "的案件");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> vehicle : copy(found.get("vehicles"))) {
            vehicle.put("registNo", found.get("registNo"));
            list.add(vehicle);
        }
        Map<String, Object> reply = ok();
        reply.put("caseInfoList", list);
        return reply;
    }

    /** A new task in 送修发起 for the user, at the chosen garage, with everything the form sent. */
    synchronized Map<String, Object> submitTask(Map<String, Object> req) {
        if (!garages.containsKey(str(req.get("garageId")))) return fail("请选择修理厂");
        if (str(req.get("licenseNo")).isEmpty() || str(req.get("contactPhone")).isEmpty()) return fail("请填写完整信息");
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("taskId", "T" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", counter.incrementAndGet()));
        for (String key : new String[] {"orgCode", "taskType", "carType", "garageId", "userAccount", "userMobile",
                "surveyNumber", "surveyName", "registNo", "licenseNo", "vehicleModel", "carOwner", "policyNo",
                "contactPhone", "address", "longitude", "latitude", "remark", "expectedTime", "lossId"}) {
            task.put(key, req.get(key));
        }
        task.put("status", NEW);
        task.put("startTime", now());
        tasks.put((String) task.get("taskId"), task);
        Map<String, Object> reply = ok();
        reply.put("taskId", task.get("taskId"));
        return reply;
    }

    /**
     * The owner's tasks (userType "C", by userAccount) or else those of the logged-in user's
     * garage, newest first; lastTwo, when sent, is the end of the plate.
     */
    synchronized Map<String, Object> taskList(Map<String, Object> req) {
        boolean owner = "C".equals(req.get("userType"));
        Map<String, Object> garage = owner ? null : garageOf(find(users, "phone", phoneOfToken.apply(req.get("token"))));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : tasks.values()) {
            boolean mine = owner ? str(t.get("userAccount")).equals(str(req.get("userAccount")))
                    : garage != null && garage.get("garageId").equals(t.get("garageId"));
            if (!mine || !str(t.get("licenseNo")).endsWith(str(req.get("lastTwo")))) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("taskId", t.get("taskId"));
            row.put("taskStatus", t.get("status"));
            row.put("garageName", garages.get(str(t.get("garageId"))).get("garageName"));
            list.add(row);
        }
        Collections.reverse(list);
        Map<String, Object> reply = ok();
        reply.put("taskList", list);
        return reply;
    }

    /** A task with its garage and, once rated, its evaluation. */
    synchronized Map<String, Object> taskDetail(Map<String, Object> req) {
        Map<String, Object> t = tasks.get(str(req.get("taskId")));
        if (t == null) return fail("任务不存在");
        Map<String, Object> reply = ok();
        reply.putAll(t);
        reply.put("mobile", t.get("contactPhone"));
        reply.put("userPhone", t.get("userMobile"));
        reply.put("informTime", t.get("finishTime")); // 维修完成时间: when the garage completed the repair
        Map<String, Object> g = garages.get(str(t.get("garageId")));
        reply.put("garageName", g.get("garageName"));
        reply.put("garageMobile", g.get("contactPhone"));
        reply.put("garageLongitude", g.get("longitude"));
        reply.put("garageLatitude", g.get("latitude"));
        Map<String, Object> e = evaluations.get(str(t.get("evId")));
        List<Map<String, Object>> scores = new ArrayList<>();
        if (e != null) {
            for (String key : new String[] {"evTime", "evScore", "evCost", "evMemo"}) reply.put(key, e.get(key));
            for (Map<String, Object> s : copy(e.get("scoreList"))) {
                Map<String, Object> item = find(items, "evItemId", s.get("evItemId"));
                scores.add(Map.of("evItemId", s.get("evItemId"), "itemName", item == null ? "" : item.get("itemName"),
                        "score", num(s.get("score"), 0)));
            }
        }
        reply.put("scoreList", scores);
        reply.put("photoList", photos(e == null ? null : e.get("photos")));
        return reply;
    }

    /** Moves a task as the code says (MOVES), from the state that code acts on only. */
    synchronized Map<String, Object> changeStatus(Map<String, Object> req) {
        Map<String, Object> t = tasks.get(str(req.get("taskId")));
        String[] move = MOVES.get(str(req.get("status")));
        if (t == null) return fail("任务不存在");
        if (move == null) return fail("未知的任务状态" + str(req.get("status")));
        if (!move[0].equals(t.get("status"))) return fail("任务当前为" + t.get("status") + "，不能改为" + move[1]);
        t.put("status", move[1]);
        if (CONFIRMED.equals(move[1])) t.put("confirmTime", now());
        if (FINISHED.equals(move[1])) t.put("finishTime", now());
        Map<String, Object> reply = ok();
        reply.put("message", "任务已改为" + move[1]);
        return reply;
    }

    /**
     * The logged-in dispatcher's cases whose number, and one of whose plates, contain the text
     * sent; by case number, order "0" up, "1" down.
     */
    synchronized Map<String, Object> dispatchCaseList(Map<String, Object> req) {
        String phone = phoneOfToken.apply(req.get("token"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : dispatchCases) {
            if (!str(c.get("dispatcher")).equals(phone) || !str(c.get("caseNo")).contains(str(req.get("caseNo")))) continue;
            boolean plate = false;
            for (Object id : (List<?>) c.get("vehicles")) plate |= str(tasks.get(str(id)).get("licenseNo")).contains(str(req.get("licenseNo")));
            if (plate) list.add(new LinkedHashMap<>(Map.of("caseNo", c.get("caseNo"))));
        }
        list.sort((a, b) -> str(a.get("caseNo")).compareTo(str(b.get("caseNo"))));
        if ("1".equals(req.get("order"))) Collections.reverse(list);
        Map<String, Object> reply = ok();
        reply.put("caseList", list);
        reply.put("recordCount", String.valueOf(list.size()));
        return reply;
    }

    /** The vehicles of the logged-in dispatcher's case still waiting for a garage. */
    synchronized Map<String, Object> dispatchTaskList(Map<String, Object> req) {
        Map<String, Object> c = find(dispatchCases, "caseNo", str(req.get("caseNo")));
        if (c == null || !str(c.get("dispatcher")).equals(phoneOfToken.apply(req.get("token")))) return fail("未查到案件" + str(req.get("caseNo")));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object id : (List<?>) c.get("vehicles")) {
            Map<String, Object> t = tasks.get(str(id));
            if (!WAITING.equals(t.get("status"))) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            for (String key : new String[] {"taskId", "carType", "licenseNo", "vehicleBrand", "taskSource", "contact", "contactPhone", "policyNo", "remark"}) {
                row.put(key, t.get(key));
            }
            list.add(row);
        }
        Map<String, Object> reply = ok();
        reply.put("caseNo", c.get("caseNo"));
        reply.put("taskInfoList", list);
        return reply;
    }

    /** Sends a waiting vehicle to the garage: the task, with the brand sent, is the garage's new one (送修发起). */
    synchronized Map<String, Object> chooseGarage(Map<String, Object> req) {
        Map<String, Object> t = tasks.get(str(req.get("taskId")));
        Map<String, Object> g = garages.get(str(req.get("garageId")));
        if (t == null) return fail("任务不存在");
        if (g == null) return fail("请选择修理厂");
        if (!WAITING.equals(t.get("status"))) return fail("任务当前为" + t.get("status") + "，不能送修");
        t.put("garageId", g.get("garageId"));
        t.put("carType", req.get("carType"));
        t.put("vehicleBrand", req.get("vehicleBrand"));
        t.put("vehicleModel", req.get("vehicleBrand"));
        t.put("carOwner", t.get("contact"));
        t.put("status", NEW);
        t.put("startTime", now());
        Map<String, Object> reply = ok();
        reply.put("message", "已送修至" + g.get("garageName"));
        return reply;
    }

    /** The items a task is rated on. */
    synchronized Map<String, Object> evaluateList(Map<String, Object> req) {
        if (!tasks.containsKey(str(req.get("taskId")))) return fail("任务不存在");
        Map<String, Object> reply = ok();
        reply.put("evaluateList", copy(items));
        return reply;
    }

    /**
     * Rates a task waiting for it (未评价) on every item: the evaluation goes to the task, now
     * 已评价, and to its garage's reviews, whose score follows.
     */
    synchronized Map<String, Object> publishEvaluate(Map<String, Object> req) {
        Map<String, Object> t = tasks.get(str(req.get("taskId")));
        if (t == null) return fail("任务不存在");
        if (!NOT_RATED.equals(t.get("status"))) return fail("任务当前为" + t.get("status") + "，不能评价");
        Map<String, Integer> scores = new LinkedHashMap<>();
        for (Map<String, Object> s : copy(req.get("scoreList"))) scores.put(str(s.get("evItemId")), num(s.get("score"), 0));
        int total = 0;
        for (Map<String, Object> item : items) {
            Integer score = scores.get(str(item.get("evItemId")));
            if (score == null || score <= 0 || score > 100) return fail("请为每一项评分");
            total += score;
        }
        Map<String, Object> owner = find(users, "phone", t.get("userAccount"));
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("evId", "EV" + counter.incrementAndGet());
        e.put("garageId", t.get("garageId"));
        e.put("taskId", t.get("taskId"));
        e.put("userNickname", owner == null ? t.get("userAccount") : owner.get("userName"));
        e.put("userHeadPortrait", owner == null ? null : owner.get("imageUrl"));
        e.put("evTime", now());
        e.put("evScore", String.valueOf(total / items.size()));
        e.put("evCost", str(req.get("evCost")).isEmpty() ? "0" : req.get("evCost"));
        e.put("evMemo", str(req.get("evMemo")));
        List<Map<String, Object>> scoreList = new ArrayList<>();
        scores.forEach((id, score) -> scoreList.add(Map.of("evItemId", id, "score", score)));
        e.put("scoreList", scoreList);
        e.put("photos", new ArrayList<>());
        evaluations.put((String) e.get("evId"), e);
        t.put("status", RATED);
        t.put("evId", e.get("evId"));
        Map<String, Object> reply = ok();
        reply.put("evId", e.get("evId"));
        reply.put("garageId", e.get("garageId"));
        reply.put("taskId", e.get("taskId"));
        return reply;
    }

    /** Stores a photo of an evaluation (upload) and keeps its address with the evaluation. */
    @SuppressWarnings("unchecked")
    synchronized Map<String, Object> evaluateImage(Map<String, Object> req, ReplacementServer.Reply upload) throws IOException {
        Map<String, Object> e = evaluations.get(str(req.get("evId")));
        if (e == null) return fail("评价不存在");
        Map<String, Object> reply = upload.get();
        if ("0".equals(reply.get("resultCode"))) ((List<Object>) e.get("photos")).add(reply.get("imageUrl"));
        return reply;
    }

    // ---- helpers ----

    /** A garage's evaluations, newest first. */
    private List<Map<String, Object>> reviews(Map<String, Object> g) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> e : evaluations.values()) {
            if (g.get("garageId").equals(e.get("garageId"))) list.add(e);
        }
        list.sort((a, b) -> str(b.get("evTime")).compareTo(str(a.get("evTime"))));
        return list;
    }

    /** The mean of a garage's review scores (0-100), or null before its first review. */
    private String score(Map<String, Object> g) {
        List<Map<String, Object>> reviews = reviews(g);
        if (reviews.isEmpty()) return null;
        double sum = 0;
        for (Map<String, Object> e : reviews) sum += Double.parseDouble(str(e.get("evScore")));
        return String.valueOf(Math.round(sum / reviews.size()));
    }

    private Map<String, Object> garageOf(Map<String, Object> user) {
        return user == null ? null : garages.get(str(user.get("garageId")));
    }

    private static List<Map<String, Object>> photos(Object urls) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String url : strings(urls)) list.add(Map.of("photoUrl", url));
        return list;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
        for (Map<String, Object> m : list) {
            if (value != null && value.equals(m.get(key))) return m;
        }
        return null;
    }

    /** A deep copy of a seed or request list of objects; an empty list for none. */
    private static List<Map<String, Object>> copy(Object list) {
        if (!(list instanceof List)) return new ArrayList<>();
        return GSON.fromJson(GSON.toJson(list), new TypeToken<List<Map<String, Object>>>() {}.getType());
    }

    private static List<String> strings(Object list) {
        List<String> out = new ArrayList<>();
        if (list instanceof List) for (Object o : (List<?>) list) out.add(String.valueOf(o));
        return out;
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static int num(Object o, int otherwise) {
        try {
            return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(str(o));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
