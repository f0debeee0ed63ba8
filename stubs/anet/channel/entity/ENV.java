// Stand-in for the maker's anet ENV: the server environment a session center is set up for
package anet.channel.entity;

public enum ENV {
    ONLINE,
    PREPARE,
    TEST
}
