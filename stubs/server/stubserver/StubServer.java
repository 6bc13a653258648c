// Stand-in for the servers the app dials (ServerConfig): the Axis trading server (15223), global quotes (15706),
// the asset server (15701) and the anytime push server (15801), all on one host. Run alone:
// mvn -q test-compile exec:java -Dexec.mainClass=stubserver.StubServer -Dexec.classpathScope=test [-Dexec.args=host]
package stubserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Starts every server on one host; tests and the Launcher run it in-process. */
public final class StubServer {
    public static final int AXIS_PORT = 15223;
    public static final int GLOBAL_PORT = 15706;
    public static final int ASSET_PORT = 15701;
    public static final int PUSH_PORT = 15801;

    private final ServerState state;
    private final Map<String, Tr> routes = new HashMap<>();
    private final List<ServerSocket> listeners = new ArrayList<>();
    private final List<AxisLink> links = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "stub-ticker"));

    private StubServer(ServerState state) {
        this.state = state;
        ConnectTrs.register(routes);
        InterestTrs.register(routes);
        ViewTrs.register(routes);
    }

    /** Binds all four ports on host; throws when one is busy (nothing stays bound then). */
    public static StubServer start(String host) throws IOException {
        StubServer server = new StubServer(new ServerState(dataDir(), 20261217L));
        try {
            InetAddress address = InetAddress.getByName(host);
            server.listen(address, AXIS_PORT, false);
            server.listen(address, GLOBAL_PORT, false);
            server.listen(address, ASSET_PORT, true);
            daemon(new PushServer(server.bind(address, PUSH_PORT), server.state), "stub-push").start();
        } catch (IOException e) {
            server.stop();
            throw e;
        }
        server.ticker.scheduleAtFixedRate(server::tick, 1, 1, TimeUnit.SECONDS);
        return server;
    }

    public ServerState state() {
        return state;
    }

    /** Closes every port and link. */
    public void stop() {
        ticker.shutdownNow();
        for (ServerSocket s : listeners) {
            try {
                s.close();
            } catch (IOException e) {
                // already closed
            }
        }
        for (AxisLink l : links) {
            l.close();
        }
    }

    /** Moves prices and sends each link the records it subscribed. */
    private void tick() {
        state.movePrices();
        for (AxisLink l : links) {
            if (l.isClosed()) {
                links.remove(l);
            } else {
                l.pushQuotes();
            }
        }
    }

    private void listen(InetAddress address, int port, boolean asset) throws IOException {
        ServerSocket ss = bind(address, port);
        daemon(() -> {
            while (!ss.isClosed()) {
                try {
                    Socket s = ss.accept();
                    AxisLink link = new AxisLink(s, asset, state, routes);
                    links.add(link);
                    daemon(link, "stub-link-" + port).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-accept-" + port).start();
    }

    ServerSocket bind(InetAddress address, int port) throws IOException {
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(address, port));
        listeners.add(ss);
        return ss;
    }

    static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    /** stubs/server: system property stubserver.data, else under the working folder, else beside target/. */
    private static Path dataDir() throws IOException {
        String set = System.getProperty("stubserver.data");
        if (set != null) {
            return Paths.get(set);
        }
        Path here = Paths.get("stubs", "server");
        if (Files.isRegularFile(here.resolve("stocks.tsv"))) {
            return here;
        }
        try {
            Path classes = Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return classes.getParent().getParent().resolve("stubs").resolve("server");
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        StubServer server = start(host);
        System.out.println("stub servers on " + host + ": axis " + AXIS_PORT + ", global " + GLOBAL_PORT
                + ", asset " + ASSET_PORT + ", push " + PUSH_PORT + " (Ctrl-C ends)");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
