// Stand-in device for testing without hardware: a GRBL 1.1 machine (CutControl MR1, FireControl CrossFire and
// CrossFire XR, the BendControl back gauge, the desktop programs) on a pseudo-terminal. It keeps its own
// settings, position, offsets and modal state, moves over time as lines and jogs are sent (G2/G3 along the arc),
// and answers as GRBL; it prints what it receives (see Pty).
// Positions are kept in millimetres and reported per $13 (1 = inches, the default here; argument "mm" gives 0).
// Homing and limit switches are on ($22=1, $21=1, Alarm at start) unless the argument "nohoming" gives both 0.
// "$D", which the desktop programs send and no GRBL command gives, toggles these machines' dry run: the torch
// (spindle) stays off while it is on.
// With homing on it homes as FireControl's CrossFire and CutControl's MR1 do: $23=1 (X to its minimum, Y and Z to
// their top) and the homed position as machine zero (GRBL's HOMING_FORCE_SET_ORIGIN); "mr1" keeps that with
// "nohoming", where each axis otherwise homes to its top unless set in the $23 mask.
package devices;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GrblDevice implements Pty.Device {
    private static final Pattern WORD = Pattern.compile("([A-Z])([-+]?(?:\\d+\\.?\\d*|\\.\\d+))");
    private static final Pattern SETTING = Pattern.compile("\\$(\\d+)=(.*)");
    private static final int PLANNER_BLOCKS = 15;
    private static final String AXES = "XYZ";

    /** One planned motion, dwell, probe or homing cycle. */
    private static final class Block {
        char kind;                              // M move, J jog, D dwell, P probe, H home
        double[] from, to, center;              // center: an arc's, in the plane of axes a0, a1
        double sweep;                           // an arc's angle, counter-clockwise positive
        int a0, a1;
        double feed, ms, done, stopAt = 1, rate; // feed and rate in mm/min (feed 0 = rapid), ms at 100 %
        boolean ack;                            // "ok" is sent when the block finishes
    }

    private final Pty pty;
    private final TreeMap<Integer, Double> settings = new TreeMap<>();
    private final double[][] coords = new double[6][3];    // G54..G59, kept like GRBL keeps them in EEPROM
    private final double[] g28 = new double[3], g30 = new double[3];
    private final StringBuilder lineBuf = new StringBuilder();
    private final ArrayDeque<String> lines = new ArrayDeque<>();
    private final ArrayDeque<Block> planner = new ArrayDeque<>();
    private Block cur;
    private double[] mpos = new double[3], end = new double[3], g92 = new double[3];  // end: where the planner ends
    private boolean greeted = true, alarm, check, resetRequired, waitAck, m0Ack, contact, inch, absolute, flood, mist;
    private boolean dryRun, originAtHome;
    private int hold, cs, motion, plane, spindle, tool, feedOv, rapidOv, spindleOv, pierceOv = 100, probeMux;
    private long holdSince, openedAt, last = System.nanoTime();
    private double feedNow, feed, spindleSpeed;

    GrblDevice(Pty pty, boolean inches, boolean homing) {
        this.pty = pty;
        double[] pairs = {0, 10, 1, 25, 2, 0, 3, 0, 4, 0, 5, 0, 6, 0, 10, 1, 11, 0.010, 12, 0.002, 13, inches ? 1 : 0,
                20, 0, 21, homing ? 1 : 0, 22, homing ? 1 : 0, 23, 0, 24, 25, 25, 2000, 26, 250, 27, 1, 30, 1000,
                31, 0, 32, 0,
                100, 80, 101, 80, 102, 400, 110, 5000, 111, 5000, 112, 2500, 120, 500, 121, 500, 122, 200,
                130, 600, 131, 600, 132, 150};
        for (int i = 0; i < pairs.length; i += 2) {
            settings.put((int) pairs[i], pairs[i + 1]);
        }
    }

    public static void main(String[] args) throws Exception {
        Pty pty = Pty.open("GRBL 1.1 machine", "16D0:103E   (CutControl MR1, FireControl CrossFire XR)",
                "16D0:0EFB   (FireControl CrossFire, BendControl back gauge)", "2341:0043   (BendControl back gauge)");
        List<String> options = List.of(args);
        GrblDevice device = new GrblDevice(pty, !options.contains("mm"), !options.contains("nohoming"));
        if (options.contains("mr1") || !options.contains("nohoming")) {
            device.settings.put(23, 1.0);
            device.originAtHome = true;
        }
        Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(device::tick, 20, 20, TimeUnit.MILLISECONDS);
        pty.serve(device);
    }

    // ---- session, reset and realtime bytes

    @Override
    public synchronized void onOpen() {
        greeted = false;
        openedAt = System.nanoTime();
    }

    @Override
    public synchronized void onClose() {
        greeted = true;
    }

    /** Opening the port restarts the board: position unknown, homing required; it greets after 300 ms or the first byte. */
    private void greetOnce() {
        if (!greeted) {
            greeted = true;
            mpos = new double[3];
            alarm = on(22);
            dryRun = false;
            reset(false);
        }
    }

    /** Soft reset: stops everything and greets again; a reset while moving loses the position (ALARM:3). */
    private void reset(boolean moving) {
        if (moving) {
            send("ALARM:3");
            alarm = true;
        }
        lines.clear();
        lineBuf.setLength(0);
        planner.clear();
        cur = null;
        hold = cs = plane = tool = motion = 0;
        waitAck = m0Ack = check = resetRequired = contact = inch = flood = mist = false;
        absolute = true;
        end = mpos.clone();
        g92 = new double[3];
        spindle = 5;
        feed = spindleSpeed = 0;
        feedOv = rapidOv = spindleOv = 100;
        send("");
        send("Grbl 1.1h ['$' for help]");
        if (alarm) {
            send("[MSG:'$H'|'$X' to unlock]");
        }
    }

    @Override
    public synchronized void onByte(int b) {
        greetOnce();
        switch (b) {
            case '?' -> send(status());
            case '!' -> {
                if (hold == 0 && !alarm && !check && !state().equals("Home")) {
                    hold = cur != null && cur.kind != 'D' ? 1 : 2;     // Hold:1 while slowing down, then Hold:0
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
                cur = cur != null && cur.kind == 'J' ? null : cur;
            }
            case 0x90 -> feedOv = 100;
            case 0x91, 0x92, 0x93, 0x94 -> feedOv = step(feedOv, b - 0x91, 200);
            case 0x95, 0x96, 0x97 -> rapidOv = 100 >> (b - 0x95);
            case 0x99 -> spindleOv = 100;
            case 0x9A, 0x9B, 0x9C, 0x9D -> spindleOv = step(spindleOv, b - 0x9A, 200);
            case 0xA0 -> flood = !flood;
            case 0xA1 -> mist = !mist;
            case 0xA2 -> pierceOv = 100;                                // these machines' pierce delay override
            case 0xA3, 0xA4, 0xA5, 0xA6 -> pierceOv = step(pierceOv, b - 0xA3, 500);
            case 0xA9 -> {                                              // cancel the wait of a dwell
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

    @Override
    public String realtime(int b) {
        String[] step = {"100%", "+10%", "-10%", "+1%", "-1%"};
        String name = switch (b) {
            case '?' -> "status report";
            case '!' -> "feed hold";
            case '~' -> "cycle start / resume";
            case 0x18 -> "soft reset";
            case 0x84 -> "safety door";
            case 0x85 -> "jog cancel";
            case 0x90, 0x91, 0x92, 0x93, 0x94 -> "feed override " + step[b - 0x90];
            case 0x95, 0x96, 0x97 -> "rapid override " + (100 >> (b - 0x95)) + "%";
            case 0x99, 0x9A, 0x9B, 0x9C, 0x9D -> "spindle override " + step[b - 0x99];
            case 0x9E -> "spindle stop";
            case 0xA0 -> "flood coolant toggle";
            case 0xA1 -> "mist coolant toggle";
            case 0xA2, 0xA3, 0xA4, 0xA5, 0xA6 -> "pierce delay override " + step[b - 0xA2];
            case 0xA9 -> "cancel wait";
            default -> null;
        };
        return name == null ? null
                : b >= ' ' && b < 0x7F ? (char) b + " (" + name + ")" : String.format("0x%02X (%s)", b, name);
    }

    /** Overrides step by +10, -10, +1, -1 and stay between 10 and max. */
    private static int step(int value, int which, int max) {
        return Math.max(10, Math.min(max, value + new int[]{10, -10, 1, -1}[which]));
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
        feedNow = 0;
        if (hold == 0) {
            advance(dt);
        }
        processLines();
    }

    private void advance(double dt) {
        if (cur == null) {
            cur = planner.poll();
            if (cur == null) {
                end = check ? end : mpos.clone();       // check mode keeps the parser's position, as GRBL
                return;
            }
            cur.from = mpos.clone();
            if (cur.kind != 'D') {
                contact = false;
                double len = 0, minutes = 0;
                for (int i = 0; i < 3; i++) {
                    double d = Math.abs(cur.to[i] - cur.from[i]);
                    len += d * d;
                    minutes = Math.max(minutes, d / setting(110 + i));     // no axis faster than its $11x
                }
                len = Math.sqrt(len);
                if (cur.center != null) {                                   // an arc: its length along the arc
                    int linear = 3 - cur.a0 - cur.a1;
                    len = Math.hypot(radius(cur) * cur.sweep, cur.to[linear] - cur.from[linear]);
                }
                minutes = cur.feed > 0 ? Math.max(minutes, len / cur.feed) : minutes;
                cur.ms = minutes * 60000;
                cur.rate = minutes > 0 ? len / minutes : 0;
            }
        }
        int ov = cur.kind == 'M' || cur.kind == 'P' ? (cur.feed > 0 ? feedOv : rapidOv) : 100;
        feedNow = cur.rate * ov / 100;
        cur.done = cur.ms <= 0 ? cur.stopAt : Math.min(cur.stopAt, cur.done + dt * ov / 100 / cur.ms);
        for (int i = 0; i < 3 && cur.kind != 'D'; i++) {
            mpos[i] = cur.from[i] + (cur.to[i] - cur.from[i]) * cur.done;
        }
        if (cur.center != null && cur.done < 1) {
            double r = radius(cur), a = cur.sweep * cur.done
                    + Math.atan2(cur.from[cur.a1] - cur.center[cur.a1], cur.from[cur.a0] - cur.center[cur.a0]);
            mpos[cur.a0] = cur.center[cur.a0] + r * Math.cos(a);
            mpos[cur.a1] = cur.center[cur.a1] + r * Math.sin(a);
        }
        if (cur.done >= cur.stopAt) {
            Block done = cur;
            cur = null;
            if (done.kind == 'P') {
                contact = done.stopAt < 1;
                end = mpos.clone();
                send("[PRB:" + xyz(mpos) + ":" + (contact ? 1 : 0) + "]");
            }
            if (done.ack) {
                waitAck = false;
                send("ok");
            }
        }
    }

    // ---- lines: parsed in order as the planner has room; "ok" when planned, or when done for $H, G4, G38 and M0

    private void processLines() {
        while (!lines.isEmpty() && !waitAck && !m0Ack && planner.size() < PLANNER_BLOCKS) {
            String line = lines.peek();
            boolean sync = !line.startsWith("$") && line.matches(".*(M|S|G0*4(?![0-9])|G10(?![0-9])|G38).*");
            if (!resetRequired && sync && (cur != null || !planner.isEmpty())) {
                return;                                     // waits for the motion before it to finish
            }
            lines.poll();
            if (resetRequired) {
                continue;                                   // after a critical alarm only a reset is heard
            }
            int error = line.isEmpty() ? 0 : line.startsWith("$") ? system(line) : gcode(line, false);
            if (error >= 0) {
                send(error == 0 ? "ok" : "error:" + error);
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
            }
            comment = c == '(' || comment && c != ')';
            if (!comment && c > ' ' && c != ')' && c != '/') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** $ commands. Returns 0 (ok), an error code, or -1 (answered later). */
    private int system(String l) {
        boolean idle = state().equals("Idle");
        if (l.startsWith("$J=")) {
            return idle || state().equals("Jog") ? gcode(l.substring(3), true) : 8;
        }
        switch (l) {
            case "$$" -> {
                if (state().matches("Run|Hold.*|Home")) {
                    return 8;
                }
                settings.forEach((n, v) -> send("$" + n + "=" + (n < 100 && v == Math.rint(v) ? String.valueOf(v.intValue())
                        : String.format(Locale.ROOT, "%.3f", v))));
                return 0;
            }
            case "$G" -> {
                send(gcState());
                return 0;
            }
            case "$C" -> {
                if (check) {                                // leaving check mode resets, as GRBL does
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
            case "$D" -> {
                dryRun = !dryRun;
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
        if (!idle && !state().equals("Alarm")) {
            return 8;
        }
        if (l.equals("$H")) {
            if (!on(22)) {
                return 5;
            }
            alarm = false;
            double[] home = new double[3];                  // homed to the top of each axis or, in $23, its bottom
            for (int i = 0; i < 3 && !originAtHome; i++) {
                home[i] = ((int) setting(23) >> i & 1) == 1 ? setting(27) - setting(130 + i) : -setting(27);
            }
            queue('H', home, Math.max(setting(25), 1000), true);
            return -1;
        }
        Matcher m = SETTING.matcher(l);
        if (!m.matches() || !settings.containsKey(Integer.parseInt(m.group(1)))) {
            return 3;
        }
        try {
            double v = Double.parseDouble(m.group(2));
            if (v < 0) {
                return 4;
            }
            settings.put(Integer.parseInt(m.group(1)), v);
            return 0;
        } catch (NumberFormatException e) {
            return 2;
        }
    }

    /** One g-code line, or the words of a $J= jog. Returns 0 (ok), an error code, or -1 (answered later). */
    private int gcode(String l, boolean jog) {
        if (!jog && state().matches("Alarm|Jog") && !(alarm && l.contains("M70"))) {  // M70 restores what a restart lost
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
            if (c == 'G' || c == 'M') {
                (c == 'G' ? gs : ms).add(v);
            } else if (c != 'N' && w.put(c, v) != null) {
                return 25;
            } else if ((jog ? "XYZFN" : "XYZFSTPLIJKRHQN").indexOf(c) < 0) {   // H: these machines' THC on/off
                return jog ? 16 : 20;
            }
        }
        if (!jog && w.keySet().equals(Set.of('Q')) && gs.isEmpty() && ms.isEmpty()) {
            probeMux = w.get('Q').intValue();               // Q0/Q1/Q2: these machines' probe input selection
            return 0;
        }
        boolean in = inch, abs = absolute, g53 = false, dwell = false, g10 = false, g92set = false;
        int mot = motion, coord = cs, nonModal = 0;
        for (double g : gs) {
            int code = (int) Math.round(g * 10);
            if (jog && !List.of(200, 210, 530, 900, 910).contains(code)) {
                return 16;
            }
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
                    return 20;
                }
            }
        }
        for (double mv : ms) {
            if (jog || !List.of(0.0, 1.0, 2.0, 30.0, 3.0, 4.0, 5.0, 7.0, 8.0, 9.0, 70.0).contains(mv)) {
                return jog ? 16 : 20;
            }
        }
        double k = in ? 25.4 : 1;
        boolean axes = w.containsKey('X') || w.containsKey('Y') || w.containsKey('Z');
        double[] wco = wco(coord), target = end.clone();
        for (int i = 0; i < 3; i++) {
            Double v = w.get(AXES.charAt(i));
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
        // the modal state, in GRBL's order of execution
        inch = in;
        absolute = abs;
        cs = coord;
        feed = w.containsKey('F') ? w.get('F') * k : feed;
        spindleSpeed = w.getOrDefault('S', spindleSpeed);
        tool = w.containsKey('T') ? w.get('T').intValue() : tool;
        for (double mv : ms) {
            int mc = (int) mv;
            spindle = mc >= 3 && mc <= 5 && !check ? mc : spindle;      // check mode leaves the spindle as it is
            mist = mc != 9 && (mist || mc == 7);
            flood = mc != 9 && (flood || mc == 8);
            if (mc == 70) {                                 // these machines' "restore position": the work position sent
                for (int i = 0; i < 3; i++) {
                    if (w.containsKey(AXES.charAt(i))) {
                        mpos[i] = end[i] = w.get(AXES.charAt(i)) * k + wco[i];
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
                queue('D', end.clone(), 0, true).ms = w.get('P') * 1000 * pierceOv / 100;
                return -1;
            }
        }
        if (g10) {
            int p = w.getOrDefault('P', -1.0).intValue(), lw = w.getOrDefault('L', 0.0).intValue();
            int n = p == 0 ? cs : p - 1;
            if (n < 0 || n > 5 || lw != 2 && lw != 20) {
                return p < 0 || lw == 0 ? 28 : 29;
            }
            for (int i = 0; i < 3; i++) {
                Double v = w.get(AXES.charAt(i));
                if (v != null) {
                    coords[n][i] = lw == 2 ? v * k : end[i] - g92[i] - v * k;
                }
            }
            return 0;
        }
        if (g92set || nonModal == 921) {
            for (int i = 0; i < 3; i++) {
                Double v = w.get(AXES.charAt(i));
                g92[i] = nonModal == 921 ? 0 : v != null ? end[i] - coords[cs][i] - v * k : g92[i];
            }
            return 0;
        }
        if (nonModal == 281 || nonModal == 301) {
            System.arraycopy(end, 0, nonModal == 281 ? g28 : g30, 0, 3);
            return 0;
        }
        motion = mot;
        if (nonModal == 280 || nonModal == 300) {           // to the stored position: all axes, or those named
            double[] home = nonModal == 280 ? g28 : g30;
            for (int i = 0; i < 3; i++) {
                target[i] = !axes || w.containsKey(AXES.charAt(i)) ? home[i] : end[i];
            }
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
            if (softLimited(target)) {                      // a critical alarm: only a reset goes on
                send("ALARM:2");
                send("[MSG:Reset to continue]");
                alarm = resetRequired = true;
                spindle = 5;                                // an alarm stops the spindle, as a reset does
                planner.clear();
                cur = null;
                return -1;
            }
            if (mot >= 382 && mot <= 385) {
                if (check) {
                    return 0;
                }
                // the stand-in's workpiece: G38.2/G38.4 meet (or leave) it halfway, G38.3/G38.5 never
                queue('P', target, feed, true).stopAt = mot == 382 || mot == 384 ? 0.5 : 1;
                return -1;
            }
            Block arc = new Block();
            if (mot == 20 || mot == 30) {
                int error = arc(arc, w, target, k, mot == 20);
                if (error > 0) {
                    return error;
                }
            }
            if (!check) {
                Block move = queue('M', target, mot == 0 ? 0 : feed, false);
                move.center = arc.center;
                move.sweep = arc.sweep;
                move.a0 = arc.a0;
                move.a1 = arc.a1;
            }
            end = target;
        }
        if (ms.contains(0.0)) {                             // program pause: Hold:0, "ok" on resume
            hold = 2;
            m0Ack = true;
            return -1;
        }
        if (ms.contains(2.0) || ms.contains(30.0)) {        // program end
            cs = plane = 0;
            motion = 10;
            absolute = true;
            spindle = 5;
            mist = flood = false;
            feedOv = rapidOv = spindleOv = 100;
        }
        return 0;
    }

    /**
     * Works out an arc from the planned end to the target as GRBL does, from its centre offsets I, J, K or its radius
     * R, in the plane G17 (XY), G18 (ZX) or G19 (YZ). Returns 0 or GRBL's error code.
     */
    private int arc(Block arc, Map<Character, Double> w, double[] target, double k, boolean clockwise) {
        arc.a0 = plane == 1 ? 2 : plane;
        arc.a1 = plane == 1 ? 0 : plane + 1;
        if (!w.containsKey(AXES.charAt(arc.a0)) && !w.containsKey(AXES.charAt(arc.a1))) {
            return 32;
        }
        double x = target[arc.a0] - end[arc.a0], y = target[arc.a1] - end[arc.a1];
        double[] offset = new double[3];
        if (w.containsKey('R')) {
            double r = w.get('R') * k, h = 4 * r * r - x * x - y * y;
            if (x == 0 && y == 0) {
                return 33;
            }
            if (h < 0) {
                return 34;
            }
            h = -Math.sqrt(h) / Math.hypot(x, y) * (clockwise ? 1 : -1) * (r < 0 ? -1 : 1);
            offset[arc.a0] = 0.5 * (x - y * h);
            offset[arc.a1] = 0.5 * (y + x * h);
        } else {
            for (int i = 0; i < 3; i++) {
                offset[i] = w.getOrDefault("IJK".charAt(i), 0.0) * k;
            }
            if (offset[arc.a0] == 0 && offset[arc.a1] == 0) {
                return 35;
            }
        }
        arc.center = end.clone();
        arc.center[arc.a0] += offset[arc.a0];
        arc.center[arc.a1] += offset[arc.a1];
        double r = Math.hypot(offset[arc.a0], offset[arc.a1]);
        double dr = Math.abs(Math.hypot(target[arc.a0] - arc.center[arc.a0], target[arc.a1] - arc.center[arc.a1]) - r);
        if (dr > 0.5 || dr > 0.005 && dr > 0.001 * r) {
            return 33;
        }
        double r0 = -offset[arc.a0], r1 = -offset[arc.a1], t0 = x - offset[arc.a0], t1 = y - offset[arc.a1];
        arc.sweep = Math.atan2(r0 * t1 - r1 * t0, r0 * t0 + r1 * t1);
        if (clockwise && arc.sweep >= -5e-7) {
            arc.sweep -= 2 * Math.PI;
        } else if (!clockwise && arc.sweep <= 5e-7) {
            arc.sweep += 2 * Math.PI;
        }
        return 0;
    }

    private static double radius(Block arc) {
        return Math.hypot(arc.from[arc.a0] - arc.center[arc.a0], arc.from[arc.a1] - arc.center[arc.a1]);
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

    /** With $20 on, each axis stays between -$13x and 0, or 0 and $13x when homed to its bottom as zero. */
    private boolean softLimited(double[] target) {
        for (int i = 0; i < 3; i++) {
            double low = originAtHome && ((int) setting(23) >> i & 1) == 1 ? 0 : -setting(130 + i);
            if (on(20) && (target[i] > low + setting(130 + i) || target[i] < low)) {
                return true;
            }
        }
        return false;
    }

    // ---- reports

    private String state() {
        boolean jog = cur != null ? cur.kind == 'J' : !planner.isEmpty() && planner.peek().kind == 'J';
        return alarm ? "Alarm" : cur != null && cur.kind == 'H' || planner.stream().anyMatch(b -> b.kind == 'H') ? "Home"
                : hold != 0 ? "Hold:" + (2 - hold) : check ? "Check" : jog ? "Jog" : cur != null || !planner.isEmpty() ? "Run" : "Idle";
    }

    private String status() {
        double[] wco = wco(cs), p = mpos.clone();
        boolean machine = ((int) setting(10) & 1) == 1;
        for (int i = 0; i < 3 && !machine; i++) {
            p[i] -= wco[i];
        }
        int torch = dryRun ? 5 : spindle;
        String acc = (torch == 3 ? "S" : torch == 4 ? "C" : "") + (flood ? "F" : "") + (mist ? "M" : "");
        return "<" + state() + (machine ? "|MPos:" : "|WPos:") + xyz(p)
                + "|FS:" + String.format(Locale.ROOT, on(13) ? "%.1f" : "%.0f", feedNow / (on(13) ? 25.4 : 1))
                + "," + (torch == 5 ? 0 : Math.round(spindleSpeed * spindleOv / 100)) + (contact ? "|Pn:P" : "")
                + "|WCO:" + xyz(wco) + "|Ov:" + feedOv + "," + rapidOv + "," + spindleOv
                + (acc.isEmpty() ? "" : "|A:" + acc) + "|Q:" + probeMux + ">";
    }

    private String gcState() {
        String mot = motion == 800 ? "G80" : motion % 10 == 0 ? "G" + motion / 10 : "G38." + motion % 10;
        String coolant = mist || flood ? ((mist ? "M7 " : "") + (flood ? "M8" : "")).trim() : "M9";
        return "[GC:" + mot + " G" + (54 + cs) + " G" + (17 + plane) + (inch ? " G20" : " G21") + (absolute ? " G90" : " G91")
                + " G94 M" + spindle + " " + coolant + " T" + tool + " F"
                + String.format(Locale.ROOT, inch ? "%.1f" : "%.0f", feed / (inch ? 25.4 : 1)) + " S" + Math.round(spindleSpeed) + "]";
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

    private void send(String line) {
        pty.write(line + "\r\n");
    }
}
