/*
 * Stand-in for JUnique's AlreadyLockedException (the library is served by no registry here):
 * another running instance already holds the lock with this id.
 */
package it.sauronsoftware.junique;

public class AlreadyLockedException extends Exception {

    public AlreadyLockedException(String id) {
        super("Lock already taken: " + id);
    }
}
