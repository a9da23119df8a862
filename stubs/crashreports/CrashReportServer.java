// Stand-in for the crash report server that CrashReporter posts to (it can't be had here): it
// takes each POST on this machine, keeps its app and data fields in a file and answers one line.
// Start: java stubs/crashreports/CrashReportServer.java [PORT [FOLDER]]   (defaults: 80, target/crash-reports)

package crashreports;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class CrashReportServer {

    public static HttpServer start(int port, final File folder) throws IOException {
        folder.mkdirs();
        final AtomicInteger count = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            StringBuilder report = new StringBuilder();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String field : body.split("&")) {
                String[] pair = field.split("=", 2);
                String name = URLDecoder.decode(pair[0], StandardCharsets.UTF_8);
                if (name.equals("app") || name.equals("data")) {
                    report.append(name).append(":\n")
                            .append(pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "").append('\n');
                }
            }
            File file = new File(folder, "report-" + count.incrementAndGet() + ".txt");
            Files.write(file.toPath(), report.toString().getBytes(StandardCharsets.UTF_8));
            System.out.println("Crash report kept in " + file);
            byte[] answer = "Report received\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        File folder = new File(args.length > 1 ? args[1] : "target/crash-reports");
        start(port, folder);
        System.out.println("Taking crash reports on port " + port + ", kept in " + folder);
    }
}
