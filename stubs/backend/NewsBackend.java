/*
 * Stand-in for the news backend and the page, thumbnail and city image hosts that the app names,
 * none of which can be reached here. A small HTTP server (the JDK's com.sun.net.httpserver) on
 * 127.0.0.1 answers from the cities in cities.txt beside this file. start() points the JVM's
 * http.proxyHost and http.proxyPort at it, so the fixed hosts in the app's code reach it and no
 * request leaves the machine.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class NewsBackend implements HttpHandler {
    private static final String PAGE_URL = "http://epaper-pdf.example/epaperpdf/";
    private static final String CITY_IMAGE_URL = "http://epaper-images.example/cityimage/";
    private static final String THUMBNAIL_PATH = "/thumbnail/703x1096/epaperimages/";

    /** One city of the data file. */
    private static class City {
        String catId, name, key;
        int listed, published;
    }

    private final List<City> cities = new ArrayList<>();
    private final HttpServer server;

    /** Starts the server on a free port of 127.0.0.1 and sends the JVM's http requests to it. */
    public static NewsBackend start() throws IOException {
        NewsBackend backend = new NewsBackend();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.server.getAddress().getPort()));
        return backend;
    }

    private NewsBackend() throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                NewsBackend.class.getResourceAsStream("cities.txt"), StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split(",");
            City city = new City();
            city.catId = fields[0];
            city.name = fields[1];
            city.key = fields[1].toLowerCase().replace(" ", "");
            city.listed = Integer.parseInt(fields[2]);
            city.published = Integer.parseInt(fields[3]);
            cities.add(city);
        }
        reader.close();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/db/product/getsubcatlist") && exchange.getRequestMethod().equals("POST")) {
                send(exchange, 200, "application/json; charset=utf-8", cityList(exchange));
            } else if (path.startsWith("/epaperpdf/") && path.endsWith(".pdf")) {
                String[] page = publishedPage(path);
                send(exchange, page == null ? 404 : 200, "application/pdf",
                        page == null ? null : pdf(page[0] + ", " + page[1] + ", page " + page[2]));
            } else if (path.startsWith(THUMBNAIL_PATH) && path.endsWith(".jpg")) {
                String[] page = publishedPage(path);
                send(exchange, page == null ? 404 : 200, "image/jpeg", page == null ? null : jpeg(path));
            } else if (path.startsWith("/cityimage/") && city(path.substring(11).replace(".jpg", "")) != null) {
                send(exchange, 200, "image/jpeg", jpeg(path));
            } else {
                send(exchange, 404, "text/plain", null);
            }
        } finally {
            exchange.close();
        }
    }

    /** Answers the city list of a category for a date (dd-MM-yyyy), both as form fields. */
    private byte[] cityList(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2) {
                form.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
            }
        }
        String date = form.get("date");
        StringBuilder data = new StringBuilder();
        for (City city : cities) {
            if (!isDate(date) || !city.catId.equals(form.get("cat_id"))) {
                continue;
            }
            StringBuilder pdfs = new StringBuilder();
            for (int n = 1; n <= city.listed; n++) {
                pdfs.append(n > 1 ? "," : "").append(PAGE_URL).append(pageName(city, date, n)).append(".pdf");
            }
            data.append(data.length() > 0 ? "," : "")
                    .append("{\"Cat_ID\":").append(quote(city.catId))
                    .append(",\"Sub_Cat_Name\":").append(quote(city.name))
                    .append(",\"cityimage\":").append(quote(CITY_IMAGE_URL + city.key + ".jpg"))
                    .append(",\"Sub_Cat_Pdfname\":").append(quote(pdfs.toString())).append("}");
        }
        // Status 0, with no data, when there is no city of the category or the date is no date.
        int status = data.length() == 0 ? 0 : 1;
        return ("{\"status\":" + status + ",\"data\":[" + data + "]}").getBytes(StandardCharsets.UTF_8);
    }

    /** Page n of a city's edition for a date, e.g. ahmedabad/ahmedabad-12122026-p1. */
    private static String pageName(City city, String date, int n) {
        return city.key + "/" + city.key + "-" + date.replace("-", "") + "-p" + n;
    }

    /** The city, the date and the page number that a page or thumbnail path names, when published. */
    private String[] publishedPage(String path) {
        String[] segments = path.substring(0, path.lastIndexOf('.')).split("/");
        String[] parts = segments[segments.length - 1].split("-");
        City city = city(segments[segments.length - 2]);
        if (city == null || parts.length != 3 || !parts[0].equals(city.key) || parts[1].length() != 8
                || !parts[2].matches("p[0-9]+")) {
            return null;
        }
        String date = parts[1].substring(0, 2) + "-" + parts[1].substring(2, 4) + "-" + parts[1].substring(4);
        int n = Integer.parseInt(parts[2].substring(1));
        if (!isDate(date) || n < 1 || n > city.published) {
            return null;
        }
        return new String[]{city.name, date, String.valueOf(n)};
    }

    private City city(String key) {
        for (City city : cities) {
            if (city.key.equals(key)) {
                return city;
            }
        }
        return null;
    }

    private static boolean isDate(String date) {
        if (date == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        format.setLenient(false);
        try {
            format.parse(date);
            return date.length() == 10;
        } catch (ParseException e) {
            return false;
        }
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** A one-page PDF that shows the given line. */
    private static byte[] pdf(String line) {
        // Whatever edition a path names, this stub builds the PDF on the spot: one A4 page (595 by
        // 842 points) showing the city name, the date and the page number in a single Helvetica
        // line, where a real e-paper host serves the printed page.
        String text = "BT /F1 24 Tf 72 420 Td (" + line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1)
                .append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A small image in a colour of its own for each path. */
    private static byte[] jpeg(String path) throws IOException {
        // Each thumbnail and city image here is a plain 70 by 110 pixel block of one colour,
        // whatever size its path names, where a real host serves a picture; the hue is the low 8
        // bits of the path's hash divided by 255, so a given path keeps its colour from request to
        // request.
        BufferedImage image = new BufferedImage(70, 110, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(code, head || body == null ? -1 : body.length);
        if (!head && body != null) {
            exchange.getResponseBody().write(body);
        }
    }
}
