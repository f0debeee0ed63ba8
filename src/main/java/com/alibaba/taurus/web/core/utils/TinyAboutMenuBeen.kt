/*
 * Holds an app's display name, description and logo media id, each empty by default.
 */
package com.alibaba.taurus.web.core.utils

class TinyAboutMenuBeen {
    var showName ="";
    var description =""
    var logoMediaId =""
}
