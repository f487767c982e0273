// The claims side of the replacement server: per user (by phone number), the cars, the reported
// cases with their loss items and loss sheets, the document cases and the injury cases, taken from
// the seed file (keys "cars", "cases", "documentCases", "injuryCases") and changed as the app acts
// (a video survey call held marks its case surveyed);
// and the files the upload endpoints took for each case. Every reply is built from these.
package stubs.server;

import static stubs.server.ReplacementServer.fail;
import static stubs.server.ReplacementServer.ok;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Claims {

    private static final Gson GSON = new Gson();
    /** What a document case says once its photos are in. */
    private static final String IN_REVIEW = "审核中";

    /** Seed key ("cars", ...) to phone number to that user's records. */
    private final Map<String, Map<String, List<Map<String, Object>>>> store = new LinkedHashMap<>();
    /** caseNo, lossUuid, imgType, fileFlag and stored file of every upload, oldest first. */
    private final List<Map<String, Object>> uploads = new ArrayList<>();

    Claims(Map<String, Object> seed) {
        for (String key : new String[] {"cars", "cases", "documentCases", "injuryCases"}) {
            // A copy through JSON, so the seed itself stays as read.
            Map<String, List<Map<String, Object>>> byPhone = GSON.fromJson(GSON.toJson(seed.get(key)),
                    new TypeToken<LinkedHashMap<String, List<Map<String, Object>>>>() {}.getType());
            store.put(key, byPhone != null ? byPhone : new LinkedHashMap<>());
        }
    }

    private List<Map<String, Object>> records(String key, String phone) {
        return store.get(key).computeIfAbsent(phone, p -> new ArrayList<>());
    }

    /** A copy of the record without the given keys. */
    private static Map<String, Object> without(Map<String, Object> record, String... keys) {
        Map<String, Object> copy = new LinkedHashMap<>(record);
        for (String key : keys) copy.remove(key);
        return copy;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Object list) {
        return list instanceof List ? (List<Map<String, Object>>) list : new ArrayList<>();
    }

    /** The first record whose fields equal the given key/value pairs, or null. */
    private static Map<String, Object> find(List<Map<String, Object>> records, Object... pairs) {
        outer:
        for (Map<String, Object> record : records) {
            for (int i = 0; i < pairs.length; i += 2) {
                if (pairs[i + 1] == null || !pairs[i + 1].equals(record.get((String) pairs[i]))) continue outer;
            }
            return record;
        }
        return null;
    }

    private static Map<String, Object> reply(String key, Object value) {
        Map<String, Object> reply = ok();
        reply.put(key, value);
        return reply;
    }

    // ---- uploads (uploadvideo4C.action, uploadImageSurveyServlet78.action) ----

    synchronized void uploaded(Map<String, Object> req, String storedFile) {
        if (!(req.get("caseNo") instanceof String)) return;
        Map<String, Object> upload = new LinkedHashMap<>();
        for (String key : new String[] {"caseNo", "lossUuid", "imgType", "fileFlag"}) upload.put(key, req.get(key));
        upload.put("file", storedFile);
        uploads.add(upload);
    }

    private boolean arrived(Object... pairs) {
        return find(uploads, pairs) != null;
    }

    // ---- cars (P user/listUserAttribute) ----

    synchronized Map<String, Object> cars(String phone, Map<String, Object> req) {
        return reply("carInfo", records("cars", phone));
    }

    /** The fields a car keeps: NewAddCarActivity's and DeepRegisterActivity's, and the default mark. */
    private static final String[] CAR_FIELDS = {"plateNumber", "carBrand", "policyNo", "defaultCar", "startTime",
            "endTime", "sy_policyNo", "jq_policyNo", "policyPlateNumber", "policyCarBrand", "insuranceId",
            "insuranceName", "insuredName", "insuredPhone", "dateOfIssue", "registDate", "inspectionRecord", "issueDate",
            "realName", "idCard", "drivingLicense", "drivingType", "validStartDate", "usefulLife", "fileNumber"};

    /** Copies the car fields the request sends; a car marked default ("1") leaves the others "2". */
    private static void keep(List<Map<String, Object>> cars, Map<String, Object> car, Map<String, Object> req) {
        for (String field : CAR_FIELDS) {
            if (req.get(field) != null) car.put(field, req.get(field));
        }
        if (find(cars, "defaultCar", "1") == null) car.put("defaultCar", "1");
        if ("1".equals(car.get("defaultCar"))) {
            for (Map<String, Object> other : cars) if (other != car) other.put("defaultCar", "2");
        }
    }

    /** user/addCarInfo: a new car with a new carInfoId; a plate the user has already is refused. */
    synchronized Map<String, Object> addCar(String phone, Map<String, Object> req) {
        List<Map<String, Object>> cars = records("cars", phone);
        if (!(req.get("plateNumber") instanceof String) || ((String) req.get("plateNumber")).isEmpty()) return fail("请输入车牌号");
        if (find(cars, "plateNumber", req.get("plateNumber")) != null) return fail("该车辆已添加");
        int id = 0;
        for (List<Map<String, Object>> byUser : store.get("cars").values()) {
            for (Map<String, Object> car : byUser) id = Math.max(id, Integer.parseInt(String.valueOf(car.get("carInfoId"))));
        }
        Map<String, Object> car = new LinkedHashMap<>();
        car.put("carInfoId", String.valueOf(id + 1));
        car.put("defaultCar", "2");
        cars.add(car);
        keep(cars, car, req);
        return ok();
    }

    /** user/modifyCarInfo: changes the user's car; made default, it demotes the old default. */
    synchronized Map<String, Object> modifyCar(String phone, Map<String, Object> req) {
        List<Map<String, Object>> cars = records("cars", phone);
        Map<String, Object> car = find(cars, "carInfoId", req.get("carInfoId"));
        if (car == null) return fail("车辆不存在");
        keep(cars, car, req);
        return ok();
    }

    /** user/delCarInfo: removes the user's car; when it was the default, the first left takes over. */
    synchronized Map<String, Object> deleteCar(String phone, Map<String, Object> req) {
        List<Map<String, Object>> cars = records("cars", phone);
        Map<String, Object> car = find(cars, "carInfoId", req.get("carInfoId"));
        if (car == null) return fail("车辆不存在");
        cars.remove(car);
        if ("1".equals(car.get("defaultCar")) && !cars.isEmpty()) cars.get(0).put("defaultCar", "1");
        return ok();
    }

    // ---- reported cases ----

    /** getRegistInfo.action: the user's cases with their loss items. */
    synchronized Map<String, Object> cases(String phone, Map<String, Object> req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : records("cases", phone)) list.add(without(c, "sheets"));
        return reply("caseInfoList", list);
    }

    /** The case's loss items the request lists (lossItemList), if each is still waiting for a survey ("0"). */
    private static List<Map<String, Object>> waiting(Map<String, Object> kase, Object listed) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> l : maps(listed)) {
            Map<String, Object> item = find(maps(kase.get("lossItemList")), "lossUuid", l.get("lossUuid"), "lossId", l.get("lossId"));
            if (item == null || !"0".equals(item.get("lossUStatus"))) return null;
            items.add(item);
        }
        return items.isEmpty() ? null : items;
    }

    /** The case goes to 查勘中 and its listed loss items leave "0". */
    private static Map<String, Object> surveying(Map<String, Object> kase, List<Map<String, Object>> items) {
        kase.put("caseStatus", "1");
        for (Map<String, Object> item : items) item.put("lossUStatus", "1");
        return ok();
    }

    /** turnPersonSurvey.action: a manual survey for the listed loss items. */
    synchronized Map<String, Object> turnPersonSurvey(String phone, Map<String, Object> req) {
        Map<String, Object> kase = find(records("cases", phone), "caseUuid", req.get("caseUuid"));
        if (kase == null) return fail("案件不存在");
        List<Map<String, Object>> items = waiting(kase, req.get("lossItemList"));
        if (items == null) return fail("没有待查勘的损失项");
        return surveying(kase, items);
    }

    /** surveyFinish4C.action: the photos the survey needs must have arrived for the case. */
    synchronized Map<String, Object> surveyFinish4C(String phone, Map<String, Object> req) {
        Map<String, Object> kase = find(records("cases", phone), "caseNo", req.get("caseNo"), "caseUuid", req.get("caseUuid"));
        if (kase == null) return fail("案件不存在");
        List<Map<String, Object>> items = waiting(kase, req.get("lossItemList"));
        if (items == null) return fail("没有待查勘的损失项");
        if (!arrived("caseNo", kase.get("caseNo"), "fileFlag", "0", "imgType", "31")) return fail("未收到车辆全景图");
        if (!arrived("caseNo", kase.get("caseNo"), "fileFlag", "0", "imgType", "32")) return fail("未收到车架号照片");
        return surveying(kase, items);
    }

    // ---- the ET module (EtModule.caseInfo) ----

    /**
     * The car of the case with that report number as the ET module lists a case's vehicles: the
     * case's plate, the model of that user's car with the plate, the user's phone; null for none.
     */
    synchronized Map<String, Object> vehicleOfCase(Object caseNo) {
        for (Map.Entry<String, List<Map<String, Object>>> user : store.get("cases").entrySet()) {
            Map<String, Object> kase = find(user.getValue(), "caseNo", caseNo);
            if (kase == null) continue;
            Map<String, Object> car = find(records("cars", user.getKey()), "plateNumber", kase.get("licenseNo"));
            Map<String, Object> vehicle = new LinkedHashMap<>();
            vehicle.put("licenseNo", kase.get("licenseNo"));
            vehicle.put("carType", "1");
            vehicle.put("vehicleModel", car == null ? null : car.get("carBrand"));
            vehicle.put("contactPhone", user.getKey());
            return vehicle;
        }
        return null;
    }

    // ---- video survey (VideoSurvey) ----

    synchronized boolean hasCase(String phone, Object caseNo, Object caseUuid) {
        return find(records("cases", phone), "caseNo", caseNo, "caseUuid", caseUuid) != null;
    }

    /** Whether the user's case has a loss item waiting for a survey ("0"). */
    synchronized boolean waitingForSurvey(String phone, Object caseNo, Object caseUuid) {
        Map<String, Object> kase = find(records("cases", phone), "caseNo", caseNo, "caseUuid", caseUuid);
        return kase != null && find(maps(kase.get("lossItemList")), "lossUStatus", "0") != null;
    }

    /** A video survey call was held for the case: it goes to 查勘中 and its loss items waiting leave "0". */
    synchronized void surveyedByVideo(String phone, String caseNo) {
        Map<String, Object> kase = find(records("cases", phone), "caseNo", caseNo);
        if (kase == null) return;
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> item : maps(kase.get("lossItemList"))) {
            if ("0".equals(item.get("lossUStatus"))) items.add(item);
        }
        surveying(kase, items);
    }

    // ---- loss sheets ----

    /** getCaseLossList.action: the case's loss sheets, their sums worked out from their items. */
    synchronized Map<String, Object> lossSheets(String phone, Map<String, Object> req) {
        Map<String, Object> kase = find(records("cases", phone), "caseNo", req.get("caseNo"), "caseUuid", req.get("caseUuid"));
        if (kase == null) return fail("案件不存在");
        List<Map<String, Object>> sheets = new ArrayList<>();
        for (Map<String, Object> sheet : maps(kase.get("sheets"))) {
            Map<String, Object> out = without(sheet, "lossSingleDto");
            out.put("caseNo", kase.get("caseNo"));
            out.put("damageDate", kase.get("damageDate"));
            Map<String, Object> single = GSON.fromJson(GSON.toJson(sheet.get("lossSingleDto")), new TypeToken<Map<String, Object>>() {}.getType());
            Map<String, Object> main = GSON.fromJson(GSON.toJson(single.get("prpmLossMain")), new TypeToken<Map<String, Object>>() {}.getType());
            main.put("caseNo", kase.get("caseNo"));
            main.put("damageDate", kase.get("damageDate"));
            double repair = sum(single.get("prpmLossRepair"), "lossAmount", null);
            double fit = sum(single.get("prpmLossFitList"), "lossNumber", "lossPrice");
            double accessory = sum(single.get("lossAccessoryList"), "lossNumber", "lossPrice");
            amount(main, "repairSumAmount", repair);
            amount(main, "fitSumAmount", fit);
            amount(main, "accessorySumAmount", accessory);
            amount(main, "lossAmountTotal", repair + fit + accessory);
            single.put("prpmLossMain", main);
            out.put("lossSingleDto", single);
            sheets.add(out);
        }
        Map<String, Object> reply = reply("lossItemSurveyTypeList", sheets);
        reply.put("caseNo", kase.get("caseNo"));
        return reply;
    }

    private static double sum(Object rows, String field, String times) {
        double total = 0;
        for (Map<String, Object> row : maps(rows)) {
            total += ((Number) row.get(field)).doubleValue() * (times == null ? 1 : ((Number) row.get(times)).doubleValue());
        }
        return total;
    }

    private static void amount(Map<String, Object> main, String field, double amount) {
        main.put(field, amount);
        main.put(field + "Str", written(amount));
    }

    /** An amount in yuan written out as on an invoice, e.g. 1050 gives 壹仟零伍拾元 (up to 9999万). */
    static String written(double amount) {
        String digits = "零壹贰叁肆伍陆柒捌玖", units = "仟佰拾";
        long fen = Math.round(amount * 100), yuan = fen / 100;
        StringBuilder out = new StringBuilder();
        boolean zero = false;
        long[] parts = {yuan / 10000 % 10000, yuan % 10000};
        for (int g = 0; g < 2; g++) {
            long part = parts[g];
            for (int i = 0, p = 1000; i < 4; i++, p /= 10) {
                int d = (int) (part / p % 10);
                if (d == 0) {
                    zero = out.length() > 0;
                    continue;
                }
                out.append(zero ? "零" : "").append(digits.charAt(d)).append(i < 3 ? String.valueOf(units.charAt(i)) : "");
                zero = false;
            }
            if (g == 0 && part > 0) out.append('万');
        }
        out.append(out.length() == 0 ? "零元" : "元");
        int jiao = (int) (fen / 10 % 10), cents = (int) (fen % 10);
        if (jiao > 0) out.append(digits.charAt(jiao)).append('角');
        if (cents > 0) out.append(jiao == 0 ? "零" : "").append(digits.charAt(cents)).append('分');
        return out.toString();
    }

    /** isAgree.action: "1" agrees to the listed sheets (lossStatus "3"), "0" refuses them ("2"). */
    synchronized Map<String, Object> isAgree(String phone, Map<String, Object> req) {
        Object agree = req.get("isAgree");
        if (!"1".equals(agree) && !"0".equals(agree)) return fail("isAgree 应为 1 或 0");
        Map<String, Object> kase = find(records("cases", phone), "caseNo", req.get("caseNo"), "caseUuid", req.get("caseUuid"));
        if (kase == null) return fail("案件不存在");
        List<Map<String, Object>> sheets = new ArrayList<>();
        for (Map<String, Object> l : maps(req.get("lossItemList"))) {
            Map<String, Object> sheet = find(maps(kase.get("sheets")), "lossUuid", l.get("lossUuid"), "lossId", l.get("lossId"));
            if (sheet == null) return fail("定损单不存在");
            if (!"1".equals(sheet.get("lossStatus")) && !"2".equals(sheet.get("lossStatus"))) return fail("定损单已确认");
            sheets.add(sheet);
        }
        if (sheets.isEmpty()) return fail("没有要确认的定损单");
        for (Map<String, Object> sheet : sheets) sheet.put("lossStatus", "1".equals(agree) ? "3" : "2");
        return ok();
    }

    // ---- document cases ----

    /** getBCCaseList.action: the user's document cases. */
    synchronized Map<String, Object> documentCases(String phone, Map<String, Object> req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : records("documentCases", phone)) {
            Map<String, Object> row = without(c, "caseInfo", "policyNo");
            row.put("caseStatus", ((Number) c.get("caseStatus")).intValue());
            list.add(row);
        }
        return reply("caseInfoList", list);
    }

    /** getPolicyItem31.action: a document case's policy and report. */
    synchronized Map<String, Object> documentCase(String phone, Map<String, Object> req) {
        Map<String, Object> c = find(records("documentCases", phone), "caseNo", req.get("caseNo"), "lossUuid", req.get("lossUuid"));
        if (c == null) return fail("案件不存在");
        @SuppressWarnings("unchecked")
        Map<String, Object> info = new LinkedHashMap<>((Map<String, Object>) c.get("caseInfo"));
        info.put("caseNo", c.get("caseNo"));
        info.put("lossItemUuid", c.get("lossUuid"));
        info.put("caseStatus", ((Number) c.get("caseStatus")).intValue());
        info.put("caseStatusDesc", c.get("caseStatusDesc"));
        Map<String, Object> reply = reply("caseInfo", info);
        reply.put("policyItemDtoList", List.of(Map.of("policyNo", c.get("policyNo"))));
        return reply;
    }

    /** surveyFinish78.action: the case's document photos must have arrived; it then leaves the upload state. */
    synchronized Map<String, Object> surveyFinish78(String phone, Map<String, Object> req) {
        Map<String, Object> c = find(records("documentCases", phone), "caseNo", req.get("caseNo"), "lossUuid", req.get("lossUuid"));
        if (c == null) return fail("案件不存在");
        if (((Number) c.get("caseStatus")).intValue() != 0) return fail("案件不在待上传状态");
        if (!arrived("caseNo", c.get("caseNo"), "lossUuid", c.get("lossUuid"), "imgType", "12", "fileFlag", "0")) {
            return fail("未收到单证照片");
        }
        c.put("caseStatus", 1);
        c.put("caseStatusDesc", IN_REVIEW);
        return ok();
    }

    // ---- injury cases ----

    /** getBodyhurtInfo.action: the user's injury cases and their review states. */
    synchronized Map<String, Object> injuryCases(String phone, Map<String, Object> req) {
        return reply("caseInfoList", records("injuryCases", phone));
    }
}
