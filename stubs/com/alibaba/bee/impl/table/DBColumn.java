// Stand-in for the maker's bee @DBColumn: a stored field's column name, order, nullability, default and indexes
package com.alibaba.bee.impl.table;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DBColumn {
    String name();

    int sort();

    boolean nullable() default true;

    String defaultValue() default "";

    String indexName() default "";

    String uniqueIndexName() default "";

    /** The row key: the table's INTEGER PRIMARY KEY in place of _id; 0 gets a new key on insert. */
    boolean id() default false;
}
