/* Stand-in for com.solvaro.common.util.StopWatch of the maker's common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.common.util;

/** Measures elapsed time with named check points; toString() lists them. */
public class StopWatch {

    private long startTime;
    private long lastTime;
    private long stopTime;
    private final StringBuilder checks = new StringBuilder();

    /** Starts (or restarts) the watch. */
    public void start() {
        startTime = System.currentTimeMillis();
        lastTime = startTime;
        stopTime = 0;
        checks.setLength(0);
    }

    /** Records the time since the previous check point under name. */
    public void check(String name) {
        long now = System.currentTimeMillis();
        checks.append(name).append(" : ").append(now - lastTime).append(" ms\n");
        lastTime = now;
    }

    /** Stops the watch. */
    public void stop() {
        stopTime = System.currentTimeMillis();
    }

    /** Milliseconds from start to stop (or to now while running). */
    public long getElapsedTime() {
        return (stopTime == 0 ? System.currentTimeMillis() : stopTime) - startTime;
    }

    @Override
    public String toString() {
        return checks + "total : " + getElapsedTime() + " ms";
    }
}
