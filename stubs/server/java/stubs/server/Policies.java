// The replacement server's policies and car brands, from the seed's "policies" and "carBrands":
// a policy with its sub-policies (commercial and compulsory) and their kinds, and the summary that
// adding a car shows.
package stubs.server;

import java.util.List;
import java.util.Map;

final class Policies {
    private final Map<String, Object> seed;

    Policies(Map<String, Object> seed) {
        this.seed = seed;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> policies() {
        return (List<Map<String, Object>>) seed.getOrDefault("policies", List.of());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> subPolicies(Map<String, Object> policy) {
        return (List<Map<String, Object>>) policy.getOrDefault("subPolicyInfos", List.of());
    }

    /** The policy with this number, or one of whose sub-policies has it; null when none. */
    private Map<String, Object> byNumber(Object number) {
        if (!(number instanceof String) || ((String) number).isEmpty()) return null;
        for (Map<String, Object> policy : policies()) {
            if (number.equals(policy.get("policyNumber"))) return policy;
            for (Map<String, Object> sub : subPolicies(policy)) {
                if (number.equals(sub.get("subPolicyNo"))) return policy;
            }
        }
        return null;
    }

    /** policy/queryPolicyDetail: by policyNo when one is sent, else by the plate (licenseNo). */
    Map<String, Object> detail(Map<String, Object> req) {
        Object policyNo = req.get("policyNo");
        Map<String, Object> found = null;
        if (policyNo instanceof String && !((String) policyNo).isEmpty()) {
            found = byNumber(policyNo);
        } else {
            for (Map<String, Object> policy : policies()) {
                if (policy.get("plateNumber").equals(req.get("licenseNo"))) found = policy;
            }
        }
        if (found == null) return ReplacementServer.fail("未查询到保单信息");
        Map<String, Object> reply = ReplacementServer.ok();
        reply.putAll(found);
        return reply;
    }

    /** policy/getPolicyInfo: the commercial and compulsory numbers, plate, brand, insured, end. */
    Map<String, Object> summary(Map<String, Object> req) {
        Map<String, Object> policy = byNumber(req.get("policyNo"));
        if (policy == null) return ReplacementServer.fail("未查询到保单信息");
        Map<String, Object> reply = ReplacementServer.ok();
        String end = "";
        for (Map<String, Object> sub : subPolicies(policy)) {
            String risk = String.valueOf(sub.get("riskName"));
            reply.put(risk.contains("强制") ? "jq_policyNo" : "sy_policyNo", sub.get("subPolicyNo"));
            if (String.valueOf(sub.get("endDate")).compareTo(end) > 0) end = String.valueOf(sub.get("endDate"));
        }
        reply.put("policyPlateNumber", policy.get("plateNumber"));
        reply.put("policyCarBrand", policy.get("brandName"));
        reply.put("insuredName", policy.get("insuredName"));
        reply.put("insuredPhone", policy.get("insuredPhone"));
        reply.put("endTime", end);
        return reply;
    }

    /** common/getCarBrandList: every seeded brand, always as a list. */
    Map<String, Object> brands() {
        Map<String, Object> reply = ReplacementServer.ok();
        reply.put("carBrands", seed.getOrDefault("carBrands", List.of()));
        return reply;
    }
}
