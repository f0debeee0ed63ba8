/*
 * Mutable error record holding a domain, a numeric code and two message strings. Its fields are
 * public and are also exposed through getters.
 */
package com.alibaba.msgaudit;

public final class AuditError {
    public AuditErrDomain  domain = AuditErrDomain.CLIENT;
    public int             code = 0;
    public String          reason;
    public String          developerMessage;

    public AuditError() {
    }
    public AuditError(AuditErrDomain domain,
                     int code,
                     String reason,
                     String developerMessage) {
        // A null domain keeps the CLIENT default instead of storing null, so an object built
        // through this constructor starts with a non-null domain.
        if(domain!=null){
            this.domain = domain;
        }
        this.code = code;
        this.reason = reason;
        this.developerMessage = developerMessage;
    }

    public AuditErrDomain getDomain(){ return domain;}
    public int getCode(){ return code;}
    public String getReason(){ return reason;}
    public String getDeveloperMessage(){ return developerMessage;}

    @Override
    public String toString(){
        return "AuditError{" +
                "domain=" + domain +
                ",code=" + code +
                ",reason=" + reason +
                ",developerMessage=" + developerMessage +
                "}";
    }
}
