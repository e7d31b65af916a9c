/*
 * A stand-in for the school portal (www.school-portal.example), which can't be had here.
 * It answers from its data file (portal-data.txt beside it):
 *  - POST /chann8/index3b.php, the registration of MainActivity: {"resp0ns3": the code of the phone d0y1n},
 *    or "Your Phone is not registered." / "Passcode is invalid!" when d0y1n1 is not its passcode;
 *  - POST /chann8/index3c.php, the list of EClassLink: the rows of the code t0m1sn, each the ten fields
 *    of a Product, with the image path made a URL on this server;
 *  - GET of any other path: a plain placeholder image.
 * Run: java stubs/PortalStub.java PORT [DATA]; tests call start(0, DATA).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class PortalStub {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/portal-data.txt");
        System.out.println("Portal stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    //Lines of the data file: phone|PHONE|PASSCODE|CODE and row|CODE|the ten fields of a Product
    public static HttpServer start(int port, String data) throws IOException {
        List<String[]> lines = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(data), UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                lines.add(line.split("\\|", -1));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/chann8/index3b.php", exchange -> {
            Map<String, String> form = form(exchange);
            String answer = "Your Phone is not registered.";
            for (String[] line : lines) {
                if (line[0].equals("phone") && line[1].equals(form.get("d0y1n"))) {
                    answer = line[2].equals(form.get("d0y1n1")) ? line[3] : "Passcode is invalid!";
                }
            }
            send(exchange, "application/json; charset=utf-8", ("{\"resp0ns3\":" + quote(answer) + "}").getBytes(UTF_8));
        });
        server.createContext("/chann8/index3c.php", exchange -> {
            String code = form(exchange).get("t0m1sn");
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            StringJoiner rows = new StringJoiner(",", "[", "]");
            for (String[] line : lines) {
                if (line[0].equals("row") && line[1].equals(code)) {
                    StringJoiner fields = new StringJoiner(",", "[", "]");
                    for (int i = 2; i < line.length; i++) {
                        fields.add(quote(i == 4 && !line[i].isEmpty() ? host + line[i] : line[i]));
                    }
                    rows.add(fields.toString());
                }
            }
            send(exchange, "application/json; charset=utf-8", rows.toString().getBytes(UTF_8));
        });
        server.createContext("/", exchange -> {
            BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.getGraphics();
            graphics.setColor(new Color(0x1E88E5));
            graphics.fillRect(0, 0, 48, 48);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, "image/png", png.toByteArray());
        });
        server.start();
        return server;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], UTF_8), URLDecoder.decode(keyValue[1], UTF_8));
            }
        }
        return form;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
