// Stand-in device for testing without hardware: the "LS-CURE" curing oven of CureControl on a pseudo-terminal.
// It echoes each <command>, reports its status unasked about once a second, and runs warm-up, cure countdown,
// stay-warm and cooldown on its own clock, with temperatures that move toward the set point (faster than a real oven).
// It keeps each $<id>=<value> sent and lists the kept values after each one and on $# as [EEPROM:id=value|...] (square
// brackets: CureControl reads a line in braces as an oven error). A line "open" or "close" typed on this program's
// console opens or closes the oven's door; opening it sends the (DOOR_OPEN) warning.
package devices;

import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OvenDevice implements Pty.Device {
    private static final Pattern TIME = Pattern.compile("(\\d{1,2}):(\\d{1,2}):(\\d{1,2})");
    private static final Pattern SETTING = Pattern.compile("\\$(\\d{1,4})=(-?\\d+(?:\\.\\d*)?)");
    private static final double AMBIENT_F = 72, HEAT_F_PER_S = 10;

    private final Pty pty;
    private final StringBuilder command = new StringBuilder();
    // kept like the oven keeps them in EEPROM
    private boolean fahrenheit = true, stayOn;
    private int fanSpeed = 2, stayOnMinutes = 30, cureSeconds = 20 * 60;
    private double setF = 350;
    private final Map<Integer, Double> eeprom = new TreeMap<>();
    // the oven itself
    private boolean inCommand, open, announced, fan, light, userFan, coil, doorClosed = true;
    private String state = "IDLE";
    private double tempF = AMBIENT_F, pid;
    private int remaining;
    private long ticks;

    OvenDevice(Pty pty) {
        this.pty = pty;
    }

    public static void main(String[] args) throws Exception {
        Pty pty = Pty.open("LS-CURE oven", "2341:0069   (CureControl LS-CURE)");
        OvenDevice device = new OvenDevice(pty);
        Thread console = new Thread(device::console, "console");
        console.setDaemon(true);
        console.start();
        Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(device::tick, 250, 250, TimeUnit.MILLISECONDS);
        pty.serve(device);
    }

    /** Reads the lines typed on this program's console; without one, the door stays closed. */
    void console() {
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            door(in.nextLine().trim().toLowerCase(Locale.ROOT));
        }
    }

    synchronized void door(String command) {
        if (command.equals("open") || command.equals("close")) {
            doorClosed = command.equals("close");
            System.out.println("door " + (doorClosed ? "closed" : "open"));
            if (!doorClosed) {
                send("(DOOR_OPEN)");
            }
        }
    }

    @Override
    public synchronized void onOpen() {
        open = true;
        announced = false;
        state = "IDLE";             // the board restarts when its port is opened
        coil = fan = userFan = light = false;
        ticks = 0;
    }

    @Override
    public synchronized void onClose() {
        open = false;
    }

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

    private void execute(String c) {
        if (c.equals("?")) {
            if (announced) {
                send(status());
            } else {
                announce();
            }
            return;
        }
        send("[RECEIVED STRING: " + c + "]");
        Matcher setting = SETTING.matcher(c);
        if (setting.matches() || c.equals("$#")) {
            if (setting.matches()) {
                eeprom.put(Integer.parseInt(setting.group(1)), Double.parseDouble(setting.group(2)));
            }
            StringBuilder list = new StringBuilder();
            eeprom.forEach((id, value) -> list.append(list.length() == 0 ? "" : "|").append(String.format(Locale.ROOT, "%d=%.4f", id, value)));
            send("[EEPROM:" + list + "]");
            return;
        }
        if (c.startsWith("SetTemp=")) {
            try {
                double t = Double.parseDouble(c.substring(8));
                double f = fahrenheit ? t : t * 9 / 5 + 32;
                if (f < 100 || f > 450) {
                    send("{INVALID_TEMP_INPUT}");
                } else {
                    setF = f;
                }
            } catch (NumberFormatException e) {
                send("{INVALID_TEMP_INPUT}");
            }
        } else if (c.startsWith("SetTime=")) {
            Matcher m = TIME.matcher(c.substring(8));
            if (!m.matches() || Integer.parseInt(m.group(2)) > 59 || Integer.parseInt(m.group(3)) > 59) {
                send("{INCORRECT_TIME_INPUT}");
            } else if (state.equals("CURING")) {
                send("(CANNOT_CHANGE_TIME)");
            } else {
                cureSeconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Integer.parseInt(m.group(3));
            }
        } else if (c.startsWith("FanSpeed=")) {
            fanSpeed = Math.max(1, Math.min(3, parseInt(c.substring(9), fanSpeed)));
        } else if (c.startsWith("StayWarm")) {
            int minutes = parseInt(c.substring(8), -1);
            if (minutes < 0 || minutes > 600) {
                send("{INVALID_STAY_TIME_INPUT}");
            } else {
                stayOnMinutes = minutes;
            }
        } else {
            switch (c) {
                case "WarmUp" -> {
                    if (!state.equals("IDLE") && !state.equals("COOLDOWN")) {
                        send("(CANNOT_WARMUP)");
                    } else {
                        state = "WARMING UP";
                    }
                }
                case "Start" -> {
                    if (!state.equals("AT_TEMP")) {
                        send("(NOT_AT_TEMP)");
                    } else if (cureSeconds == 0) {
                        send("(ZERO_TIME_VAL)");
                    } else {
                        state = "CURING";
                        remaining = cureSeconds;
                    }
                }
                case "Cancel" -> state = "IDLE";
                case "FanOn", "FanOff" -> userFan = c.equals("FanOn");
                case "LightOn", "LightOff" -> light = c.equals("LightOn");
                case "UnitMetric", "UnitImperial" -> fahrenheit = c.equals("UnitImperial");
                case "StayOnEnable", "StayOnDisable" -> stayOn = c.equals("StayOnEnable");
                case "ClearError" -> {
                    if (state.equals("SHUTDOWN")) {
                        state = "IDLE";
                    }
                }
                case "ClearEEPROM" -> {
                    fahrenheit = true;
                    stayOn = false;
                    fanSpeed = 2;
                    stayOnMinutes = 30;
                    cureSeconds = 20 * 60;
                    setF = 350;
                    eeprom.clear();
                    send("[EEPROM_CLEARED]");
                }
                case "RESET" -> onOpenAndAnnounce();
                default -> {
                    // $RST=$ and other lines are taken as they are; the echo is the answer
                }
            }
        }
    }

    private void onOpenAndAnnounce() {
        onOpen();
        announce();
    }

    // ---- the oven's clock: 4 ticks a second, status every second

    synchronized void tick() {
        if (!open) {
            return;
        }
        ticks++;
        if (!announced && ticks >= 2) {
            announce();                 // started up: 500 ms after the port opened
        }
        boolean heating = state.equals("WARMING UP") || state.equals("AT_TEMP") || state.equals("CURING");
        coil = heating;
        fan = userFan || heating || state.equals("COOLDOWN");
        pid = heating ? Math.max(0, Math.min(100, (setF - tempF) * 10)) : 0;
        double loss = (tempF - AMBIENT_F) * (fan && !heating ? 0.03 * fanSpeed : 0.005);
        tempF += (pid / 100 * HEAT_F_PER_S - loss) * 0.25;
        if (tempF > Math.max(setF + 60, 500)) {
            state = "SHUTDOWN";
            send("{OVER_TEMP}");
        }
        boolean second = ticks % 4 == 0;
        switch (state) {
            case "WARMING UP" -> {
                if (tempF >= setF - 2) {
                    state = "AT_TEMP";
                    remaining = -1;
                }
            }
            case "CURING" -> {
                if (second && --remaining <= 0) {
                    state = stayOn && stayOnMinutes > 0 ? "AT_TEMP" : "COOLDOWN";
                    remaining = stayOn ? stayOnMinutes * 60 : 0;
                }
            }
            case "AT_TEMP" -> {
                if (second && remaining > 0 && --remaining == 0) {
                    state = "COOLDOWN";             // stay-warm time is over
                }
            }
            case "COOLDOWN" -> {
                if (tempF < 120) {
                    state = "IDLE";
                }
            }
            default -> {
            }
        }
        if (announced && second) {
            send(status());
        }
    }

    // ---- messages

    private void announce() {
        announced = true;
        send("[LS-CURE v1.2]");
    }

    /** state|time|isF|set|reading|T1|T2|internal|coil|fan|fanSpeed|light|pid|stayOn|stayOnMinutes|doorClosed */
    private String status() {
        int t = state.equals("CURING") || state.equals("AT_TEMP") && remaining > 0 ? remaining
                : state.equals("COOLDOWN") ? 0 : cureSeconds;
        return String.format(Locale.ROOT, "<%s|%d:%02d:%02d|%d|%.0f|%.1f|%.1f|%.1f|%.1f|%d|%d|%d|%d|%.1f|%d|%d|%d>", state,
                t / 3600, t / 60 % 60, t % 60, fahrenheit ? 1 : 0, unit(setF), unit(tempF), unit(tempF + 0.4), unit(tempF - 0.4),
                unit(AMBIENT_F + 18 + (tempF - AMBIENT_F) * 0.05), coil ? 1 : 0, fan ? 1 : 0, fanSpeed, light ? 1 : 0, pid,
                stayOn ? 1 : 0, stayOnMinutes, doorClosed ? 1 : 0);
    }

    private double unit(double f) {
        return fahrenheit ? f : (f - 32) * 5 / 9;
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private void send(String line) {
        if (open) {
            pty.write(line + "\r\n");
        }
    }
}
