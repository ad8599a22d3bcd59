/*
 * Converts request strings to and from the wire format used with the server. Encoding gzips the
 * text, Base64-encodes it and inserts random characters at fixed places before URL-encoding.
 * Decoding removes those characters at the same fixed offsets and reverses the Base64 and gzip
 * steps, so both methods must change together. Failures inside the helpers are swallowed and show
 * up as null or empty results rather than exceptions.
 */
package com.norvazo.wallpaper.data.api.codec;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ParamCodec {

    // Gzips and Base64-encodes the value, pads it with random characters and URL-encodes the result.
    public static String encodeParam(String value) {
        byte[] zip = gzipCompress(value.trim());
        String strRawBase64 = Base64.encodeToString(zip, Base64.DEFAULT);

        // Gzip output alone has 18 header and trailer bytes, so its Base64 form is always longer
        // than 10 characters and this split stays in range.
        strRawBase64 = strRawBase64.substring(0, 10)
                + randomAlphanumeric(5)
                + strRawBase64.substring(10);

        // Worked lengths: a 40-character Base64 string grows to 45 after the inner insert and to
        // 55 after these five characters on each side.
        strRawBase64 = randomAlphanumeric(5) + strRawBase64 + randomAlphanumeric(5);

        // Base64.DEFAULT wraps lines at 76 characters and ends with a line break. All of these
        // fall after index 15, so removing them shifts no offset that decodeParam relies on, and
        // the suffix stays as the last five characters.
        strRawBase64 = strRawBase64.replace("\n", "");// remove new line character which is \n
        strRawBase64 = urlEncode(strRawBase64);
        return strRawBase64;
    }

    // Strips the random padding added by encodeParam, then decodes, gunzips and URL-decodes the value.
    public static String decodeParam(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            String strHtmlDecode = value;
            // These steps mirror encodeParam: drop the five trailing characters, then the five
            // leading ones, then the five inserted after the tenth Base64 character.
            strHtmlDecode = strHtmlDecode.substring(0, strHtmlDecode.length() - 5);
            strHtmlDecode = strHtmlDecode.substring(5);
            strHtmlDecode = strHtmlDecode.substring(0, 10) + strHtmlDecode.substring(15);
            byte[] bytesArray = Base64.decode(strHtmlDecode, Base64.DEFAULT);
            strHtmlDecode = gunzipToString(bytesArray);
            // URL decoding is applied to the gunzipped text, so any percent escapes or plus signs
            // in the payload become their characters here.
            strHtmlDecode = urlDecode(strHtmlDecode);

            return strHtmlDecode;
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] gzipCompress(String str) {
        byte[] buff = null;
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream(str.length());
            GZIPOutputStream gzip = new GZIPOutputStream(outStream);
            gzip.write(str.getBytes("UTF-8"));
            gzip.close();
            buff = outStream.toByteArray();
            outStream.close();
        } catch (Exception e) {
            buff = null;
        }

        return buff;
    }

    private static String gunzipToString(byte[] compressedStr) {
        if (compressedStr == null || compressedStr.length == 0) {
            return "";
        }
        String retStr = "";
        try {
            if (isGzip(compressedStr)) {
                GZIPInputStream gunzip = new GZIPInputStream(new ByteArrayInputStream(compressedStr));
                BufferedReader in = new BufferedReader(new InputStreamReader(gunzip, "UTF-8"));
                String line = null;
                StringBuffer bufferedStrBuff = new StringBuffer();
                // readLine strips line terminators, so multi-line content is joined with no
                // separators.
                while ((line = in.readLine()) != null) {
                    bufferedStrBuff.append(line);
                }
                return bufferedStrBuff.toString();
            } else {
                // Input without the gzip header is read as plain text in the platform default
                // charset.
                retStr = new String(compressedStr);
            }
        } catch (Exception e) {
        }
        return retStr;
    }

    // Checks for the gzip magic header 0x1f 0x8b.
    private static boolean isGzip(byte[] input) {
        return input[0] == 31 && input[1] == -117;
    }

    private static String randomAlphanumeric(int count) {
        String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        SecureRandom random = null;
        random = new SecureRandom();

        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < count; i++) {
            // Characters are drawn uniformly from the 62 letters and digits, so the padding never
            // needs escaping in urlEncode.
            buff.append(chars.charAt(random.nextInt(chars.length())));
        }
        return buff.toString();
    }

    public static String urlEncode(String value) {
        if (value != null) {
            try {
                value = URLEncoder.encode(value, "utf-8");
            } catch (Exception e) {
            }

        }
        return value;
    }

    public static String urlDecode(String value) {
        if (value != null) {
            try {
                value = URLDecoder.decode(value, "utf-8");
            } catch (Exception e) {
            }
        }
        return value;
    }
}
