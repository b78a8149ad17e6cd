/* Stand-in for com.solvaro.sensmail.common.logger.ErrorTraceLogger of the maker's SensMail common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.sensmail.common.logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs a throwable with its stack trace under a new error id, which the caller puts in its own log line.
 */
public class ErrorTraceLogger {

    private static final Logger log = LoggerFactory.getLogger("ERROR_TRACE");

    private static final AtomicInteger counter = new AtomicInteger();

    /** Logs the throwable and returns its error id. */
    public static String log(Throwable e) {
        String errorId = "E" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date())
                + String.format("%04d", counter.incrementAndGet() % 10000);
        log.error("[" + errorId + "] " + e, e);
        return errorId;
    }
}
