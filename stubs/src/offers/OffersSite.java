/*
 * Stand-in for the offers site at Constants.BASE_URL, which this machine cannot reach. Plain JDK,
 * no dependencies. It serves the offers of a data file (see offers.txt beside it) in the markup that
 * UzmiPopustParser reads, each offer's page and a placeholder image. It answers requests sent to it
 * as an HTTP proxy (absolute URLs), so the app reaches it with -Dhttp.proxyHost and -Dhttp.proxyPort.
 *
 * Run: java stubs/src/offers/OffersSite.java [port] [data file]
 */
package offers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;

public class OffersSite {
    /** Offers on one listing page. */
    public static final int PAGE_SIZE = 3;
    /** City whose listing holds the offers of every city. */
    private static final String ALL_CITIES = "svi-gradovi";
    private static final String SITE = "http://uzmipopust.rs/";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/offers.txt");
        start(port, data);
        System.out.println("Offers site on port " + port + ", serving " + data);
    }

    /**
     * Starts the site on the loopback address; port 0 takes a free one.
     * Data lines: offerid|city|category|site|title|discount|price|end time, '#' starts a comment.
     */
    public static HttpServer start(int port, Path data) throws IOException {
        List<String[]> offers = new ArrayList<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                offers.add(line.split("\\|", -1));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, offers));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, List<String[]> offers) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        if (path.length == 2 && path[0].equals("ponuda")) {
            for (String[] offer : offers) {
                if (offer[0].equals(path[1])) {
                    send(exchange, 200, "text/html", html("<h1>" + offer[4] + "</h1><p>" + offer[6] + "</p>"));
                    return;
                }
            }
        } else if (path.length == 2 && path[0].equals("slike")) {
            BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            int[] blue = new int[64];
            Arrays.fill(blue, 0x1976D2);
            image.setRGB(0, 0, 8, 8, blue, 0, 8);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, 200, "image/png", png.toByteArray());
            return;
        } else if (path.length == 2 || path.length == 3 && path[2].matches("[1-9][0-9]*")) {
            int page = path.length == 3 ? Integer.parseInt(path[2]) : 1;
            List<String[]> listed = new ArrayList<>();
            for (String[] offer : offers) {
                if ((path[0].equals(ALL_CITIES) || offer[1].equals(path[0])) && offer[2].equals(path[1])) {
                    listed.add(offer);
                }
            }
            StringBuilder list = new StringBuilder("<ul>");
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, listed.size()); i++) {
                list.append(cell(listed.get(i)));
            }
            send(exchange, 200, "text/html", html(list.append("</ul>").toString()));
            return;
        }
        send(exchange, 404, "text/html", html("Nema stranice"));
    }

    private static String cell(String[] o) {
        return "<li class=\"offerCellWrapper\"><div class=\"offerCell\" offerid=\"" + o[0] + "\">"
                + "<div class=\"offerImg\"><img src=\"" + SITE + "slike/" + o[0] + ".png\"></div>"
                + "<div class=\"offerCategory\"> " + o[2] + " </div><div class=\"offerCity\"> " + o[1] + " </div>"
                + "<div class=\"offerTitleWrapper\"> " + o[4] + " </div>"
                + (o[5].isEmpty() ? "" : "<div class=\"offerDiscount\">" + o[5] + "</div>")
                + "<div class=\"offerEndTime\" title=\"" + o[7] + "\"></div>"
                + "<div class=\"offerFinalPrice\">" + o[6] + " DIN</div><div class=\"inner\">" + o[3] + "</div>"
                + "<div class=\"offerLink\"><a href=\"" + SITE + "ponuda/" + o[0] + "\">Pogledaj</a></div></div></li>";
    }

    private static byte[] html(String body) {
        return ("<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type.startsWith("text") ? type + "; charset=utf-8" : type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
