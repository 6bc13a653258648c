// Stand-in for the trading servers' database: users, quotes, interest groups, alarms, holdings, trades, push messages.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** All that the stub servers know. Every method locks the state, so tests may call it while links run. */
public final class ServerState {

    /** A registered device. status: '0' ok, '1' expired, '3' phone registration, 'B' withdrawn, 'e' update failure. */
    public static final class User {
        public final String deviceKey;
        public String userId;
        public String name;
        public char status;
        public String withdrawDate = "";
        public String message = "";
        public String phone = "";
        public String pushKey = "";
        /** Push reception ("Y"/"N") as the last registration set it. */
        public String receive = "Y";
        public int voucherDays;
        /** Purchases taken (PIBOGPAY): order id to product id. */
        public final Map<String, String> purchases = new LinkedHashMap<>();
        public final Map<String, Group> groups = new LinkedHashMap<>();
        public final Map<String, String> alarms = new LinkedHashMap<>();
        public final List<Holding> holdings = new ArrayList<>();
        public final List<PushMessage> pushMessages = new ArrayList<>();

        User(String deviceKey, String userId, String name, char status) {
            this.deviceKey = deviceKey;
            this.userId = userId;
            this.name = name;
            this.status = status;
        }
    }

    /** An interest group: 2-digit code, name and up to 30 codes. */
    public static final class Group {
        public final String code;
        public String name;
        public final List<String> codes = new ArrayList<>();

        Group(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }

    /** A held stock (a user's, or a strategy's). */
    public static final class Holding {
        public final String code;
        public final String buyDay;
        public final long buyPrice;
        public final long count;

        public Holding(String code, String buyDay, long buyPrice, long count) {
            this.code = code;
            this.buyDay = buyDay;
            this.buyPrice = buyPrice;
            this.count = count;
        }
    }

    /** A closed strategy trade. */
    public static final class Trade {
        public final String code;
        public final String buyDay;
        public final long buyPrice;
        public final String sellDay;
        public final long sellPrice;
        public final long count;
        public final String reason;

        public Trade(String code, String buyDay, long buyPrice, String sellDay, long sellPrice, long count, String reason) {
            this.code = code;
            this.buyDay = buyDay;
            this.buyPrice = buyPrice;
            this.sellDay = sellDay;
            this.sellPrice = sellPrice;
            this.count = count;
            this.reason = reason;
        }
    }

    /** A push message; fields holds the PushData keys (title, msgBody, hnam, code, ...). */
    public static final class PushMessage {
        public final String searchKey;
        public final String msgGubn;
        public final String date;
        public final String time;
        public final Map<String, String> fields;
        public boolean read;

        PushMessage(String searchKey, String msgGubn, String date, String time, Map<String, String> fields) {
            this.searchKey = searchKey;
            this.msgGubn = msgGubn;
            this.date = date;
            this.time = time;
            this.fields = fields;
        }
    }

    /** A notice shown after connecting (PITRMPOP). */
    public static final class Notice {
        public final String title;
        public final String date;
        public final String no;
        public final String popupType;
        public final String content;

        public Notice(String title, String date, String no, String popupType, String content) {
            this.title = title;
            this.date = date;
            this.no = no;
            this.popupType = popupType;
            this.content = content;
        }
    }

    /** A recorded order link (PITRRDER): broker app number, stock code, screen type ("" when none), device key. */
    public static final class Order {
        public final String broker;
        public final String code;
        public final String screen;
        public final String deviceKey;

        Order(String broker, String code, String screen, String deviceKey) {
            this.broker = broker;
            this.code = code;
            this.screen = screen;
            this.deviceKey = deviceKey;
        }
    }

    private String serverVersion = "02.00.11";
    private final Map<String, Stock> stocks = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, List<Holding>> strategyHoldings = new LinkedHashMap<>();
    final Map<String, List<Trade>> strategyTrades = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    final List<String> tradeMessages = new ArrayList<>();
    private final Map<String, byte[]> lastRequests = new LinkedHashMap<>();
    private final List<String> requestLog = new ArrayList<>();
    private final Random random;
    private int nextSearchKey = 1;
    private boolean frozen;

    ServerState(Path dataDir, long seed) throws IOException {
        random = new Random(seed);
        strategyHoldings.put("1", new ArrayList<>());
        strategyHoldings.put("2", new ArrayList<>());
        strategyTrades.put("1", new ArrayList<>());
        strategyTrades.put("2", new ArrayList<>());
        for (String line : Files.readAllLines(dataDir.resolve("stocks.tsv"), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                Stock s = new Stock(line.split("\t"));
                stocks.put(s.code, s);
            }
        }
        for (String line : Files.readAllLines(dataDir.resolve("seed.tsv"), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                seed(line.split("\t"));
            }
        }
    }

    /** A seed line: U user, H strategy holding, T strategy trade, N notice, P push message (dated today). */
    private void seed(String[] f) {
        switch (f[0]) {
            case "U": addUser(f[1], f[2], f[3], f[4].charAt(0)); break;
            case "H": strategyHoldings.get(f[1]).add(new Holding(f[2], f[3], Long.parseLong(f[4]), Long.parseLong(f[5]))); break;
            case "T": strategyTrades.get(f[1]).add(new Trade(f[2], f[3], Long.parseLong(f[4]), f[5], Long.parseLong(f[6]), Long.parseLong(f[7]), f[8])); break;
            case "N": notices.add(new Notice(f[1], f[2], f[3], f[4], f[5])); break;
            case "P": {
                Map<String, String> fields = new LinkedHashMap<>();
                for (int i = 4; i < f.length; i++) {
                    fields.put(f[i].substring(0, f[i].indexOf('=')), f[i].substring(f[i].indexOf('=') + 1));
                }
                addPushMessage(f[1], f[2], f[3], fields);
                break;
            }
            default: throw new IllegalArgumentException("seed line " + String.join("\t", f));
        }
    }

    // ---- users

    /** Registers a device; a new user gets the default interest group "00". */
    public synchronized User addUser(String deviceKey, String userId, String name, char status) {
        User u = new User(deviceKey, userId, name, status);
        u.groups.put("00", new Group("00", "관심그룹1"));
        users.put(deviceKey, u);
        return u;
    }

    /** Finds a user by device key, by user id, or by a 12-byte cut of either (as some requests send it). */
    public synchronized User user(String key) {
        if (key == null || key.isBlank()) {
            return null;
        }
        String k = key.trim();
        User u = users.get(k);
        if (u != null) {
            return u;
        }
        for (User v : users.values()) {
            if (k.equals(v.userId) || (k.length() >= 12 && v.deviceKey.startsWith(k))) {
                return v;
            }
        }
        return null;
    }

    public synchronized void setServerVersion(String version) {
        serverVersion = version;
    }

    public synchronized String serverVersion() {
        return serverVersion;
    }

    public synchronized void addNotice(String title, String date, String no, String popupType, String content) {
        notices.add(new Notice(title, date, no, popupType, content));
    }

    // ---- quotes

    synchronized Stock stock(String code) {
        if (code == null) {
            return null;
        }
        String c = code.trim();
        Stock s = stocks.get(c);
        if (s == null && c.length() > 1 && Character.isLetter(c.charAt(0))) {
            s = stocks.get(c.substring(1));
        }
        return s;
    }

    synchronized List<Stock> stocks() {
        return new ArrayList<>(stocks.values());
    }

    /** Current price of a code in its smallest unit (won, or 1/100 point). */
    public synchronized long price(String code) {
        return stock(code).current;
    }

    /** Current price as the quote records show it, e.g. "+71600" (up), "-2650.29" (down), "71500". */
    public synchronized String currentText(String code) {
        return stock(code).currentText();
    }

    /** Stops (true) or restarts the timer's price moves, for checks that need fixed prices. */
    public synchronized void freezePrices(boolean frozen) {
        this.frozen = frozen;
    }

    /** Sets a price (tests), kept inside the day's limits. */
    public synchronized void setPrice(String code, long price) {
        Stock s = stock(code);
        s.current = Math.max(s.lower, Math.min(s.upper, price));
        s.high = Math.max(s.high, s.current);
        s.low = Math.min(s.low, s.current);
    }

    /** One timer step for every code. */
    synchronized void movePrices() {
        if (frozen) {
            return;
        }
        for (Stock s : stocks.values()) {
            s.step(random);
        }
    }

    // ---- holdings, trades

    public synchronized void addHolding(String userKey, String code, String buyDay, long buyPrice, long count) {
        user(userKey).holdings.add(new Holding(code, buyDay, buyPrice, count));
    }

    /** type "1" Safe, "2" Momentum. */
    public synchronized void addStrategyHolding(String type, String code, String buyDay, long buyPrice, long count) {
        strategyHoldings.get(type).add(new Holding(code, buyDay, buyPrice, count));
    }

    public synchronized void addStrategyTrade(String type, Trade trade) {
        strategyTrades.get(type).add(trade);
    }

    // ---- push messages

    /** Adds a push message for a user (by device key or id) and returns its search key. */
    public synchronized String addPushMessage(String userKey, String msgGubn, String title, Map<String, String> fields) {
        User u = user(userKey);
        String key = String.format("%010d", nextSearchKey++);
        Map<String, String> f = new LinkedHashMap<>(fields == null ? Map.of() : fields);
        f.put("msgGubn", msgGubn);
        f.putIfAbsent("title", title);
        Stock s = stock(f.get("code"));
        if (s != null) {
            f.putIfAbsent("hnam", s.name);
        }
        String now = java.time.LocalTime.now().format(DateTimeFormatter.ofPattern("HHmm"));
        u.pushMessages.add(new PushMessage(key, msgGubn, LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), now, f));
        return key;
    }

    // ---- orders and requests

    synchronized int recordOrder(Order order) {
        orders.add(order);
        return orders.size();
    }

    /** Adds a line to the real-time trade feed (PITRTEXT), newest first. */
    public synchronized void addTradeMessage(String text) {
        tradeMessages.add(0, text);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    synchronized void recordRequest(String tr, byte[] body) {
        lastRequests.put(tr, body);
        requestLog.add(tr);
    }

    /** The body of the last request with this TR code (or JSON push request by its registrationInGubn), or null. */
    public synchronized byte[] lastRequest(String tr) {
        return lastRequests.get(tr);
    }

    /** TR codes in the order they were asked. */
    public synchronized List<String> requestLog() {
        return new ArrayList<>(requestLog);
    }
}
