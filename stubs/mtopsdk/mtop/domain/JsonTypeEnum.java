// Stand-in for the maker's MTOP JsonTypeEnum: how the gateway formats its JSON answer
package mtopsdk.mtop.domain;

public enum JsonTypeEnum {
    JSON,
    ORIGINALJSON
}
