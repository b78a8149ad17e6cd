package com.solvaro.sensmail.web.logger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SenderLogger {

    private static final Logger log = LoggerFactory.getLogger("SENDER");

    public static final String PUBLIC_ADDRESS = "PUBLICADDRESS";
    public static final String PUBLIC_ADDRESS_IN_GROUP = "PUBLICADDRESS_IN_GROUP";
    public static final String ADDRESS = "ADDRESS";
    public static final String ADDRESS_GROUP = "ADDRESS_GROUP";
    public static final String EMAIL = "EMAIL";
    public static final String ORGANIZATION = "ORGANIZATION";
    public static final String ERROR_PARSE = "PARSE ERROR";

    /**
     * For example, send(EMAIL, "a", "b", "ip") writes "[ ip ] EMAIL : a -> b".
     */
    public static void send(String address_type, String from, String to, String ip) {

        log.info("[ {} ] {} : {} -> {}", ip, address_type, from, to);

    }

    /**
     * in_email is appended after to as a third hop, even though it comes before ip in the argument
     * list.
     */
    public static void send(String address_type, String from, String to, String in_email, String ip) {

        log.info("[ {} ] {} : {} -> {} -> {}", ip, address_type, from, to, in_email);

    }

    /**
     * Logs at error level and puts the message in parentheses after the recipient. ERROR_PARSE is
     * the label defined for such failures.
     */
    public static void error(String error_type, String from, String to, String errorMessage,
            String ip) {
        log.error("[ {} ] {} : {} -> {}({})", ip, error_type, from, to, errorMessage);
    }

}
