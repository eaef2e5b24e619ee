// Stand-in for the app's rewards server, which can't be had (test code, not the real back end):
// serves every endpoint the app calls, on in-memory data seeded from stubs/server/seed.json.
package com.rentazo.stub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    static final String PREFIX = "/api";
    private static final List<String> PROFILE = Arrays.asList("Prefix", "Salutation", "FirstName", "MiddleName",
            "LastName", "Name", "Gender", "DateOfBirth", "EmailID", "Mobile", "WorkPhone", "HomeNumber", "Company",
            "Designation", "Address", "AddressLine1", "AddressLine2", "AddressLine3", "AddressLine4", "State",
            "StateID", "City", "CityID", "PinCode", "Spousename", "Anniversarydate", "PreferredCategory",
            "SecurityQuestionID", "SecurityAnswer");
    private static final List<String> NUMERIC = Arrays.asList("StateID", "CityID", "SecurityQuestionID");
    private static final List<String> AUTH = Arrays.asList("/Member/SignOut", "/Member/GetAvailablePoints",
            "/Member/ChangePassword", "/Member/GetProfileDetails", "/Member/SaveProfileDetails",
            "/Member/GetBookingReceipt", "/Payment/mPointConfirmPayment", "/Payment/ConfirmPayment",
            "/Common/DoBooking", "/MPoint/GetMPointDetails");

    private final Map<String, Object> seed;
    private final String salt;
    private final double rate;
    private final Map<Long, Map<String, Object>> members = new LinkedHashMap<>();
    private final Map<String, Long> owners = new HashMap<>(); // activation key (see key()) -> member id
    private final Map<String, Object> missingQueue = new LinkedHashMap<>();
    private final Map<String, Long> sessions = new HashMap<>(); // auth key -> member id
    private final Map<String, Object[]> otps = new HashMap<>(); // "member:type" -> {otp, time}
    private final Set<String> verified = new HashSet<>(); // "member:type" whose OTP was right
    private final Map<Long, Map<String, Object>> bookings = new LinkedHashMap<>();
    private final List<String[]> outbox = new ArrayList<>();
    private final List<String[]> requests = new ArrayList<>();
    private final SecureRandom rnd = new SecureRandom();
    private HttpServer http;

    public StubServer() {
        this("stubs/server/seed.json");
    }

    public StubServer(String seedPath) {
        try {
            seed = map(Json.parse(new String(Files.readAllBytes(Paths.get(seedPath)), UTF_8)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        salt = str(seed, "Salt");
        rate = dbl(seed.get("PointRate"));
        for (Object o : list(seed.get("Members"))) {
            Map<String, Object> m = map(o);
            if (!str(m, "Password").isEmpty()) m.put("Password", hash(str(m, "Password")));
            members.put(lng(m.get("MemberID")), m);
        }
        for (Object o : list(seed.get("Cards"))) {
            String n = str(map(o), "Number");
            owners.put("S" + sha("SHA-1", n) + sha("SHA-256", n), lng(map(o).get("MemberID")));
        }
        for (Map.Entry<String, Object> e : map(seed.get("CustomerIDs")).entrySet()) owners.put("C" + e.getKey(), lng(e.getValue()));
        for (Map.Entry<String, Object> e : map(seed.get("AccountNumbers")).entrySet()) owners.put("A" + e.getKey(), lng(e.getValue()));
        // by points, as the app expects (it reads the first and last item as the page's range)
        list(seed.get("Products")).sort(new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                if (dbl(map(a).get("Points")) != dbl(map(b).get("Points")))
                    return Double.compare(dbl(map(a).get("Points")), dbl(map(b).get("Points")));
                return Long.compare(lng(map(a).get("ProductId")), lng(map(b).get("ProductId")));
            }
        });
    }

    /** Binds 127.0.0.1 on a free port and returns it. */
    public int start() {
        return start(0);
    }

    public int start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange x) throws IOException {
                StubServer.this.handle(x);
            }
        });
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    /** The value for CommonController.API_URL. */
    public String baseUrl() {
        return host() + PREFIX;
    }

    private String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    // ---- for tests ----

    /** SMS/e-mail outbox: {memberId, to, text, otp}. */
    public synchronized List<String[]> outbox() {
        return new ArrayList<>(outbox);
    }

    public synchronized String lastOtp(long memberId) {
        for (int i = outbox.size() - 1; i >= 0; i--) if (outbox.get(i)[0].equals("" + memberId)) return outbox.get(i)[3];
        return null;
    }

    /** Calls received: {path, body, authkey, ProgramID, Channel, UDID}. */
    public synchronized List<String[]> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized double points(long memberId) {
        return dbl(members.get(memberId).get("Points"));
    }

    public synchronized void setPoints(long memberId, double points) {
        members.get(memberId).put("Points", points);
    }

    /** Token of the latest booking (the gateway form carries it). */
    public synchronized String lastToken() {
        String t = null;
        for (Map<String, Object> b : bookings.values()) t = str(b, "Token");
        return t;
    }

    /** Marks the card part of a booking paid; only tests can do this, the gateway never does. */
    public synchronized void markPaid(String token) {
        for (Map<String, Object> b : bookings.values()) if (str(b, "Token").equals(token)) b.put("CardPaid", true);
    }

    private synchronized boolean paid(String token) {
        for (Map<String, Object> b : bookings.values()) if (str(b, "Token").equals(token)) return Boolean.TRUE.equals(b.get("CardPaid"));
        return false;
    }

    public static void main(String[] args) {
        StubServer s = new StubServer(args.length > 1 ? args[1] : "stubs/server/seed.json");
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Rewards server stand-in at " + s.baseUrl());
    }

    // ---- HTTP ----

    private void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), q = x.getRequestURI().getQuery(), type = "text/html; charset=utf-8";
        int status = 200;
        byte[] out = new byte[0];
        try {
            String body = new String(readAll(x.getRequestBody()), UTF_8);
            if (path.startsWith(PREFIX + "/")) {
                type = "application/json; charset=utf-8";
                out = Json.write(api(path.substring(PREFIX.length()), body, x.getRequestMethod(), x.getRequestHeaders())).getBytes(UTF_8);
            } else if (path.startsWith("/img/")) {
                type = "image/png";
                out = png(path);
            } else if (path.equals("/gateway")) {
                // billing stand-in: takes no payment and sends the browser back with the token's state
                String t = param(q + "&" + body, "token");
                x.getResponseHeaders().set("Location", host() + "/gateway/return?token=" + t + "&status=" + (paid(t) ? "paid" : "unpaid"));
                status = 302;
            } else if (path.equals("/gateway/return")) {
                out = ("<html><body><p>Payment status: " + param(q, "status") + "</p></body></html>").getBytes(UTF_8);
            } else {
                status = 404;
            }
        } catch (RuntimeException e) {
            status = 400;
            type = "application/json; charset=utf-8";
            out = Json.write(fail("Bad request: " + e.getMessage())).getBytes(UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) x.getResponseBody().write(out);
        x.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    private static String param(String q, String name) {
        Matcher m = Pattern.compile("(?:^|&)" + name + "=([^&]*)").matcher(q == null ? "" : q);
        return m.find() ? m.group(1) : "";
    }

    /** A 48x48 PNG in a colour taken from the name. */
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 48 * 48; i++) img.setRGB(i % 48, i / 48, path.hashCode() | 0x303030);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        return o.toByteArray();
    }

    private synchronized Map<String, Object> api(String p, String body, String method, Headers h) {
        String key = h.getFirst("authkey");
        requests.add(new String[]{p, body, key, h.getFirst("ProgramID"), h.getFirst("Channel"), h.getFirst("UDID")});
        if (!"POST".equals(method)) return fail("Use POST.");
        Map<String, Object> b = body.trim().isEmpty() ? new LinkedHashMap<String, Object>() : map(Json.parse(body));
        Long id = key == null ? null : sessions.get(key);
        Map<String, Object> m = id == null ? null : members.get(id);
        if (m == null && AUTH.contains(p)) return fail("Your session has expired. Please sign in again.");
        switch (p) {
            case "/Member/SignIn": return signIn(b);
            case "/Member/SignOut":
                sessions.remove(key);
                return ok(flag(1, "You have been logged out."));
            case "/Member/GetMemberDetailsByMemberID": return details(b, m, key);
            case "/Member/GetAvailablePoints": return ok(pointInfo(m));
            case "/Member/ValidateForActivation": return validateForActivation(b);
            case "/Member/SendOTP": return sendOtp(b);
            case "/Member/ValidateOTP": return validateOtp(b);
            case "/Member/ValidateForgotUserID": return forgotUserId(b);
            case "/Member/ForgotPassword": return forgotPassword(b);
            case "/Member/ResetPassword": return resetPassword(b);
            case "/Member/ChangePassword": return changePassword(b, m);
            case "/Common/GetSecurityQuestion": return ok(obj("List", seed.get("SecurityQuestions")));
            case "/Member/ActivateMember": return activate(b);
            case "/Member/MissingQueue": return missingQueue(b);
            case "/Common/GetStateCityList": return ok(obj("List", seed.get("States")));
            case "/Member/GetProfileDetails": return ok(profile(m));
            case "/Member/SaveProfileDetails": return saveProfile(b, m);
            case "/Member/GetBookingReceipt": return receipt(b, m);
            case "/Merchandise/GetGroupCategory": return ok(obj("List", seed.get("Groups")));
            case "/Merchandise/GetProductList": return products(b, false);
            case "/Merchandise/GetFeaturedProduct": return products(b, true);
            case "/MPoint/GetMPointConfig": return ok(seed.get("MPointConfig"));
            case "/Payment/mPointConfirmPayment": return confirmMPoint(b, m);
            case "/Payment/ConfirmPayment": return confirmPayment(b, m);
            case "/Common/DoBooking": return doBooking(b, m);
            case "/MPoint/GetMPointDetails": return mPointDetails(b, m);
            default: return fail("Unknown service " + p);
        }
    }

    // ---- members ----

    private Map<String, Object> signIn(Map<String, Object> b) {
        Map<String, Object> m = byLogin(str(b, "LoginID"));
        if (m == null || !str(m, "Password").equals(hash(str(b, "Password")))) return fail("Invalid User ID or Password.");
        return ok(login(m, "You have signed in successfully."));
    }

    private Map<String, Object> byLogin(String id) {
        for (Map<String, Object> m : members.values()) {
            if (active(m) && !id.trim().isEmpty() && id.trim().equalsIgnoreCase(str(m, "UserName"))) return m;
        }
        return null;
    }

    /** Opens a session: LoginModel with the new auth key. */
    private Map<String, Object> login(Map<String, Object> m, String msg) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, lng(m.get("MemberID")));
        Map<String, Object> d = flag(1, msg, "AuthKey", key, "IsLogedin", true);
        for (String f : new String[]{"MemberID", "FirstName", "MiddleName", "LastName", "Prefix", "Salutation", "UserName", "EmailID", "Mobile"}) {
            d.put(f, m.get(f));
        }
        Map<String, Object> points = pointInfo(m);
        d.put("PointRate", rate);
        d.put("AvailablePoints", points.get("Points"));
        d.put("MemberPointInfo", points);
        return d;
    }

    private Map<String, Object> pointInfo(Map<String, Object> m) {
        double p = dbl(m.get("Points"));
        return obj("Points", p, "PointRate", rate, "PointsValueInAmount", round2(p * rate));
    }

    /** The member's own details, or after a right activation OTP those of the member being activated. */
    private Map<String, Object> details(Map<String, Object> b, Map<String, Object> m, String key) {
        long id = lng(b.containsKey("MemberId") ? b.get("MemberId") : b.get("MemberID"));
        Map<String, Object> t = id > 0 ? members.get(id) : m;
        if (t == null || t != m && !verified.contains(id + ":1")) return fail("Your session has expired. Please sign in again.");
        Map<String, Object> d = profile(t);
        if (t == m) d.put("AuthKey", key);
        return ok(d);
    }

    private static Map<String, Object> profile(Map<String, Object> m) {
        Map<String, Object> d = obj("MemberID", m.get("MemberID"), "MembershipNo", m.get("MembershipNo"),
                "UserName", str(m, "UserName"), "LoginType", m.get("LoginType"));
        for (String f : PROFILE) d.put(f, m.containsKey(f) || NUMERIC.contains(f) ? m.get(f) : "");
        return d;
    }

    private Map<String, Object> saveProfile(Map<String, Object> b, Map<String, Object> m) {
        String mail = str(b, "EmailID").trim();
        for (Map<String, Object> o : members.values()) {
            if (o != m && !mail.isEmpty() && mail.equalsIgnoreCase(str(o, "EmailID"))) {
                return ok(flag(2, "This email ID is already registered with another member."));
            }
        }
        for (String f : PROFILE) if (b.containsKey(f)) m.put(f, b.get(f));
        return ok(flag(1, "Your profile has been updated successfully."));
    }

    /** Activation key of a tab request: "S" + SHA1 + SHA2 of a card, "C" + customer id, "A" + account number. */
    private static String key(Map<String, Object> b) {
        long t = lng(b.get("ActivationType"));
        String k = "";
        if (t == 1 || t == 2)
            k = str(b, "SHA1").toLowerCase() + str(b, "SHA2").toLowerCase();
        else if (t == 3)
            k = str(b, "CustomerID").trim();
        else if (t == 4)
            k = str(b, "AccountNumber").trim();
        return k.isEmpty() ? null : "SSCA".charAt((int) t - 1) + k;
    }

    private boolean badBin(Map<String, Object> b) {
        return lng(b.get("ActivationType")) <= 2 && !list(seed.get("Bins")).contains(str(b, "BIN"));
    }

    private Map<String, Object> validateForActivation(Map<String, Object> b) {
        String k = key(b);
        if (k == null) return fail("Please enter valid details.");
        if (badBin(b)) return ok(flag(2, "This card is not part of the program. Please check the card number."));
        Long id = owners.get(k);
        if (id == null) {
            return ok(missingQueue.containsKey(k)
                    ? flag(5, "Your details have already been sent to us. We will get in touch with you soon.")
                    : flag(4, "We could not find your details. Please fill in the form so that we can register you."));
        }
        Map<String, Object> m = members.get(id);
        if (active(m)) return ok(flag(3, "You are already registered. Please sign in with your User ID."));
        List<Object> mob = new ArrayList<>(), mobMasked = new ArrayList<>(), mail = new ArrayList<>(), mailMasked = new ArrayList<>();
        for (Object o : list(m.get("Mobiles"))) {
            mob.add(map(o).get("ID"));
            mobMasked.add(mask(str(map(o), "No")));
        }
        for (Object o : list(m.get("Emails"))) {
            mail.add(map(o).get("ID"));
            mailMasked.add(mask(str(map(o), "Email")));
        }
        // no mobile: the app opens the OTP screen directly, so the OTP goes to the e-mail now
        return ok(flag(1, mob.isEmpty() ? otp(m, 1, 0) : "Valid", "MemberID", id,
                "ETL_ProfileIDForMobile", mob.isEmpty() ? null : mob, "MaskedMobileNo", mobMasked,
                "ETL_ProfileIDForEmail", mail, "MaskedEmailID", mailMasked));
    }

    /** Sends a new OTP of the flow type to the chosen (or first) mobile, else the first e-mail. */
    private String otp(Map<String, Object> m, long type, long mobileId) {
        String id = str(m, "MemberID"), code = String.format("%06d", rnd.nextInt(1000000)), to = "";
        for (Object o : list(m.get("Mobiles"))) if (to.isEmpty() || lng(map(o).get("ID")) == mobileId) to = str(map(o), "No");
        for (Object o : list(m.get("Emails"))) if (to.isEmpty()) to = str(map(o), "Email");
        otps.put(id + ":" + type, new Object[]{code, System.currentTimeMillis()});
        verified.remove(id + ":" + type);
        outbox.add(new String[]{id, to, "Your Rentazo OTP is " + code + ". Do not share it with anyone.", code});
        return "An OTP has been sent to " + mask(to) + ".";
    }

    private boolean expired(Object[] otp) {
        return System.currentTimeMillis() - (Long) otp[1] > lng(seed.get("OtpValidityMinutes")) * 60000;
    }

    private Map<String, Object> sendOtp(Map<String, Object> b) {
        Map<String, Object> m = members.get(lng(b.get("MemberID")));
        long t = lng(b.get("Type"));
        if (m == null || t < 1 || t > 4) return fail("Invalid request.");
        if (active(m) == (t == 1)) return fail(t == 1 ? "This member is already activated." : "This member is not activated yet.");
        return ok(obj("MemberID", str(m, "MemberID"), "Message", otp(m, t, lng(b.get("MobileProfileID"))), "Type", t));
    }

    private Map<String, Object> validateOtp(Map<String, Object> b) {
        long id = lng(b.get("MemberID")), t = lng(b.get("Type"));
        String k = id + ":" + t;
        Object[] o = otps.get(k);
        if (o == null || !o[0].equals(str(b, "OTP").trim())) return ok(flag(2, "The OTP you entered is incorrect. Please try again."));
        if (expired(o)) return ok(flag(2, "The OTP has expired. Please request a new one."));
        verified.add(k);
        if (t != 2) otps.remove(k); // flow 2 is checked again by the reset
        return ok(flag(1, t == 3 ? "Your User ID is " + str(members.get(id), "UserName") : "OTP verified successfully."));
    }

    private Map<String, Object> forgotUserId(Map<String, Object> b) {
        String k = key(b);
        if (k == null) return fail("Please enter valid details.");
        if (badBin(b)) return ok(flag(2, "This card is not part of the program. Please check the card number."));
        Map<String, Object> m = owners.containsKey(k) ? members.get(owners.get(k)) : null;
        if (m == null) return ok(flag(2, "We could not find a member with these details."));
        if (!active(m)) return ok(flag(2, "You have not registered yet. Please sign up first."));
        // 1: a message first (OTP by SMS), 3: straight to the OTP screen (OTP by e-mail)
        return ok(flag(list(m.get("Mobiles")).isEmpty() ? 3 : 1, otp(m, 3, 0), "MemberID", str(m, "MemberID")));
    }

    private Map<String, Object> forgotPassword(Map<String, Object> b) {
        Map<String, Object> m = byLogin(str(b, "LoginID"));
        if (m == null) return failFlag(2, "Invalid User ID.");
        return ok(flag(1, otp(m, 2, 0), "MemberID", str(m, "MemberID")));
    }

    private Map<String, Object> resetPassword(Map<String, Object> b) {
        long id = lng(b.get("MemberID"));
        String k = id + ":2", pw = str(b, "NewPassword");
        Object[] o = otps.get(k);
        if (o == null || !verified.contains(k) || !o[0].equals(str(b, "OTP").trim()) || expired(o)) {
            return failFlag(2, "The OTP is invalid or has expired. Please start again.");
        }
        if (pw.trim().isEmpty()) return failFlag(2, "Please enter a new password.");
        members.get(id).put("Password", hash(pw));
        otps.remove(k);
        verified.remove(k);
        return ok(flag(1, "Your password has been reset. Please sign in with your new password."));
    }

    private Map<String, Object> changePassword(Map<String, Object> b, Map<String, Object> m) {
        String pw = str(b, "NewPassword");
        if (!str(m, "Password").equals(hash(str(b, "OldPassword")))) return failFlag(2, "Your old password is incorrect.");
        if (pw.trim().isEmpty() || hash(pw).equals(m.get("Password"))) {
            return failFlag(2, "Please choose a new password different from the old one.");
        }
        m.put("Password", hash(pw));
        return ok(flag(1, "Your password has been changed successfully."));
    }

    private Map<String, Object> activate(Map<String, Object> b) {
        long id = lng(b.get("MemberID"));
        String k = key(b);
        if (id <= 0 && k != null && owners.containsKey(k)) id = owners.get(k);
        Map<String, Object> m = members.get(id);
        if (m == null) return ok(flag(2, "We could not find your membership. Please start again."));
        if (active(m)) return ok(flag(3, "You are already registered. Please sign in."));
        if (!verified.contains(id + ":1")) return ok(flag(2, "Please verify the OTP before activating."));
        String login = str(b, "LoginID").trim(), pw = str(b, "Password");
        if (login.equals("0")) login = str(m, "MembershipNo"); // login type 0: the membership number
        if (login.isEmpty() || pw.trim().isEmpty()) return ok(flag(2, "Please enter a User ID and a password."));
        if (byLogin(login) != null) return ok(flag(2, "This UserID is already taken. Please choose another one."));
        m.put("UserName", login);
        m.put("LoginType", lng(b.get("LoginType")));
        m.put("Password", hash(pw));
        m.put("SecurityQuestionID", lng(b.get("SecurityQuestionID")));
        m.put("SecurityAnswer", str(b, "SecurityAnswer"));
        m.put("Active", true);
        verified.remove(id + ":1");
        return ok(login(m, "Your account has been activated."));
    }

    private Map<String, Object> missingQueue(Map<String, Object> b) {
        String k = key(b);
        if (k == null) return fail("Please enter valid details.");
        if (str(b, "FirstName").trim().isEmpty()) return ok(flag(2, "Please fill in all mandatory fields."));
        if (missingQueue.containsKey(k)) return ok(flag(2, "Your details have already been sent to us."));
        if (owners.containsKey(k)) return ok(flag(2, "These details are registered with us. Please sign up instead."));
        missingQueue.put(k, b);
        return ok(flag(1, "Thank you. Your request is registered with reference number <b>MQ" + (1000 + missingQueue.size())
                + "</b>. We will get in touch with you soon."));
    }

    // ---- merchandise ----

    private Map<String, Object> products(Map<String, Object> b, boolean featured) {
        long sub = lng(b.get("SubCategory")), start = Math.max(0, lng(b.get("StartIndex"))), count = lng(b.get("Count"));
        List<Object> out = new ArrayList<>();
        for (Object o : list(seed.get("Products"))) {
            Map<String, Object> p = map(o);
            double pts = dbl(p.get("Points"));
            if (featured && !Boolean.TRUE.equals(p.get("Featured")) || sub > 0 && lng(p.get("SubCategoryID")) != sub
                    || b.get("MinPoint") != null && pts < dbl(b.get("MinPoint"))
                    || b.get("MaxPoint") != null && pts > dbl(b.get("MaxPoint"))) continue;
            Map<String, Object> q = new LinkedHashMap<>(p);
            q.remove("Image");
            q.put("ImagePath", str(p, "Image").isEmpty() ? "" : host() + "/img/" + str(p, "Image") + ".png");
            out.add(q);
        }
        // StartIndex is the page number (the app adds one per page)
        int from = (int) Math.min(start * count, out.size()), to = count > 0 ? (int) Math.min(from + count, out.size()) : out.size();
        return ok(obj("List", new ArrayList<>(out.subList(from, to))));
    }

    // ---- mPoint, payment, booking ----

    private Map<String, Object> confirmMPoint(Map<String, Object> b, Map<String, Object> m) {
        Map<String, Object> cfg = map(seed.get("MPointConfig"));
        double amt = dbl(b.get("MPointAmount"));
        if (amt < dbl(cfg.get("MinAmount")) || amt > dbl(cfg.get("MaxAmount"))) {
            return fail("The mPoint amount must be between \u20B9 " + str(cfg, "MinAmount") + " and \u20B9 " + str(cfg, "MaxAmount") + ".");
        }
        return pay(m, null, "MPoint", amt, b);
    }

    /** An unpaid booking of the member, or BookingId 0 for a new one worth the points and card amount. */
    private Map<String, Object> confirmPayment(Map<String, Object> b, Map<String, Object> m) {
        Map<String, Object> bk = booking(b.get("BookingId"), m);
        if (lng(b.get("BookingId")) != 0 && (bk == null || bk.containsKey("Token"))) return fail("This booking was not found or is already paid.");
        double amt = bk != null ? dbl(bk.get("Amount")) : round2(dbl(b.get("PointsToRedeem")) * rate + dbl(b.get("PayByCardAmount")));
        return pay(m, bk, str(b, "RedemptionType"), amt, b);
    }

    /** Takes the points now; a card part is left to the gateway (IsPartial with its form). */
    private Map<String, Object> pay(Map<String, Object> m, Map<String, Object> bk, String type, double amt, Map<String, Object> b) {
        double pts = round2(dbl(b.get("PointsToRedeem"))), card = round2(dbl(b.get("PayByCardAmount")));
        if (pts < 0 || card < 0 || pts * rate + card < amt - 0.05) return fail("The points and the card amount do not cover the amount.");
        if (pts > dbl(m.get("Points"))) return fail("You do not have enough points for this payment.");
        if (bk == null) {
            bk = obj("BookingID", 5001L + bookings.size(), "MemberID", m.get("MemberID"), "Type", type, "Amount", amt, "Date", date(0));
            bookings.put(lng(bk.get("BookingID")), bk);
        }
        long token = 100000 + rnd.nextInt(900000);
        bk.put("Points", pts);
        bk.put("Card", card);
        bk.put("Token", token);
        bk.put("CardPaid", false);
        bk.put("Status", "Pending");
        m.put("Points", round2(dbl(m.get("Points")) - pts));
        String paymentType = "PG";
        if (card <= 0)
            paymentType = "PP";
        else if (pts > 0)
            paymentType = "PP+PG";
        Map<String, Object> d = obj("BookingInfoId", bk.get("BookingID"), "IsPointPaymentSuccessful", true, "IsPartial", card > 0,
                "PaymentType", paymentType, "Token", token);
        if (card > 0) {
            d.put("HtmlForm", "<html><body onload=\"document.forms[0].submit()\"><form method=\"get\" action=\"" + host()
                    + "/gateway\"><p>Card payment of \u20B9 " + str(bk, "Card") + "</p><input type=\"hidden\" name=\"token\" value=\""
                    + token + "\"/><input type=\"submit\" value=\"Pay\"/></form></body></html>");
            d.put("PaymentGatewayResponseURL", host() + "/gateway/return");
        }
        return ok(d);
    }

    private Map<String, Object> booking(Object id, Map<String, Object> m) {
        Map<String, Object> bk = bookings.get(lng(id));
        return bk != null && lng(bk.get("MemberID")) == lng(m.get("MemberID")) ? bk : null;
    }

    /** Books when the points were taken and any card part is paid; else fails and returns the points. */
    private Map<String, Object> doBooking(Map<String, Object> b, Map<String, Object> m) {
        Map<String, Object> bk = booking(b.get("BookingId"), m);
        if (bk == null || !bk.containsKey("Token") || lng(bk.get("Token")) != lng(b.get("TokenNo"))) return ok(booked(false, "The booking was not found."));
        if ("Pending".equals(bk.get("Status"))) {
            if (dbl(bk.get("Card")) > 0 && !Boolean.TRUE.equals(bk.get("CardPaid"))) {
                bk.put("Status", "Failed");
                m.put("Points", round2(dbl(m.get("Points")) + dbl(bk.get("Points"))));
                return ok(booked(false, "The card payment was not received, so the booking failed. Your points have been returned."));
            }
            long now = System.currentTimeMillis();
            bk.put("Status", "Booked");
            bk.put("Code", String.format("%012d", (rnd.nextLong() >>> 1) % 1000000000000L));
            bk.put("RefNo", "" + (900000000L + lng(bk.get("BookingID"))));
            bk.put("Generated", now);
            bk.put("Expires", now + lng(seed.get("MPointValidityMinutes")) * 60000);
        }
        boolean done = "Booked".equals(bk.get("Status"));
        return ok(booked(done, done ? "Your booking is confirmed." : "This booking has failed."));
    }

    private static Map<String, Object> booked(boolean ok, String msg) {
        return obj("isPaymentSuccess", ok, "isBookingSuccess", ok, "Message", msg);
    }

    private Map<String, Object> mPointDetails(Map<String, Object> b, Map<String, Object> m) {
        Map<String, Object> bk = booking(b.get("Value"), m);
        if (bk == null || !"Booked".equals(bk.get("Status")) || !"MPoint".equals(bk.get("Type"))) return fail("No mPoint was found for this booking.");
        return ok(obj("MPointCode", bk.get("Code"), "MPointGenerationDate", date(lng(bk.get("Generated"))),
                "MPointExpirationDate", date(lng(bk.get("Expires"))), "CurrentDateTime", date(System.currentTimeMillis()),
                "RefNo", bk.get("RefNo"), "mPointAmt", bk.get("Amount")));
    }

    private Map<String, Object> receipt(Map<String, Object> b, Map<String, Object> m) {
        Map<String, Object> bk = booking(b.containsKey("BookingID") ? b.get("BookingID") : b.get("BookingId"), m);
        if (bk == null) return fail("No receipt was found for this booking.");
        StringBuilder s = new StringBuilder("<html><body><h3>Booking receipt</h3><table>");
        String[][] rows = {{"Booking ID", "BookingID"}, {"Type", "Type"}, {"Date", "Date"}, {"Status", "Status"},
                {"Amount (\u20B9)", "Amount"}, {"Points redeemed", "Points"}, {"Card amount (\u20B9)", "Card"},
                {"Card paid", "CardPaid"}, {"mPoint code", "Code"}, {"Reference", "RefNo"}};
        for (String[] r : rows) if (bk.containsKey(r[1])) s.append("<tr><td>").append(r[0]).append("</td><td>").append(str(bk, r[1])).append("</td></tr>");
        if ("Failed".equals(bk.get("Status"))) s.append("</table><p>The card payment was not received; your points were returned.</p>");
        else s.append("</table>");
        return ok(obj("Flag", 1, "Content", s.append("</body></html>").toString()));
    }

    // ---- helpers ----

    private static boolean active(Map<String, Object> m) {
        return Boolean.TRUE.equals(m.get("Active"));
    }

    /** The stored form of a password: the app's SHA1(password + salt), or that hash as sent. */
    private String hash(String pw) {
        return pw.matches("[0-9a-fA-F]{40}") ? pw.toLowerCase() : sha("SHA-1", pw + salt);
    }

    private static String sha(String alg, String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance(alg).digest(s.getBytes(UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** "98XXXXXX01" for a mobile, "asxx.xxx@exxxxxx.com" for an e-mail. */
    private static String mask(String s) {
        int at = s.indexOf('@'), dot = s.lastIndexOf('.');
        if (at < 0) return s.length() < 5 ? s : s.substring(0, 2) + "XXXXXX" + s.substring(s.length() - 2);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            b.append(i < 2 || i == at + 1 || i >= dot || c == '.' || c == '@' ? c : 'x');
        }
        return b.toString();
    }

    private static String date(long t) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(t == 0 ? new Date() : new Date(t));
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static Map<String, Object> ok(Object data) {
        Object msg = data instanceof Map ? ((Map<?, ?>) data).get("Message") : null;
        return obj("Code", 100, "Message", msg != null ? msg : "Request Succeeded.", "Succeeded", 1, "Data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return obj("Code", 101, "Message", msg, "Succeeded", 0, "Data", null);
    }

    /** A refusal that also carries {Flag, Message} for screens that read the flag. */
    private static Map<String, Object> failFlag(int flag, String msg) {
        Map<String, Object> r = fail(msg);
        r.put("Data", flag(flag, msg));
        return r;
    }

    private static Map<String, Object> flag(int flag, String msg, Object... kv) {
        Map<String, Object> m = obj("Flag", flag, "Message", msg);
        m.putAll(obj(kv));
        return m;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    private static String str(Map<String, Object> m, String k) {
        Object v = m.get(k);
        if (v == null)
            return "";
        return v instanceof String ? (String) v : Json.write(v);
    }

    private static long lng(Object v) {
        try {
            if (v instanceof Number)
                return ((Number) v).longValue();
            return v == null ? 0 : (long) Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double dbl(Object v) {
        try {
            if (v instanceof Number)
                return ((Number) v).doubleValue();
            return v == null ? 0 : Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
