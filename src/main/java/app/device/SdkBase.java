package app.device;

/**
 * The request data that an XmlRequest carries; each request kind (EmmRequestInfo, ...) adds its own.
 */
public class SdkBase {
}
