/*
 * Stand-in for an AV receiver (Denon/Marantz) that the app sets the volume of over telnet, for tests
 * and runs; not the app's code. A plain TCP server on 127.0.0.1 holding a master volume (0..98):
 * "MV?" answers "MVnn", "MVnn" sets the volume to nn and answers "MVnn"; each answer ends with CR,
 * as the receiver's do. Other commands get no answer.
 * Start: java -cp target/test-classes stubs.receiver.ReceiverStandIn <port> [volume]
 * (port 0 = any free port; it prints the port it took), or in a test:
 * ReceiverStandIn receiver = ReceiverStandIn.start(0, 40); receiver.port(); receiver.volume(); receiver.stop();
 */
package stubs.receiver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class ReceiverStandIn {

    private final ServerSocket server;
    private volatile int volume;

    private ReceiverStandIn(ServerSocket server, int volume) {
        this.server = server;
        this.volume = volume;
    }

    /** Listens on 127.0.0.1 at the port (0 = any free port) with the given master volume. */
    public static ReceiverStandIn start(int port, int volume) throws IOException {
        ReceiverStandIn receiver = new ReceiverStandIn(new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1")), volume);
        Thread accept = new Thread(receiver::accept, "receiver-stand-in");
        accept.setDaemon(true);
        accept.start();
        return receiver;
    }

    public int port() {
        return server.getLocalPort();
    }

    public int volume() {
        return volume;
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignore) {
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread session = new Thread(() -> serve(socket), "receiver-session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads commands ended by CR or LF and answers each. */
    private void serve(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = in.read()) != -1) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                String answer = answer(line.toString().trim());
                line.setLength(0);
                if (answer != null) {
                    out.write((answer + "\r").getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                }
            }
        } catch (IOException ignore) {
        }
    }

    private String answer(String command) {
        if ("MV?".equals(command)) {
            return master();
        }
        if (command.matches("MV\\d\\d")) {
            volume = Math.min(98, Integer.parseInt(command.substring(2)));
            return master();
        }
        return null;
    }

    private String master() {
        return String.format("MV%02d", volume);
    }

    public static void main(String[] args) throws Exception {
        ReceiverStandIn receiver = start(Integer.parseInt(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 40);
        System.out.println("AV receiver stand-in on 127.0.0.1:" + receiver.port());
        Thread.currentThread().join();
    }
}
