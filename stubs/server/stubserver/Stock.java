// Stand-in for the trading server's quote master: one stock or index and its moving price.
package stubserver;

import java.util.Random;

/** Prices are held in the smallest unit (won, or 1/100 point for an index, scale 2). */
final class Stock {
    final String code;
    final String name;
    final int market;
    final int scale;
    final long base;
    final long upper;
    final long lower;
    final double per;
    final double pbr;
    final double roe;
    final double roa;
    final String sector;
    final String sectorName;
    long current;
    long open;
    long high;
    long low;
    long volume;
    long foreignVolume;
    long institutionVolume;

    /** One data-file line: code name market base volume PER PBR ROE ROA sector sectorName foreign inst. */
    Stock(String[] f) {
        code = f[0];
        name = f[1];
        market = Integer.parseInt(f[2]);
        scale = f[3].contains(".") ? 2 : 0;
        base = Math.round(Double.parseDouble(f[3]) * (scale == 2 ? 100 : 1));
        volume = Long.parseLong(f[4]);
        per = Double.parseDouble(f[5]);
        pbr = Double.parseDouble(f[6]);
        roe = Double.parseDouble(f[7]);
        roa = Double.parseDouble(f[8]);
        sector = f[9];
        sectorName = f[10];
        foreignVolume = Long.parseLong(f[11]);
        institutionVolume = Long.parseLong(f[12]);
        upper = scale == 2 ? base * 13 / 10 : roundTick(base * 13 / 10, false);
        lower = scale == 2 ? base * 7 / 10 : roundTick(base * 7 / 10, true);
        current = open = high = low = base;
    }

    boolean isIndex() {
        return market == 7;
    }

    /** Moves the price by a few ticks (random), kept inside the day's limits. */
    void step(Random random) {
        long tick = scale == 2 ? 1 + random.nextInt(40) : tick(current);
        long next = current + (random.nextInt(5) - 2) * tick;
        next = Math.max(lower, Math.min(upper, next));
        current = next;
        high = Math.max(high, next);
        low = Math.min(low, next);
        volume += 1 + random.nextInt(isIndex() ? 50 : 500);
        if (!isIndex()) {
            foreignVolume += random.nextInt(201) - 100;
            institutionVolume += random.nextInt(201) - 100;
        }
    }

    /** Korean price tick for a stock price. */
    static long tick(long price) {
        if (price < 2000) return 1;
        if (price < 5000) return 5;
        if (price < 20000) return 10;
        if (price < 50000) return 50;
        if (price < 200000) return 100;
        if (price < 500000) return 500;
        return 1000;
    }

    private static long roundTick(long price, boolean up) {
        long t = tick(price);
        return up ? (price + t - 1) / t * t : price / t * t;
    }

    /** '1' upper limit, '2' up, '3' flat, '4' lower limit, '5' down. */
    char sign() {
        if (current == upper && !isIndex()) return '1';
        if (current == lower && !isIndex()) return '4';
        return current > base ? '2' : current < base ? '5' : '3';
    }

    String format(long value) {
        if (scale == 0) {
            return Long.toString(value);
        }
        return String.format("%s%d.%02d", value < 0 ? "-" : "", Math.abs(value) / 100, Math.abs(value) % 100);
    }

    private String signed(String s) {
        char sign = sign();
        return (sign == '1' || sign == '2' ? "+" : sign == '4' || sign == '5' ? "-" : "") + s;
    }

    /** Current price with the day's direction: "+71600", "-71400", "71500". */
    String currentText() {
        return signed(format(current));
    }

    /** Sign code then the size of the change: "2100" is up 100 (the app's diff fields). */
    String diffText() {
        return sign() + format(Math.abs(current - base));
    }

    double rate() {
        return base == 0 ? 0 : (current - base) * 100.0 / base;
    }

    String rateText() {
        String r = String.format("%.2f", Math.abs(rate()));
        return r.equals("0.00") ? r : signed(r);
    }

    /** Trading value in 100 million won (an index's volume is in thousands of shares, its value a plain product). */
    String valueText() {
        double won = (double) volume * current * (scale == 2 ? 10 : 1);
        return Long.toString(Math.round(won / 100000000.0));
    }

    /** Day range against the base price, in percent. */
    String variationText() {
        return String.format("%.2f", base == 0 ? 0 : (high - low) * 100.0 / base);
    }

    /** Buy strength: 100 plus ten times the rate, within 0..500. */
    String intensityText() {
        return String.format("%.2f", Math.max(0, Math.min(500, 100 + rate() * 10)));
    }

    /** Today's prediction code 1 (surge) .. 9 (plunge), from the rate; 5 flat. */
    char todayPrediction() {
        double r = rate();
        if (r >= 5) return '1';
        if (r >= 2) return '2';
        if (r >= 0.5) return '3';
        if (r > 0) return '4';
        if (r == 0) return '5';
        if (r > -0.5) return '6';
        if (r > -2) return '7';
        if (r > -5) return '8';
        return '9';
    }

    /** Estimated price a quarter ahead: current grown by a quarter of ROE ("0" when no ROE). */
    long nextPrice() {
        if (roe == 0) return 0;
        long p = Math.round(current * (1 + roe / 400));
        return p / tick(p) * tick(p);
    }

    /** Estimated earnings per share: price over PER, grown by ROE ("0" when no PER). */
    long nextProfit() {
        return per == 0 ? 0 : Math.round(current / per * (1 + roe / 100));
    }

    /**
     * Daily closes, oldest first, ending with today's current price: a walk back from the base price that
     * depends only on the code, so a day's close stays the same between requests.
     */
    java.util.List<Long> history(int days) {
        Random walk = new Random(code.hashCode());
        long[] closes = new long[days];
        closes[days - 1] = current;
        long price = base;
        for (int i = days - 2; i >= 0; i--) {
            closes[i] = price;
            long tick = scale == 2 ? 100 : tick(price);
            price = Math.max(tick, price + (walk.nextInt(9) - 4) * tick * (scale == 2 ? 3 : 5));
        }
        java.util.List<Long> list = new java.util.ArrayList<>();
        for (long c : closes) {
            list.add(c);
        }
        return list;
    }

    static String percent(double v) {
        return (v > 0 ? "+" : "") + String.format("%.2f", v);
    }
}
