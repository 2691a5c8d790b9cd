// Stand-in for the weather API server (a remote service, not rebuilt): GET weather on 127.0.0.1
// answers the current weather of the place in places.csv nearest to lat and lon, or named by q,
// in the units asked for, with today's sunrise and sunset computed for that place.
package weatherapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherServer {
    private final List<String[]> places = new ArrayList<>();
    private final HttpServer server;

    public WeatherServer() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/weather-api/places.csv"))) {
            if (!line.startsWith("#")) places.add(line.split(","));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/weather", this::answer);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String[] place;
        try {
            place = query.containsKey("q") ? named(query.get("q")) : nearest(query.get("lat"), query.get("lon"));
        } catch (RuntimeException e) {
            place = null; // lat or lon missing or not a number
        }
        int status = 200;
        String body;
        // Any non-empty appid passes here, whereas a keyed weather service rejects a key it does
        // not know with 401.
        if (query.get("appid") == null || query.get("appid").isEmpty()) {
            status = 401;
            body = "{\"cod\":401,\"message\":\"Invalid API key\"}";
        } else if (place == null) {
            status = 404;
            body = "{\"cod\":404,\"message\":\"no such place\"}";
        } else {
            // The weather is the fixed row for the place from places.csv rather than a live
            // reading; only the units, dt, sunrise and sunset vary.
            body = weather(place, query.get("units"));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private String[] named(String q) {
        String name = q.split(",")[0].trim();
        for (String[] place : places) {
            if (place[0].equalsIgnoreCase(name)) return place;
        }
        return null;
    }

    private String[] nearest(String lat, String lon) {
        double la = Double.parseDouble(lat);
        double lo = Double.parseDouble(lon);
        String[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (String[] place : places) {
            double dLat = Double.parseDouble(place[1]) - la;
            double dLon = Math.abs(Double.parseDouble(place[2]) - lo);
            dLon = Math.min(dLon, 360 - dLon) * Math.cos(Math.toRadians(la));
            double distance = dLat * dLat + dLon * dLon;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = place;
            }
        }
        return best;
    }

    private String weather(String[] place, String units) {
        double lat = Double.parseDouble(place[1]);
        double lon = Double.parseDouble(place[2]);
        double temp = Double.parseDouble(place[3]);
        if ("metric".equals(units)) temp -= 273.15;
        else if ("imperial".equals(units)) temp = (temp - 273.15) * 9 / 5 + 32;
        long now = System.currentTimeMillis() / 1000;
        // Today at that place: its local solar day, its noon, and the sunrise equation.
        long offset = Math.round(lon / 15 * 3600);
        long localDay = Math.floorDiv(now + offset, 86400);
        long noon = localDay * 86400 + 43200 - offset;
        double declination = Math.toRadians(-23.44) * Math.cos(2 * Math.PI / 365 * (LocalDate.ofEpochDay(localDay).getDayOfYear() + 10));
        double cosHourAngle = -Math.tan(Math.toRadians(lat)) * Math.tan(declination);
        long halfDay = Math.round(Math.acos(Math.max(-1, Math.min(1, cosHourAngle))) / Math.PI * 43200);
        return String.format(Locale.ROOT, "{\"weather\":[{\"id\":%s,"
                        + "\"description\":\"%s\"}],\"main\":{\"temp\":%.2f},\"dt\":%d,"
                        + "\"sys\":{\"sunrise\":%d,\"sunset\":%d},\"name\":\"%s\"}",
                place[4], place[5], temp, now, noon - halfDay, noon + halfDay, place[0]);
    }
}
