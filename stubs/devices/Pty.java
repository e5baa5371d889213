// Stand-in device support for testing without hardware: opens a pseudo-terminal (the "serial port" a
// program connects to in place of a USB device) through libc with JNA, and runs a device's session loop on it.
package devices;

import com.sun.jna.Library;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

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
    }

    /** What a device does with a session. */
    interface Device {
        void onOpen();
        void onByte(int b);
        void onClose();
    }

    private static final int O_RDWR = 2, O_NOCTTY = 0x100, TCSANOW = 0, POLLIN = 1, POLLHUP = 0x10;
    private static final LibC C = LibC.C;

    final String path;
    private final int fd;
    private final Memory pollFd = new Memory(8);

    private Pty(int fd, String path) {
        this.fd = fd;
        this.path = path;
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
        System.out.println(what + " stand-in device on " + path + "; start the program with:");
        for (String id : ids) {
            System.out.println("  -Dserial.devices=" + path + "=" + id);
        }
        return new Pty(fd, path);
    }

    /** True while a program holds the port open. */
    synchronized boolean connected() {
        pollFd.setInt(0, fd);
        pollFd.setShort(4, (short) POLLIN);
        pollFd.setShort(6, (short) 0);
        return C.poll(pollFd, new NativeLong(1), 0) >= 0 && (pollFd.getShort(6) & POLLHUP) == 0;
    }

    /** Serves sessions for ever: waits for the port to be opened, then feeds each byte to the device. */
    void serve(Device device) throws InterruptedException, IOException {
        InputStream in = input();
        byte[] buf = new byte[512];
        while (true) {
            while (!connected()) {
                Thread.sleep(100);
            }
            System.out.println("port opened");
            device.onOpen();
            int n;
            while ((n = in.read(buf)) > 0) {
                for (int i = 0; i < n; i++) {
                    device.onByte(buf[i] & 0xFF);
                }
            }
            device.onClose();
            System.out.println("port closed");
        }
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

    OutputStream output() {
        return new OutputStream() {
            @Override
            public void write(int b) {
                Pty.this.write(String.valueOf((char) (b & 0xFF)));
            }

            @Override
            public void write(byte[] b, int off, int len) {
                Pty.this.write(new String(b, off, len, StandardCharsets.ISO_8859_1));
            }
        };
    }
}
