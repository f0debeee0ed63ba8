// Stand-in for the maker's IDL Marshal: a model that takes its decoded fields one by one, by field id
package com.selrovel.idl;

public interface Marshal {
    void decode(int fieldId, Object value);
}
