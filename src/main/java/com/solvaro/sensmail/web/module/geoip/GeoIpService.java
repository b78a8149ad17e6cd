/*
 * Finds the first public IPv4 address a mail came from by scanning its Received headers from the
 * last array element back to the first, then asks the GeoIP LookupService for that address's
 * country. getMailHeaderSendIp fills a GeoIpOriginalCountryBean with the address or "" and
 * defaults both country fields to "-", replacing them only on a usable lookup; findOriginalIp does
 * the scan and isPublic drops reserved and private ranges.
 */
package com.solvaro.sensmail.web.module.geoip;

import com.maxmind.geoip.Country;
import com.maxmind.geoip.LookupService;
import com.solvaro.sensmail.web.common.ImGeoIPLookup;
import com.solvaro.sensmail.web.database.domain.GeoIpOriginalCountryBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <pre>
 * 메일의 최초 발송 IP 와 그 국가 (GeoIP)
 * </pre>
 */
@Service
public class GeoIpService {

    private static final Logger logger = LoggerFactory.getLogger(GeoIpService.class);

    /** 국가 정보가 없을 때의 코드와 이름 */
    public static final String UNKNOWN = "-";

    /**
     * Four groups of 1 to 3 digits not touching another digit or dot, so nothing inside a longer
     * dotted string such as 1.2.3.4.5 matches; the 0 to 255 range is checked later in isPublic.
     */
    private static final Pattern IPV4 = Pattern.compile("(?<![\\d.])(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})(?![\\d.])");
    private static final Pattern BY = Pattern.compile("\\sby\\s", Pattern.CASE_INSENSITIVE);

    /**
     * Received 헤더들에서 최초 발송 IP 를 찾고 그 국가를 구한다.
     * 헤더는 위(최근)에서 아래(처음) 순서이므로 가장 아래 헤더부터 보며, 각 헤더의 "from" 부분에 있는
     * 첫 공인 IPv4 주소를 최초 발송 IP 로 한다. 찾지 못하면 IP 는 "" , 국가는 "-" 이다.
     *
     * @param received - Received 헤더 값들 (null 가능)
     */
    public GeoIpOriginalCountryBean getMailHeaderSendIp(String[] received) {
        GeoIpOriginalCountryBean bean = new GeoIpOriginalCountryBean();
        String ip = findOriginalIp(received);
        bean.setOriginalSendIp(ip == null ? "" : ip);
        bean.setCountryCode(UNKNOWN);
        bean.setCountryName(UNKNOWN);
        if (ip == null) {
            return bean;
        }
        LookupService lookup = ImGeoIPLookup.getInstance();
        if (lookup == null) {
            return bean;
        }
        try {
            Country country = lookup.getCountry(ip);
            // A null code or the code "--" keeps the "-" defaults.
            if (country != null && country.getCode() != null && !"--".equals(country.getCode())) {
                bean.setCountryCode(country.getCode());
                bean.setCountryName(country.getName());
            }
        } catch (Exception e) {
            logger.error("geoip lookup error : {} - {}", ip, e.toString());
        }
        return bean;
    }

    private String findOriginalIp(String[] received) {
        if (received == null) {
            return null;
        }
        for (int i = received.length - 1; i >= 0; i--) {
            String header = received[i];
            if (header == null) {
                continue;
            }
            // Collapsing whitespace lets folded multi-line headers be searched as one line.
            String from = header.replaceAll("\\s+", " ").trim();
            // Headers starting with "by" are skipped whole; otherwise only the text before the
            // first " by " is searched.
            if (from.regionMatches(true, 0, "by ", 0, 3)) {
                continue;
            }
            Matcher by = BY.matcher(from);
            if (by.find()) {
                from = from.substring(0, by.start());
            }
            Matcher m = IPV4.matcher(from);
            while (m.find()) {
                if (isPublic(m)) {
                    return m.group();
                }
            }
        }
        return null;
    }

    private boolean isPublic(Matcher m) {
        int[] o = new int[4];
        for (int i = 0; i < 4; i++) {
            o[i] = Integer.parseInt(m.group(i + 1));
            if (o[i] > 255) {
                return false;
            }
        }
        // Rejected ranges: first octet 0, 10, 127 or 224 and above, then 169.254, 172.16 to
        // 172.31, 192.168 and 100.64 to 100.127.
        if (o[0] == 0 || o[0] == 10 || o[0] == 127 || o[0] >= 224) {
            return false;
        }
        if (o[0] == 169 && o[1] == 254) {
            return false;
        }
        if (o[0] == 172 && o[1] >= 16 && o[1] <= 31) {
            return false;
        }
        if (o[0] == 192 && o[1] == 168) {
            return false;
        }
        if (o[0] == 100 && o[1] >= 64 && o[1] <= 127) {
            return false;
        }
        return true;
    }
}
