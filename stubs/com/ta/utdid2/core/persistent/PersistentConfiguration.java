// Stand-in for the maker's UTDID PersistentConfiguration: the class whose calls mark UTDID's own storage access
package com.ta.utdid2.core.persistent;

public class PersistentConfiguration {
}
