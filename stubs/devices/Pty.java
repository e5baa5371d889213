// Stand-in device support for testing without hardware: opens a pseudo-terminal (the "serial port" a
// program connects to in place of a USB device) through libc with JNA, runs a device's session loop on it and
// prints what the program sends; reads the lines typed on the stand-in's console.
package devices;

import com.sun.jna.Library;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.function.Consumer;

/**
 * The master side of a pseudo-terminal in raw mode. The program opens the slave path as its serial port; each
 * open of that path is one session, like a board that restarts when its port is opened.
 */
final class Pty {
    interface LibC extends Library {
        LibC C = Native.load("c", LibC.class);

        int posix_openpt(int flags);
        int grantpt(int fd);
        int unlockpt(int fd);
        String ptsname(int fd);
        int open(String path, int flags);
        int close(int fd);
        NativeLong read(int fd, byte[] buf, NativeLong count);
        NativeLong write(int fd, byte[] buf, NativeLong count);
        int poll(Pointer fds, NativeLong nfds, int timeout);
        int tcgetattr(int fd, Pointer termios);
        void cfmakeraw(Pointer termios);
        int tcsetattr(int fd, int when, Pointer termios);
        int isatty(int fd);
        int tcgetpgrp(int fd);
        int getpgrp();
        int inotify_init();
        int inotify_add_watch(int fd, String path, int mask);
    }

    /** What a device does with a session. */
    interface Device {
        void onOpen();
        void onByte(int b);
        void onClose();

        /** The name of a byte the device takes at once, outside any line (GRBL's realtime commands), else null. */
        default String realtime(int b) {
            return null;
        }
    }

    private static final int O_RDWR = 2, O_NOCTTY = 0x100, TCSANOW = 0, POLLIN = 1, POLLHUP = 0x10, IN_CLOSE = 0x18,
            IN_OPEN = 0x20;
    private static final LibC C = LibC.C;

    private final int fd, notify;
    private final Memory pollFd = new Memory(8), watchFds = new Memory(16);
    private int holders, opens, closes;                     // holders: open descriptors of the slave path
    private final StringBuilder received = new StringBuilder();
    private String lastReceived;
    private int repeats;

    private Pty(int fd, int notify) {
        this.fd = fd;
        this.notify = notify;
    }

    /**
     * Opens a pseudo-terminal and prints its path with the serial.devices setting a program needs for it.
     *
     * @param ids "VID:PID (which program's device)" for each device this stands in for
     */
    static Pty open(String what, String... ids) {
        int fd = C.posix_openpt(O_RDWR | O_NOCTTY);
        if (fd < 0 || C.grantpt(fd) != 0 || C.unlockpt(fd) != 0) {
            throw new IllegalStateException("cannot open a pseudo-terminal, errno " + Native.getLastError());
        }
        Memory termios = new Memory(256);
        C.tcgetattr(fd, termios);
        C.cfmakeraw(termios);
        C.tcsetattr(fd, TCSANOW, termios);
        String path = C.ptsname(fd);
        // Opening and closing the slave once makes poll() report a hang-up until the program opens it.
        C.close(C.open(path, O_RDWR | O_NOCTTY));
        // Each open and close of the slave path is told here, however soon the program opens it again.
        int notify = C.inotify_init();
        if (notify < 0 || C.inotify_add_watch(notify, path, IN_OPEN | IN_CLOSE) < 0) {
            throw new IllegalStateException("cannot watch " + path + ", errno " + Native.getLastError());
        }
        System.out.println(what + " stand-in device on " + path + "; start the program with:");
        for (String id : ids) {
            System.out.println("  -Dserial.devices=" + path + "=" + id);
        }
        return new Pty(fd, notify);
    }

    /**
     * Hands each line typed on this program's console, trimmed and in upper case, to the device in the background.
     * Started in the background (&amp;) on a terminal, it waits for "fg"; a pipe (a test's) is read as it is.
     */
    static void console(Consumer<String> device) {
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                while (C.isatty(0) == 1 && C.tcgetpgrp(0) != C.getpgrp()) {
                    Thread.sleep(500);                      // a read from the background would stop this program
                }
                for (String s; (s = in.readLine()) != null; ) {
                    device.accept(s.trim().toUpperCase(Locale.ROOT));
                }
            } catch (IOException | InterruptedException ignored) {
                // no console: nothing typed
            }
        });
        console.setDaemon(true);
        console.start();
    }

    /** True while a program holds the port open. */
    synchronized boolean connected() {
        pollFd.setInt(0, fd);
        pollFd.setShort(4, (short) POLLIN);
        pollFd.setShort(6, (short) 0);
        return C.poll(pollFd, new NativeLong(1), 0) >= 0 && (pollFd.getShort(6) & POLLHUP) == 0;
    }

    /** Serves sessions for ever: from each open of the port to its close, feeds each byte to the device. */
    void serve(Device device) throws IOException {
        InputStream in = input();
        byte[] buf = new byte[512];
        for (int session = 1; ; session++) {
            while (opens < session) {
                watch(false);
            }
            show("port opened");
            received.setLength(0);
            device.onOpen();
            while (closes < session) {
                int n = watch(true) ? in.read(buf) : 0;
                for (int i = 0; i < n; i++) {
                    print(device, buf[i] & 0xFF);
                    device.onByte(buf[i] & 0xFF);
                }
            }
            device.onClose();
            show("port closed");
        }
    }

    /**
     * Waits for opens and closes of the slave path (in a session, for bytes too) and counts each first open and each
     * last close; true when bytes wait.
     */
    private boolean watch(boolean session) {
        watchFds.clear();
        watchFds.setInt(0, notify);
        watchFds.setShort(4, (short) POLLIN);
        watchFds.setInt(8, fd);
        watchFds.setShort(12, (short) POLLIN);
        C.poll(watchFds, new NativeLong(session ? 2 : 1), -1);
        if ((watchFds.getShort(6) & POLLIN) != 0) {
            byte[] b = new byte[1024];
            int n = (int) C.read(notify, b, new NativeLong(b.length)).longValue();
            ByteBuffer events = ByteBuffer.wrap(b).order(ByteOrder.nativeOrder());
            for (int i = 0; i + 16 <= n; i += 16) {                 // a watched file's events have no name
                opens += (events.getInt(i + 4) & IN_OPEN) != 0 && holders++ == 0 ? 1 : 0;
                closes += (events.getInt(i + 4) & IN_CLOSE) != 0 && --holders == 0 ? 1 : 0;
            }
        }
        return session && (watchFds.getShort(14) & POLLIN) != 0;
    }

    /** Prints what the program sends: each line (a &lt;…&gt; frame is one too) and each realtime byte by name. */
    private void print(Device device, int b) {
        String name = device.realtime(b);
        if (name != null || b < ' ' && b != '\r' && b != '\n' || b >= 0x7F) {
            show("received " + (name != null ? name : String.format("0x%02X", b)));
            return;
        }
        if (b >= ' ') {
            received.append((char) b);
            if (b != '>' || received.charAt(0) != '<') {
                return;
            }
        }
        if (received.length() > 0) {
            show("received " + received);
            received.setLength(0);
        }
    }

    /** Prints the text; the same text again in a row (a program's status polls) is counted, not printed again. */
    private void show(String text) {
        if (text.equals(lastReceived)) {
            repeats++;
            return;
        }
        if (repeats > 0) {
            System.out.println("  (and " + repeats + " times more)");
        }
        System.out.println(text);
        lastReceived = text;
        repeats = 0;
    }

    /** Writes the text while the port is open; with nobody listening it is dropped, as on a wire. */
    synchronized void write(String text) {
        if (connected()) {
            byte[] b = text.getBytes(StandardCharsets.ISO_8859_1);
            C.write(fd, b, new NativeLong(b.length));
        }
    }

    /** Reads from the master; -1 once the program has closed the port. */
    InputStream input() {
        return new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                return read(one, 0, 1) < 1 ? -1 : one[0] & 0xFF;
            }

            @Override
            public int read(byte[] b, int off, int len) {
                byte[] tmp = off == 0 ? b : new byte[len];
                long n = C.read(fd, tmp, new NativeLong(len)).longValue();
                if (n <= 0) {
                    return -1;
                }
                if (tmp != b) {
                    System.arraycopy(tmp, 0, b, off, (int) n);
                }
                return (int) n;
            }
        };
    }
}
