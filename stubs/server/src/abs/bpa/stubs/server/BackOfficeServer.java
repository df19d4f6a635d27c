/*
 * Test/development stand-in for the back-office server (not the real server). It answers the app's
 * REST calls, POST <any path>/<Retrofit method name> with a JSON body, from the model loaded from
 * stubs/server/backoffice-data.json, and changes that model as the calls pack, short, store and return.
 */
package abs.bpa.stubs.server;

import abs.bpa.stubs.server.Model.Day;
import abs.bpa.stubs.server.Model.Line;
import abs.bpa.stubs.server.Model.Location;
import abs.bpa.stubs.server.Model.Mat;
import abs.bpa.stubs.server.Model.Product;
import abs.bpa.stubs.server.Model.ReturnLocation;
import abs.bpa.stubs.server.Model.Route;
import abs.bpa.stubs.server.Model.Unit;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * The server: one handler that dispatches on the method name. Requests are served one at a time on
 * the server's own thread, so the model needs no locking.
 */
public class BackOfficeServer {

    static final String DEFAULT_DATA = "stubs/server/backoffice-data.json";
    private static final Gson GSON = new Gson();

    private final Model model;
    private HttpServer http;

    private BackOfficeServer(Model model) {
        this.model = model;
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) with the default data file. */
    public static BackOfficeServer start(int port) throws IOException {
        return start(port, DEFAULT_DATA);
    }

    static BackOfficeServer start(int port, String dataFile) throws IOException {
        BackOfficeServer server = new BackOfficeServer(Model.load(Paths.get(dataFile)));
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Arguments: [port (else -Dbackoffice.port, else 8080)] [data file]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backoffice.port", 8080);
        BackOfficeServer server = start(port, args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println("Back-office stand-in listening on http://127.0.0.1:" + server.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        JsonObject answer = answer(path.substring(path.lastIndexOf('/') + 1), body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
        byte[] bytes = answer == null ? new byte[0] : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** The answer to one call, or null for an unknown method. */
    private JsonObject answer(String method, JsonObject q) {
        return switch (method) {
            // The licence is always refused: no user, key or setting passes the login.
            case "login" -> code("ERR_LOGIN_008");
            case "logout" -> code("OK");
            case "getDeliveryDays" -> deliveryDays(q);
            case "getRoutes" -> routes(q);
            case "getBulkPackingLines" -> lines(q, route -> linesOf(route, q));
            case "getBulkPackingLogoMats" -> lines(q, route -> linesOf(route, q).stream().filter(l -> l.type <= 2).collect(Collectors.toList()));
            case "getBulkPackingLinesForBPA2" -> lines(q, route -> route.stopLines);
            case "fullyPackProduct", "shortProduct" -> addPacked(q);
            case "scanCustomerLogoMat" -> logoMat(q, false);
            case "updateCustomerLogoMatRecords" -> logoMat(q, true);
            case "completePacking" -> completePacking(q);
            case "scanMatTransportUnit" -> code(checkUnit(str(q, "containerIDCode"), num(q, "routeControlID")));
            case "scanMatsForPack2" -> scanPack2(q);
            case "processScanMatForPack2" -> pack2(q, num(q, "routeControlBulkPackLineID"), false);
            case "addReplacementMat" -> pack2(q, num(q, "routeControlBulkPackStopID"), true);
            case "undoMatScan" -> undoMatScan(q);
            case "shortProductForPack2" -> shortPack2(q);
            case "scanMat" -> scanMat(q);
            case "storeMat" -> storeMat(q, model.location(num(q, "activeStockLocationId")), false);
            case "storeMatInHiveLocation" -> storeMatInHive(q);
            case "returnMat", "getProductsForStockRoomLocation" -> returnLocation(q);
            case "returnProduct" -> returnProduct(q);
            default -> null;
        };
    }

    private static JsonObject code(String errorCode) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", errorCode);
        return answer;
    }

    private static long num(JsonObject q, String key) {
        return q.has(key) && !q.get(key).isJsonNull() ? q.get(key).getAsLong() : 0;
    }

    private static String str(JsonObject q, String key) {
        return q.has(key) && !q.get(key).isJsonNull() ? q.get(key).getAsString() : null;
    }

    private static boolean digits(String idCode) {
        return idCode != null && idCode.matches("\\d+");
    }

    // ---- delivery days, routes and lines ----

    /** The lines a packing step works on: step 2 the per-stop lines, else the route lines (of one department when given). */
    private static List<Line> linesOf(Route route, JsonObject q) {
        long department = num(q, "plantDepartmentID");
        return num(q, "packingStep") == 2 ? route.stopLines
                : route.lines.stream().filter(l -> department == 0 || l.plantDepartmentID == department).collect(Collectors.toList());
    }

    /** Packed pieces (at most the pieces to pack, per line) against pieces to pack, in whole percents. */
    private static int percent(List<Line> lines) {
        int toPack = 0;
        int packed = 0;
        for (Line line : lines) {
            toPack += line.quantityToBePacked;
            packed += line.quantityPacked == null ? 0 : Math.min(line.quantityPacked, line.quantityToBePacked);
        }
        return toPack == 0 ? 100 : packed * 100 / toPack;
    }

    private JsonObject deliveryDays(JsonObject q) {
        JsonArray days = new JsonArray();
        for (Day day : model.deliveryDays) {
            JsonObject json = new JsonObject();
            json.addProperty("deliveryDate", day.deliveryDate);
            json.addProperty("dayColor", day.dayColor);
            json.addProperty("percentage", percent(day.routes.stream().flatMap(r -> linesOf(r, q).stream()).collect(Collectors.toList())));
            days.add(json);
        }
        JsonObject answer = code("OK");
        answer.add("deliveryDays", days);
        return answer;
    }

    private JsonObject routes(JsonObject q) {
        JsonArray routes = new JsonArray();
        model.allRoutes.stream().filter(r -> r.day.deliveryDate == num(q, "deliveryDate")).forEach(route -> {
            JsonObject json = GSON.toJsonTree(route).getAsJsonObject();
            json.remove("lines");
            json.remove("stopLines");
            json.addProperty("packedPercent", percent(linesOf(route, q)));
            routes.add(json);
        });
        JsonObject answer = code("OK");
        answer.add("routes", routes);
        return answer;
    }

    private JsonObject lines(JsonObject q, Function<Route, List<Line>> select) {
        Route route = model.route(num(q, "routeControlId"));
        if (route == null) return code("999");
        JsonArray lines = new JsonArray();
        for (Line line : select.apply(route)) {
            JsonObject json = GSON.toJsonTree(line).getAsJsonObject();
            List.of("plantDepartmentID", "uniqueItemId", "scannedMats").forEach(json::remove);
            if (line.uniqueItemId != 0) {
                // A logo-mat line shows where its mat is stored; a mat not in stock, or a shorted line, has none.
                Mat mat = model.mat(line.uniqueItemId);
                Location location = model.location(mat.locationId);
                boolean shown = line.quantityPacked == null ? "STOCK".equals(mat.status) : line.quantityPacked > 0;
                json.addProperty("location", shown && location != null ? location.name() : null);
            }
            lines.add(json);
        }
        JsonObject answer = code("OK");
        answer.add("rcBulkPackingList", lines);
        answer.addProperty("routeFinished", route.bulkPackingStatus >= 3);
        return answer;
    }

    /** A route whose lines change is in progress, by the system user. */
    private void touch(Route route) {
        route.bulkPackingStatus = 2;
        route.bulkPackingUserName = model.systemUser.userFullName;
    }

    /** fullyPackProduct and shortProduct send the pieces added to the line; a logo-mat line gets the value itself (0 = shorted). */
    private JsonObject addPacked(JsonObject q) {
        Line line = model.line(num(q, "routeControlBulkPackingID"));
        int added = (int) num(q, "quantityPacked");
        if (line == null) return code("ERR_SCAN_009");
        int packed = added + (line.type == 1 || line.quantityPacked == null ? 0 : line.quantityPacked);
        // A bundle line (type 3) is packed in whole bundles, so it may reach the last bundle's full size.
        int most = line.type == 3 ? (line.quantityToBePacked + line.bundleSize - 1) / line.bundleSize * line.bundleSize : line.quantityToBePacked;
        if (added < 0 || packed > most) return code("ERR_SCAN_009");
        line.quantityPacked = packed;
        touch(line.route);
        return code("OK");
    }

    private JsonObject completePacking(JsonObject q) {
        Route route = model.route(num(q, "routeControlID"));
        if (route == null) return code("999");
        touch(route);
        route.bulkPackingStatus = q.has("completedShort") && q.get("completedShort").getAsBoolean() ? 4 : 3;
        return code("OK");
    }

    // ---- one-step / step-1 logo mats ----

    /**
     * scanCustomerLogoMat checks a scanned code against a logo-mat line (scanType 8 for a mat code, 104 for the
     * code of the storage location holding the mat); updateCustomerLogoMatRecords packs the mat on the line
     * (scanType 103 with an empty code: the line's own mat, packed without a scanner).
     */
    private JsonObject logoMat(JsonObject q, boolean update) {
        Line line = model.line(num(q, "bulkPackingLineID"));
        String idCode = str(q, "idCode");
        long scanType = update ? num(q, "scanType") : 8;
        Mat mat;
        if (line == null || line.type != 1) return code("ERR_SCAN_009");
        if (update && scanType == 103 && "".equals(idCode)) {
            mat = model.mat(line.uniqueItemId);
        } else if (!digits(idCode)) {
            return code("ERR_SCAN_001");
        } else {
            mat = Model.find(model.mats, m -> m.idCode.equals(idCode));
            Location shelf = Model.find(model.locations, l -> l.idCode.equals(idCode));
            if (mat == null && shelf != null) {
                mat = model.occupant(shelf);
                scanType = 104;
            }
        }
        String error = checkLogoMat(line, mat, update);
        // Every answer names the scanned mat: the app sends it on to the update, which checks it again.
        if (update && error.equals("OK")) {
            line.quantityPacked = 1;
            line.uniqueItemId = mat.uniqueItemId;
            mat.status = "PACKED";
            touch(line.route);
        }
        JsonObject answer = code(error);
        answer.addProperty("scanType", scanType);
        answer.addProperty("matIdCode", mat == null ? idCode : mat.idCode);
        return answer;
    }

    /** ERR_SCAN_007 (another mat of the same customer and product) may be accepted, so the update lets it pass. */
    private static String checkLogoMat(Line line, Mat mat, boolean update) {
        if (mat == null) return "ERR_SCAN_002";
        if (mat.standard) return "ERR_SCAN_003";
        if ("QUIT".equals(mat.status)) return "ERR_SCAN_005";
        if ("CUSTOMER".equals(mat.status)) return "ERR_SCAN_006";
        if ("PACKED".equals(mat.status) || Integer.valueOf(1).equals(line.quantityPacked)) return "ERR_SCAN_011";
        if (!mat.productCode.equals(line.productCode)) return "ERR_SCAN_008";
        if (!mat.customer.equals(line.customerName)) return "ERR_SCAN_013";
        return update || mat.uniqueItemId == line.uniqueItemId ? "OK" : "ERR_SCAN_007";
    }

    // ---- step 2: transport units and mats per stop ----

    /** Checks a transport unit for a route and, when it may carry the route's mats, assigns it to the route. */
    private String checkUnit(String idCode, long routeControlId) {
        if (!digits(idCode)) return "ERR_CONTAINER_001";
        Unit unit = Model.find(model.transportUnits, u -> u.idCode.equals(idCode));
        if (unit == null) return "ERR_CONTAINER_002";
        if (!model.businessUnit.equals(unit.businessUnit)) return "ERR_CONTAINER_003";
        if (!unit.active) return "ERR_CONTAINER_004";
        if (!unit.matCarryUnit) return "ERR_CONTAINER_005";
        if (unit.routeControlId != 0 && unit.routeControlId != routeControlId) return "ERR_CONTAINER_006";
        if (!"BPA".equals(unit.application)) return "ERR_CONTAINER_007";
        if (unit.soiled) return "ERR_CONTAINER_008";
        unit.routeControlId = routeControlId;
        return "OK";
    }

    /**
     * Whether a mat may go on a step-2 line: ERR_SCAN_015 it is on this line (undo?), ERR_SCAN_018 on the previous
     * line (undo there?), ERR_SCAN_011 on another line, ERR_SCAN_014 another product of the line's customer
     * (replacement?), ERR_SCAN_019 when the line already took its one replacement.
     */
    private String checkStopMat(Line line, Mat mat, long previousLineId) {
        if (mat == null) return "ERR_SCAN_002";
        if (mat.standard) return "ERR_SCAN_003";
        if ("QUIT".equals(mat.status)) return "ERR_SCAN_005";
        if ("CUSTOMER".equals(mat.status)) return "ERR_SCAN_006";
        if (line.scannedMats.contains(mat.uniqueItemId)) return "ERR_SCAN_015";
        Line holder = Model.find(model.allLines, l -> l.scannedMats.contains(mat.uniqueItemId));
        if (holder != null) return holder.id == previousLineId ? "ERR_SCAN_018" : "ERR_SCAN_011";
        if (!mat.customer.equals(line.customerName)) return "ERR_SCAN_013";
        if (mat.productCode.equals(line.productCode)) return "OK";
        return line.replacements > 0 ? "ERR_SCAN_019" : "ERR_SCAN_014";
    }

    private JsonObject scanPack2(JsonObject q) {
        Line line = model.line(num(q, "bulkPackingLineID"));
        String idCode = str(q, "idCode");
        if (line == null) return code("ERR_SCAN_009");
        if (!digits(idCode)) return code("ERR_SCAN_001");
        Mat mat = Model.find(model.mats, m -> m.idCode.equals(idCode));
        JsonObject answer = code(checkStopMat(line, mat, num(q, "previousBulkPackingLineID")));
        if (mat != null) {
            answer.addProperty("matIdCode", mat.idCode);
            answer.addProperty("uniqueItemID", mat.uniqueItemId);
        }
        return answer;
    }

    /** processScanMatForPack2 (a mat of the line's product) and addReplacementMat (a replacement) put a mat on a step-2 line. */
    private JsonObject pack2(JsonObject q, long lineId, boolean replacement) {
        Line line = model.line(lineId);
        Mat mat = model.mat(num(q, "uniqueItemID"));
        if (line == null) return code("ERR_SCAN_009");
        String error = checkStopMat(line, mat, -1);
        if (!error.equals(replacement ? "ERR_SCAN_014" : "OK")) return code(error);
        error = checkUnit(str(q, "containerIDCode"), line.route.routeControlId);
        if (!error.equals("OK")) return code(error);
        line.scannedMats.add(mat.uniqueItemId);
        line.quantityPacked = (line.quantityPacked == null ? 0 : line.quantityPacked) + 1;
        line.replacements += replacement ? 1 : 0;
        mat.status = "PACKED";
        touch(line.route);
        return code("OK");
    }

    /** Takes a mat off a step-2 line; a line left with nothing packed is untouched again (null). */
    private JsonObject undoMatScan(JsonObject q) {
        Line line = model.line(num(q, "routeControlBulkPackStopID"));
        Mat mat = model.mat(num(q, "uniqueItemID"));
        if (line == null || mat == null || !line.scannedMats.remove(Long.valueOf(mat.uniqueItemId))) return code("ERR_SCAN_009");
        line.replacements -= mat.productCode.equals(line.productCode) ? 0 : 1;
        line.quantityPacked = line.quantityPacked == null || line.quantityPacked <= 1 ? null : line.quantityPacked - 1;
        touch(line.route);
        return code("OK");
    }

    private JsonObject shortPack2(JsonObject q) {
        Line line = model.line(num(q, "routeControlBulkPackingStopID"));
        int quantityShort = (int) num(q, "quantityShort");
        if (line == null || quantityShort < 0 || quantityShort > line.quantityToBePacked) return code("ERR_SCAN_009");
        line.quantityPacked = line.quantityToBePacked - quantityShort;
        touch(line.route);
        return code("OK");
    }

    // ---- storing mats ----

    /**
     * The store screens' mat scan. Without locationCheck: where a free mat is to be stored (its own location,
     * else the first free one, which becomes its own), plus the route (not invoiced) of a shorted line that waits for it.
     * With locationCheck (a mat found in a location): LOC_CHECK_001 it belongs elsewhere, LOC_CHECK_002 it is
     * stored in a hive location, ERR_SCAN_004 it is stored elsewhere, OK with location 0 it has no location.
     */
    private JsonObject scanMat(JsonObject q) {
        String idCode = str(q, "idCode");
        if (!digits(idCode)) return code("ERR_SCAN_001");
        Mat mat = Model.find(model.mats, m -> m.idCode.equals(idCode));
        if (mat == null) return code("ERR_SCAN_002");
        boolean locationCheck = q.has("locationCheck") && q.get("locationCheck").getAsBoolean();
        Location location = model.location(mat.locationId);
        String error;
        if (mat.standard) {
            error = "ERR_SCAN_003";
        } else if ("QUIT".equals(mat.status)) {
            error = "ERR_SCAN_005";
        } else if ("CUSTOMER".equals(mat.status) || "PACKED".equals(mat.status)) {
            error = "ERR_SCAN_006";
        } else if ("STOCK".equals(mat.status)) {
            error = locationCheck && location.hive ? "LOC_CHECK_002" : "ERR_SCAN_004";
        } else if (locationCheck) {
            error = location != null ? "LOC_CHECK_001" : "OK";
        } else {
            if (location == null || !placeError(location, mat, false).equals("OK")) {
                location = Model.find(model.locations, l -> !l.hive && placeError(l, mat, false).equals("OK"));
                if (location == null) return code("ERR_SCAN_012");
                mat.locationId = location.id;
            }
            error = "OK";
        }
        JsonObject answer = code(error);
        answer.addProperty("uniqueItemId", mat.uniqueItemId);
        answer.addProperty("activeStockLocationId", location == null ? 0 : location.id);
        answer.addProperty("section", location == null ? null : location.section);
        answer.addProperty("location", location == null ? null : location.location);
        answer.addProperty("customer", mat.customer);
        answer.addProperty("product", mat.product);
        answer.addProperty("scanPoolItem", mat.pool);
        if (error.equals("ERR_SCAN_006")) answer.addProperty("logoMatStatusDesc", "PACKED".equals(mat.status) ? "Packed" : "At customer");
        Line shorted = Model.find(model.allLines, l -> l.uniqueItemId == mat.uniqueItemId && Integer.valueOf(0).equals(l.quantityPacked) && l.route.invoicesGeneratedStatus < 2);
        if (error.equals("OK") && !locationCheck && shorted != null) {
            JsonObject info = new JsonObject();
            info.addProperty("routeCode", shorted.route.routeCode);
            info.addProperty("routeDay", shorted.route.day.date.format(DateTimeFormatter.ofPattern("EEEE d MMMM", Locale.ENGLISH)));
            info.addProperty("bulkPackingLineId", shorted.id);
            answer.add("routeControlBulkPackInfo", info);
            answer.addProperty("currentRouteControlID", shorted.route.routeControlId);
        }
        return answer;
    }

    /** Why a mat cannot be stored in a location, or "OK". */
    private String placeError(Location location, Mat mat, boolean hiveOnly) {
        if (location == null) return "ERR_LOCATION_002";
        if (!location.active) return "ERR_LOCATION_003";
        if (location.reserved) return "ERR_LOCATION_004";
        if (hiveOnly && !location.hive) return "ERR_LOCATION_005";
        Mat occupant = model.occupant(location);
        return occupant != null && occupant != mat ? "ERR_LOCATION_006" : "OK";
    }

    /** Stores (moves) a mat into a location: it is then in stock there and the location it left is free. */
    private JsonObject storeMat(JsonObject q, Location location, boolean hiveOnly) {
        Mat mat = model.mat(num(q, "uniqueItemId"));
        String error = mat == null ? "ERR_SCAN_002" : placeError(location, mat, hiveOnly);
        if (error.equals("OK")) {
            mat.status = "STOCK";
            mat.locationId = location.id;
        }
        return code(error);
    }

    private JsonObject storeMatInHive(JsonObject q) {
        String idCode = str(q, "locationIdCode");
        if (!digits(idCode)) return code("ERR_LOCATION_001");
        return storeMat(q, Model.find(model.locations, l -> l.idCode.equals(idCode)), true);
    }

    // ---- returns ----

    /** returnMat and getProductsForStockRoomLocation: a scanned stock-room location with the products to return to it. */
    private JsonObject returnLocation(JsonObject q) {
        String idCode = str(q, "idCode");
        List<ReturnLocation> found = model.returnLocations.stream().filter(r -> r.idCode.equals(idCode)).collect(Collectors.toList());
        if (found.isEmpty()) return code("ERR_RETURN_002");
        ReturnLocation location = found.get(0);
        if (found.stream().anyMatch(r -> r.stockRoomId != location.stockRoomId)) return code("ERR_RETURN_007");
        if ("RESERVE".equals(location.type)) return code("ERR_RETURN_003");
        if (!"PICK".equals(location.type)) return code("ERR_RETURN_006");
        if (location.makeEmpty) return code("ERR_RETURN_004");
        if (location.products.stream().noneMatch(p -> p.quantity > 0)) return code("ERR_RETURN_005");
        return returnLocationJson(location);
    }

    /** Returns a quantity of one product to the location: the product's quantity there goes down by it. */
    private JsonObject returnProduct(JsonObject q) {
        ReturnLocation location = Model.find(model.returnLocations,
                r -> r.stockRoomLocationId == num(q, "stockRoomLocationId") && r.stockRoomId == num(q, "stockRoomId"));
        if (location == null) return code("ERR_RETURN_002");
        Product product = Model.find(location.products, p -> p.productId == num(q, "productId"));
        int quantity = (int) num(q, "quantity");
        if (product == null) return code("ERR_RETURN_005");
        if (quantity <= 0 || quantity > product.quantity) return code("999");
        product.quantity -= quantity;
        return returnLocationJson(location);
    }

    /** The location with the products that still have a quantity to return. */
    private static JsonObject returnLocationJson(ReturnLocation location) {
        JsonObject answer = code("OK");
        answer.add("returnProducts", GSON.toJsonTree(location.products.stream().filter(p -> p.quantity > 0).collect(Collectors.toList())));
        answer.addProperty("location", location.location);
        answer.addProperty("stockRoomLocationId", location.stockRoomLocationId);
        answer.addProperty("stockRoomId", location.stockRoomId);
        return answer;
    }
}
