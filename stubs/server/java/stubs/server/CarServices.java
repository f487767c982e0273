// The replacement server's car services, from the seed's "weather": each city's weather and its
// traffic restriction (the tail numbers barred on each weekday of the server's clock).
package stubs.server;

import java.text.SimpleDateFormat;
import java.time.Clock;
import java.time.LocalDate;
import java.util.Date;
import java.util.Map;

final class CarServices {
    private final Map<String, Object> seed;

    CarServices(Map<String, Object> seed) {
        this.seed = seed;
    }

    /** service/getWeatherInfo: the city's weather now, and today's restricted tail numbers. */
    @SuppressWarnings("unchecked")
    Map<String, Object> weather(Map<String, Object> req, Clock clock) {
        Map<String, Object> city = ((Map<String, Map<String, Object>>) seed.getOrDefault("weather", Map.of())).get(req.get("city"));
        if (city == null) return ReplacementServer.fail("暂无该城市的天气信息");
        Map<String, Object> reply = ReplacementServer.ok();
        reply.put("lastUpdateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(clock.millis())));
        for (String field : new String[]{"temperature", "quality", "info", "imgId1", "livingIndex"}) {
            reply.put(field, city.get(field));
        }
        Object tails = ((Map<String, Object>) city.getOrDefault("restriction", Map.of()))
                .get(LocalDate.now(clock).getDayOfWeek().name());
        reply.put("trafficFlag", tails == null ? "0" : "1");
        reply.put("tailNumber", tails == null ? "" : tails);
        return reply;
    }
}
