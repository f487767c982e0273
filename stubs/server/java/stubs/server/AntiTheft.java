// The replacement server's anti-theft devices, from the seed's "devices": each device's number,
// the text of its QR label, its SIM number, its switches (model "1" GPS, "2" shake, "3" move: "1"
// on, "2" off), its last position and its binding to a user's car (phone, policyNo, licenseNo and
// the phone entered), kept as the app binds, unbinds and switches.
package stubs.server;

import static stubs.server.ReplacementServer.fail;
import static stubs.server.ReplacementServer.ok;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AntiTheft {

    private static final Gson GSON = new Gson();
    private static final String[] MODELS = {"1", "2", "3"};

    private final List<Map<String, Object>> devices;
    private final Claims claims;

    AntiTheft(Map<String, Object> seed, Claims claims) {
        // A copy through JSON, so the seed itself stays as read.
        List<Map<String, Object>> seeded = GSON.fromJson(GSON.toJson(seed.get("devices")),
                new TypeToken<ArrayList<Map<String, Object>>>() {}.getType());
        this.devices = seeded != null ? seeded : new ArrayList<>();
        this.claims = claims;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return (Map<String, Object>) value;
    }

    private Map<String, Object> device(String key, Object value) {
        for (Map<String, Object> device : devices) {
            if (device.get(key) != null && device.get(key).equals(value)) return device;
        }
        return null;
    }

    /** The device bound to this car of this user, or null. */
    private Map<String, Object> boundTo(String phone, Object policyNo, Object licenseNo) {
        for (Map<String, Object> device : devices) {
            Map<String, Object> binding = map(device.get("binding"));
            if (binding != null && binding.get("phone").equals(phone) && binding.get("policyNo").equals(policyNo)
                    && binding.get("licenseNo").equals(licenseNo)) return device;
        }
        return null;
    }

    private static boolean boundBy(Map<String, Object> device, String phone) {
        return device != null && device.get("binding") != null && map(device.get("binding")).get("phone").equals(phone);
    }

    /** service/queryDeviceInfo: the device bound to the car sent ("3") with its switches, or "1". */
    synchronized Map<String, Object> deviceInfo(String phone, Map<String, Object> req) {
        Map<String, Object> device = boundTo(phone, req.get("policyNo"), req.get("licenseNo"));
        Map<String, Object> reply = ok();
        List<Map<String, Object>> models = new ArrayList<>();
        reply.put("deviceStatus", device == null ? "1" : "3");
        reply.put("deviceNo", device == null ? "" : device.get("deviceNo"));
        reply.put("simNo", device == null ? "" : device.get("simNo"));
        if (device != null) {
            for (String model : MODELS) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("modelStatus", model);
                m.put("switchStatus", map(device.get("switches")).getOrDefault(model, "2"));
                models.add(m);
            }
        }
        reply.put("modelLst", models);
        return reply;
    }

    /** service/setSwitch: turns a model of a device the user has bound on ("1") or off ("2"). */
    synchronized Map<String, Object> setSwitch(String phone, Map<String, Object> req) {
        Map<String, Object> device = device("deviceNo", req.get("deviceNo"));
        if (!boundBy(device, phone)) return fail("该设备未绑定");
        if (!List.of(MODELS).contains(req.get("modelStatus")) || !List.of("1", "2").contains(req.get("switchStatus"))) {
            return fail("开关参数有误");
        }
        map(device.get("switches")).put((String) req.get("modelStatus"), req.get("switchStatus"));
        return ok();
    }

    /** service/queryGpsScanQRcode: the free device whose label carries the scanned text. */
    synchronized Map<String, Object> scanned(String phone, Map<String, Object> req) {
        Map<String, Object> device = device("qrText", req.get("deviceNo"));
        if (device == null) return fail("无法识别的设备二维码");
        if (device.get("binding") != null) return fail("该设备已被绑定");
        Map<String, Object> reply = ok();
        reply.put("deviceNo", device.get("deviceNo"));
        return reply;
    }

    /**
     * service/setService: status "1" binds a free device to one of the user's cars without one,
     * with the 11-digit phone entered; "2" unbinds a device the user has bound.
     */
    synchronized Map<String, Object> setService(String phone, Map<String, Object> req) {
        Map<String, Object> device = device("deviceNo", req.get("deviceNo"));
        if ("2".equals(req.get("status"))) {
            if (!boundBy(device, phone)) return fail("该设备未绑定");
            device.remove("binding");
            return ok();
        }
        if (!"1".equals(req.get("status"))) return fail("未知的操作 status");
        if (device == null) return fail("设备不存在");
        if (device.get("binding") != null) return fail("该设备已被绑定");
        if (!String.valueOf(req.get("inputPhoneNo")).matches("1\\d{10}")) return fail("请输入11位数的手机号");
        boolean ownCar = false;
        for (Object car : (List<?>) claims.cars(phone, req).get("carInfo")) {
            ownCar |= map(car).get("plateNumber").equals(req.get("licenseNo")) && map(car).get("policyNo").equals(req.get("policyNo"));
        }
        if (!ownCar) return fail("该车辆不在您的车辆信息中");
        if (boundTo(phone, req.get("policyNo"), req.get("licenseNo")) != null) return fail("该车辆已绑定防盗设备");
        Map<String, Object> binding = new LinkedHashMap<>();
        binding.put("phone", phone);
        binding.put("policyNo", req.get("policyNo"));
        binding.put("licenseNo", req.get("licenseNo"));
        binding.put("inputPhoneNo", req.get("inputPhoneNo"));
        device.put("binding", binding);
        return ok();
    }

    /**
     * GET gps/carLocation: a page of the last position of the device bound to the car of the
     * query's deviceNo, licenseNo and policyNo, or null when no such binding is kept.
     */
    synchronized String carLocation(Map<String, String> query) {
        Map<String, Object> device = device("deviceNo", query.get("deviceNo"));
        Map<String, Object> binding = device == null ? null : map(device.get("binding"));
        if (binding == null || !binding.get("licenseNo").equals(query.get("licenseNo"))
                || !binding.get("policyNo").equals(query.get("policyNo"))) return null;
        Map<String, Object> at = map(device.get("position"));
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>车辆位置</title></head><body>"
                + "<h1>" + binding.get("licenseNo") + "</h1>"
                + "<p>设备号：" + device.get("deviceNo") + "</p>"
                + "<p>位置：" + at.get("address") + "</p>"
                + "<p>经度 " + at.get("longitude") + "，纬度 " + at.get("latitude") + "</p>"
                + "<p>定位时间：" + at.get("time") + "</p></body></html>";
    }
}
