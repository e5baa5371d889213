// Stand-in device for testing without hardware: the "LS-THC" plasma torch-height control module of FireControl
// (and the desktop FireControl) on a pseudo-terminal. It keeps its settings, THC and torch state, and an arc
// voltage that follows the torch; a line "E1".."E4" typed on this program's console raises that module error.
package devices;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class ThcDevice implements Pty.Device {
    private static final String VERSION = "LS-THC v1.2";

    private final Pty pty;
    private final StringBuilder line = new StringBuilder();
    private final Random random = new Random();
    /** Settings in the order the module lists them; VS, VA and PS are whole numbers. */
    private final Map<String, Double> settings = new LinkedHashMap<>();
    private boolean greeted = true, thcOn, torchOn;
    private long torchSince, openedAt;
    private double drift;
    private String error = "";

    ThcDevice(Pty pty) {
        this.pty = pty;
        String[] keys = {"VS", "VT", "VA", "VN", "PS", "PT", "ZS", "SO", "SD"};
        double[] values = {50, 2.0, 60, 120.0, 100, 0.85, 0.05, 0.25, 0.25};   // within the programs' ranges
        for (int i = 0; i < keys.length; i++) {
            settings.put(keys[i], values[i]);
        }
    }

    public static void main(String[] args) throws Exception {
        Pty pty = Pty.open("LS-THC module", "1A86:7523   (FireControl LS-THC)");
        ThcDevice device = new ThcDevice(pty);
        Pty.console(device::injectError);
        Thread greeter = new Thread(() -> {
            while (true) {
                device.greetAfterBoot();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        greeter.setDaemon(true);
        greeter.start();
        pty.serve(device);
    }

    synchronized void injectError(String code) {
        if (code.matches("E[1-4]")) {
            error = code;
            System.out.println("module error " + code + " raised");
        }
    }

    @Override
    public synchronized void onOpen() {
        greeted = false;
        openedAt = System.currentTimeMillis();
        thcOn = torchOn = false;
        error = "";
        line.setLength(0);
    }

    @Override
    public synchronized void onClose() {
        greeted = true;
    }

    /** The module announces itself once it has started, 300 ms after the port opens (or at the first byte). */
    synchronized void greetAfterBoot() {
        if (!greeted && System.currentTimeMillis() - openedAt > 300) {
            greet();
        }
    }

    private void greet() {
        greeted = true;
        send(VERSION);
        send("ok");
    }

    @Override
    public synchronized void onByte(int b) {
        if (!greeted) {
            greet();
        }
        if (b == '\n' || b == '\r') {
            String command = line.toString().trim();
            line.setLength(0);
            if (!command.isEmpty()) {
                execute(command);
            }
        } else {
            line.append((char) b);
        }
    }

    private void execute(String c) {
        switch (c) {
            case "?" -> {
                send(">?");
                send(status());
            }
            case "$" -> {
                send(">$");
                settings.forEach((k, v) -> send(k + ": " + format(k, v)));
            }
            case "ON", "OF" -> thcOn = c.equals("ON");
            case "TO", "TF" -> {
                if (!torchOn && c.equals("TO")) {
                    torchSince = System.currentTimeMillis();
                }
                torchOn = c.equals("TO");
            }
            case "CE" -> error = "";
            default -> {
                // VN120.0, PS100, ... set the setting of that name; Z1.5 sets ZS
                String key = c.startsWith("Z") ? "ZS" : c.substring(0, Math.min(2, c.length()));
                String value = c.substring(c.startsWith("Z") ? 1 : Math.min(2, c.length()));
                if (!settings.containsKey(key)) {
                    send("error");
                    return;
                }
                try {
                    double v = Double.parseDouble(value);
                    settings.put(key, key.equals("VS") || key.equals("VA") || key.equals("PS") ? Math.floor(v) : v);
                } catch (NumberFormatException e) {
                    send("error");
                    return;
                }
            }
        }
        send("ok");
    }

    /** S|VL|VN|VT|TS|PS|PT|BITS[|E]: bits 1 up, 2 ok, 4 down, 8 active, 16 smart, 32 override, 64 arc ok. */
    private String status() {
        double vn = settings.get("VN"), vt = settings.get("VT"), ps = settings.get("PS");
        boolean arc = torchOn && System.currentTimeMillis() - torchSince > 500;
        double torchSpeed = torchOn ? ps : 0;
        boolean active = thcOn && arc && torchSpeed >= ps * settings.get("PT");
        // the arc voltage wanders with the height; an active THC moves the torch to bring it back to nominal
        drift = active ? drift * 0.5 + random.nextGaussian() * 0.5 : drift + random.nextGaussian() * 1.5;
        double live = arc ? Math.max(0, vn + drift) : Math.abs(random.nextGaussian() * 0.3);
        boolean arcOk = arc && live >= settings.get("VA");
        int bits = (arcOk && live < vn - vt ? 1 : 0) | (arcOk && Math.abs(live - vn) <= vt ? 2 : 0)
                | (arcOk && live > vn + vt ? 4 : 0) | (active ? 8 : 0) | (active && settings.get("SD") > 0 ? 16 : 0)
                | (arcOk ? 64 : 0);
        return String.format(Locale.ROOT, "S|%.1f|%.1f|%.1f|%.0f|%d|%.2f|%d", live, vn, vt, torchSpeed, (int) ps,
                settings.get("PT"), bits) + (error.isEmpty() ? "" : "|" + error);
    }

    private static String format(String key, double v) {
        return key.equals("VS") || key.equals("VA") || key.equals("PS") ? String.valueOf((int) v)
                : String.format(Locale.ROOT, "%.2f", v);
    }

    private void send(String text) {
        pty.write(text + "\r\n");
    }
}
