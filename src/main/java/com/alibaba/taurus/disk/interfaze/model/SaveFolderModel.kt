package com.alibaba.taurus.disk.interfaze.model

/**
 * 保存文件夹参数类
 */
class SaveFolderModel private constructor(
    /**
     * 保存操作的源路径
     */
    val source: TaurusSpaceDentry,
) {
    companion object {
        /**
         * 创建保存文件夹参数类
         * @param source 保存操作的源路径
         * @return 保存文件夹参数类实例
         */
        fun create(source: TaurusSpaceDentry): SaveFolderModel {
            // This has no @JvmStatic, so Java callers must reach it through
            // SaveFolderModel.Companion.
            return SaveFolderModel(source)
        }
    }
}
