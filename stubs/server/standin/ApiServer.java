package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's prayer-times web API and for Google's geocoding, which can't be reached
 * here. A small HTTP server on loopback answers every ApiServices path from the tab-separated
 * files in stubs/data: prayer times are worked out from the district's coordinates, the date and
 * the provider's angles, in the country's time zone. start() points the app at it through the
 * system properties namazvakti.api.url and namazvakti.geocode.url.
 */
public class ApiServer {

    private static final String API = "/WooMediaWebApi/WooMediaPrayerTime/";
    private static final double NEAR_KM = 50;

    private final HttpServer server;
    private final Map<String, List<String[]>> tables = new HashMap<>();
    private final Gson gson = new Gson();

    private ApiServer(String dataDir) throws IOException {
        for (String name : new String[]{"providers", "countries", "cities", "districts", "mosques", "texts"}) {
            List<String[]> rows = new ArrayList<>();
            for (String line : Files.readAllLines(Paths.get(dataDir, name + ".tsv"), StandardCharsets.UTF_8)) {
                if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\t"));
            }
            tables.put(name, rows);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /**
     * Starts the server on a free loopback port and points both of the app's base URLs at it.
     */
    public static ApiServer start() throws IOException {
        ApiServer apiServer = new ApiServer(System.getProperty("namazvakti.stub.data", "stubs/data"));
        apiServer.server.start();
        String base = "http://127.0.0.1:" + apiServer.server.getAddress().getPort() + "/";
        System.setProperty("namazvakti.api.url", base);
        System.setProperty("namazvakti.geocode.url", base + "maps/api/geocode/json?address=");
        return apiServer;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String path = exchange.getRequestURI().getPath();
        Object reply;
        if (path.equals("/maps/api/geocode/json")) {
            reply = geocode(query.get("address"));
        } else if (path.startsWith(API)) {
            reply = answer(path.substring(API.length()), query, exchange.getRequestHeaders().getFirst("Lang"));
        } else {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The reply of an ApiServices path, wrapped as BaseResponseModel: statusCode 200 with the
     * body, or 404 with errorInfo when an id is unknown.
     */
    private Map<String, Object> answer(String method, Map<String, String> query, String lang) {
        Map<String, Object> body = new LinkedHashMap<>();
        switch (method) {
            case "GetProviders":
                List<Map<String, Object>> providers = new ArrayList<>();
                for (String[] p : tables.get("providers")) providers.add(item("providerId", Long.parseLong(p[0]), "id", Long.parseLong(p[0]), "providerName", p[1]));
                body.put("providerList", providers);
                return wrap(body, providers.size());
            case "GetCountries":
                List<Map<String, Object>> countries = new ArrayList<>();
                for (String[] c : tables.get("countries")) countries.add(item("id", Long.parseLong(c[0]), "countryName", c[1], "countryNameEN", c[2]));
                body.put("countries", countries);
                return wrap(body, countries.size());
            case "GetCities":
                if (find("countries", 0, query.get("countryId")) == null) return error("Unknown countryId");
                List<Map<String, Object>> cities = new ArrayList<>();
                for (String[] c : tables.get("cities")) {
                    if (c[1].equals(query.get("countryId"))) cities.add(item("id", Long.parseLong(c[0]), "cityName", c[2], "cityNameEN", c[3]));
                }
                body.put("cities", cities);
                return wrap(body, cities.size());
            case "GetDistricts":
                if (find("cities", 0, query.get("cityId")) == null) return error("Unknown cityId");
                List<Map<String, Object>> districts = new ArrayList<>();
                for (String[] d : tables.get("districts")) {
                    if (d[1].equals(query.get("cityId"))) districts.add(item("id", Long.parseLong(d[0]), "districtName", d[2], "districtNameEN", d[3]));
                }
                body.put("districts", districts);
                return wrap(body, districts.size());
            case "MonthlyPrayerTimeByDistrict":
            case "DailyPrayerTimeByDistrict":
                String[] district = find("districts", 0, query.get("districtId"));
                String[] city = district == null ? null : find("cities", 0, district[1]);
                String[] provider = find("providers", 0, query.get("providerId"));
                if (district == null || provider == null || !city[0].equals(query.get("cityId")) || !city[1].equals(query.get("countryId"))) {
                    return error("Unknown district, city, country or provider id");
                }
                ZoneId zone = ZoneId.of(find("countries", 0, city[1])[3]);
                LocalDate today = LocalDate.now(zone);
                if (method.startsWith("Daily")) {
                    body.put("responseModel", dayTimes(today, district, provider, zone));
                    return wrap(body, 1);
                }
                List<Map<String, Object>> days = new ArrayList<>();
                for (int i = 0; i < 30; i++) days.add(dayTimes(today.plusDays(i), district, provider, zone));
                body.put("responseModel", days);
                return wrap(body, days.size());
            case "GetMosques":
                double lat = Double.parseDouble(query.get("latStr")), lon = Double.parseDouble(query.get("lonStr"));
                List<Map<String, Object>> mosques = new ArrayList<>();
                for (String[] m : tables.get("mosques")) {
                    double mLat = Double.parseDouble(m[2]), mLon = Double.parseDouble(m[3]);
                    double meters = Math.round(distanceKm(lat, lon, mLat, mLon) * 10000) / 10.0;
                    if (meters <= NEAR_KM * 1000) {
                        mosques.add(item("name", m[0], "address", m[1], "latitude", mLat, "longitude", mLon, "distance", meters));
                    }
                }
                body.put("mosques", mosques);
                return wrap(body, mosques.size());
            case "GetDailyHadithVersePray":
                String[] text = find("texts", 0, lang);
                if (text == null) text = find("texts", 0, "tr");
                return wrap(item("verse", text[1], "verseSource", text[2], "hadith", text[3], "hadithSource", text[4], "pray", text[5], "praySource", text[6]), 1);
            default:
                return error("Unknown method " + method);
        }
    }

    /**
     * Reverse geocoding: the district nearest to "lat,lon" as Google names its parts, or no result
     * when every district is farther than 50 km.
     */
    private Map<String, Object> geocode(String address) {
        String[] latLon = address.split(",");
        double lat = Double.parseDouble(latLon[0]), lon = Double.parseDouble(latLon[1]);
        String[] nearest = null;
        double best = NEAR_KM;
        for (String[] d : tables.get("districts")) {
            double km = distanceKm(lat, lon, Double.parseDouble(d[4]), Double.parseDouble(d[5]));
            if (km <= best) {
                best = km;
                nearest = d;
            }
        }
        List<Object> results = new ArrayList<>();
        if (nearest != null) {
            String[] city = find("cities", 0, nearest[1]);
            String[] country = find("countries", 0, city[1]);
            String countryName = country[1].substring(0, 1) + country[1].substring(1).toLowerCase(new Locale("tr"));
            List<Object> components = new ArrayList<>();
            components.add(item("long_name", nearest[2], "types", new String[]{"administrative_area_level_2", "political"}));
            components.add(item("long_name", city[2], "types", new String[]{"administrative_area_level_1", "political"}));
            components.add(item("long_name", countryName, "types", new String[]{"country", "political"}));
            // Each result holds only address_components, unlike Google's Geocoding API, which also
            // gives formatted_address, geometry and place_id.
            results.add(item("address_components", components));
        }
        return item("results", results, "status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    /**
     * One day's times. The date is sent as noon UTC, so it reads as the same day in any time
     * zone within 11 hours of UTC.
     */
    private Map<String, Object> dayTimes(LocalDate date, String[] district, String[] provider, ZoneId zone) {
        double[] t = PrayerTimeCalculator.times(date, Double.parseDouble(district[4]), Double.parseDouble(district[5]),
                zone.getRules().getOffset(date.atTime(12, 0)).getTotalSeconds() / 3600.0,
                Double.parseDouble(provider[2]), Double.parseDouble(provider[3]), Double.parseDouble(provider[4]));
        DateTimeFormatter hijri = DateTimeFormatter.ofPattern("d MMMM yyyy", new Locale("tr"));
        return item("tarih", date + "T00:00:00",
                "tarihTimestamp", String.valueOf(date.atTime(12, 0).toEpochSecond(ZoneOffset.UTC)),
                "imsak", PrayerTimeCalculator.hhmm(t[0]), "gunesDogus", PrayerTimeCalculator.hhmm(t[1]),
                "ogle", PrayerTimeCalculator.hhmm(t[2]), "ikindi", PrayerTimeCalculator.hhmm(t[3]),
                "aksam", PrayerTimeCalculator.hhmm(t[4]), "gunesBatis", PrayerTimeCalculator.hhmm(t[4]),
                "yatsi", PrayerTimeCalculator.hhmm(t[5]), "hicriTakvimTarih", hijri.format(HijrahDate.from(date)));
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private String[] find(String table, int column, String value) {
        for (String[] row : tables.get(table)) {
            if (row[column].equals(value)) return row;
        }
        return null;
    }

    private static Map<String, Object> item(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static Map<String, Object> wrap(Object body, int count) {
        return item("response", item("statusCode", 200, "errorInfo", null, "totalRowCount", count, "body", body));
    }

    private static Map<String, Object> error(String info) {
        return item("response", item("statusCode", 404, "errorInfo", info, "totalRowCount", 0, "body", null));
    }
}
