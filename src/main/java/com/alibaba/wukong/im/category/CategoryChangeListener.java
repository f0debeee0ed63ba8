package com.alibaba.wukong.im.category;

/** Hears categories that change or are removed. */
public interface CategoryChangeListener {

    /** A category changed: its title, order, or the conversations in it. */
    void a(CategoryObject category);

    /** A category was removed. */
    void b(CategoryObject category);
}
