/*
 * Copies three entries from the raw map, then scans the result string's pairs for three keys. For
 * a key that repeats, the last value wins. A null map or null result leaves the matching fields
 * null.
 */
package com.example.nft.nftongapp.util;

import java.util.Map;

/**
 * The result map of an Alipay auth: resultStatus, result, memo. "result" is a '&'-joined list of
 * key=value pairs, from which result_code, auth_code and alipay_open_id are taken.
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            // Each pair splits at its first '=', so the value may itself contain '='; pieces with
            // no '=' are skipped.
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // Strips one surrounding pair of double quotes, so "X1" in quotes becomes X1; the
            // length check keeps a lone quote character from being cut.
            if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
                value = value.substring(1, value.length() - 1);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("alipay_open_id".equals(key)) {
                alipayOpenId = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}"
                + ";authCode={" + authCode + "};alipayOpenId={" + alipayOpenId + "}";
    }
}
