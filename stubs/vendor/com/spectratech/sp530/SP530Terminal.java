/*
 * Stand-in for the Spectratech SP530 card terminal, a device that cannot be had here. It keeps
 * whether it is connected and verified and whether its pinpad is busy, receives files (their
 * names and bytes) into a storage of limited size, applies a TMS update and reboots. Tests and
 * the example set its state; a test may pause it so that a file being received waits (a long
 * transfer) until it is resumed.
 */
package com.spectratech.sp530;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class SP530Terminal {
    private static final SP530Terminal terminal = new SP530Terminal();

    private boolean connected;
    private boolean verified;
    private boolean busy;
    private boolean paused;
    private long storageCapacity = 64L * 1024 * 1024;
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private String tmsVersion;
    private int rebootCount;

    public static SP530Terminal get() {
        return terminal;
    }

    public synchronized void setConnected(boolean connected) {
        this.connected = connected;
    }

    public synchronized void setVerified(boolean verified) {
        this.verified = verified;
    }

    /** Verified only while connected. */
    public synchronized boolean isVerified() {
        return connected && verified;
    }

    public synchronized void setBusy(boolean busy) {
        this.busy = busy;
    }

    public synchronized boolean isBusy() {
        return busy;
    }

    public synchronized void setStorageCapacity(long bytes) {
        storageCapacity = bytes;
    }

    /** While paused, a file being received waits until the terminal is resumed. */
    public synchronized void setPaused(boolean paused) {
        this.paused = paused;
        notifyAll();
    }

    /** Fails when the terminal is not connected or the file does not fit in its storage. */
    public synchronized void receiveFile(String name, byte[] data) throws IOException {
        while (paused) {
            try {
                wait();
            } catch (InterruptedException e) {
                throw new InterruptedIOException("SP530 receive interrupted");
            }
        }
        if (!connected)
            throw new IOException("SP530 not connected");
        long used = 0;
        for (Map.Entry<String, byte[]> file : files.entrySet())
            if (!file.getKey().equals(name))
                used += file.getValue().length;
        if (used + data.length > storageCapacity)
            throw new IOException("SP530 storage full: " + name);
        files.put(name, data.clone());
    }

    public synchronized Map<String, byte[]> getFiles() {
        return new LinkedHashMap<>(files);
    }

    /** Installs the received files as the given TMS version. */
    public synchronized void applyUpdate(String version) throws IOException {
        if (!connected)
            throw new IOException("SP530 not connected");
        if (files.isEmpty())
            throw new IOException("SP530 received no TMS files");
        tmsVersion = version;
    }

    public synchronized String getTmsVersion() {
        return tmsVersion;
    }

    /** A reboot ends whatever the pinpad was doing. */
    public synchronized void reboot() {
        rebootCount++;
        busy = false;
    }

    public synchronized int getRebootCount() {
        return rebootCount;
    }

    /** Back to a new, unconnected terminal with an empty storage. */
    public synchronized void reset() {
        connected = false;
        verified = false;
        busy = false;
        paused = false;
        notifyAll();
        storageCapacity = 64L * 1024 * 1024;
        files.clear();
        tmsVersion = null;
        rebootCount = 0;
    }
}
