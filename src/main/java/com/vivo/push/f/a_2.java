/*
 * Casts the command to com.vivo.push.b.c and looks up an object through aa.a. A missing object
 * reports 1005 and stops, and a failing y.a check reports its own code and stops. In the remaining
 * cases a_2.a receives this.a, the object's a() and the command.
 */
package com.vivo.push.f;

final class a_2 extends com.vivo.push.s {

    /**
     * 构造函数
     *
     * @param cmd 命令
     */
    a_2(com.vivo.push.v cmd) {
        super(cmd);
    }

    /**
     * 处理命令
     *
     * @param cmd 命令
     */
    @Override
    public final void a(com.vivo.push.v cmd){
        com.vivo.push.b.c cmd1       = (com.vivo.push.b.c) cmd;
        com.vivo.push.model.b cb         = com.vivo.push.util.aa.a(this.a, com.vivo.push.restructure.a_2.a().f());
        String appId = cb == null ? null : cb.a();
        if (cb == null) {
            com.vivo.push.m.a().a(cmd1.f(), 1005, new Object[0]);
            return;
        } else if (cb.c()) {
            com.vivo.push.m.a().a(cmd1.f(), 1004, new Object[0]);
            // When c() is true, 1004 is reported and a new e is forwarded in place of the incoming
            // command.
            cmd = new com.vivo.push.b.e();
        } else {
            int checkRet = com.vivo.push.util.y.a(cmd1);
            if (checkRet != 0) {
                com.vivo.push.m.a().a(cmd1.f(), checkRet, new Object[0]);
                return;
            }
        }

        com.vivo.push.a.a_2.a(this.a, appId, cmd);
    }
}
