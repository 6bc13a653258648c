// Stand-in for the trading server's view services: strategy chart, holdings, trade feed, price alarms, order links.
package stubserver;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** PITRCHRT, PITRHOLD, PITRHSET, PITRTEXT, PITRPQRY, PITRPSET, PITRRDER (layouts: axChartLine, PossessionStockView,
 *  the held-stock popups TR040202/TR040203, RealTimeTradingView, AlarmSettingView with RecordList/FixedRecord, MainActivity.2). */
final class ViewTrs {
    /** Each strategy trades from this capital; chart values are its cumulative return in percent. */
    static final long CAPITAL = 100_000_000L;
    static final int CHART_DAYS = 60;
    static final int MAX_ALARMS = 20;
    /** Alarm settings as PITRPSET sends them after its 25-byte header: flags and prices, 56 bytes. */
    static final int ALARM_SETTINGS = 56;
    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

    private ViewTrs() {
    }

    static void register(Map<String, Tr> routes) {
        routes.put("PITRCHRT", ViewTrs::strategyChart);
        routes.put("PITRHOLD", ViewTrs::holdings);
        routes.put("PITRHSET", ViewTrs::editHoldings);
        routes.put("PITRTEXT", ViewTrs::tradeFeed);
        routes.put("PITRPQRY", ViewTrs::alarmList);
        routes.put("PITRPSET", ViewTrs::alarm);
        routes.put("PITRRDER", ViewTrs::order);
    }

    static String strategyName(String type) {
        return type.equals("1") ? "세이프" : "모멘텀";
    }

    /**
     * In: strategy(1: 1 Safe, else Momentum) code(1). Out: name(12) last value(12) change(16) change rate(16)
     * count(4), then per weekday, oldest first, date(16 yyyyMMdd) cumulative return %(16).
     */
    static byte[] strategyChart(AxisLink link, Packet.Reader in, ServerState state) {
        String type = in.take(1).equals("1") ? "1" : "2";
        List<LocalDate> days = new ArrayList<>();
        for (LocalDate d = LocalDate.now(); days.size() < CHART_DAYS; d = d.minusDays(1)) {
            if (d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY) {
                days.add(0, d);
            }
        }
        double[] values = new double[days.size()];
        for (int i = 0; i < days.size(); i++) {
            String day = days.get(i).format(DAY);
            long won = 0;
            for (ServerState.Holding h : state.strategyHoldings.get(type)) {
                if (h.buyDay.compareTo(day) <= 0) {
                    won += (state.stock(h.code).history(CHART_DAYS).get(i) - h.buyPrice) * h.count;
                }
            }
            for (ServerState.Trade t : state.strategyTrades.get(type)) {
                if (t.sellDay.compareTo(day) <= 0) {
                    won += (t.sellPrice - t.buyPrice) * t.count;
                } else if (t.buyDay.compareTo(day) <= 0) {
                    won += (state.stock(t.code).history(CHART_DAYS).get(i) - t.buyPrice) * t.count;
                }
            }
            values[i] = won * 100.0 / CAPITAL;
        }
        double last = values[values.length - 1];
        double diff = last - values[values.length - 2];
        double rate = diff * 100 / (100 + values[values.length - 2]);
        Packet p = new Packet().text(strategyName(type), 12).text(String.format("%.2f", last), 12)
                .text(Stock.percent(diff), 16).text(Stock.percent(rate), 16).count(values.length, 4);
        for (int i = 0; i < values.length; i++) {
            p.text(days.get(i).format(DAY), 16).text(String.format("%.2f", values[i]), 16);
        }
        return p.bytes();
    }

    /**
     * In: device key(36). Out: count(4), then per held stock (113) RTS(12) name(40) current(9, unsigned)
     * buy price(9) yield(9) sign(1) rate(9) count(9) profit(15).
     */
    static byte[] holdings(AxisLink link, Packet.Reader in, ServerState state) throws Tr.Refusal {
        ServerState.User u = InterestTrs.user(link, state, in.take(36));
        Packet p = new Packet().count(u.holdings.size(), 4);
        for (ServerState.Holding h : u.holdings) {
            Stock s = state.stock(h.code);
            p.text(s.code, 12).text(s.name, 40).text(s.format(s.current), 9).text(Long.toString(h.buyPrice), 9)
             .text(InterestTrs.yieldRate(h.buyPrice, s.current), 9).text(String.valueOf(s.sign()), 1)
             .text(s.rateText(), 9).text(Long.toString(h.count), 9)
             .text(InterestTrs.profit(h.buyPrice, s.current, h.count), 15);
        }
        return p.bytes();
    }

    /**
     * The held-stock popups' request (form hooks of TR040202 add, TR040203 edit).
     * In: mode(1: L list, A add, D delete) userId(12, or device key) code(12: code or name) buy price(9) count(9).
     * A adds a held stock bought today (a code already held: counts summed, buy price their weighted mean);
     * D drops the code's holding. Out: the holdings after it, one line each as a grid takes them:
     * code TAB name TAB buy price TAB count LF (MS949).
     */
    static byte[] editHoldings(AxisLink link, Packet.Reader in, ServerState state) throws Tr.Refusal {
        String mode = in.take(1);
        ServerState.User u = InterestTrs.user(link, state, in.take(12));
        String code = in.take(12);
        long price = in.takeInt(9);
        long count = in.takeInt(9);
        Stock s = state.stock(code);
        for (Stock named : state.stocks()) {
            if (s == null && named.name.equals(code)) {
                s = named;
            }
        }
        int held = -1;
        for (int i = 0; s != null && i < u.holdings.size(); i++) {
            if (u.holdings.get(i).code.equals(s.code)) {
                held = i;
            }
        }
        if (mode.equals("A")) {
            if (s == null) {
                throw new Tr.Refusal("종목코드를 확인하세요: " + code);
            }
            if (price <= 0 || count <= 0) {
                throw new Tr.Refusal("매수가와 수량을 입력하세요.");
            }
            if (held < 0) {
                u.holdings.add(new ServerState.Holding(s.code, LocalDate.now().format(DAY), price, count));
            } else {
                ServerState.Holding h = u.holdings.get(held);
                long total = h.count + count;
                u.holdings.set(held, new ServerState.Holding(s.code, h.buyDay, Math.round((h.buyPrice * (double) h.count + price * (double) count) / total), total));
            }
        } else if (mode.equals("D")) {
            if (held < 0) {
                throw new Tr.Refusal("삭제할 종목을 선택하세요.");
            }
            u.holdings.remove(held);
        } else if (!mode.equals("L")) {
            throw new Tr.Refusal("알 수 없는 명령입니다: " + mode);
        }
        StringBuilder rows = new StringBuilder();
        for (ServerState.Holding h : u.holdings) {
            rows.append(h.code).append('\t').append(state.stock(h.code).name).append('\t').append(h.buyPrice)
                .append('\t').append(h.count).append('\n');
        }
        return rows.toString().getBytes(Packet.MS949);
    }

    /**
     * In: mode(1: 1 Home, 2 full list). Out: time(8 HH:MM:SS) count(4), then lines of 128: the feed's own lines,
     * then the strategies' buys and sells, newest first (Home: 5 lines, else 30).
     */
    static byte[] tradeFeed(AxisLink link, Packet.Reader in, ServerState state) {
        int max = in.take(1).equals("1") ? 5 : 30;
        List<String[]> events = new ArrayList<>();
        for (String type : state.strategyHoldings.keySet()) {
            for (ServerState.Holding h : state.strategyHoldings.get(type)) {
                events.add(event(state, type, h.buyDay, h.code, h.buyPrice, h.count, "매수"));
            }
            for (ServerState.Trade t : state.strategyTrades.get(type)) {
                events.add(event(state, type, t.buyDay, t.code, t.buyPrice, t.count, "매수"));
                events.add(event(state, type, t.sellDay, t.code, t.sellPrice, t.count, "매도(" + t.reason + ")"));
            }
        }
        events.sort((a, b) -> b[0].compareTo(a[0]));
        List<String> lines = new ArrayList<>(state.tradeMessages);
        for (String[] e : events) {
            lines.add(e[1]);
        }
        lines = lines.subList(0, Math.min(max, lines.size()));
        Packet p = new Packet().text(LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")), 8).count(lines.size(), 4);
        for (String line : lines) {
            p.text(line, 128);
        }
        return p.bytes();
    }

    private static String[] event(ServerState state, String type, String day, String code, long price, long count, String what) {
        String text = String.format("[%s/%s] %s %s %,d원 %d주 %s", day.substring(4, 6), day.substring(6, 8),
                strategyName(type), state.stock(code).name, price, count, what);
        return new String[] {day, text};
    }

    /**
     * In: userId(12). Out: header(80: userId) count(4), then per alarm a 475-byte record: kind(1 'A') code(12)
     * name(40) conditions set(2) summary(140) saved settings(140) spare(140).
     */
    static byte[] alarmList(AxisLink link, Packet.Reader in, ServerState state) throws Tr.Refusal {
        ServerState.User u = InterestTrs.user(link, state, in.take(12));
        Packet p = new Packet().text(u.userId, 80).count(u.alarms.size(), 4);
        for (Map.Entry<String, String> a : u.alarms.entrySet()) {
            Stock s = state.stock(a.getKey());
            List<String> parts = describe(a.getValue());
            p.text("A", 1).text(a.getKey(), 12).text(s == null ? "" : s.name, 40).count(parts.size(), 2)
             .text(String.join(", ", parts), 140).text(a.getValue(), 140).text("", 140);
        }
        return p.bytes();
    }

    /** Flag positions in the settings: open, 10-14h, close, target up, its extra, target down, its extra, 4, 5, 6, 7. */
    private static final int[] FLAGS = {0, 1, 2, 3, 4, 5, 6, 7, 17, 27, 37, 47, 48, 49, 52};
    private static final String[] FLAG_NAMES = {"장시작", "10시", "11시", "12시", "13시", "14시", "장마감", "상승목표",
        "조건3", "하락목표", "조건3", "조건4", "조건5", "조건6", "조건7"};
    /** Width of the value after a flag (0 = none). */
    private static final int[] FLAG_VALUES = {0, 0, 0, 0, 0, 0, 0, 9, 9, 9, 9, 0, 0, 2, 2};

    /** Readable conditions of a 56-byte settings string, e.g. "상승목표 75000". */
    private static List<String> describe(String set) {
        List<String> parts = new ArrayList<>();
        byte[] b = new Packet().text(set, ALARM_SETTINGS).bytes();
        for (int i = 0; i < FLAGS.length; i++) {
            if (b[FLAGS[i]] == '1') {
                String value = new String(b, FLAGS[i] + 1, FLAG_VALUES[i], Packet.MS949).trim();
                String part = (FLAG_NAMES[i] + " " + value).trim();
                if (!parts.contains(part)) {
                    parts.add(part);
                }
            }
        }
        return parts;
    }

    /** Settings with every flag off and no values. */
    private static String noAlarm() {
        byte[] b = new Packet().text("", ALARM_SETTINGS).bytes();
        for (int f : FLAGS) {
            b[f] = '0';
        }
        b[ALARM_SETTINGS - 1] = '0';
        return new String(b, Packet.MS949);
    }

    /**
     * In: 'Q' userId(12) code(12): read one stock's alarm; 'W' userId(12) 'A'+code(12) settings(56): save it
     * (all flags off deletes it; at most 20 stocks). Out: found/saved(1 '1'/'0') userId(12) code(12) name(40)
     * alarm count(16), then for 'Q' the 56-byte settings (blank flags '0' when none): 81 + 56 bytes.
     */
    static byte[] alarm(AxisLink link, Packet.Reader in, ServerState state) throws Tr.Refusal {
        String mode = in.take(1);
        ServerState.User u = InterestTrs.user(link, state, in.take(12));
        String code = in.take(12);
        if (code.startsWith("A")) {
            code = code.substring(1);
        }
        Stock s = state.stock(code);
        if (s == null) {
            throw new Tr.Refusal("종목코드를 확인하세요: " + code);
        }
        String settings;
        boolean found;
        if (mode.equals("W")) {
            settings = in.rest();
            boolean any = !describe(settings).isEmpty();
            if (any && !u.alarms.containsKey(code) && u.alarms.size() >= MAX_ALARMS) {
                throw new Tr.Refusal("시세알림은 최대 " + MAX_ALARMS + "개까지 저장이 가능합니다.");
            }
            if (any) {
                u.alarms.put(code, settings);
            } else {
                u.alarms.remove(code);
            }
            found = true;
        } else if (mode.equals("Q")) {
            settings = u.alarms.getOrDefault(code, noAlarm());
            found = u.alarms.containsKey(code);
        } else {
            throw new Tr.Refusal("알 수 없는 명령입니다: " + mode);
        }
        Packet p = new Packet().text(found ? "1" : "0", 1).text(u.userId, 12).text(code, 12).text(s.name, 40)
                .text(Integer.toString(u.alarms.size()), 16);
        if (mode.equals("Q")) {
            p.text(settings, ALARM_SETTINGS);
        }
        return p.bytes();
    }

    /**
     * In: broker app(4) code(6) [screen type(1)] device key(36). Recorded for the checks.
     * Out: ok(1 '1') order number(10) broker(4) code(6).
     */
    static byte[] order(AxisLink link, Packet.Reader in, ServerState state) {
        String broker = in.take(4);
        String code = in.take(6);
        String screen = in.remaining() > 36 ? in.take(1) : "";
        String key = in.take(36);
        int no = state.recordOrder(new ServerState.Order(broker, code, screen, key));
        return new Packet().text("1", 1).count(no, 10).text(broker, 4).text(code, 6).bytes();
    }
}
