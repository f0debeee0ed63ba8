package com.alibaba.taurus.disk.interfaze;

/**
 * TaurusDisk 公开的正式服务API定义
 */
public class DiskConsts {
  /** 初始化路径 */
  public static final String initPath = "/disk/init";
}
