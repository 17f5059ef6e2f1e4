/* Stand-in for the partner backend, which can't be reached here: an HTTP server on 127.0.0.1 that
 * answers the app's four endpoints for every cmdAction it posts, computed from the data file
 * (stubs/backend-data.json) and the request's parameters. */
package partnerbackend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * Dates in the data are day offsets from the server's date. A login (or auto login) sets the
 * session cookie; without it every other action answers "SesExp". An unknown action answers
 * "ERROR". Start: {@code BackendServer --port 8080 [--data stubs/backend-data.json] [--date dd/MM/yyyy]}.
 */
public class BackendServer {

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final String COOKIE = "PDSESSION";
    static final Set<String> OPEN_ACTIONS = Set.of("checkLoginNew", "checkAutoLogin", "validatePAN", "getFileDownload");

    private final JsonObject data;
    private final LocalDate today;
    private final HttpServer server;
    private final Gson gson = new Gson();
    /** Cookie token to the session's partner. */
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** sessionId given at login to the token that holds it, for auto login. */
    private final Map<String, String> autoLoginIds = new ConcurrentHashMap<>();

    public BackendServer(Path dataFile, LocalDate today, int port) throws IOException {
        this.data = gson.fromJson(Files.readString(dataFile), JsonObject.class);
        this.today = today;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = 8080;
        Path dataFile = Path.of("stubs/backend-data.json");
        LocalDate today = LocalDate.now();
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--data": dataFile = Path.of(args[i + 1]); break;
                case "--date": today = LocalDate.parse(args[i + 1], DATE); break;
                default: throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        BackendServer backend = new BackendServer(dataFile, today, port).start();
        System.out.println("Backend stand-in on http://127.0.0.1:" + backend.getPort() + "/mciadesk/ (server date " + DATE.format(today) + ")");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, List<String>> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        String action = first(params, "cmdAction");
        String token = sessionToken(exchange);
        JsonObject partner = token == null ? null : sessions.get(token);
        String contentType = "application/json; charset=UTF-8";
        String body;
        try {
            if (action == null) {
                body = "ERROR";
            } else if (!OPEN_ACTIONS.contains(action) && partner == null) {
                body = "SesExp";
            } else {
                body = answer(endpoint, action, params, partner, exchange);
                if ("getFileDownload".equals(action) && body != null) contentType = "text/plain; charset=UTF-8";
            }
        } catch (RuntimeException e) {
            body = "ERROR";
        }
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void parseForm(String form, Map<String, List<String>> params) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    static String first(Map<String, List<String>> params, String key) {
        List<String> values = params.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    static List<String> all(Map<String, List<String>> params, String key) {
        return params.getOrDefault(key, List.of());
    }

    private static String sessionToken(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                String[] kv = cookie.trim().split("=", 2);
                if (kv.length == 2 && COOKIE.equals(kv[0])) return kv[1];
            }
        }
        return null;
    }

    private String answer(String endpoint, String action, Map<String, List<String>> p, JsonObject partner, HttpExchange exchange) {
        switch (endpoint + "#" + action) {
            case "mobappcialogin.fin#checkLoginNew": return login(p, exchange);
            case "mobappcialogin.fin#checkAutoLogin": return autoLogin(p, exchange);
            case "mobappcialogin.fin#validatePAN": return validatePan(p);
            case "mobappcialogin.fin#changePassword": return changePassword(p, partner);
            case "mobappcialogin.fin#updateAutoLoginStatus": return logout(exchange);
            case "mobappciadashboard.fin#getDBdata": return dashboard(p, partner);
            case "mobappciadashboard.fin#getAlerts": return alerts(partner);
            case "mobappciadashboard.fin#getTRXNFilterValues": return dashboardFilterValues(p);
            case "mobappciadashboard.fin#getTRXNDB": return dashboardTransactions(p, partner);
            case "mobappciarpt.fin#getRPTTRXNS": return reportRows(p, partner);
            case "mobappciarpt.fin#getRenewalTRXNS": return renewalRows(p, partner);
            case "mobappciarpt.fin#getTRXNDetails": return transactionDetails(p, partner);
            case "mobappciarpt.fin#getTRXNRptDefaultFilter": return reportDefaultFilter();
            case "mobappciarpt.fin#getPlans": return plans(p);
            case "mobappciarpt.fin#getPolicyHolders": return policyHolders(p, partner);
            case "mobappciarpt.fin#getPolicyNumbers": return policyNumbers(p, partner);
            case "mobappciarpt.fin#getFileDownload": return fileDownload(first(p, "file"));
            case "mobappciapolicyhistory.fin#getGroups": return clientGroups(partner);
            case "mobappciapolicyhistory.fin#getAccounts": return accounts(first(p, "grpCode"));
            case "mobappciapolicyhistory.fin#getClientPolicies": return clientPolicies(p, partner);
            case "mobappciapolicyhistory.fin#getClientClaims": return clientClaims(p, partner);
            case "mobappciapolicyhistory.fin#getClaimDetails": return claimDetails(p, partner);
            default: return "ERROR";
        }
    }

    // ---------------------------------------------------------------- data helpers

    private List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(String name, String key, String value) {
        for (JsonObject o : list(name)) {
            if (value != null && value.equals(str(o, key))) return o;
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static String orDash(String s) {
        return s == null ? "-" : s;
    }

    /** The date at the given day offset as dd/MM/yyyy, or "-" when the field is absent. */
    private String day(JsonObject o, String key) {
        return o.has(key) ? DATE.format(dayOf(o, key)) : "-";
    }

    private LocalDate dayOf(JsonObject o, String key) {
        return o.has(key) ? today.plusDays(o.get(key).getAsInt()) : null;
    }

    private static boolean within(LocalDate d, LocalDate from, LocalDate to) {
        return d != null && !d.isBefore(from) && !d.isAfter(to);
    }

    private JsonObject plan(JsonObject tx) {
        return find("plans", "planCode", str(tx, "planCode"));
    }

    private JsonObject planType(JsonObject tx) {
        return find("planTypes", "planType", str(plan(tx), "planType"));
    }

    private JsonObject group(JsonObject tx) {
        return find("groups", "planTypeGrp", str(planType(tx), "planTypeGrp"));
    }

    private JsonObject insurer(JsonObject tx) {
        return find("insurers", "cCode", str(plan(tx), "cCode"));
    }

    private String holderName(JsonObject tx) {
        return str(find("accounts", "acCode", str(tx, "acCode")), "accName");
    }

    private List<JsonObject> transactions(JsonObject partner, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject tx : list("transactions")) {
            if (str(partner, "brCode").equals(str(tx, "brCode")) && keep.test(tx)) out.add(tx);
        }
        return out;
    }

    /** Repeated planType, cCode, planCode, holder and policy number parameters narrow the rows. */
    private Predicate<JsonObject> narrowedBy(Map<String, List<String>> p, String holderKey) {
        return tx -> matches(all(p, "planType"), str(plan(tx), "planType"))
                && matches(all(p, "cCode"), str(plan(tx), "cCode"))
                && matches(all(p, "planCode"), str(tx, "planCode"))
                && matches(all(p, holderKey), str(tx, "acCode"))
                && matches(all(p, "policyNo"), str(tx, "policyNo"));
    }

    private static boolean matches(List<String> wanted, String value) {
        return wanted.isEmpty() || wanted.contains(value);
    }

    private static boolean isInforce(JsonObject tx) {
        return Set.of("INF", "INF-PRO").contains(str(tx, "status"));
    }

    private static long amount(JsonObject o, String key) {
        String s = str(o, key);
        return s == null ? 0 : Long.parseLong(s);
    }

    /** The one object as a JSON array, the shape the app parses for logins and summaries. */
    private static String inArray(JsonObject o) {
        JsonArray array = new JsonArray();
        array.add(o);
        return array.toString();
    }

    // ---------------------------------------------------------------- login

    private JsonObject loginBean(JsonObject partner, String sessionId) {
        JsonObject bean = new JsonObject();
        bean.addProperty("status", "success");
        bean.addProperty("loginMsg", str(partner, "brCode"));
        bean.addProperty("sessionId", sessionId);
        bean.addProperty("brCategory", str(partner, "category"));
        bean.addProperty("sysDate", DATE.format(today));
        bean.addProperty("encryptedBrCode", str(partner, "encBrCode"));
        bean.addProperty("validLicenceDate", day(partner, "licenceDay"));
        bean.addProperty("message", partner.has("notice") ? str(partner, "notice") : "NA");
        return bean;
    }

    private static String fail(String loginMsg, String message) {
        JsonObject bean = new JsonObject();
        bean.addProperty("status", "fail");
        bean.addProperty("loginMsg", loginMsg);
        bean.addProperty("message", message);
        return inArray(bean);
    }

    private String openSession(JsonObject partner, String sessionId, HttpExchange exchange) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, partner);
        exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/");
        return token;
    }

    private String login(Map<String, List<String>> p, HttpExchange exchange) {
        JsonObject partner = find("partners", "loginId", first(p, "uname"));
        if (partner == null || !str(partner, "password").equals(first(p, "passwd"))) {
            return fail("Invalid login ID or password", "NA");
        }
        if (partner.has("stop")) {
            return fail("stop", str(partner, "stop"));
        }
        String sessionId = UUID.randomUUID().toString().substring(0, 8);
        String token = openSession(partner, sessionId, exchange);
        if ("Y".equals(first(p, "autoLoginStatus"))) autoLoginIds.put(sessionId, token);
        return inArray(loginBean(partner, sessionId));
    }

    private String autoLogin(Map<String, List<String>> p, HttpExchange exchange) {
        String sessionId = first(p, "sessionId");
        String oldToken = sessionId == null ? null : autoLoginIds.get(sessionId);
        JsonObject partner = oldToken == null ? null : sessions.get(oldToken);
        if (partner == null || !str(partner, "brCode").equals(first(p, "brCode"))) {
            return fail("Your session has ended. Please log in again.", "NA");
        }
        sessions.remove(oldToken);
        autoLoginIds.put(sessionId, openSession(partner, sessionId, exchange));
        JsonObject bean = loginBean(partner, sessionId);
        bean.addProperty("message", "NA");
        return inArray(bean);
    }

    private String validatePan(Map<String, List<String>> p) {
        JsonObject partner = find("partners", "loginId", first(p, "ciaCode"));
        JsonObject reply = new JsonObject();
        if (partner != null && str(partner, "pan").equalsIgnoreCase(String.valueOf(first(p, "pan")).trim())) {
            reply.addProperty("status", "Success");
            reply.addProperty("message", "Your password has been sent to your registered mail ID.");
        } else {
            reply.addProperty("status", "Fail");
            reply.addProperty("message", "Login ID and PAN do not match.");
        }
        return reply.toString();
    }

    private String changePassword(Map<String, List<String>> p, JsonObject partner) {
        JsonObject reply = new JsonObject();
        String newPassword = first(p, "newPwd");
        if (!str(partner, "password").equals(first(p, "oldPwd"))) {
            reply.addProperty("status", "Fail");
            reply.addProperty("message", "Old password is incorrect.");
        } else if (newPassword == null || newPassword.isEmpty() || newPassword.equals(first(p, "oldPwd"))) {
            reply.addProperty("status", "Fail");
            reply.addProperty("message", "New password must differ from the old one.");
        } else {
            partner.addProperty("password", newPassword);
            reply.addProperty("status", "Success");
            reply.addProperty("message", "Password changed successfully.");
        }
        return reply.toString();
    }

    private String logout(HttpExchange exchange) {
        String token = sessionToken(exchange);
        sessions.remove(token);
        autoLoginIds.values().removeIf(token::equals);
        exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=; Path=/; Max-Age=0");
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        return reply.toString();
    }

    // ---------------------------------------------------------------- dashboard

    /** Y: financial year from 1 April; M: month to date; a number: that many days; all end yesterday. */
    private LocalDate[] period(String period) {
        LocalDate to = today.minusDays(1);
        LocalDate from;
        if ("Y".equals(period)) {
            from = LocalDate.of(today.getMonthValue() >= 4 ? today.getYear() : today.getYear() - 1, 4, 1);
        } else if ("M".equals(period)) {
            from = today.withDayOfMonth(1);
        } else {
            from = today.minusDays(Integer.parseInt(period));
        }
        return new LocalDate[]{from, to};
    }

    private static JsonObject row(String header, String group, long premium, int count) {
        JsonObject row = new JsonObject();
        row.addProperty("rowHeader", header);
        row.addProperty("planTypeGrp", group);
        row.addProperty("totalPremium", String.valueOf(premium));
        row.addProperty("countNop", String.valueOf(count));
        row.addProperty("converttoLakhs", String.format(Locale.ROOT, "%.2f", premium / 100000.0));
        return row;
    }

    private String dashboard(Map<String, List<String>> p, JsonObject partner) {
        LocalDate[] range = period(first(p, "period"));
        JsonObject lists = new JsonObject();
        for (String insType : new String[]{"L", "G"}) {
            JsonArray rows = new JsonArray();
            long total = 0;
            int count = 0;
            for (JsonObject group : list("groups")) {
                if (!insType.equals(str(group, "insType"))) continue;
                String code = str(group, "planTypeGrp");
                List<JsonObject> txs = transactions(partner, tx -> isInforce(tx)
                        && code.equals(str(group(tx), "planTypeGrp")) && within(dayOf(tx, "riskDay"), range[0], range[1]));
                if (txs.isEmpty()) continue;
                long premium = txs.stream().mapToLong(tx -> amount(tx, "gross")).sum();
                rows.add(row(str(group, "rowHeader"), code, premium, txs.size()));
                total += premium;
                count += txs.size();
            }
            rows.add(row("Total", "", total, count));
            lists.add("L".equals(insType) ? "Life" : "General", rows);
        }
        return inArray(lists);
    }

    private String alerts(JsonObject partner) {
        LocalDate to = today.plusDays(30);
        List<JsonObject> txs = transactions(partner, tx -> "Not Renewed".equals(str(tx, "renewal")) && within(dayOf(tx, "dueDay"), today, to));
        txs.sort(Comparator.comparing(tx -> dayOf(tx, "dueDay")));
        JsonArray array = new JsonArray();
        for (JsonObject tx : txs) {
            JsonObject alert = new JsonObject();
            alert.addProperty("titleRow", "Renewal due");
            alert.addProperty("dueDate", day(tx, "dueDay"));
            alert.addProperty("planName", str(plan(tx), "planName"));
            alert.addProperty("policyHolder", holderName(tx));
            alert.addProperty("policyNo", str(tx, "policyNo"));
            array.add(alert);
        }
        return array.toString();
    }

    private JsonArray plansOf(Predicate<JsonObject> keep) {
        JsonArray array = new JsonArray();
        for (JsonObject plan : list("plans")) {
            if (!keep.test(plan)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("planCode", str(plan, "planCode"));
            o.addProperty("planName", str(plan, "planName"));
            array.add(o);
        }
        return array;
    }

    private JsonArray planTypesOf(Predicate<JsonObject> keep) {
        JsonArray array = new JsonArray();
        for (JsonObject type : list("planTypes")) {
            if (!keep.test(type)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("planType", str(type, "planType"));
            o.addProperty("planTypeDesc", str(type, "planTypeDesc"));
            array.add(o);
        }
        return array;
    }

    private JsonArray insurersOf(String insType) {
        JsonArray array = new JsonArray();
        for (JsonObject insurer : list("insurers")) {
            if (insType == null || insType.equals(str(insurer, "insType"))) array.add(insurer);
        }
        return array;
    }

    private String dashboardFilterValues(Map<String, List<String>> p) {
        String group = first(p, "planTypeGrp");
        JsonObject reply = new JsonObject();
        if ("All".equals(first(p, "returnType"))) {
            reply.add("CompanyBean", insurersOf(first(p, "insType")));
            reply.add("PlanTypeBean", planTypesOf(type -> group.equals(str(type, "planTypeGrp"))));
        }
        reply.add("PlanBean", plansOf(plan -> group.equals(str(find("planTypes", "planType", str(plan, "planType")), "planTypeGrp"))
                && matches(all(p, "planType"), str(plan, "planType")) && matches(all(p, "cCode"), str(plan, "cCode"))));
        return reply.toString();
    }

    private String dashboardTransactions(Map<String, List<String>> p, JsonObject partner) {
        LocalDate[] range = period(first(p, "period"));
        String group = first(p, "planTypeGrp");
        boolean byInsurer = "I".equals(first(p, "orderBy"));
        List<JsonObject> txs = transactions(partner, narrowedBy(p, "policyHolder").and(tx -> isInforce(tx)
                && group.equals(str(group(tx), "planTypeGrp")) && within(dayOf(tx, "riskDay"), range[0], range[1])));
        Comparator<JsonObject> newestFirst = Comparator.comparing((JsonObject tx) -> dayOf(tx, "riskDay")).reversed();
        txs.sort(byInsurer ? Comparator.comparing((JsonObject tx) -> str(insurer(tx), "cDesc")).thenComparing(newestFirst) : newestFirst);
        JsonArray array = new JsonArray();
        for (JsonObject tx : txs) {
            JsonObject o = new JsonObject();
            if (byInsurer) o.addProperty("cCode", str(insurer(tx), "cCode"));
            o.addProperty("cDesc", str(insurer(tx), "cDesc"));
            o.addProperty("planNameAbb", str(plan(tx), "planAbb"));
            o.addProperty("riskDate", day(tx, "riskDay"));
            o.addProperty("netPremium", str(tx, "net"));
            o.addProperty("policyNo", str(tx, "policyNo"));
            o.addProperty("policyHolder", holderName(tx));
            array.add(o);
        }
        return array.toString();
    }

    // ---------------------------------------------------------------- reports

    private JsonObject reportObject(JsonObject tx, String status) {
        JsonObject o = new JsonObject();
        o.addProperty("trNo", str(tx, "trNo"));
        o.addProperty("status", status);
        o.addProperty("policyHolder", holderName(tx));
        o.addProperty("planAbb", str(plan(tx), "planAbb"));
        o.addProperty("planType", str(plan(tx), "planType"));
        o.addProperty("planTypeDesc", str(planType(tx), "planTypeDesc"));
        o.addProperty("insType", str(insurer(tx), "insType"));
        o.addProperty("grossPremium", str(tx, "gross"));
        o.addProperty("netPremium", str(tx, "net"));
        o.addProperty("lastGrossPremium", orDash(str(tx, "lastGross")));
        o.addProperty("appNo", str(tx, "appNo"));
        o.addProperty("policyNo", orDash(str(tx, "policyNo")));
        o.addProperty("polappNo", tx.has("policyNo") ? str(tx, "policyNo") : str(tx, "appNo"));
        o.addProperty("newPolicyno", orDash(str(tx, "newPolicyNo")));
        o.addProperty("loginDate", day(tx, "loginDay"));
        o.addProperty("riskDate", day(tx, "riskDay"));
        o.addProperty("dueDate", day(tx, "dueDay"));
        o.addProperty("rejectDate", day(tx, "rejectDay"));
        o.addProperty("rejReason", orDash(str(tx, "rejReason")));
        return o;
    }

    private String rows(List<JsonObject> txs, String dateKey, java.util.function.Function<JsonObject, String> status) {
        txs.sort(Comparator.comparing((JsonObject tx) -> dayOf(tx, dateKey)).reversed());
        JsonArray array = new JsonArray();
        for (JsonObject tx : txs) array.add(reportObject(tx, status.apply(tx)));
        return array.toString();
    }

    private String reportRows(Map<String, List<String>> p, JsonObject partner) {
        String tab = first(p, "statusTRXN");
        Map<String, Set<String>> statuses = new HashMap<>();
        statuses.put("PR", Set.of("PR", "PRP"));
        statuses.put("INF", Set.of("INF", "INF-PRO"));
        statuses.put("NI", Set.of("NI", "REJ", "NOT-INF"));
        LocalDate from = LocalDate.parse(first(p, "fromDate"), DATE);
        LocalDate to = LocalDate.parse(first(p, "toDate"), DATE);
        String dateKey = "NI".equals(tab) ? "rejectDay" : "loginDay";
        List<JsonObject> txs = transactions(partner, narrowedBy(p, "policyHolder").and(tx ->
                ("All".equals(tab) || statuses.getOrDefault(tab, Set.of()).contains(str(tx, "status")))
                        && within(dayOf(tx, dateKey), from, to)));
        return rows(txs, dateKey, tx -> str(tx, "status"));
    }

    /** status N: not renewed, Y: renewed, B: both; by due date. */
    private String renewalRows(Map<String, List<String>> p, JsonObject partner) {
        String status = first(p, "status");
        LocalDate from = LocalDate.parse(first(p, "fromDate"), DATE);
        LocalDate to = LocalDate.parse(first(p, "toDate"), DATE);
        List<JsonObject> txs = transactions(partner, narrowedBy(p, "policyHolder").and(tx -> tx.has("renewal")
                && ("B".equals(status) || ("Y".equals(status) == "Renewed".equals(str(tx, "renewal"))))
                && within(dayOf(tx, "dueDay"), from, to)));
        return rows(txs, "dueDay", tx -> str(tx, "renewal"));
    }

    private static final Map<String, String> STATUS_NAMES = Map.of("PR", "Proposed", "PRP", "Proposal Pending",
            "INF", "Inforce", "INF-PRO", "Inforce (Provisional)", "NI", "Not Issued", "REJ", "Rejected", "NOT-INF", "Not Inforce");

    private String transactionDetails(Map<String, List<String>> p, JsonObject partner) {
        List<JsonObject> txs = transactions(partner, tx -> str(tx, "trNo").equals(first(p, "trNo")));
        if (txs.isEmpty()) return "";
        JsonObject tx = txs.get(0);
        JsonObject o = new JsonObject();
        o.addProperty("trNo", str(tx, "trNo"));
        o.addProperty("policyHolder", holderName(tx));
        o.addProperty("policyNo", orDash(str(tx, "policyNo")));
        o.addProperty("appNo", str(tx, "appNo"));
        o.addProperty("planName", str(plan(tx), "planName"));
        o.addProperty("planTypeDesc", str(planType(tx), "planTypeDesc"));
        o.addProperty("currency", "INR");
        o.addProperty("sumAssured", str(tx, "sumAssured"));
        o.addProperty("rnwSumAssured", str(tx, "sumAssured"));
        o.addProperty("grossPremium", str(tx, "gross"));
        o.addProperty("lastGrossPremium", orDash(str(tx, "lastGross")));
        o.addProperty("freq", str(tx, "freq"));
        o.addProperty("trxnstatus", STATUS_NAMES.get(str(tx, "status")));
        o.addProperty("trxnType", "New Business");
        o.addProperty("rnwstatus", orDash(str(tx, "renewal")));
        o.addProperty("newPolicyno", orDash(str(tx, "newPolicyNo")));
        o.addProperty("loginDate", day(tx, "loginDay"));
        o.addProperty("riskDate", day(tx, "riskDay"));
        o.addProperty("riskExpDate", day(tx, "expiryDay"));
        o.addProperty("issueDate", day(tx, "issueDay"));
        o.addProperty("rejectDate", day(tx, "rejectDay"));
        o.addProperty("rejReason", orDash(str(tx, "rejReason")));
        o.addProperty("appImg", orDash(str(tx, "appImg")));
        o.addProperty("plcImg", orDash(str(tx, "plcImg")));
        o.addProperty("rnwImg", orDash(str(tx, "rnwImg")));
        return o.toString();
    }

    private String reportDefaultFilter() {
        JsonObject lists = new JsonObject();
        lists.add("Insurers", insurersOf(null));
        lists.add("PlanTypes", planTypesOf(type -> true));
        return inArray(lists);
    }

    private String plans(Map<String, List<String>> p) {
        return plansOf(plan -> matches(all(p, "planType"), str(plan, "planType")) && matches(all(p, "cCode"), str(plan, "cCode"))).toString();
    }

    private String policyHolders(Map<String, List<String>> p, JsonObject partner) {
        Map<String, String> holders = new LinkedHashMap<>();
        for (JsonObject tx : transactions(partner, narrowedBy(p, "policyHolderCode"))) {
            holders.put(str(tx, "acCode"), holderName(tx));
        }
        JsonArray array = new JsonArray();
        holders.forEach((code, name) -> {
            JsonObject o = new JsonObject();
            o.addProperty("policyHolder", name);
            o.addProperty("policyHolderCode", code);
            array.add(o);
        });
        return array.toString();
    }

    private String policyNumbers(Map<String, List<String>> p, JsonObject partner) {
        JsonArray array = new JsonArray();
        for (JsonObject tx : transactions(partner, narrowedBy(p, "policyHolderCode").and(tx -> tx.has("policyNo")))) {
            JsonObject o = new JsonObject();
            o.addProperty("policyNo", str(tx, "policyNo"));
            o.addProperty("policyHolder", holderName(tx));
            array.add(o);
        }
        return array.toString();
    }

    /** The document as text: which file of which transaction it is. Unknown files give 404. */
    private String fileDownload(String file) {
        for (JsonObject tx : list("transactions")) {
            for (String key : new String[]{"appImg", "plcImg", "rnwImg"}) {
                if (file != null && file.equals(str(tx, key))) {
                    return "Document " + file + "\nTransaction " + str(tx, "trNo") + ", " + holderName(tx) + ", "
                            + str(plan(tx), "planName") + "\n";
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- client history

    private String clientGroups(JsonObject partner) {
        JsonArray array = new JsonArray();
        for (JsonObject group : list("clientGroups")) {
            if (str(partner, "brCode").equals(str(group, "brCode"))) array.add(group);
        }
        return array.toString();
    }

    private String accounts(String grpCode) {
        JsonArray array = new JsonArray();
        for (JsonObject account : list("accounts")) {
            if (account.get("grpCode").getAsString().equals(grpCode)) array.add(account);
        }
        return array.toString();
    }

    /** policyType L: in force on inDate; N: cover ended before inDate. */
    private String clientPolicies(Map<String, List<String>> p, JsonObject partner) {
        LocalDate inDate = LocalDate.parse(first(p, "inDate"), DATE);
        boolean live = "L".equals(first(p, "policyType"));
        JsonArray array = new JsonArray();
        for (JsonObject tx : transactions(partner, tx -> isInforce(tx) && str(tx, "acCode").equals(first(p, "policyHolder"))
                && live == !dayOf(tx, "expiryDay").isBefore(inDate))) {
            JsonObject o = new JsonObject();
            o.addProperty("trNo", str(tx, "trNo"));
            o.addProperty("status", str(tx, "status"));
            o.addProperty("policyNo", str(tx, "policyNo"));
            o.addProperty("planAbb", str(plan(tx), "planAbb"));
            o.addProperty("planTypeDesc", str(planType(tx), "planTypeDesc"));
            o.addProperty("sumAssured", str(tx, "sumAssured"));
            o.addProperty("currency", "INR");
            o.addProperty("AcName", holderName(tx));
            o.addProperty("brCode", str(tx, "brCode"));
            o.addProperty("policyHolder", str(tx, "acCode"));
            o.addProperty("riskExpirationDate", day(tx, "expiryDay"));
            array.add(o);
        }
        return array.toString();
    }

    private JsonObject claimOf(JsonObject claim, JsonObject tx) {
        JsonObject o = new JsonObject();
        o.addProperty("claimID", str(claim, "claimID"));
        o.addProperty("trNo", str(tx, "trNo"));
        o.addProperty("brCode", str(tx, "brCode"));
        o.addProperty("policyNo", str(tx, "policyNo"));
        o.addProperty("planAbb", str(plan(tx), "planAbb"));
        o.addProperty("planTypeDesc", str(planType(tx), "planTypeDesc"));
        o.addProperty("AcName", holderName(tx));
        o.addProperty("claimAmt", str(claim, "claimAmt"));
        o.addProperty("claimStatus", str(claim, "claimStatus"));
        o.addProperty("lossDate", day(claim, "lossDay"));
        return o;
    }

    private String clientClaims(Map<String, List<String>> p, JsonObject partner) {
        JsonArray array = new JsonArray();
        for (JsonObject claim : list("claims")) {
            JsonObject tx = find("transactions", "trNo", str(claim, "trNo"));
            if (str(partner, "brCode").equals(str(tx, "brCode")) && str(tx, "acCode").equals(first(p, "policyHolder"))) {
                JsonObject o = claimOf(claim, tx);
                o.addProperty("policyHolder", str(tx, "acCode"));
                o.addProperty("claimDate", day(claim, "intimationDay"));
                array.add(o);
            }
        }
        return array.toString();
    }

    private String claimDetails(Map<String, List<String>> p, JsonObject partner) {
        JsonArray array = new JsonArray();
        JsonObject claim = find("claims", "claimID", first(p, "claimID"));
        JsonObject tx = claim == null ? null : find("transactions", "trNo", str(claim, "trNo"));
        if (tx != null && str(partner, "brCode").equals(str(tx, "brCode"))) {
            JsonObject o = claimOf(claim, tx);
            o.addProperty("PlanName", str(plan(tx), "planName"));
            o.addProperty("sumAssured", str(tx, "sumAssured"));
            o.addProperty("currency", "INR");
            o.addProperty("policyHolder", str(claim, "relation"));
            for (String key : new String[]{"claimIntID", "claimantName", "settledAmt", "disallowedAmt", "disallowedRsn",
                    "provider", "diagnosis", "insRemarks", "rejReason", "rejRemarks"}) {
                o.addProperty(key, orDash(str(claim, key)));
            }
            for (String key : new String[]{"intimation", "admission", "discharge", "settled"}) {
                o.addProperty(key + "Date", day(claim, key + "Day"));
            }
            array.add(o);
        }
        return array.toString();
    }
}
