/*
 * Stand-in for com.erigir.mslinks.ShellLink (a Windows shortcut writer, served by no registry here).
 * It hands on to the served mslinks package (org.jabref:mslinks), which writes the .lnk file.
 */
package com.erigir.mslinks;

import java.io.IOException;

public class ShellLink {

    private final mslinks.ShellLink link = new mslinks.ShellLink();

    public ShellLink setTarget(String target) {
        link.setTarget(target);
        return this;
    }

    public ShellLink setWorkingDir(String workingDir) {
        link.setWorkingDir(workingDir);
        return this;
    }

    public ShellLink setIconLocation(String iconLocation) {
        link.setIconLocation(iconLocation);
        return this;
    }

    public ShellLink saveTo(String path) throws IOException {
        link.saveTo(path);
        return this;
    }
}
