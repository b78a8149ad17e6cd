package com.solvaro.sensmail.web.logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes an exception with its stack trace to the error trace log under a new error id.
 * The caller puts the returned id in its own (short) log line, so both can be matched.
 */
public class ErrorTraceLogger {

    private static final Logger log = LoggerFactory.getLogger("ERROR_TRACE");

    private static final AtomicInteger counter = new AtomicInteger();

    /**
     * A new error id: time stamp and a sequence number, e.g. E20240101123000123-0007.
     */
    public static String getId() {
        return "E" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + "-"
                + String.format("%04d", counter.incrementAndGet() % 10000);
    }

    /**
     * Logs the throwable with its stack trace and returns its error id.
     */
    public static String log(Throwable e) {
        String errorId = getId();
        log.error("[" + errorId + "] " + getMethodName(e) + " - " + e, e);
        return errorId;
    }

    /**
     * Where the throwable was thrown: "class.method(line)" of its first stack frame.
     */
    public static String getMethodName(Throwable e) {
        if (e == null) {
            return "";
        }
        StackTraceElement[] trace = e.getStackTrace();
        if (trace == null || trace.length == 0) {
            return e.getClass().getName();
        }
        StackTraceElement top = trace[0];
        return top.getClassName() + "." + top.getMethodName() + "(" + top.getLineNumber() + ")";
    }
}
