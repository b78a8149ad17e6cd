package com.solvaro.sensmail.web.spro;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads properties files from the classpath, e.g. /configuration/common-conf.properties (read once, then kept).
 */
public class PropertyLoader {

    private static final Logger log = LoggerFactory.getLogger(PropertyLoader.class);

    private static final Map<String, Properties> cache = new ConcurrentHashMap<String, Properties>();

    private PropertyLoader() {
    }

    /**
     * The properties of the classpath resource path (UTF-8). A missing or unreadable file gives
     * empty properties (and an error in the log).
     */
    public static Properties loadProperties(String path) {
        Properties props = cache.get(path);
        if (props != null) {
            return props;
        }
        props = new Properties();
        String resource = path.startsWith("/") ? path : "/" + path;
        InputStream in = PropertyLoader.class.getResourceAsStream(resource);
        if (in == null) {
            log.error("properties file not found in classpath : {}", resource);
            return props;
        }
        try {
            props.load(new InputStreamReader(in, "UTF-8"));
            cache.put(path, props);
        } catch (IOException e) {
            log.error("properties file read error : {} - {}", resource, e.toString());
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // ignored
            }
        }
        return props;
    }
}
