// Stand-in device for testing without hardware: the "LS-BEND" hydraulic press brake of BendControl on a
// pseudo-terminal. It keeps its ram position, EEPROM and temporary settings, reports its status unasked every
// 150 ms, homes, jogs and bends the ram over time and answers each <command> as the BendControl parsers read it.
// Positions are inches (home -0.05, lowest -4.0), speeds inches per minute.
// Its console works the switches and raises the press's errors: "PRESS PEDAL"/"RELEASE PEDAL" (releasing it during
// a clamp or bend stops the ram with [PEDAL RELEASED]), "PRESS LEFT"/"RELEASE LEFT", "PRESS RIGHT"/"RELEASE RIGHT"
// (the safety switches), "ALARM 1".."ALARM 13" (the press stops in that alarm state until reset or homed), and one of
// the press's reports, e.g. "LIMP MODE", "BEND REACH FAIL", "HOMING TONNAGE FAIL", "RETRACT PLANE ERROR" (all but
// LIMP MODE stop the ram; a homing fail leaves it needing homing).
package devices;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PressDevice implements Pty.Device {
    private static final Pattern JOG = Pattern.compile("(-?\\d+(?:\\.\\d+)?),\\s*(-?\\d+(?:\\.\\d+)?),\\s*(\\w+)");
    private static final Pattern SETTING = Pattern.compile("\\$(\\d|R|MT)=(-?\\d+(?:\\.\\d+)?)");
    private static final double HOME = -0.05, LOWEST = -4.0, HOMING_SPEED = 60;
    private static final double[] EEPROM_DEFAULTS = {12.5, 1, 1, 10.0, 2.0, 0.5, 0.1, 4.0, 1.0, 0.2};
    private static final String[] ALARMS = {"ANTIBIND TRIGGERED", "ENCODER SYNC ERROR", "Y1 TONNAGE CALIB FAIL",
            "Y2 TONNAGE CALIB FAIL", "Y1/Y2 TONNAGE CALIB FAIL", "Y1 NEG TONN FAIL", "Y2 NEG TONN FAIL",
            "Y1/Y2 NEG TONN FAIL", "STEADY STATE MOTION", "MACHINE TRACKING ERROR", "MAX TONNAGE ERROR",
            "STATIONARY LOAD TIMEOUT", "HYDRAULIC SHUTDOWN"};
    private static final Pattern REPORT = Pattern.compile("LIMP MODE"
            + "|(HOMING TONNAGE|BEND REACH|HOMING DIRECTION|RETRACT DIRECTION) FAIL|(LOAD RETRACT|RETRACT PLANE) ERROR");

    private final Pty pty;
    private final StringBuilder command = new StringBuilder();
    private final double[] eeprom = EEPROM_DEFAULTS.clone();   // maxTon|defl|wd|ramToTable|kp|ki|kd|kpA|kiA|kdA
    private boolean inCommand, open, announced, homed, manual, priming;
    private boolean pedal, left, right;                         // the switches: true = pressed
    private double retract, manualMaxTon;                       // the temporary settings
    private double pos = -2.0, target, speed, bendStart, ton, velocity;
    private String state = "STARTUP HOMING REQUIRED", jogType = "";
    private long phaseEnds;
    private int ticks;

    PressDevice(Pty pty) {
        this.pty = pty;
        rebootState();
    }

    public static void main(String[] args) throws Exception {
        Pty pty = Pty.open("LS-BEND press brake", "2341:0069   (BendControl LS-BEND)");
        PressDevice device = new PressDevice(pty);
        Pty.console(device::console);
        Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(device::tick, 50, 50, TimeUnit.MILLISECONDS);
        pty.serve(device);
    }

    @Override
    public synchronized void onOpen() {
        open = true;
        announced = false;
        pos = -2.0;                 // powered up by the port opening: position known, homing still required
        rebootState();
    }

    @Override
    public synchronized void onClose() {
        open = false;
    }

    /** Commands come framed as &lt;text&gt;, with or without a newline after them. */
    @Override
    public synchronized void onByte(int b) {
        if (b == '<') {
            inCommand = true;
            command.setLength(0);
        } else if (b == '>' && inCommand) {
            inCommand = false;
            execute(command.toString().trim());
        } else if (inCommand && b >= ' ') {
            command.append((char) b);
        }
    }

    /** A line typed on the console: works a switch, raises an alarm state or sends one of the press's reports. */
    synchronized void console(String line) {
        Matcher alarm = Pattern.compile("ALARM (1[0-3]|[1-9])").matcher(line);
        if (line.matches("(PRESS|RELEASE) (PEDAL|LEFT|RIGHT)")) {
            boolean pressed = line.startsWith("PRESS");
            switch (line.substring(line.indexOf(' ') + 1)) {
                case "PEDAL" -> {
                    if (pedal && !pressed && (state.startsWith("CLAMP") || state.startsWith("BEND JOG"))) {
                        stop(homed);
                        send("[PEDAL RELEASED]");
                    }
                    pedal = pressed;
                }
                case "LEFT" -> left = pressed;
                default -> right = pressed;
            }
        } else if (alarm.matches()) {
            stop(false);
            state = ALARMS[Integer.parseInt(alarm.group(1)) - 1];
        } else if (REPORT.matcher(line).matches()) {
            if (!line.equals("LIMP MODE")) {
                stop(homed && !line.startsWith("HOMING"));
            }
            send("[" + line + "]");
        } else {
            System.out.println("not a console command: " + line);
            return;
        }
        System.out.println(line.toLowerCase(Locale.ROOT) + " done");
    }

    /** Stops the ram where it is; without homing it needs homing again. */
    private void stop(boolean stillHomed) {
        homed = stillHomed;
        state = homed ? "IDLE" : "STARTUP HOMING REQUIRED";
        phaseEnds = 0;
        target = pos;
        velocity = ton = 0;
        jogType = "";
    }

    private void rebootState() {
        homed = manual = priming = false;
        retract = HOME;
        manualMaxTon = eeprom[0];
        target = pos;
        speed = ton = velocity = 0;
        jogType = "";
        state = "STARTUP HOMING REQUIRED";
        phaseEnds = 0;
    }

    private void execute(String c) {
        if (c.equals("!") || c.equals("!?")) {
            send(c.equals("!") ? "[SOFT RESET]" : "[HARD RESET]");
            rebootState();
            announce();
            return;
        }
        if (c.equals("?") && !announced) {
            announce();
            return;
        }
        send("[RECEIVED STRING: " + c + "]");
        boolean moving = state.endsWith("JOG") || state.startsWith("HOMING") || state.contains("BEND DEPTH")
                || state.contains("RELEASE");
        Matcher jog = JOG.matcher(c);
        Matcher set = SETTING.matcher(c);
        switch (c) {
            case "?" -> {
            }
            case "RESET" -> {
                send("[SOFT RESET]");
                rebootState();
                announce();
            }
            case "$H" -> {
                if (moving || priming) {
                    send("[MACHINE NOT IDLE]");
                } else {
                    startMove("HOMING", HOME, HOMING_SPEED, "home");
                }
            }
            case "cancel", "forbidden", "stop" -> {
                stop(homed);
                send("[JOG COMPLETED]");
            }
            case "ManualEnable", "ManualDisable" -> {
                manual = c.equals("ManualEnable");
                sendTemp();
            }
            case "PrimingEnable", "PrimingDisable" -> {
                priming = c.equals("PrimingEnable") && !moving;
                state = priming ? "PRIMING MODE" : moving ? state : homed ? "IDLE" : "STARTUP HOMING REQUIRED";
                sendTemp();
            }
            case "$?" -> {
                System.arraycopy(EEPROM_DEFAULTS, 0, eeprom, 0, eeprom.length);
                sendEeprom();
            }
            case "$#" -> {
                sendTemp();
                sendEeprom();
            }
            case "$RST=$" -> {
                retract = HOME;
                manual = false;
                manualMaxTon = eeprom[0];
                sendTemp();
            }
            default -> {
                if (jog.matches()) {
                    jog(Double.parseDouble(jog.group(1)), Double.parseDouble(jog.group(2)), jog.group(3), moving);
                } else if (set.matches()) {
                    double v = Double.parseDouble(set.group(2));
                    switch (set.group(1)) {
                        case "R" -> retract = v;
                        case "MT" -> manualMaxTon = v;
                        default -> {
                            int n = Integer.parseInt(set.group(1));
                            eeprom[n] = n == 1 || n == 2 ? (v > 0 ? 1 : 0) : Math.abs(v);
                        }
                    }
                    if (set.group(1).length() == 1 && Character.isDigit(set.group(1).charAt(0))) {
                        sendEeprom();
                    } else {
                        sendTemp();
                    }
                } else {
                    send("[INVALID COMMAND]");
                }
            }
        }
    }

    private void jog(double position, double ipm, String type, boolean moving) {
        String jogState = switch (type) {
            case "safety" -> "SAFETY JOG";
            case "retract" -> "RETRACT JOG";
            case "clamp" -> "CLAMP JOG";
            case "bend", "bump" -> "BEND JOG";
            default -> null;
        };
        if (jogState == null) {
            send("[INVALID JOGTYPE]");
        } else if (moving || !homed || priming) {
            send("[MACHINE NOT IDLE]");
        } else {
            bendStart = pos;
            startMove(jogState, Math.max(LOWEST, Math.min(HOME, position)), ipm > 0 ? ipm : 1, type);
        }
    }

    private void startMove(String newState, double to, double ipm, String type) {
        state = newState;
        target = to;
        speed = ipm;
        jogType = type;
    }

    // ---- time: motion every 50 ms, status every 150 ms

    synchronized void tick() {
        if (!open) {
            return;
        }
        long now = System.currentTimeMillis();
        double step = speed / 60 * 0.05;
        velocity = 0;
        if (phaseEnds == 0 && (state.endsWith("JOG") || state.equals("HOMING"))) {
            velocity = Math.signum(target - pos) * speed;
            pos = Math.abs(target - pos) <= step ? target : pos + Math.signum(target - pos) * step;
            if (jogType.equals("bend") || jogType.equals("bump")) {
                ton = Math.min(eeprom[0] * 0.9, Math.max(0, bendStart - pos) * 40);
            }
            if (pos == target) {
                arrived(now);
            }
        } else if (phaseEnds != 0 && now >= phaseEnds) {
            phaseEnds = 0;
            switch (state) {
                case "HOMING BUMP" -> finish("[JOG COMPLETED]");
                case "BEND DEPTH REACHED" -> {
                    state = "RELEASE LOAD RETRACT";
                    ton = 0;
                    pos = Math.min(HOME, pos + 0.02);
                    phaseEnds = now + 300;
                }
                case "RELEASE LOAD RETRACT" -> {
                    if (jogType.equals("bend") && retract > pos) {
                        startMove("RETRACT JOG", Math.min(HOME, retract), speed, "bend-retract");
                    } else {
                        finish(jogType.equals("bend") ? "[BEND COMPLETED]" : "[JOG COMPLETED]");
                    }
                }
                default -> {
                }
            }
        }
        if (announced && ++ticks % 3 == 0) {
            send(status());
        }
    }

    private void arrived(long now) {
        switch (jogType) {
            case "home" -> {
                homed = true;
                state = "HOMING BUMP";
                phaseEnds = now + 300;
            }
            case "bend", "bump" -> {
                state = "BEND DEPTH REACHED";
                phaseEnds = now + 300;
            }
            case "bend-retract" -> finish("[BEND COMPLETED]");
            default -> finish("[JOG COMPLETED]");
        }
    }

    private void finish(String message) {
        state = "IDLE";
        jogType = "";
        ton = velocity = 0;
        send(message);
    }

    // ---- messages

    private void announce() {
        announced = true;
        send("[LS-BEND v1.0]");
        // after boot the board reports its temporary and EEPROM settings
        sendTemp();
        sendEeprom();
    }

    /** STATE|y1|y2|yErr|vel|target|commJog|jogSpeed|safetyL|safetyR|pedal|distToGo|y1Ton|y2Ton|ab; safety 0 = pressed. */
    private String status() {
        return String.format(Locale.ROOT, "<%s|%.4f|%.4f|%.4f|%.4f|%.4f|%.4f|%.4f|%d|%d|%d|%.4f|%.2f|%.2f|0>", state, pos,
                pos, 0.0, velocity, pos, target, speed, left ? 0 : 1, right ? 0 : 1, pedal ? 1 : 0, Math.abs(target - pos),
                ton, ton);
    }

    private void sendTemp() {
        send(String.format(Locale.ROOT, "{TEMP:%.4f|%d|%.4f|%d}", retract, manual ? 1 : 0, manualMaxTon, priming ? 1 : 0));
    }

    private void sendEeprom() {
        send(String.format(Locale.ROOT, "{EEPROM:%.4f|%d|%d|%.4f|%.4f|%.4f|%.4f|%.4f|%.4f|%.4f}", eeprom[0], (int) eeprom[1],
                (int) eeprom[2], eeprom[3], eeprom[4], eeprom[5], eeprom[6], eeprom[7], eeprom[8], eeprom[9]));
    }

    private void send(String line) {
        if (open) {
            pty.write(line + "\r\n");
        }
    }
}
