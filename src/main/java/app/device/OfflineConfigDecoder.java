package app.device;

/**
 * The offline sandbox config ships encoded in the asset sandboxConfig.cfg. This project decodes
 * no hidden data, so there is no offline config: decode() gives null, and the
 * sandbox runs on the config that the server sends and ConfigManager2 stores.
 */
public class OfflineConfigDecoder {
    private OfflineConfigDecoder() {
    }

    public static String decode(String encoded) {
        return null;
    }
}
