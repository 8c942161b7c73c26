/*
 * Serves HTTPS requests under /inspectionApp/ by stripping that prefix to get a page name,
 * decoding the URL-encoded body into a form map, and answering with a body set through answer()
 * before any page is looked up, so even an unknown page then gets 200; otherwise the matching
 * page's result is sent, or a 404. Seed rows are read once in the constructor and never changed.
 * Pictures, intimated claims and the intimation count are written from handler threads through
 * synchronized methods. An intimation is kept under its orderNo, so a repeat replaces the earlier
 * claim. claimsOf lists the seed's claims first, then the intimated ones.
 */
package inspectionapp;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the company's server (inspectionApp/*.php), which can't be had here: a small
 * working replacement on the JDK's HTTPS server, on this machine, with the key and certificate of
 * the keystore that javax.net.ssl.keyStore names (the build makes target/server.p12). It answers
 * the pages the app calls from its own data (seed.json beside it: policies with their client's and
 * agent's CNIC and mobile, claims, road-side helpers, support channels), keeps the pictures it
 * receives as files under the folder it is given and records the claims intimated to it.
 * Start: new InspectionServer(port, seedFile, pictureFolder).start(), or its main.
 */
public class InspectionServer {
    private static final String[] POLICY_KEYS = {"COV_NOTE", "CL_NAME", "CHESIS_NO", "ENGINE_NO", "REG_NO", "MAKE", "T_PERIOD", "F_PERIOD", "MOB_NO"};
    private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final HttpsServer server;
    private final File pictureFolder;
    private final List<Map<String, Object>> policies;
    private final List<Map<String, Object>> claims;
    private final List<Map<String, Object>> helpers;
    private final List<Map<String, Object>> support;
    private final Map<String, Map<String, Object>> intimatedClaims = new LinkedHashMap<>();
    private final List<Map<String, String>> pictures = new ArrayList<>();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private int intimations;

    public InspectionServer(int port, File seedFile, File pictureFolder) throws IOException {
        JsonObject seed = gson.fromJson(Files.readString(seedFile.toPath()), JsonObject.class);
        policies = rows(seed, "policies");
        claims = rows(seed, "claims");
        helpers = rows(seed, "helpers");
        support = rows(seed, "support");
        this.pictureFolder = pictureFolder;
        pictureFolder.mkdirs();
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/inspectionApp/", this::handle);
    }

    private static SSLContext tls() throws IOException {
        char[] password = System.getProperty("javax.net.ssl.keyStorePassword", "").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(managers.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> rows(JsonObject seed, String name) {
        List<Map<String, Object>> rows = new ArrayList<>();
        seed.getAsJsonArray(name).forEach(e -> rows.add(gson.fromJson(e, LinkedHashMap.class)));
        return rows;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The pictures received so far, each with the form fields it came with (the image as its file's name). */
    public synchronized List<Map<String, String>> pictures() {
        return new ArrayList<>(pictures);
    }

    /** From now on answers that page with this body, as a failing server does; null answers as before. */
    public void answer(String page, String body) {
        if (body == null) answers.remove(page); else answers.put(page, body);
    }

    /** How many claim intimations were posted, repeats of an order included. */
    public synchronized int intimations() {
        return intimations;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath().substring("/inspectionApp/".length());
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (answers.containsKey(page)) {
            send(exchange, 200, answers.get(page));
            return;
        }
        String answer;
        switch (page) {
            case "registration.php":
                answer = policiesOf("CL_CNIC", "MOB_NO", form);
                break;
            case "registration_agent.php":
                answer = policiesOf("AGENT_CNIC", "AGENT_MOBILE", form);
                break;
            case "imagesInsp.php":
            case "images.php":
                answer = storePicture(page, form);
                break;
            case "claimIntimation.php":
                answer = intimate(form);
                break;
            case "claim_status.php":
                answer = claimsOf(form.get("policy_no"));
                break;
            case "customer_support.php":
                answer = gson.toJson(support);
                break;
            case "roadSide.php":
                List<Map<String, Object>> byCity = new ArrayList<>(helpers);
                byCity.sort(Comparator.comparing(h -> (String) h.get("HP_CITY")));
                answer = gson.toJson(byCity);
                break;
            default:
                send(exchange, 404, "No such page: " + page);
                return;
        }
        send(exchange, 200, answer);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** The policies whose CNIC and mobile (the client's or the agent's) are the ones sent; "" when none. */
    private String policiesOf(String cnicKey, String mobileKey, Map<String, String> form) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> policy : policies) {
            if (policy.get(cnicKey).equals(form.get("cnic")) && policy.get(mobileKey).equals(form.get("mobile"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String key : POLICY_KEYS) {
                    row.put(key, policy.get(key));
                }
                found.add(row);
            }
        }
        return found.isEmpty() ? "" : gson.toJson(found);
    }

    private synchronized String storePicture(String page, Map<String, String> form) throws IOException {
        String pid = form.get("pid");
        File file = new File(pictureFolder, form.get("orderNo") + "-" + pid + ".jpg");
        Files.write(file.toPath(), Base64.getMimeDecoder().decode(form.get("image")));
        Map<String, String> picture = new HashMap<>(form);
        picture.put("image", file.getName());
        picture.put("page", page);
        pictures.add(picture);
        return pid;
    }

    /** One claim an order, however often it is sent. */
    private synchronized String intimate(Map<String, String> form) {
        intimations++;
        Map<String, Object> claim = new LinkedHashMap<>();
        claim.put("COV_NOTE", form.get("clPolicy"));
        claim.put("REG_NO", form.get("clRegistration"));
        claim.put("EST_LOSS", form.get("estLoss"));
        claim.put("PAID_AMOUNT", 0);
        claim.put("CLAIMSTATUS", "INTIMATED");
        claim.put("INT_DATE", new SimpleDateFormat("dd-MMM-yy", Locale.US).format(new Date()).toUpperCase(Locale.US));
        intimatedClaims.put(form.get("orderNo"), claim);
        return form.get("orderNo");
    }

    /** The claims of that policy, as claim_status.php answers. */
    public synchronized String claimsOf(String policyNo) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> claim : claims) {
            if (claim.get("COV_NOTE").equals(policyNo)) found.add(claim);
        }
        for (Map<String, Object> claim : intimatedClaims.values()) {
            if (policyNo.equals(claim.get("COV_NOTE"))) found.add(claim);
        }
        return gson.toJson(found);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Arguments: port, seed file, picture folder. */
    public static void main(String[] args) throws IOException {
        new InspectionServer(Integer.parseInt(args[0]), new File(args[1]), new File(args[2])).start();
        System.out.println("Inspection server on https://127.0.0.1:" + args[0] + "/inspectionApp/");
    }
}
