package com.alibaba.laiwang.photokit.browser;

import java.io.Serializable;

/** Source of a paged photo list, handed to the paging browser in its arguments. */
public interface PagingPhotoObjectsFetcher extends Serializable {
}
