package com.alibaba.dingtalk.interactiveroom.sync

/**
 * The sync types under which an interactive room's notices are pushed; each notice handler
 * registers for its type. The numbers are this app's own choice: a server that pushes these
 * notices has to use the same ones.
 */
enum class SyncTypeEnum(val syncType: Int) {
    JOIN(57001),
    QUIT(57002),
    MusicStateChange(57003)
}
