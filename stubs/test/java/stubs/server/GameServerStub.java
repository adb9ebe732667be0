/*
 * Runs an in-process HTTP server whose endpoint handlers share in-memory tables, so earlier calls
 * shape later answers. Each API path goes through handle, which is synchronized on the stub so
 * that no two handlers run at once. It parses the JSON body (any non-object body becomes an empty
 * object), applies the endpoint's function and writes the result as JSON, or an empty body for
 * null. A web user can only be registered once SaveCustomer has stored its CustomerID. Rankings,
 * coin lists and invite rewards are all derived from the customers, scores and coins stored by
 * earlier calls.
 */
package stubs.server;

import api.BaseApi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import tools.Common;

/**
 * Stand-in for the game's server, the web API that api/GetData.java's BaseInterfaceApi calls (the
 * real server is not rebuilt). A plain HTTP server on loopback that answers every endpoint from what
 * it was sent and what it stored before: customers, web users, SMS codes, scores and the rankings
 * worked out from them, coins sent between web users, notices and its Persian date (in ASCII
 * digits, whatever the default locale). Errors are sent as plain text with status 400. JSON keys
 * are the models' field names. It also serves the publisher's update files that a run puts on it.
 * Start it with {@link #start()}; it points BaseApi and Common.checkUpdate at itself through the
 * system properties BaseApi.BASE_URL_PROPERTY and Common.UPDATE_URL_PROPERTY until {@link #stop()}.
 */
public class GameServerStub {

    /** Ranking lists hold at most this many entries before the asking user's own entry. */
    static final int TOP = 10;
    /** Coins a presenter gets for each customer that registered with its identity key. */
    static final int INVITE_COINS = 50;
    /** Where the publisher's update files are served. */
    private static final String SITE = "/Download/App/";

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, JsonObject> customers = new LinkedHashMap<>();
    private final Set<String> reportedChildren = new HashSet<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final List<JsonObject> coins = new ArrayList<>();
    private final List<JsonObject> notices = new ArrayList<>();
    private final Map<String, Function<JsonObject, Object>> endpoints = new LinkedHashMap<>();
    private final Map<String, String> files = new LinkedHashMap<>();

    /** A web user with its latest score per level. */
    private static class User {
        long id;
        String identityKey, name, userName, password, telNo, parentCode, customerId;
        long coin;
        boolean restoreScores;
        final Map<Integer, JsonObject> levelScores = new LinkedHashMap<>();
    }

    /** An error whose text goes back to the app as the response body. */
    private static class ServerError extends RuntimeException {
        ServerError(String message) {
            super(message);
        }
    }

    public GameServerStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        endpoints.put("SaveCustomer", this::saveCustomer);
        endpoints.put("ExistMobileNo", r -> String.valueOf(str(webUser(r), "TelNo") != null
                && findUser(u -> str(webUser(r), "TelNo").equals(u.telNo)) != null));
        endpoints.put("ExistUserPass", r -> findUser(u -> u.userName != null && u.userName.equals(str(webUser(r), "UserName"))
                && Objects.equals(u.password, str(webUser(r), "Password"))) != null);
        endpoints.put("SendSms", this::sendSms);
        endpoints.put("SaveWebUserGame", this::saveWebUserGame);
        endpoints.put("UpdateWebUser", this::updateWebUser);
        endpoints.put("SaveGameScore", this::saveGameScore);
        endpoints.put("GetGameRanking", this::getGameRanking);
        endpoints.put("SaveGameCoin", this::saveGameCoin);
        endpoints.put("GetGameCoin", r -> unusedCoinsTo(lng(r.getAsJsonObject("Coin"), "ToWebUserID")));
        endpoints.put("UpdateGameCoin", this::updateGameCoin);
        endpoints.put("GetWebUserId", r -> userByIdentityKey(str(r, "IdentityKey")).id);
        endpoints.put("GetFarsiDate", r -> persianNow());
        endpoints.put("SendNotify", this::sendNotify);
        for (String name : endpoints.keySet()) {
            server.createContext("/api/" + name, exchange -> handle(exchange, endpoints.get(name)));
        }
        server.createContext(SITE, this::serveFile);
    }

    /** Starts the server on a free loopback port and points the app at it. */
    public GameServerStub start() {
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(BaseApi.BASE_URL_PROPERTY, host + "/api/");
        System.setProperty(Common.UPDATE_URL_PROPERTY, host + SITE);
        return this;
    }

    public void stop() {
        System.clearProperty(BaseApi.BASE_URL_PROPERTY);
        System.clearProperty(Common.UPDATE_URL_PROPERTY);
        server.stop(0);
    }

    /** Adds a notice that SendNotify hands out; returns its ID. */
    public synchronized long addNotice(String title, String body, boolean banner) {
        JsonObject notice = new JsonObject();
        notice.addProperty("ID", notices.size() + 1L);
        notice.addProperty("Title", title);
        notice.addProperty("Body", body);
        notice.addProperty("IsBanner", banner);
        notices.add(notice);
        return notices.size();
    }

    /** Puts a file on the site that Common.checkUpdate reads (android-game.txt, feature-game.txt). */
    public synchronized void putFile(String name, String text) {
        files.put(name, text);
    }

    private synchronized void serveFile(HttpExchange exchange) throws IOException {
        String text = files.get(exchange.getRequestURI().getPath().substring(SITE.length()));
        send(exchange, text == null ? 404 : 200, "text/plain", text == null ? "" : text);
    }

    /** The code of the last SMS sent to a mobile number, as the app wrote it. */
    public synchronized String smsCode(String mobileNo) {
        return smsCodes.get(mobileNo);
    }

    private synchronized void handle(HttpExchange exchange, Function<JsonObject, Object> endpoint) throws IOException {
        int status = 200;
        String answer;
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement request = JsonParser.parseReader(reader);
            Object result = endpoint.apply(request.isJsonObject() ? request.getAsJsonObject() : new JsonObject());
            answer = result == null ? "" : gson.toJson(result);
        } catch (RuntimeException e) {
            status = 400;
            answer = String.valueOf(e.getMessage());
        }
        send(exchange, status, status == 200 ? "application/json" : "text/plain", answer);
    }

    private static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // A length of -1 tells HttpServer there is no body, so an empty answer (a null result or
        // an unknown file) goes out with no content; 0 would instead mean a chunked body.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- customers and web users

    private Object saveCustomer(JsonObject request) {
        JsonObject customer = request.getAsJsonObject("customer");
        if (customer == null || str(customer, "CustomerID") == null) throw new ServerError("Customer is empty");
        JsonObject stored = customers.computeIfAbsent(str(customer, "CustomerID"), id -> new JsonObject());
        for (Map.Entry<String, JsonElement> field : customer.entrySet()) stored.add(field.getKey(), field.getValue());
        return null;
    }

    private Object sendSms(JsonObject request) {
        String mobileNo = str(request, "MobileNo"), message = str(request, "Message");
        if (mobileNo == null || message == null) throw new ServerError("MobileNo or Message is empty");
        // Keeps only the first whitespace-separated word, so a message "4821 is your code" stores
        // "4821" for smsCode.
        smsCodes.put(mobileNo, message.trim().split("\\s")[0]);
        return null;
    }

    /** Registers a web user, or signs in to the one with this user name and password. */
    private Object saveWebUserGame(JsonObject request) {
        JsonObject sent = webUser(request);
        String userName = str(sent, "UserName");
        User named = findUser(u -> u.userName != null && u.userName.equals(userName));
        boolean signIn = !sent.has("ID");
        User user = signIn ? named : userById(lng(sent, "ID"));
        // A user name held by another user is refused, and on sign-in (no ID sent) a wrong
        // password gives the same "UserName Duplicated" error, not a distinct one.
        if (named != null && (named != user || signIn && !Objects.equals(named.password, str(sent, "Password")))) {
            throw new ServerError("UserName Duplicated");
        }
        if (user == null) {
            if (!customers.containsKey(str(sent, "CustomerID"))) throw new ServerError("Customer not found");
            user = new User();
            // IDs count up from 1000 in registration order and users are never removed, so the
            // first user gets 1000 and identity key GH1000.
            user.id = 1000 + users.size();
            user.identityKey = "GH" + user.id;
            user.customerId = str(sent, "CustomerID");
            user.parentCode = str(sent, "ParentCode");
            users.add(user);
        } else if (signIn) {
            user.restoreScores = true;
        }
        user.name = str(sent, "Name");
        user.userName = userName;
        user.password = str(sent, "Password");
        if (str(sent, "TelNo") != null) user.telNo = str(sent, "TelNo");
        return registered(user);
    }

    /** Sets a web user's mobile number. */
    private Object updateWebUser(JsonObject request) {
        JsonObject sent = webUser(request);
        User user = sent.has("ID") ? userById(lng(sent, "ID")) : null;
        if (user == null) throw new ServerError("WebUser not found");
        String telNo = str(sent, "TelNo");
        if (findUser(u -> u != user && Objects.equals(u.telNo, telNo)) != null) {
            throw new ServerError("MobileNo belongs to another user");
        }
        user.telNo = telNo;
        return registered(user);
    }

    private JsonObject registered(User user) {
        JsonObject answer = new JsonObject();
        answer.add("Customer", customers.get(user.customerId));
        answer.addProperty("WebUserID", String.valueOf(user.id));
        answer.addProperty("IdentityKey", user.identityKey);
        answer.addProperty("Coin", user.coin);
        return answer;
    }

    // ---------------------------------------------------------------- scores and rankings

    /** Keeps each user's latest score per level and the coin count the app reports. */
    private Object saveGameScore(JsonObject request) {
        User user = userById(lng(request, "WebUserID"));
        if (user == null) throw new ServerError("WebUser not found");
        user.coin = lng(request, "CoinCount");
        if (str(request, "TelNo") != null) user.telNo = str(request, "TelNo");
        for (JsonElement score : request.getAsJsonArray("Scores")) {
            user.levelScores.put(score.getAsJsonObject().get("LevelID").getAsInt(), score.getAsJsonObject());
        }
        return null;
    }

    /**
     * Ranks the web users by the sum of their latest level scores. The user lists (all, same age,
     * same city, same age and city) and the country list end with the asking user's own entry
     * (Rank null when unranked); the city list ranks cities by average and holds cities only.
     */
    private Object getGameRanking(JsonObject request) {
        JsonArray sentScores = request.getAsJsonArray("Scores");
        String askerId = sentScores == null || sentScores.size() == 0 ? null : str(sentScores.get(0).getAsJsonObject(), "WebUserID");
        User asker = askerId == null ? null : userById(Long.parseLong(askerId));
        JsonObject askerCustomer = asker == null ? new JsonObject() : customerOf(asker);
        String sameAge = str(request, "SameAge"), sameCity = str(request, "SameCity");
        Predicate<User> ofAge = u -> Objects.equals(str(customerOf(u), "AgeRange"), sameAge);
        // a customer without a city (outside Persian mode) is sent as the app's "no city", -1
        Predicate<User> ofCity = u -> Objects.equals(Objects.toString(str(customerOf(u), "CityCode"), "-1"), sameCity);

        JsonObject result = new JsonObject();
        result.add("GameScores", userRanking(u -> true, asker));
        result.add("GameScoresSameAge", userRanking(ofAge, asker));
        result.add("GameScoresSameCity", userRanking(ofCity, asker));
        result.add("GameScoresSameAgeCity", userRanking(ofAge.and(ofCity), asker));
        if (request.has("IsByCountry") && request.get("IsByCountry").getAsBoolean()) {
            JsonArray countries = regionRanking("countryName");
            JsonObject own = new JsonObject();
            own.addProperty("CountryName", str(askerCustomer, "countryName"));
            for (JsonElement country : countries) {
                if (Objects.equals(str(country.getAsJsonObject(), "CountryName"), str(askerCustomer, "countryName"))) own = country.getAsJsonObject();
            }
            countries.add(own);
            result.add("GameScoresCountry", countries);
        } else {
            result.add("GameScoresCity", regionRanking("CityCode"));
        }
        result.add("InfoLevelScores", infoLevelScores());
        if (asker != null) {
            if (asker.restoreScores) {
                JsonArray myScores = new JsonArray();
                asker.levelScores.values().forEach(myScores::add);
                result.add("MyLevelScores", myScores);
                asker.restoreScores = false;
            }
            result.add("GameCoinList", unusedCoinsTo(asker.id));
            JsonArray children = new JsonArray();
            for (JsonObject customer : customers.values()) {
                // reportedChildren lets each invited customer be reported only once: on its
                // presenter's first ranking request after the customer was saved with the
                // presenter's identity key as RelatedID, with INVITE_COINS as its Score.
                if (asker.identityKey.equals(str(customer, "RelatedID")) && reportedChildren.add(str(customer, "CustomerID"))) {
                    JsonObject child = customer.deepCopy();
                    child.addProperty("Score", INVITE_COINS);
                    children.add(child);
                }
            }
            result.add("CustomerList", children);
        }
        return result;
    }

    private int total(User user) {
        return user.levelScores.values().stream().mapToInt(s -> s.get("Score").getAsInt()).sum();
    }

    private List<User> ranked(Predicate<User> filter) {
        // Users with no saved score appear in no ranking, and the stable sort keeps registration
        // order among equal totals.
        return users.stream().filter(u -> !u.levelScores.isEmpty()).filter(filter)
                .sorted(Comparator.comparingInt(this::total).reversed()).collect(Collectors.toList());
    }

    private JsonArray userRanking(Predicate<User> filter, User asker) {
        List<User> ranked = ranked(filter);
        JsonArray list = new JsonArray();
        for (int i = 0; i < ranked.size() && i < TOP; i++) list.add(rankingUser(ranked.get(i), i + 1));
        int askerIndex = ranked.indexOf(asker);
        // The asker's entry is appended even when it is already in the top list: with 3 ranked
        // users and the asker second, 4 entries come back, the last with Rank 2.
        list.add(asker == null ? new JsonObject() : rankingUser(asker, askerIndex < 0 ? null : askerIndex + 1));
        return list;
    }

    private JsonObject rankingUser(User user, Integer rank) {
        JsonObject customer = customerOf(user);
        JsonObject entry = new JsonObject();
        entry.addProperty("Name", str(customer, "Name"));
        entry.addProperty("Rank", rank);
        entry.addProperty("Score", total(user));
        entry.addProperty("ProfileImage", str(customer, "ProfileImage"));
        entry.addProperty("CustomerID", user.customerId);
        entry.addProperty("CountryName", str(customer, "countryName"));
        entry.addProperty("ProvinceName", str(customer, "ProvinceName"));
        entry.addProperty("CityName", str(customer, "CityName"));
        return entry;
    }

    /** Regions (grouped by a customer field) ranked by the average total of their users. */
    private JsonArray regionRanking(String regionField) {
        Map<String, List<User>> regions = ranked(u -> str(customerOf(u), regionField) != null).stream()
                .collect(Collectors.groupingBy(u -> str(customerOf(u), regionField), LinkedHashMap::new, Collectors.toList()));
        List<JsonObject> entries = new ArrayList<>();
        for (List<User> members : regions.values()) {
            JsonObject entry = rankingUser(members.get(0), null);
            entry.remove("Name");
            entry.remove("ProfileImage");
            entry.remove("CustomerID");
            // Average total, rounded: totals 100 and 151 give 125.5, so 126.
            entry.addProperty("Score", (int) Math.round(members.stream().mapToInt(this::total).average().orElse(0)));
            entries.add(entry);
        }
        entries.sort(Comparator.comparingInt((JsonObject e) -> e.get("Score").getAsInt()).reversed());
        JsonArray list = new JsonArray();
        for (int i = 0; i < entries.size() && i < TOP; i++) {
            entries.get(i).addProperty("Rank", i + 1);
            list.add(entries.get(i));
        }
        return list;
    }

    /** Per level: average and maximum of the users' latest scores and skills, and the best player. */
    private JsonArray infoLevelScores() {
        Map<Integer, List<User>> byLevel = new LinkedHashMap<>();
        for (User user : users) {
            for (Integer level : user.levelScores.keySet()) byLevel.computeIfAbsent(level, l -> new ArrayList<>()).add(user);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, List<User>> level : byLevel.entrySet()) {
            List<JsonObject> scores = level.getValue().stream().map(u -> u.levelScores.get(level.getKey())).collect(Collectors.toList());
            User best = level.getValue().stream().max(Comparator.comparingInt(u -> u.levelScores.get(level.getKey()).get("Score").getAsInt())).get();
            JsonObject info = new JsonObject();
            info.addProperty("LevelID", level.getKey());
            for (String field : new String[]{"Score", "Speed", "Memory", "Accuracy", "Observation", "Calculation", "Judgement"}) {
                double avg = scores.stream().mapToDouble(s -> s.has(field) ? s.get(field).getAsDouble() : 0).average().orElse(0);
                double max = scores.stream().mapToDouble(s -> s.has(field) ? s.get(field).getAsDouble() : 0).max().orElse(0);
                info.addProperty("Avg" + field, field.equals("Score") ? (Number) Math.round(avg) : avg);
                info.addProperty("Max" + field, field.equals("Score") ? (Number) Math.round(max) : max);
            }
            info.addProperty("Name", str(customerOf(best), "Name"));
            info.addProperty("ProfileImage", str(customerOf(best), "ProfileImage"));
            info.add("CityCode", customerOf(best).get("CityCode"));
            list.add(info);
        }
        return list;
    }

    // ---------------------------------------------------------------- coins, notices, date

    private Object saveGameCoin(JsonObject request) {
        JsonObject coin = request.getAsJsonObject("Coin").deepCopy();
        User from = userById(lng(coin, "FromWebUserID")), to = userById(lng(coin, "ToWebUserID"));
        if (from == null || to == null) throw new ServerError("WebUser not found");
        if (lng(coin, "CoinCount") <= 0) throw new ServerError("CoinCount is not valid");
        coin.addProperty("ID", coins.size() + 1L);
        coin.addProperty("IsUsed", false);
        coin.addProperty("CreatedOn", persianNow());
        coin.addProperty("Name", str(customerOf(from), "Name"));
        coin.addProperty("ProfileImage", str(customerOf(from), "ProfileImage"));
        coins.add(coin);
        return true;
    }

    private JsonArray unusedCoinsTo(long webUserId) {
        JsonArray list = new JsonArray();
        coins.stream().filter(c -> lng(c, "ToWebUserID") == webUserId && !c.get("IsUsed").getAsBoolean()).forEach(list::add);
        return list;
    }

    /** Marks a coin received and adds it to the receiver's coins. */
    private Object updateGameCoin(JsonObject request) {
        long id = lng(request.getAsJsonObject("Coin"), "ID");
        JsonObject coin = coins.stream().filter(c -> lng(c, "ID") == id).findFirst().orElseThrow(() -> new ServerError("Coin not found"));
        if (coin.get("IsUsed").getAsBoolean()) throw new ServerError("Coin already received");
        coin.addProperty("IsUsed", true);
        coin.addProperty("UsedDate", persianNow());
        userById(lng(coin, "ToWebUserID")).coin += lng(coin, "CoinCount");
        return null;
    }

    /** The first notice after LastNoticeId of the asked kind (banner or not). */
    private Object sendNotify(JsonObject request) {
        long last = lng(request, "LastNoticeId");
        boolean banner = request.has("IsBanner") && request.get("IsBanner").getAsBoolean();
        return notices.stream().filter(n -> lng(n, "ID") > last && n.get("IsBanner").getAsBoolean() == banner)
                .findFirst().orElseThrow(() -> new ServerError("No new notice"));
    }

    /** Now in the Persian (solar) calendar as yyyy/MM/dd HH:mm. */
    static String persianNow() {
        LocalDateTime now = LocalDateTime.now();
        int gy = now.getYear(), gm = now.getMonthValue();
        int[] daysBeforeMonth = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        // Whole 12053-day blocks add 33 years and 1461-day blocks add 4 years. The remaining day
        // of year, counted from 0, falls in the six 31-day months when below 186, else in the
        // 30-day months: day 200 gives 7/15.
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + now.getDayOfMonth() + daysBeforeMonth[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        long jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        long jd = days < 186 ? 1 + days % 31 : 1 + (days - 186) % 30;
        return String.format(Locale.ROOT, "%04d/%02d/%02d %02d:%02d", jy, jm, jd, now.getHour(), now.getMinute());
    }

    // ---------------------------------------------------------------- lookups

    private static JsonObject webUser(JsonObject request) {
        JsonObject webUser = request.getAsJsonObject("webuser");
        if (webUser == null) throw new ServerError("WebUser is empty");
        return webUser;
    }

    private JsonObject customerOf(User user) {
        return customers.getOrDefault(user.customerId, new JsonObject());
    }

    private User findUser(Predicate<User> filter) {
        return users.stream().filter(filter).findFirst().orElse(null);
    }

    private User userById(long id) {
        return findUser(u -> u.id == id);
    }

    private User userByIdentityKey(String identityKey) {
        User user = findUser(u -> u.identityKey.equals(identityKey));
        if (user == null) throw new ServerError("User not found");
        return user;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static long lng(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        // A missing or null key reads as 0, and no user has id 0 since ids start at 1000, so such
        // lookups find nobody.
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }
}
