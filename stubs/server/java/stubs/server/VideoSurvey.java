// The replacement server's video survey endpoints (getVideoVariable, protectVideoConnect,
// checkVideoCase, checkQueueData, insertLogVideo): the seed's "videoVariables" (the code lists the
// app asks for, naming the call centre's hosts), the survey queue of cases waiting for a video call
// (seeded with "videoQueue", the cases of other phones already waiting, and its "averageSeconds" a
// call takes), the terminals the app reports and the call logs it sends, per case. The call centre
// (CallCentre) tells it when a case's call leaves the queue and when it was held: a held call marks
// the case surveyed.
package stubs.server;

import static stubs.server.ReplacementServer.fail;
import static stubs.server.ReplacementServer.ok;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class VideoSurvey implements CallCentre.Surveys {
    private final Map<String, Object> seed;
    private final Claims claims;
    /** The caseNo of each case waiting for its video call, first come first. */
    private final List<String> queue = new ArrayList<>();
    /** Cases whose call left the call centre before their checkVideoCase queued them here. */
    private final Set<String> left = new HashSet<>();
    /** The terminal (SIP number) each user last reported, by phone number. */
    private final Map<String, String> terminals = new LinkedHashMap<>();
    /** The call logs the app sent, by caseNo, oldest first. */
    private final Map<String, List<Map<String, Object>>> logs = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    VideoSurvey(Map<String, Object> seed, Claims claims) {
        this.seed = seed;
        this.claims = claims;
        queue.addAll((List<String>) seed.getOrDefault("videoQueue", List.of()));
    }

    /** getVideoVariable.action: the code list of the request's codeType. */
    @SuppressWarnings("unchecked")
    Map<String, Object> variables(Map<String, Object> req) {
        Object codes = ((Map<String, Object>) seed.getOrDefault("videoVariables", Map.of())).get(req.get("codeType"));
        if (codes == null) return fail("未知的代码类型 codeType");
        Map<String, Object> reply = ok();
        reply.put("mobileCodeDtoList", codes);
        return reply;
    }

    /** protectVideoConnect.action: keeps the user's terminal, the SIP number the call centre gave. */
    synchronized Map<String, Object> connect(String phone, Map<String, Object> req) {
        Object terminal = req.get("terminalID");
        if (!(terminal instanceof String) || ((String) terminal).isEmpty()) {
            return fail("缺少终端号 terminalID");
        }
        if (!phone.equals(req.get("userId"))) return fail("用户不符");
        terminals.put(phone, (String) terminal);
        return ok();
    }

    /**
     * checkVideoCase.action: queues a case of that phone with a loss item waiting for a survey
     * ("0"), unless its call has already left the call centre's queue (taken, refused or ended).
     */
    synchronized Map<String, Object> checkCase(String phone, Map<String, Object> req) {
        boolean waiting = phone.equals(req.get("phoneNo")) && claims.waitingForSurvey(phone, req.get("caseNo"), req.get("caseUuid"));
        if (waiting && !left.remove(req.get("caseNo")) && !queue.contains(req.get("caseNo"))) queue.add((String) req.get("caseNo"));
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("caseNo", req.get("caseNo"));
        dto.put("resultFlag", waiting ? "0" : "1");
        Map<String, Object> reply = ok();
        reply.put("queueDto", dto);
        return reply;
    }

    /** checkQueueData.action: the cases waiting ahead of this one and their time, in whole seconds. */
    synchronized Map<String, Object> queueData(String phone, Map<String, Object> req) {
        int position = queue.indexOf(req.get("caseNo"));
        if (position < 0 || !phone.equals(req.get("userCode"))) return fail("案件不在排队中");
        long average = ((Number) seed.getOrDefault("averageSeconds", 0)).longValue();
        Map<String, Object> reply = ok();
        reply.put("queuecnt", String.valueOf(position));
        reply.put("forecast", String.valueOf(position * average));
        return reply;
    }

    /** insertLogVideo.action: keeps the call log (content, or excepInfo on a failure) with its case. */
    synchronized Map<String, Object> log(String phone, Map<String, Object> req) {
        if (!claims.hasCase(phone, req.get("caseNo"), req.get("caseUuid"))) return fail("案件不存在");
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("content", req.get("content"));
        log.put("excepInfo", req.get("excepInfo"));
        logs.computeIfAbsent((String) req.get("caseNo"), c -> new ArrayList<>()).add(log);
        return ok();
    }

    /** The call logs the app sent for the case, oldest first. */
    synchronized List<Map<String, Object>> logs(String caseNo) {
        return new ArrayList<>(logs.getOrDefault(caseNo, List.of()));
    }

    @Override
    public synchronized void left(String phone, String caseNo) {
        if (!queue.remove(caseNo)) left.add(caseNo);
    }

    @Override
    public void held(String phone, String caseNo) {
        claims.surveyedByVideo(phone, caseNo);
    }
}
