// The policy service's one store for both sides (service/... on the platform host for the owner,
// on the adapter host for the garage): the seed's "serviceOrders", each a service item of a policy
// with its total and its uses (garage user, count, time). The owner lists a policy's items and
// sees one with its QR order number and uses; the garage scans the order number, confirms uses up
// to what remains and sees its history. A confirmed use is pushed to the policy's owner.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;

import static stubs.server.ReplacementServer.fail;
import static stubs.server.ReplacementServer.ok;

final class PolicyService {
    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");

    private final List<Map<String, Object>> orders;
    private final List<Map<String, Object>> users;
    private final List<Map<String, Object>> garages;
    /** Pushes a payload to a phone number's push client. */
    private final BiConsumer<String, Map<String, Object>> push;

    PolicyService(Map<String, Object> seed, BiConsumer<String, Map<String, Object>> push) {
        this.push = push;
        orders = copy(seed.get("serviceOrders"));
        users = copy(seed.get("users"));
        garages = copy(seed.get("etGarages"));
    }

    /** service/queryCRepairItemList: the items of the policy sent. */
    synchronized Map<String, Object> items(Map<String, Object> req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            if (!o.get("policyNo").equals(req.get("policyNo"))) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            for (String key : new String[] {"itemNo", "itemName", "itemDesc"}) item.put(key, o.get(key));
            item.put("itemSurNum", String.valueOf(left(o)));
            item.put("itemTotalNum", String.valueOf(num(o.get("itemTotalNum"))));
            list.add(item);
        }
        Map<String, Object> reply = ok();
        reply.put("itemList", list);
        return reply;
    }

    /** service/queryCRepairItemInfo: one item of the policy with its order number, counts and uses. */
    synchronized Map<String, Object> item(Map<String, Object> req) {
        Map<String, Object> o = null;
        for (Map<String, Object> each : orders) {
            if (each.get("policyNo").equals(req.get("policyNo")) && each.get("itemNo").equals(req.get("itemNo"))) o = each;
        }
        if (o == null) return fail("未找到该服务项目");
        Map<String, Object> reply = ok();
        for (String key : new String[] {"orderNo", "itemNo", "itemName", "itemDesc"}) reply.put(key, o.get(key));
        reply.put("itemUseNum", String.valueOf(used(o)));
        reply.put("itemTotalNum", String.valueOf(num(o.get("itemTotalNum"))));
        reply.put("itemSurNum", String.valueOf(left(o)));
        List<Map<String, Object>> uses = new ArrayList<>();
        for (Map<String, Object> use : uses(o)) uses.add(use(o, use));
        reply.put("serviceItemLst", uses);
        return reply;
    }

    /**
     * service/queryARepairItemInfo: the uses by the garage user (repairNo), newest first, from
     * startDate to endDate ("yyyy-M-d", either may be empty) and of a plate containing licenseNo,
     * the first count of them.
     */
    synchronized Map<String, Object> history(Map<String, Object> req) {
        LocalDate from, to;
        try {
            from = day(req.get("startDate"));
            to = day(req.get("endDate"));
        } catch (DateTimeParseException e) {
            return fail("日期格式错误");
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            for (Map<String, Object> use : uses(o)) {
                LocalDate on = LocalDate.parse(str(use.get("serviceTime")).substring(0, 10));
                if (!use.get("repairNo").equals(req.get("repairNo")) || !str(o.get("licenseNo")).contains(str(req.get("licenseNo")))
                        || from != null && on.isBefore(from) || to != null && on.isAfter(to)) continue;
                found.add(use(o, use));
            }
        }
        found.sort((a, b) -> str(b.get("serviceTime")).compareTo(str(a.get("serviceTime"))));
        Map<String, Object> reply = ok();
        reply.put("serviceItemLst", found.subList(0, Math.min(found.size(), Math.max(num(req.get("count")), 0))));
        return reply;
    }

    /** service/scanQRcodeService: the scanned order's item, plate, policy and what remains. */
    synchronized Map<String, Object> scan(Map<String, Object> req) {
        Map<String, Object> o = order(req);
        if (o == null) return fail("未找到该服务");
        Map<String, Object> reply = ok();
        reply.put("itemSurNum", String.valueOf(left(o)));
        for (String key : new String[] {"itemName", "licenseNo", "policyNo"}) reply.put(key, o.get(key));
        return reply;
    }

    /**
     * service/confirmRepairService: records serviceNum uses by the garage user (repairNo) at the
     * time sent, no more than remain, and pushes the use to the policy's owner.
     */
    synchronized Map<String, Object> confirm(Map<String, Object> req) {
        Map<String, Object> o = order(req);
        if (o == null) return fail("未找到该服务");
        int count = num(req.get("serviceNum"));
        if (count < 1) return fail("服务次数无效");
        if (count > left(o)) return fail("剩余次数不足，仅剩" + left(o) + "次");
        Map<String, Object> use = new LinkedHashMap<>();
        use.put("repairNo", req.get("repairNo"));
        use.put("serviceNum", count);
        use.put("serviceTime", req.get("confirmDate"));
        uses(o).add(use);
        Map<String, Object> shown = use(o, use);
        Map<String, Object> service = new LinkedHashMap<>();
        service.put("time", shown.get("serviceTime"));
        service.put("address", shown.get("repairAddr"));
        service.put("name", shown.get("repairName"));
        service.put("content", o.get("itemName"));
        service.put("count", String.valueOf(count));
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("uuid", UUID.randomUUID().toString());
        payload.put("caseNo", o.get("policyNo"));
        payload.put("newstype", "service");
        payload.put("newsMessage", GSON.toJson(service));
        push.accept(str(o.get("owner")), payload);
        Map<String, Object> reply = ok();
        reply.put("message", "已确认服务" + count + "次，剩余" + left(o) + "次");
        return reply;
    }

    // ---- helpers ----

    private Map<String, Object> order(Map<String, Object> req) {
        for (Map<String, Object> o : orders) {
            if (o.get("orderNo").equals(req.get("orderNo"))) return o;
        }
        return null;
    }

    /** A use as both sides show it: the item, the plate, the garage's name and address. */
    private Map<String, Object> use(Map<String, Object> o, Map<String, Object> use) {
        Map<String, Object> garage = garage(use.get("repairNo"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("itemName", o.get("itemName"));
        row.put("licenseNo", o.get("licenseNo"));
        row.put("repairName", garage == null ? "" : garage.get("garageName"));
        row.put("repairAddr", garage == null ? "" : garage.get("garageAddr"));
        row.put("serviceTime", use.get("serviceTime"));
        row.put("serviceNum", String.valueOf(num(use.get("serviceNum"))));
        return row;
    }

    /** The garage of the user with this user id, or null. */
    private Map<String, Object> garage(Object userId) {
        for (Map<String, Object> u : users) {
            if (!u.get("userId").equals(userId)) continue;
            for (Map<String, Object> g : garages) {
                if (g.get("garageId").equals(u.get("garageId"))) return g;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> uses(Map<String, Object> o) {
        return (List<Map<String, Object>>) o.computeIfAbsent("uses", k -> new ArrayList<>());
    }

    private static int used(Map<String, Object> o) {
        int sum = 0;
        for (Map<String, Object> use : uses(o)) sum += num(use.get("serviceNum"));
        return sum;
    }

    private static int left(Map<String, Object> o) {
        return num(o.get("itemTotalNum")) - used(o);
    }

    private static LocalDate day(Object text) {
        return str(text).isEmpty() ? null : LocalDate.parse(str(text), DAY);
    }

    private static List<Map<String, Object>> copy(Object list) {
        if (!(list instanceof List)) return new ArrayList<>();
        return GSON.fromJson(GSON.toJson(list), new TypeToken<List<Map<String, Object>>>() {}.getType());
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static int num(Object o) {
        try {
            return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(str(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
