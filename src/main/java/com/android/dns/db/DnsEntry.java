package com.android.dns.db;

import com.alibaba.alimei.orm.Column;
import com.alibaba.alimei.orm.TableEntry;

/**
 * A row of the "Dns" table: one resolved address of a host. The columns that
 * DnsDBDatasourceImpl queries by name are hostname, serverType and dns_type.
 */
public class DnsEntry extends TableEntry {
    /** column hostname */
    public String hostName;
    public String ip;
    public String isp;
    public long expireTime;
    public int ttl;
    /** holds DnsIpModel.priority */
    public int networkType;
    /** column serverType */
    public String serverType;
    /** column dns_type: A or AAAA */
    @Column("dns_type")
    public String dnsType;
}
