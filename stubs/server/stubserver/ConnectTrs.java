// Stand-in for the trading server's connect services: version, device key check, login, notice, voucher list.
package stubserver;

import java.util.Map;

/** PIWOMVER, PITRUUID, TRLOGON, PITRMPOP, PIBOGPAY (layouts: ConnectFlow, PurchaseDataSender). */
final class ConnectTrs {
    private ConnectTrs() {
    }

    static void register(Map<String, Tr> routes) {
        routes.put("PIWOMVER", ConnectTrs::version);
        routes.put("PITRUUID", ConnectTrs::checkKey);
        routes.put("TRLOGON", ConnectTrs::login);
        routes.put("PITRMPOP", ConnectTrs::notice);
        routes.put("PIBOGPAY", ConnectTrs::purchases);
    }

    /** In: app(3) client version(16). Out (273, MS949): ok(1) version(16) update URL(128) description(128). */
    static byte[] version(AxisLink link, Packet.Reader in, ServerState state) {
        String app = in.take(3);
        String client = in.take(16);
        String server = state.serverVersion();
        boolean known = app.equals("trd");
        String desc;
        if (!known) {
            desc = "알 수 없는 앱입니다: " + app;
        } else if (number(client) >= number(server.replace(".", ""))) {
            desc = "최신 버전입니다: " + client.trim() + " (서버 " + server + ")";
        } else {
            desc = "새 버전 " + server + "이 나왔습니다 (현재 " + client.trim() + ")";
        }
        return new Packet().text(known ? "1" : "0", 1).text(server, 16)
                .text("market://details?id=kr.co.cyvero.tradingroom", 128).text(desc, 128).bytes();
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * In: app(8) device key(36) phone(12). Out: key(36) name(20) status(1), then the withdrawal date
     * (status 'B') or a message (status 'e'). An unknown key is answered with status 'N' (not registered).
     */
    static byte[] checkKey(AxisLink link, Packet.Reader in, ServerState state) {
        in.take(8);
        String key = in.take(36);
        String phone = in.take(12);
        ServerState.User u = state.user(key);
        Packet p = new Packet().text(key, 36);
        if (u == null) {
            return p.text("", 20).text("N", 1).bytes();
        }
        if (!phone.isEmpty()) {
            u.phone = phone;
        }
        link.user = u;
        p.text(u.name, 20).text(String.valueOf(u.status), 1);
        if (u.status == 'B') {
            p.text(u.withdrawDate, u.withdrawDate.length());
        } else if (u.status == 'e') {
            p.raw(u.message.getBytes(Packet.MS949));
        }
        return p.bytes();
    }

    /**
     * In: UserInfoPacket (id 64 = device key, password 8, optn 10, app 8, phone 12, MAC 16, device id 32,
     * filler 16, email 64, push key 256). An unknown key is registered as a new user; a bad key or a
     * withdrawn user is refused ('E').
     * Out (123): result(1 '0') userId(12) idNo(10) name(20) message(80).
     */
    static byte[] login(AxisLink link, Packet.Reader in, ServerState state) throws Tr.Refusal {
        String key = in.take(64);
        in.take(8 + 10 + 8);
        String phone = in.take(12);
        in.take(16 + 32 + 16);
        String email = in.take(64);
        String pushKey = in.take(256);
        Packet p = new Packet();
        if (key.length() != 36) {
            throw new Tr.Refusal("기기 키가 올바르지 않습니다.");
        }
        ServerState.User u = state.user(key);
        if (u == null) {
            String id = "u" + key.replace("-", "").substring(0, 8);
            String name = email.contains("@") ? email.substring(0, email.indexOf('@')) : "고객";
            u = state.addUser(key, id, name, '0');
        }
        if (u.status == 'B') {
            throw new Tr.Refusal("탈퇴한 회원입니다.");
        }
        if (!phone.isEmpty()) {
            u.phone = phone;
        }
        u.pushKey = pushKey;
        link.user = u;
        String idNo = String.format("%010d", Math.abs(u.deviceKey.hashCode()) % 1_000_000_000L);
        return p.text("0", 1).text(u.userId, 12).text(idNo, 10).text(u.name, 20).text(u.name + "님 환영합니다.", 80).bytes();
    }

    /** In: " ". Out (255): title/URL(120) date(8) no(6) popup type(1) content(120) of the newest notice; blank when none. */
    static byte[] notice(AxisLink link, Packet.Reader in, ServerState state) {
        Packet p = new Packet();
        if (state.notices.isEmpty()) {
            return p.text("", 255).bytes();
        }
        ServerState.Notice n = state.notices.get(state.notices.size() - 1);
        return p.text(n.title, 120).text(n.date, 8).text(n.no, 6).text(n.popupType, 1).text(n.content, 120).bytes();
    }

    /**
     * In: count(4), then per purchase state(1) order no(9) product id(16) order id(37) time(12) token(1024).
     * Out: type(1 '0') reserved(80: user id) count(4), then per purchase status(1: '4' taken, consume it;
     * '2' cancelled; '3' refunded) days(9) product id(16). Days: the product id's trailing number, else 30.
     */
    static byte[] purchases(AxisLink link, Packet.Reader in, ServerState state) throws Tr.Refusal {
        if (link.user == null) {
            throw new Tr.Refusal("로그인 후 이용하세요.");
        }
        int count = in.takeInt(4);
        Packet rows = new Packet();
        for (int i = 0; i < count; i++) {
            String purchaseState = in.take(1);
            in.take(9);
            String product = in.take(16);
            String orderId = in.take(37);
            in.take(12 + 1024);
            int days = days(product);
            char status;
            if (purchaseState.equals("1")) {
                status = '4';
                if (link.user.purchases.put(orderId, product) == null) {
                    link.user.voucherDays += days;
                }
            } else {
                status = purchaseState.equals("2") ? '2' : '3';
                days = 0;
            }
            rows.text(String.valueOf(status), 1).text(Integer.toString(days), 9).text(product, 16);
        }
        return new Packet().text("0", 1).text(link.user.userId, 80).count(count, 4).raw(rows.bytes()).bytes();
    }

    private static int days(String product) {
        int i = product.length();
        while (i > 0 && Character.isDigit(product.charAt(i - 1))) {
            i--;
        }
        return i < product.length() ? Integer.parseInt(product.substring(i)) : 30;
    }
}
