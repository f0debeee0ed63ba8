// Stand-in for the maker's MTOP EnvModeEnum: the gateway environment
package mtopsdk.mtop.domain;

public enum EnvModeEnum {
    ONLINE,
    PREPARE,
    TEST
}
