/*
 * Holds one page of navigator modules, with the cursor paging fields hasMore, pageSize and
 * nextCursor.
 */
package com.alibaba.taurus.navigator.bean

class NavigationListResponse {
	var hasMore: Boolean = false
	var pageSize: Int = 0
	var nextCursor: Int = 0
	var data: List<NavigatorAddModular> = emptyList()
}
