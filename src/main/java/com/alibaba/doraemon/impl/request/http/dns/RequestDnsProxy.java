/*
 * Picks an HTTP DNS source for each host. Hosts in the fixed list go to the Gaea resolver. Other
 * hosts go to the public HTTP DNS only when its switch is on, and any remaining host gets null so
 * AbsBaseDns uses the system resolver.
 */
package com.alibaba.doraemon.impl.request.http.dns;

import com.alibaba.doraemon.DoraemonSwitch;
import com.alibaba.doraemon.impl.request.http.dns.impl.GaeaSmartDns;
import com.alibaba.doraemon.impl.request.http.dns.impl.PublicDns;

import java.util.ArrayList;
import java.util.List;

public class RequestDnsProxy extends AbsBaseDns  {

    /**
     * Matching uses exact, case-sensitive equality through List.contains, so subdomains of these
     * hosts do not match.
     */
    private static final List<String> sHostGaeaDnsSupport = new ArrayList<>();
    static {
        sHostGaeaDnsSupport.add("file.app.example");
        sHostGaeaDnsSupport.add("down-cdn.app.example");
        sHostGaeaDnsSupport.add("down.app.example");
        sHostGaeaDnsSupport.add("gw.cdn.example");
        sHostGaeaDnsSupport.add("img.cdn.example");
        sHostGaeaDnsSupport.add("package.app.example");
        sHostGaeaDnsSupport.add("static.app.example");
        sHostGaeaDnsSupport.add("down-sr.app.example");
    }

    /**
     * Each proxy owns its own resolvers and calls only their getRequestDnsResult, never their
     * lookup.
     */
    private GaeaSmartDns mGaeaSmartDns = new GaeaSmartDns();
    private PublicDns mPublicDns = new PublicDns();


    @Override
    public RequestDnsResult getRequestDnsResult(String hostname) {
        if(sHostGaeaDnsSupport.contains(hostname)) {
            return mGaeaSmartDns.getRequestDnsResult(hostname);
        }else if(DoraemonSwitch.isPublicHttpDnsEnable()) {
            return mPublicDns.getRequestDnsResult(hostname);
        }
        return null;
    }

}
