/*
 * Stand-in for JUnique (single-instance lock, served by no registry here): the lock is an exclusive
 * file lock in the temporary folder, held until the JVM exits.
 */
package it.sauronsoftware.junique;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;

public final class JUnique {

    private static final Map<String, FileLock> LOCKS = new HashMap<>();

    private JUnique() {
    }

    public static synchronized void acquireLock(String id) throws AlreadyLockedException {
        if (LOCKS.containsKey(id)) {
            throw new AlreadyLockedException(id);
        }
        File file = new File(System.getProperty("java.io.tmpdir"), "junique-" + id + ".lock");
        try {
            FileLock lock = new RandomAccessFile(file, "rw").getChannel().tryLock();
            if (lock == null) {
                throw new AlreadyLockedException(id);
            }
            LOCKS.put(id, lock);
        } catch (IOException exception) {
            throw new AlreadyLockedException(id);
        }
    }
}
