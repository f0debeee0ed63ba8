/*
 * Network configuration read by the clients and by BizModel. environment picks the main base URL
 * and, in BizModel, the app key, while the AI base URL is the same in every environment.
 */
package com.daldator.hide_code_no_androidx.network;

public class HostUrl {

    public static boolean debug = true;
    public static int environment = 3;

    public final static String aiBaseUrl = "http://ai-service.example/";

    private final static String localBaseUrl = "http://203.0.113.10:8883/";
    private final static String stagingBaseUrl = "http://203.0.113.20:8080/";
    private final static String testBaseUrl = "http://preview-api.example/";
    private final static String onlineBaseUrl = "https://primary-api.example/";
    private final static String productionBaseUrl = "https://main-api.example/";

    /**
     * Computed once during static initialization, after environment has been assigned because it
     * is declared later. Changing environment at runtime does not update it. With environment 3 it
     * holds productionBaseUrl.
     */
    public static String baseUrl = resolveBaseUrl();

    // Picks the base URL for the configured environment; unknown values fall back to production.
    private static String resolveBaseUrl() {
        switch (environment) {
            case 0:
                return localBaseUrl;
            case 1:
                return testBaseUrl;
            case 2:
                return onlineBaseUrl;
            case 3:
                return productionBaseUrl;
            case 4:
                return stagingBaseUrl;
            default:
                return productionBaseUrl;
        }
    }
}
