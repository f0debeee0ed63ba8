// Stand-in for the unserved vivo push SDK (a push service that can't be had): a command for the push service
package com.vivo.push;

public abstract class v {
}
