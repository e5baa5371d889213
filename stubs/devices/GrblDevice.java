// Stand-in device for testing without hardware: a GRBL 1.1 machine (CutControl MR1, FireControl CrossFire and
// CrossFire XR, the BendControl back gauge, the desktop programs) on a pseudo-terminal. It keeps its own
// settings, position, offsets and modal state, moves over time as lines and jogs are sent, and answers as GRBL.
// Positions are kept in millimetres and reported per $13 (1 = inches, the default here; argument "mm" gives 0).
package devices;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GrblDevice implements Pty.Device {
    private static final Pattern WORD = Pattern.compile("([A-Z])([-+]?(?:\\d+\\.?\\d*|\\.\\d+))");
    private static final Pattern SETTING = Pattern.compile("\\$(\\d+)=(.*)");
    private static final int PLANNER_BLOCKS = 15;

    /** One planned motion, dwell, probe or homing cycle. */
    private static final class Block {
        char kind;                  // M move, J jog, D dwell, P probe, H home
        double[] from, to;
        double feed;                // mm/min, 0 = rapid
        double ms, done, stopAt = 1, rate;   // rate: mm/min at 100 %
        boolean ack;                // "ok" is sent when the block finishes
    }

    private final Pty pty;
    private final TreeMap<Integer, Double> settings = new TreeMap<>();
    private final double[][] coords = new double[6][3];     // G54..G59, kept like GRBL keeps them in EEPROM
    private final double[] g28 = new double[3], g30 = new double[3], prb = new double[3];
    private boolean prbOk;

    private final StringBuilder lineBuf = new StringBuilder();
    private final ArrayDeque<String> lines = new ArrayDeque<>();
    private final ArrayDeque<Block> planner = new ArrayDeque<>();
    private Block cur;
    private double[] mpos = new double[3], end = new double[3], g92 = new double[3];
    private boolean greeted, homed, alarm, check, resetRequired, waitAck, m0Ack, contact;
    private int hold;                                       // 0 none, 1 decelerating, 2 stopped
    private long holdSince, openedAt, last = System.nanoTime();
    private double feedNow, feed, spindleSpeed;
    private int cs, motion, plane, spindle, tool, feedOv, rapidOv, spindleOv, pierceOv = 100, probeMux;
    private boolean inch, absolute, flood, mist;

    GrblDevice(Pty pty, boolean inches) {
        this.pty = pty;
        double[] defaults = {0, 10, 1, 25, 2, 0, 3, 0, 4, 0, 5, 0, 6, 0, 10, 1, 11, 0.010, 12, 0.002, 13, inches ? 1 : 0,
                20, 0, 21, 0, 22, 1, 23, 0, 24, 25, 25, 2000, 26, 250, 27, 1, 30, 1000, 31, 0, 32, 0,
                100, 80, 101, 80, 102, 400, 110, 5000, 111, 5000, 112, 2500, 120, 500, 121, 500, 122, 200,
                130, 600, 131, 600, 132, 150};
        for (int i = 0; i < defaults.length; i += 2) {
            settings.put((int) defaults[i], defaults[i + 1]);
        }
    }

    public static void main(String[] args) throws Exception {
        boolean inches = !(args.length > 0 && args[0].equalsIgnoreCase("mm"));
        Pty pty = Pty.open("GRBL 1.1 machine", "16D0:103E   (CutControl MR1, FireControl CrossFire XR)",
                "16D0:0EFB   (FireControl CrossFire, BendControl back gauge)", "2341:0043   (BendControl back gauge)");
        GrblDevice device = new GrblDevice(pty, inches);
        Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(device::tick, 20, 20, TimeUnit.MILLISECONDS);
        pty.serve(device);
    }

    // ---- session and realtime bytes

    @Override
    public synchronized void onOpen() {
        greeted = false;
        openedAt = System.nanoTime();
    }

    @Override
    public synchronized void onClose() {
        greeted = true;
    }

    /** The first byte after opening, or 300 ms, ends the "boot": like a board reset by opening its port. */
    private void greetOnce() {
        if (!greeted) {
            greeted = true;
            mpos = new double[3];
            homed = false;
            alarm = on(22);
            reset(false);
        }
    }

    @Override
    public synchronized void onByte(int b) {
        greetOnce();
        switch (b) {
            case '?' -> send(status());
            case '!' -> {
                if (hold == 0 && !alarm && !check && !(cur != null && cur.kind == 'H')) {
                    hold = cur != null && cur.kind != 'D' ? 1 : 2;
                    holdSince = System.nanoTime();
                }
            }
            case '~' -> {
                hold = 0;
                if (m0Ack) {
                    m0Ack = false;
                    send("ok");
                }
            }
            case 0x18 -> reset(cur != null && cur.kind != 'D' && hold != 2);
            case 0x85 -> {
                planner.removeIf(bl -> bl.kind == 'J');
                if (cur != null && cur.kind == 'J') {
                    cur = null;
                    end = mpos.clone();
                }
            }
            case 0x90 -> feedOv = 100;
            case 0x91, 0x92, 0x93, 0x94 -> feedOv = clamp(feedOv + new int[]{10, -10, 1, -1}[b - 0x91], 10, 200);
            case 0x95 -> rapidOv = 100;
            case 0x96 -> rapidOv = 50;
            case 0x97 -> rapidOv = 25;
            case 0x99 -> spindleOv = 100;
            case 0x9A, 0x9B, 0x9C, 0x9D -> spindleOv = clamp(spindleOv + new int[]{10, -10, 1, -1}[b - 0x9A], 10, 200);
            case 0x9E -> {
                if (hold == 2) {
                    spindle = spindle == 5 ? 3 : 5;
                }
            }
            case 0xA0 -> flood = !flood;
            case 0xA1 -> mist = !mist;
            case 0xA2 -> pierceOv = 100;
            case 0xA3, 0xA4, 0xA5, 0xA6 -> pierceOv = clamp(pierceOv + new int[]{10, -10, 1, -1}[b - 0xA3], 10, 500);
            case 0xA9 -> {
                if (cur != null && cur.kind == 'D') {
                    cur.done = 1;
                }
            }
            case '\n', '\r' -> {
                lines.add(clean(lineBuf.toString()));
                lineBuf.setLength(0);
                processLines();
            }
            default -> {
                if (b < 0x80) {
                    lineBuf.append((char) b);
                }
            }
        }
    }

    /** Soft reset: stops everything and greets again; a reset while moving loses the position (ALARM:3). */
    private void reset(boolean moving) {
        if (moving) {
            send("ALARM:3");
            homed = false;
            alarm = true;
        }
        lines.clear();
        lineBuf.setLength(0);
        planner.clear();
        cur = null;
        hold = 0;
        waitAck = m0Ack = check = resetRequired = contact = false;
        end = mpos.clone();
        g92 = new double[3];
        cs = plane = tool = 0;
        motion = 0;
        spindle = 5;
        feed = spindleSpeed = 0;
        absolute = true;
        inch = flood = mist = false;
        feedOv = rapidOv = spindleOv = 100;
        send("");
        send("Grbl 1.1h ['$' for help]");
        if (alarm) {
            send("[MSG:'$H'|'$X' to unlock]");
        }
    }

    // ---- motion, every 20 ms

    synchronized void tick() {
        long now = System.nanoTime();
        double dt = (now - last) / 1e6;
        last = now;
        if (!greeted && now - openedAt > 300_000_000L && pty.connected()) {
            greetOnce();
        }
        if (hold == 1 && now - holdSince > 150_000_000L) {
            hold = 2;
        }
        if (hold == 0) {
            advance(dt);
        } else {
            feedNow = 0;
        }
        processLines();
    }

    private void advance(double dt) {
        if (cur == null) {
            cur = planner.poll();
            if (cur == null) {
                feedNow = 0;
                end = waitAck ? end : mpos.clone();
                return;
            }
            cur.from = mpos.clone();
            if (cur.kind != 'D') {
                contact = false;
                double len = 0, minutes = 0;
                for (int i = 0; i < 3; i++) {
                    double d = Math.abs(cur.to[i] - cur.from[i]);
                    len += d * d;
                    minutes = Math.max(minutes, d / setting(110 + i));
                }
                len = Math.sqrt(len);
                if (cur.feed > 0) {
                    minutes = Math.max(minutes, len / cur.feed);
                }
                cur.ms = minutes * 60000;
                cur.rate = minutes > 0 ? len / minutes : 0;
            }
        }
        int ov = cur.kind == 'M' || cur.kind == 'P' ? (cur.feed > 0 ? feedOv : rapidOv) : 100;
        feedNow = cur.rate * ov / 100;
        cur.done = cur.ms <= 0 ? cur.stopAt : Math.min(cur.stopAt, cur.done + dt * ov / 100 / cur.ms);
        if (cur.kind != 'D') {
            for (int i = 0; i < 3; i++) {
                mpos[i] = cur.from[i] + (cur.to[i] - cur.from[i]) * cur.done;
            }
        }
        if (cur.done >= cur.stopAt) {
            Block done = cur;
            cur = null;
            if (done.kind == 'P') {
                contact = prbOk = done.stopAt < 1;
                System.arraycopy(mpos, 0, prb, 0, 3);
                end = mpos.clone();
                send("[PRB:" + xyz(prb) + ":" + (prbOk ? 1 : 0) + "]");
            } else if (done.kind == 'H') {
                homed = true;
                alarm = false;
            }
            if (done.ack) {
                waitAck = false;
                send("ok");
            }
        }
    }

    // ---- lines

    private void processLines() {
        while (!lines.isEmpty() && !waitAck && !m0Ack && planner.size() < PLANNER_BLOCKS) {
            String line = lines.peek();
            if (resetRequired) {
                lines.poll();
                continue;
            }
            if (needsSync(line) && (cur != null || !planner.isEmpty())) {
                return;
            }
            lines.poll();
            int error = line.isEmpty() ? 0 : line.startsWith("$") ? system(line) : gcode(line, false);
            if (error == 0) {
                send("ok");
            } else if (error > 0) {
                send("error:" + error);
            }
        }
    }

    /** GRBL drops spaces, comments and control characters and reads upper case. */
    private static String clean(String raw) {
        StringBuilder sb = new StringBuilder();
        boolean comment = false;
        for (char c : raw.toUpperCase(Locale.ROOT).toCharArray()) {
            if (c == ';') {
                break;
            } else if (c == '(') {
                comment = true;
            } else if (c == ')') {
                comment = false;
            } else if (!comment && c > ' ' && c != '/') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static boolean needsSync(String line) {
        return !line.startsWith("$") && line.matches(".*(M|S|G0*4(?![0-9])|G10(?![0-9])|G38).*");
    }

    private int system(String l) {
        boolean idle = !alarm && !check && hold == 0 && cur == null && planner.isEmpty();
        if (l.equals("$")) {
            send("[HLP:$$ $# $G $I $N $x=val $Nx=line $J=line $SLP $C $X $H ~ ! ? ctrl-x]");
            return 0;
        }
        if (l.startsWith("$J=")) {
            boolean jogging = cur != null && cur.kind == 'J' || planner.stream().anyMatch(bl -> bl.kind == 'J');
            return idle || jogging && hold == 0 ? gcode(l.substring(3), true) : 8;
        }
        switch (l) {
            case "$$" -> {
                if (hold != 0 || !idle && !alarm && !check && !state().equals("Jog")) {
                    return 8;
                }
                settings.forEach((n, v) -> send("$" + n + "=" + (v == Math.rint(v) && n < 100 ? String.valueOf(v.intValue())
                        : String.format(Locale.ROOT, "%.3f", v))));
                return 0;
            }
            case "$G" -> {
                send(gcState());
                return 0;
            }
            case "$C" -> {
                if (check) {
                    send("[MSG:Disabled]");
                    send("ok");
                    reset(false);
                    return -1;
                }
                if (!idle) {
                    return 8;
                }
                check = true;
                send("[MSG:Enabled]");
                return 0;
            }
            case "$X" -> {
                if (alarm) {
                    alarm = false;
                    send("[MSG:Caution: Unlocked]");
                }
                return 0;
            }
            default -> {
            }
        }
        if (!idle && !(alarm && cur == null && planner.isEmpty())) {
            return 8;
        }
        switch (l) {
            case "$#" -> {
                for (int i = 0; i < 6; i++) {
                    send("[G" + (54 + i) + ":" + xyz(coords[i]) + "]");
                }
                send("[G28:" + xyz(g28) + "]");
                send("[G30:" + xyz(g30) + "]");
                send("[G92:" + xyz(g92) + "]");
                send("[TLO:" + num(0) + "]");
                send("[PRB:" + xyz(prb) + ":" + (prbOk ? 1 : 0) + "]");
                return 0;
            }
            case "$H" -> {
                if (!on(22)) {
                    return 5;
                }
                Block home = new Block();
                home.kind = 'H';
                home.to = new double[]{-setting(27), -setting(27), -setting(27)};
                home.feed = Math.max(setting(25), 1000);
                home.ack = waitAck = true;
                alarm = false;
                planner.add(home);
                return -1;
            }
            case "$I" -> {
                send("[VER:1.1h.20190825:]");
                send("[OPT:VZL,15,128]");
                return 0;
            }
            case "$N" -> {
                send("$N0=");
                send("$N1=");
                return 0;
            }
            case "$RST=$", "$RST=#", "$RST=*" -> {
                if (l.charAt(5) != '#') {
                    settings.replaceAll((n, v) -> new GrblDevice(pty, on(13)).settings.get(n));
                }
                if (l.charAt(5) != '$') {
                    for (double[] c : coords) {
                        java.util.Arrays.fill(c, 0);
                    }
                }
                return 0;
            }
            default -> {
            }
        }
        Matcher m = SETTING.matcher(l);
        if (!m.matches()) {
            return 3;
        }
        int n = Integer.parseInt(m.group(1));
        double v;
        try {
            v = Double.parseDouble(m.group(2));
        } catch (NumberFormatException e) {
            return 2;
        }
        if (!settings.containsKey(n)) {
            return 3;
        }
        if (v < 0) {
            return 4;
        }
        settings.put(n, v);
        return 0;
    }

    /** One g-code line, or the words of a $J= jog. Returns 0 (ok), an error code, or -1 (answered later). */
    private int gcode(String l, boolean jog) {
        if (!jog && (alarm || state().equals("Jog"))) {
            return 9;
        }
        List<Double> gs = new ArrayList<>(), ms = new ArrayList<>();
        Map<Character, Double> w = new HashMap<>();
        Matcher m = WORD.matcher(l);
        for (int pos = 0; pos < l.length(); pos = m.end()) {
            if (!m.find(pos) || m.start() != pos) {
                return Character.isLetter(l.charAt(pos)) ? 2 : 1;
            }
            char c = m.group(1).charAt(0);
            double v = Double.parseDouble(m.group(2));
            if (c == 'G') {
                gs.add(v);
            } else if (c == 'M') {
                ms.add(v);
            } else if (c != 'N' && w.put(c, v) != null) {
                return 25;
            }
        }
        for (char c : w.keySet()) {
            if ((jog ? "XYZF" : "XYZFSTPLIJKRHQ").indexOf(c) < 0) {
                return jog ? 16 : 20;
            }
        }
        if (!jog && w.containsKey('Q') && w.size() == 1 && gs.isEmpty() && ms.isEmpty()) {
            probeMux = w.get('Q').intValue();           // the probe input selection of these machines
            return 0;
        }
        boolean in = inch, abs = absolute, g53 = false, dwell = false, g10 = false, g92set = false;
        int mot = motion, coord = cs, nonModal = 0;
        for (double g : gs) {
            int code = (int) Math.round(g * 10);
            switch (code) {
                case 0, 10, 20, 30, 382, 383, 384, 385, 800 -> mot = code;
                case 40 -> dwell = true;
                case 100 -> g10 = true;
                case 170, 180, 190 -> plane = (code - 170) / 10;
                case 200, 210 -> in = code == 200;
                case 280, 281, 300, 301, 921 -> nonModal = code;
                case 530 -> g53 = true;
                case 540, 550, 560, 570, 580, 590 -> coord = (code - 540) / 10;
                case 900, 910 -> abs = code == 900;
                case 920 -> g92set = true;
                case 400, 490, 610, 911, 940 -> {
                }
                default -> {
                    return jog ? 16 : 20;
                }
            }
            if (jog && code != 200 && code != 210 && code != 530 && code != 900 && code != 910) {
                return 16;
            }
        }
        for (double mv : ms) {
            if (jog || !List.of(0.0, 1.0, 2.0, 30.0, 3.0, 4.0, 5.0, 7.0, 8.0, 9.0, 70.0).contains(mv)) {
                return jog ? 16 : 20;
            }
        }
        double k = in ? 25.4 : 1;
        boolean axes = w.containsKey('X') || w.containsKey('Y') || w.containsKey('Z');
        double[] wco = wco(coord);
        double[] target = end.clone();
        for (int i = 0; i < 3; i++) {
            Double v = w.get("XYZ".charAt(i));
            if (v != null) {
                target[i] = g53 ? v * k : abs ? v * k + wco[i] : end[i] + v * k;
            }
        }
        if (jog) {
            if (!w.containsKey('F')) {
                return 22;
            }
            if (softLimited(target)) {
                return 15;
            }
            queue('J', target, w.get('F') * k, false);
            end = target;
            return 0;
        }
        // modal state, in GRBL's order of execution
        inch = in;
        absolute = abs;
        cs = coord;
        if (w.containsKey('F')) {
            feed = w.get('F') * k;
        }
        if (w.containsKey('S')) {
            spindleSpeed = w.get('S');
        }
        if (w.containsKey('T')) {
            tool = w.get('T').intValue();
        }
        for (double mv : ms) {
            int mc = (int) mv;
            if (mc >= 3 && mc <= 5) {
                spindle = mc;
            } else if (mc == 7 || mc == 8) {
                mist |= mc == 7;
                flood |= mc == 8;
            } else if (mc == 9) {
                mist = flood = false;
            } else if (mc == 70) {                      // these machines' "restore position"
                for (int i = 0; i < 3; i++) {
                    if (w.containsKey("XYZ".charAt(i))) {
                        mpos[i] = end[i] = w.get("XYZ".charAt(i)) * k;
                    }
                }
                return 0;
            }
        }
        if (dwell) {
            if (!w.containsKey('P')) {
                return 28;
            }
            if (!check) {
                Block d = queue('D', end.clone(), 0, true);
                d.ms = w.get('P') * 1000 * pierceOv / 100;
                return -1;
            }
        }
        if (g10) {
            Double p = w.get('P'), lw = w.get('L');
            if (p == null || lw == null) {
                return 28;
            }
            int n = p.intValue() == 0 ? cs : p.intValue() - 1;
            if (n < 0 || n > 5 || lw.intValue() != 2 && lw.intValue() != 20) {
                return 29;
            }
            for (int i = 0; i < 3; i++) {
                Double v = w.get("XYZ".charAt(i));
                if (v != null) {
                    coords[n][i] = lw.intValue() == 2 ? v * k : end[i] - g92[i] - v * k;
                }
            }
            return 0;
        }
        if (g92set || nonModal == 921) {
            for (int i = 0; i < 3; i++) {
                Double v = w.get("XYZ".charAt(i));
                if (nonModal == 921) {
                    g92[i] = 0;
                } else if (v != null) {
                    g92[i] = end[i] - coords[cs][i] - v * k;
                }
            }
            return 0;
        }
        if (nonModal == 281 || nonModal == 301) {
            System.arraycopy(end, 0, nonModal == 281 ? g28 : g30, 0, 3);
            return 0;
        }
        motion = mot;
        if (nonModal == 280 || nonModal == 300) {
            target = (nonModal == 280 ? g28 : g30).clone();
            mot = 0;
            axes = true;
        }
        if (axes) {
            if (mot == 800) {
                return 31;
            }
            if (mot != 0 && feed <= 0) {
                return 22;
            }
            if (softLimited(target)) {
                send("ALARM:2");
                send("[MSG:Reset to continue]");
                alarm = resetRequired = true;
                planner.clear();
                cur = null;
                lines.clear();
                return -1;
            }
            if (mot >= 382 && mot <= 385) {
                if (check) {
                    return 0;
                }
                Block probe = queue('P', target, feed, true);
                probe.stopAt = mot == 382 || mot == 384 ? 0.5 : 1;   // contact halfway for G38.2/G38.4
                return -1;
            }
            if (!check) {
                queue('M', target, mot == 0 ? 0 : feed, false);
            }
            end = target;
        }
        for (double mv : ms) {
            if (mv == 0) {
                hold = 2;
                m0Ack = true;
                return -1;
            } else if (mv == 2 || mv == 30) {
                cs = plane = 0;
                motion = 10;
                absolute = true;
                spindle = 5;
                mist = flood = false;
                feedOv = rapidOv = spindleOv = 100;
            }
        }
        return 0;
    }

    private Block queue(char kind, double[] to, double feed, boolean ack) {
        Block b = new Block();
        b.kind = kind;
        b.to = to;
        b.feed = feed;
        b.ack = ack;
        waitAck |= ack;
        planner.add(b);
        return b;
    }

    private boolean softLimited(double[] target) {
        if (!on(20)) {
            return false;
        }
        for (int i = 0; i < 3; i++) {
            if (target[i] > 0 || target[i] < -setting(130 + i)) {
                return true;
            }
        }
        return false;
    }

    // ---- reports

    private String state() {
        if (alarm) {
            return "Alarm";
        } else if (cur != null && cur.kind == 'H' || planner.stream().anyMatch(b -> b.kind == 'H')) {
            return "Home";
        } else if (hold != 0) {
            return "Hold:" + (hold == 1 ? 1 : 0);
        } else if (check) {
            return "Check";
        } else if (cur != null && cur.kind == 'J' || cur == null && !planner.isEmpty() && planner.peek().kind == 'J') {
            return "Jog";
        }
        return cur != null || !planner.isEmpty() ? "Run" : "Idle";
    }

    private String status() {
        double[] wco = wco(cs);
        boolean machine = ((int) setting(10) & 1) == 1;
        double[] p = mpos.clone();
        for (int i = 0; i < 3 && !machine; i++) {
            p[i] -= wco[i];
        }
        String acc = (spindle == 3 ? "S" : spindle == 4 ? "C" : "") + (flood ? "F" : "") + (mist ? "M" : "");
        return "<" + state() + (machine ? "|MPos:" : "|WPos:") + xyz(p)
                + "|FS:" + String.format(Locale.ROOT, on(13) ? "%.1f" : "%.0f", feedNow / (on(13) ? 25.4 : 1))
                + "," + (spindle == 5 ? 0 : Math.round(spindleSpeed * spindleOv / 100))
                + (contact ? "|Pn:P" : "") + "|WCO:" + xyz(wco)
                + "|Ov:" + feedOv + "," + rapidOv + "," + spindleOv + (acc.isEmpty() ? "" : "|A:" + acc) + "|Q:" + probeMux + ">";
    }

    private String gcState() {
        String mot = motion == 800 ? "G80" : motion % 10 == 0 ? "G" + motion / 10 : "G38." + motion % 10;
        String coolant = mist || flood ? (mist ? "M7" : "") + (mist && flood ? " " : "") + (flood ? "M8" : "") : "M9";
        return "[GC:" + mot + " G" + (54 + cs) + " G" + (17 + plane) + (inch ? " G20" : " G21") + (absolute ? " G90" : " G91")
                + " G94 M" + spindle + " " + coolant + " T" + tool + " F" + String.format(Locale.ROOT, inch ? "%.1f" : "%.0f",
                feed / (inch ? 25.4 : 1)) + " S" + Math.round(spindleSpeed) + "]";
    }

    private double[] wco(int n) {
        return new double[]{coords[n][0] + g92[0], coords[n][1] + g92[1], coords[n][2] + g92[2]};
    }

    private String num(double mm) {
        return String.format(Locale.ROOT, on(13) ? "%.4f" : "%.3f", mm / (on(13) ? 25.4 : 1) + 0.0);
    }

    private String xyz(double[] v) {
        return num(v[0]) + "," + num(v[1]) + "," + num(v[2]);
    }

    private double setting(int n) {
        return settings.getOrDefault(n, 0.0);
    }

    private boolean on(int n) {
        return setting(n) > 0;
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    private void send(String line) {
        pty.write(line + "\r\n");
    }
}
