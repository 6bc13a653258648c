// Stand-in for the trading server's interest services: groups, quote grids, strategy lists, sectors, period chart.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** PIWO2001, PIWO2003, PITRGRID, PITRSUIC, PITRSASK, PITRSECT, PIBOMGOP (layouts: InterestView.4/5/8/10, SafeMomentumView). */
final class InterestTrs {
    static final int MAX_CODES = 30;
    static final int MAX_GROUPS = 10;
    /** Rows per page of the KOSPI/KOSDAQ ranking tabs. */
    static final int RANK_PAGE = 18;
    /** Rows per page of closed trades. */
    static final int TRADE_PAGE = 3;

    private InterestTrs() {
    }

    static void register(Map<String, Tr> routes) {
        routes.put("PIWO2001", InterestTrs::groups);
        routes.put("PIWO2003", InterestTrs::reorderGroups);
        routes.put("PITRGRID", InterestTrs::grid);
        routes.put("PITRSUIC", InterestTrs::strategy);
        routes.put("PITRSASK", InterestTrs::sectors);
        routes.put("PITRSECT", InterestTrs::sector);
        routes.put("PIBOMGOP", InterestTrs::periodChart);
    }

    /** The user a request names (device key or id), else the one this link logged in as. */
    static ServerState.User user(AxisLink link, ServerState state, String key) throws Tr.Refusal {
        ServerState.User u = state.user(key);
        if (u == null) {
            u = link.user;
        }
        if (u == null) {
            throw new Tr.Refusal("등록되지 않은 사용자입니다.");
        }
        return u;
    }

    /**
     * In: device key(36) command(1: L list, U update or create, A add with a new code, D delete) group(2)
     * name(20) count(4), then per code code(12) spare(18).
     * Out: ok(1 '1') count(4), then per group code(2) seqn(2) name(20) code count(4).
     */
    static byte[] groups(AxisLink link, Packet.Reader in, ServerState state) throws Tr.Refusal {
        ServerState.User u = user(link, state, in.take(36));
        String command = in.take(1);
        String code = in.take(2);
        String name = in.take(20);
        int count = in.takeInt(4);
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String c = in.take(12);
            in.take(18);
            if (!c.isEmpty() && !codes.contains(c)) {
                codes.add(c);
            }
        }
        switch (command) {
            case "L":
                break;
            case "A":
                code = freeCode(u);
                // fall through: a new group under a free code
            case "U": {
                if (codes.size() > MAX_CODES) {
                    throw new Tr.Refusal("관심종목은 그룹당 " + MAX_CODES + "개까지 등록할 수 있습니다.");
                }
                ServerState.Group g = u.groups.get(code);
                if (g == null) {
                    if (u.groups.size() >= MAX_GROUPS || !code.matches("\\d\\d")) {
                        throw new Tr.Refusal("관심그룹을 더 만들 수 없습니다.");
                    }
                    g = new ServerState.Group(code, name.isEmpty() ? "관심그룹" + (u.groups.size() + 1) : name);
                    u.groups.put(code, g);
                }
                if (!name.isEmpty()) {
                    g.name = name;
                }
                g.codes.clear();
                g.codes.addAll(codes);
                break;
            }
            case "D":
                if (u.groups.size() <= 1 || u.groups.remove(code) == null) {
                    throw new Tr.Refusal("삭제할 수 없는 관심그룹입니다.");
                }
                break;
            default:
                throw new Tr.Refusal("알 수 없는 명령입니다: " + command);
        }
        return groupList(u);
    }

    private static String freeCode(ServerState.User u) {
        for (int i = 0; i < 99; i++) {
            String c = String.format("%02d", i);
            if (!u.groups.containsKey(c)) {
                return c;
            }
        }
        return "99";
    }

    static byte[] groupList(ServerState.User u) {
        Packet p = new Packet().text("1", 1).count(u.groups.size(), 4);
        int seqn = 0;
        for (ServerState.Group g : u.groups.values()) {
            p.text(g.code, 2).count(seqn++, 2).text(g.name, 20).count(g.codes.size(), 4);
        }
        return p.bytes();
    }

    /** In: device key(36), then group codes(2 each; "99" = the rest). Groups move to that order. Out: as PIWO2001 'L'. */
    static byte[] reorderGroups(AxisLink link, Packet.Reader in, ServerState state) throws Tr.Refusal {
        ServerState.User u = user(link, state, in.take(36));
        Map<String, ServerState.Group> old = new java.util.LinkedHashMap<>(u.groups);
        u.groups.clear();
        while (in.remaining() >= 2) {
            ServerState.Group g = old.remove(in.take(2));
            if (g != null) {
                u.groups.put(g.code, g);
            }
        }
        u.groups.putAll(old);
        return groupList(u);
    }

    /**
     * In: tab(1: 0 recent, 1 interest group, 2 KOSPI, 3 KOSDAQ) sub-tab(1: 1 basic, 2 trade, 3 today, 4 future,
     * 5 invest) page(4) userId(12) group(2) count(4) codes(12 each).
     * Out: next page(1 y/n) count(4), then per row RTS(12) code(12) name(40) and the sub-tab's columns:
     * basic 11x9 value current volume diff rate open high low base upper lower; trade foreign(9) institution(9)
     * flag(1); today rate(9) prediction(1) strength(9) variation(9); future current(9) estimate(9) rate(9)
     * EPS estimate(9) growth(9); invest PBR PER ROE ROA (9 each). Premium columns are blank for an expired user.
     */
    static byte[] grid(AxisLink link, Packet.Reader in, ServerState state) throws Tr.Refusal {
        String tab = in.take(1);
        String sub = in.take(1);
        int page = Math.max(1, in.takeInt(4));
        String userId = in.take(12);
        String group = in.take(2);
        int count = in.takeInt(4);
        List<Stock> rows = new ArrayList<>();
        boolean next = false;
        ServerState.User u = state.user(userId) != null ? state.user(userId) : link.user;
        if (tab.equals("0")) {
            for (int i = 0; i < count; i++) {
                addKnown(rows, state, in.take(12));
            }
        } else if (tab.equals("1")) {
            ServerState.Group g = user(link, state, userId).groups.get(group);
            if (g == null) {
                throw new Tr.Refusal("관심그룹이 없습니다: " + group);
            }
            for (String c : g.codes) {
                addKnown(rows, state, c);
            }
        } else {
            int market = tab.equals("2") ? 1 : 2;
            List<Stock> ranked = new ArrayList<>();
            for (Stock s : state.stocks()) {
                if (s.market == market) {
                    ranked.add(s);
                }
            }
            ranked.sort(Comparator.comparingDouble(Stock::rate).reversed());
            int from = Math.min(ranked.size(), (page - 1) * RANK_PAGE);
            int to = Math.min(ranked.size(), from + RANK_PAGE);
            rows.addAll(ranked.subList(from, to));
            next = to < ranked.size();
        }
        boolean premium = u == null || u.status != '1';
        Packet p = new Packet().text(next ? "y" : "n", 1).count(rows.size(), 4);
        for (Stock s : rows) {
            p.text(s.code, 12).text(s.code, 12).text(s.name, 40);
            switch (sub) {
                case "2":
                    p.text(Long.toString(s.foreignVolume), 9).text(Long.toString(s.institutionVolume), 9)
                     .text(premium ? tradeFlag(s) : "", 1);
                    break;
                case "3":
                    p.text(s.rateText(), 9).text(premium ? String.valueOf(s.todayPrediction()) : "", 1)
                     .text(s.intensityText(), 9).text(s.variationText(), 9);
                    break;
                case "4":
                    p.text(s.currentText(), 9).text(premium ? Long.toString(s.nextPrice()) : "", 9)
                     .text(s.nextPrice() == 0 ? "" : Stock.percent((s.nextPrice() - s.current) * 100.0 / s.current), 9)
                     .text(Long.toString(s.nextProfit()), 9).text(s.per == 0 ? "" : Stock.percent(s.roe), 9);
                    break;
                case "5":
                    p.text(premium ? String.valueOf(s.pbr) : "", 9).text(String.valueOf(s.per), 9)
                     .text(String.valueOf(s.roe), 9).text(String.valueOf(s.roa), 9);
                    break;
                default:
                    p.text(s.valueText(), 9).text(s.currentText(), 9).text(Long.toString(s.volume), 9)
                     .text(s.diffText(), 9).text(s.rateText(), 9).text(s.format(s.open), 9).text(s.format(s.high), 9)
                     .text(s.format(s.low), 9).text(s.format(s.base), 9).text(s.format(s.upper), 9).text(s.format(s.lower), 9);
                    break;
            }
        }
        return p.bytes();
    }

    private static void addKnown(List<Stock> rows, ServerState state, String code) {
        Stock s = state.stock(code);
        if (s != null) {
            rows.add(s);
        }
    }

    /** '1' foreigners and institutions both buy, '2' foreigners only, '3' institutions only, '4' neither. */
    private static String tradeFlag(Stock s) {
        boolean f = s.foreignVolume > 0;
        boolean i = s.institutionVolume > 0;
        return f && i ? "1" : f ? "2" : i ? "3" : "4";
    }

    /**
     * In: strategy(1: 1 Safe, 2 Momentum) kind(1: 2 held, 1 closed trades) start(8) end(8), then for trades the
     * grid header gridHIn: key(1: 0 first page, 2 next) save(80: "NEXT:n" = from row n).
     * Out: grid header gridHOut: key(1: 2 when more rows follow) save(80: the next page's save, blank when
     * none); then count(4) and 336-byte rows. Held: RTS(12) code(12)
     * name(40) buy day, current, rate, buy price, count, yield, profit (16 each), spare 16, 16, 128.
     * Trades: RTS(12) code(12) name(40) sell day(16) spare 16, 16, sell price, count, yield, profit, buy day,
     * buy price (16 each), reason(128).
     */
    static byte[] strategy(AxisLink link, Packet.Reader in, ServerState state) throws Tr.Refusal {
        String type = in.take(1);
        String kind = in.take(1);
        String start = in.take(8);
        String end = in.take(8);
        if (!state.strategyHoldings.containsKey(type)) {
            throw new Tr.Refusal("알 수 없는 전략입니다: " + type);
        }
        Packet rows = new Packet();
        int count = 0;
        String nextKey = "";
        if (kind.equals("2")) {
            for (ServerState.Holding h : state.strategyHoldings.get(type)) {
                Stock s = state.stock(h.code);
                rows.text(s.code, 12).text(s.code, 12).text(s.name, 40).text(h.buyDay, 16).text(s.currentText(), 16)
                    .text(s.rateText(), 16).text(Long.toString(h.buyPrice), 16).text(Long.toString(h.count), 16)
                    .text(yieldRate(h.buyPrice, s.current), 16).text(profit(h.buyPrice, s.current, h.count), 16)
                    .text("", 16 + 16 + 128);
                count++;
            }
        } else {
            String pageKey = in.take(1);
            Matcher m = Pattern.compile("NEXT:(\\d+)").matcher(in.take(80));
            int from = pageKey.equals("2") && m.find() ? Integer.parseInt(m.group(1)) : 0;
            List<ServerState.Trade> trades = new ArrayList<>();
            for (ServerState.Trade t : state.strategyTrades.get(type)) {
                if ((start.isEmpty() || t.sellDay.compareTo(start) >= 0) && (end.isEmpty() || t.sellDay.compareTo(end) <= 0)) {
                    trades.add(t);
                }
            }
            trades.sort(Comparator.comparing((ServerState.Trade t) -> t.sellDay).reversed());
            int to = Math.min(trades.size(), from + TRADE_PAGE);
            for (int i = Math.min(from, to); i < to; i++) {
                ServerState.Trade t = trades.get(i);
                Stock s = state.stock(t.code);
                rows.text(s.code, 12).text(s.code, 12).text(s.name, 40).text(t.sellDay, 16).text("", 32)
                    .text(Long.toString(t.sellPrice), 16).text(Long.toString(t.count), 16)
                    .text(yieldRate(t.buyPrice, t.sellPrice), 16).text(profit(t.buyPrice, t.sellPrice, t.count), 16)
                    .text(t.buyDay, 16).text(Long.toString(t.buyPrice), 16).text(t.reason, 128);
                count++;
            }
            nextKey = to < trades.size() ? "NEXT:" + to : "";
        }
        return new Packet().text(nextKey.isEmpty() ? "" : "2", 1).text(nextKey, 80).count(count, 4).raw(rows.bytes()).bytes();
    }

    static String yieldRate(long buy, long now) {
        return Stock.percent(buy == 0 ? 0 : (now - buy) * 100.0 / buy);
    }

    static String profit(long buy, long now, long count) {
        long p = (now - buy) * count;
        return (p > 0 ? "+" : "") + p;
    }

    /** In: " ". Out: count(4), then per sector code(4) name(64), by code. */
    static byte[] sectors(AxisLink link, Packet.Reader in, ServerState state) {
        Map<String, String> sectors = new TreeMap<>();
        for (Stock s : state.stocks()) {
            sectors.put(s.sector, s.sectorName);
        }
        Packet p = new Packet().count(sectors.size(), 4);
        sectors.forEach((code, name) -> p.text(code, 4).text(name, 64));
        return p.bytes();
    }

    /**
     * In: sector(4; 0001 = every stock). Out: count(4), then per stock (134) RTS(12) name(40) current(9, unsigned: the
     * app puts the rate's sign in front) sign(1) diff(9) value(9) volume(9) rate(9) open high low base (9 each).
     */
    static byte[] sector(AxisLink link, Packet.Reader in, ServerState state) {
        String sector = in.take(4);
        Packet rows = new Packet();
        int count = 0;
        for (Stock s : state.stocks()) {
            if (!s.isIndex() && (sector.equals("0001") || s.sector.equals(sector))) {
                rows.text(s.code, 12).text(s.name, 40).text(s.format(s.current), 9).text(String.valueOf(s.sign()), 1)
                    .text(s.diffText(), 9).text(s.valueText(), 9).text(Long.toString(s.volume), 9).text(s.rateText(), 9)
                    .text(s.format(s.open), 9).text(s.format(s.high), 9).text(s.format(s.low), 9).text(s.format(s.base), 9);
                count++;
            }
        }
        return new Packet().count(count, 4).raw(rows.bytes()).bytes();
    }

    /**
     * In: "5301" 0x7f code 0x13 "?5501" 0x7f chart query (dindex 1, pday 8, count 6 "%06d", dkey 1, dunit 1,
     * lgap 4, option1 1) "5023\n" 0x13. Out: "5301" 0x7f code 0x13, then ResultHeader (symbol "5023", row
     * count 6) and one daily close a line, oldest first, today's being the current price.
     */
    static byte[] periodChart(AxisLink link, Packet.Reader in, ServerState state) throws Tr.Refusal {
        String request = in.rest();
        Matcher m = Pattern.compile("5301\u007f([^\u0013]*)\u0013").matcher(request);
        Stock s = m.find() ? state.stock(m.group(1)) : null;
        if (s == null) {
            throw new Tr.Refusal("종목코드를 확인하세요.");
        }
        Matcher q = Pattern.compile("5501\u007f.{9}(\\d{6})").matcher(request);
        int days = q.find() ? Math.max(2, Math.min(400, Integer.parseInt(q.group(1)))) : 30;
        List<Long> closes = s.history(days);
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < closes.size(); i++) {
            lines.append(i == 0 ? "" : "\n").append(s.format(closes.get(i)));
        }
        String reply = "5301\u007f" + s.code + "\u0013" + "5023" + String.format("%06d", closes.size()) + lines;
        return reply.getBytes(Packet.MS949);
    }
}
