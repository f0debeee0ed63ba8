/*
 * Identity is menuId alone: two menus with equal ids are equal and hash alike, whatever icon or
 * name they carry.
 */
package com.alibaba.taurus.cdocuments.menus

class Menu (val menuId: Int, var menuIconFontResourceId: Int, var menuName: String) {
    override fun hashCode(): Int {
        return menuId
    }

    override fun equals(other: Any?): Boolean {
        return when {
            other == null -> false
            other is Menu && other.menuId == this.menuId -> true
            else -> super.equals(other)
        }
    }
}
