/*
 * Implemented by anything CompatManager selects by minimum server version.
 */
package com.alibaba.taurus.framework.compat;

@Deprecated
public interface ServerCompatible {

    CompatServerVersion getVersion();

}
