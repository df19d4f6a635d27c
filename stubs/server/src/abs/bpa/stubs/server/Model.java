/*
 * Test/development stand-in for the back-office server (not the real server): the in-memory model,
 * loaded with Gson from stubs/server/backoffice-data.json.
 */
package abs.bpa.stubs.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Delivery days with their routes and lines, mats, storage locations, transport units and return locations. */
class Model {

    String businessUnit;
    User systemUser;
    List<Day> deliveryDays;
    List<Location> locations;
    List<Mat> mats;
    List<Unit> transportUnits;
    List<ReturnLocation> returnLocations;
    /** Every line of every route, one-step/step-1 lines and step-2 (per stop) lines alike. */
    final transient List<Line> allLines = new ArrayList<>();
    final transient List<Route> allRoutes = new ArrayList<>();

    static class User {
        String userFullName;
    }

    /** A delivery day, given as a number of days from today. */
    static class Day {
        int dayOffset;
        String dayColor;
        List<Route> routes;
        transient LocalDate date;
        transient long deliveryDate;
    }

    static class Route {
        long routeControlId;
        long routeNumber;
        String routeCode;
        String routeDescription;
        int packingDeadline;
        String depotDescription;
        int bulkPackingStatus;
        String bulkPackingUserName;
        int invoicesGeneratedStatus;
        List<Line> lines = new ArrayList<>();
        List<Line> stopLines = new ArrayList<>();
        transient Day day;
    }

    /** A packing line; for type 1 the expected mat is uniqueItemId and the location comes from that mat. */
    static class Line {
        long id;
        int type;
        Integer quantityPacked;
        int quantityToBePacked;
        int bundleSize = 1;
        String location;
        String productDesc;
        String sizeDesc;
        String productCode;
        String color;
        String customerName;
        int stopNumber;
        long stopID;
        long plantDepartmentID;
        long uniqueItemId;
        /** Step-2 lines: the mats scanned onto the line. */
        List<Long> scannedMats = new ArrayList<>();
        transient int replacements;
        transient Route route;
    }

    /** A mat; status is STOCK (stored at locationId), FREE, PACKED, QUIT or CUSTOMER. */
    static class Mat {
        long uniqueItemId;
        String idCode;
        String productCode;
        String product;
        String customer;
        boolean standard;
        boolean pool;
        String status;
        long locationId;
    }

    static class Location {
        long id;
        String idCode;
        String section;
        String location;
        boolean hive;
        boolean active = true;
        boolean reserved;

        String name() {
            return section + "-" + location;
        }
    }

    static class Unit {
        String idCode;
        String businessUnit;
        boolean active = true;
        boolean matCarryUnit = true;
        String application = "BPA";
        boolean soiled;
        long routeControlId;
    }

    static class ReturnLocation {
        String idCode;
        long stockRoomLocationId;
        long stockRoomId;
        String location;
        String type;
        boolean makeEmpty;
        List<Product> products = new ArrayList<>();
    }

    static class Product {
        long productId;
        String productCode;
        String productDesc;
        int quantity;
    }

    static Model load(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file)) {
            Model model = new Gson().fromJson(reader, Model.class);
            for (Day day : model.deliveryDays) {
                day.date = LocalDate.now().plusDays(day.dayOffset);
                day.deliveryDate = day.date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
                for (Route route : day.routes) {
                    route.day = day;
                    model.allRoutes.add(route);
                    route.lines.forEach(line -> line.route = route);
                    route.stopLines.forEach(line -> line.route = route);
                    model.allLines.addAll(route.lines);
                    model.allLines.addAll(route.stopLines);
                }
            }
            return model;
        }
    }

    static <T> T find(List<T> list, Predicate<T> test) {
        return list.stream().filter(test).findFirst().orElse(null);
    }

    Route route(long routeControlId) {
        return find(allRoutes, r -> r.routeControlId == routeControlId);
    }

    Line line(long id) {
        return find(allLines, l -> l.id == id);
    }

    Mat mat(long uniqueItemId) {
        return find(mats, m -> m.uniqueItemId == uniqueItemId);
    }

    Location location(long id) {
        return find(locations, l -> l.id == id);
    }

    /** The mat stored at the location, or null when it is empty. */
    Mat occupant(Location location) {
        return find(mats, m -> "STOCK".equals(m.status) && m.locationId == location.id);
    }
}
