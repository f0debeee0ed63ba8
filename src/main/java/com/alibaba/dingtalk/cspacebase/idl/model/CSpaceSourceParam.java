package com.alibaba.dingtalk.cspacebase.idl.model;

import java.io.Serializable;

/**
 * The common source parameters that a space file request carries along (where the file comes
 * from). The space module's params hold it and hand it on unchanged.
 */
public class CSpaceSourceParam implements Serializable {
}
