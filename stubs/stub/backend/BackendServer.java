/*
 * Stand-in for the app's backend servers (the api., pnr., search., merchandise., ... hosts that
 * ServerConfig and ApiUrls name), which can't be had. A local HTTP server on 127.0.0.1 that answers
 * the endpoints the app's jobs call, each answer computed from the request and from the small data
 * files in stubs/stub/backend/data.
 *
 * Every endpoint family is one handler class beside this one (UserEndpoints, HomeEndpoints, ...).
 * A feature adds its family by writing such a class (extending Endpoints) with its data file in
 * data/, and one line in FAMILIES below.
 *
 * The app reaches it through the system property garmebex.backend (MainApplication.getServerUrls(), ApiUrls):
 * pointAppHere() sets it. Run alone: java stub.backend.BackendServer [port].
 */
package stub.backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public class BackendServer {

    public static final String BACKEND_PROPERTY = "garmebex.backend";

    /**
     * The path of the app's base URL. The app joins some URLs as base + "/path": under this path
     * they arrive as "/app//path", which the JDK server takes, where "//path" (a base without a
     * path) would be refused as a bad request. Request.path drops it again.
     */
    static final String APP_PATH = "/app";

    private final HttpServer server;
    private final DataStore data;

    private BackendServer(HttpServer server, DataStore data) {
        this.server = server;
        this.data = data;
    }

    /** The endpoint families this server answers. */
    private static Endpoints[] families(DataStore data) {
        return new Endpoints[]{
                new UserEndpoints(data),
                new HomeEndpoints(data),
                new MerchandiseEndpoints(data),
                new PnrEndpoints(data),
                new WalletEndpoints(data),
                new PaymentEndpoints(data),
                new OrderEndpoints(data),
                new SeatEndpoints(data),
                new TicketingEndpoints(data),
                new BusEndpoints(data),
                new CabEndpoints(data),
                new GeocodeEndpoints(data),
                new TimetableEndpoints(data),
                new LiveEndpoints(data),
                new HotelEndpoints(data),
                new FoodEndpoints(data),
                new LocalEndpoints(data),
                new SystemEndpoints(data),
                new BookEndpoints(data),
                new TempleEndpoints(data),
                new AstroEndpoints(data),
                new PackageEndpoints(data),
                new DynamicEndpoints(data),
        };
    }

    /** Starts on a free port of 127.0.0.1. */
    public static BackendServer start() throws IOException {
        return start(0);
    }

    public static BackendServer start(int port) throws IOException {
        DataStore data = new DataStore(DataStore.defaultDirectory());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (Endpoints family : families(data)) {
            for (String path : family.paths()) {
                server.createContext(path, family);
                server.createContext(APP_PATH + path, family);
                server.createContext(APP_PATH + "/" + path, family);
            }
        }
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return new BackendServer(server, data);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The app's base URL: this server, under APP_PATH. */
    public String getAppUrl() {
        return getBaseUrl() + APP_PATH.substring(1) + "/";
    }

    /** Points every base URL of the app at this server. */
    public BackendServer pointAppHere() {
        System.setProperty(BACKEND_PROPERTY, getAppUrl());
        return this;
    }

    public DataStore getData() {
        return data;
    }

    public void stop() {
        server.stop(0);
        if (getAppUrl().equals(System.getProperty(BACKEND_PROPERTY))) {
            System.clearProperty(BACKEND_PROPERTY);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in at " + backend.getBaseUrl());
    }
}
