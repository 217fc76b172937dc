// Stand-in for the directions service that GPSTracker asks (see README): a local HTTP server that
// answers origin and destination with the straight-line distance in metres and an end address
// that names the destination's coordinates. It routes and geocodes nothing.
package directions;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class DirectionsServer {
    private static final double EARTH_RADIUS_METRES = 6371008.8;

    /**
     * Starts the server on this machine and returns the address to put in AppConstants.DIRECTIONS_URL.
     */
    public static String start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = new HashMap<>();
                for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                    String[] parts = pair.split("=", 2);
                    query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
                }
                // Both must be "lat,lng" pairs here; the Directions API also takes addresses or
                // place IDs, which fail to parse in this stub.
                String[] from = query.get("origin").split(",");
                String[] to = query.get("destination").split(",");
                long metres = Math.round(distance(Double.parseDouble(from[0]), Double.parseDouble(from[1]),
                        Double.parseDouble(to[0]), Double.parseDouble(to[1])));
                // Only status, one leg's distance and its end address are sent; the Directions API
                // also returns durations, steps and route polylines.
                byte[] body = ("<DirectionsResponse><status>OK</status><route><leg><distance><value>" + metres
                        + "</value></distance><end_address>" + to[0] + "," + to[1]
                        + "</end_address></leg></route></DirectionsResponse>").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/maps/api/directions/xml";
    }

    // great-circle distance
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(a));
    }
}
