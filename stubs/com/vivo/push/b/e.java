// Stand-in for the unserved vivo push SDK (a push service that can't be had): the command sent in place of a request
// when the app's push is switched off in its client config
package com.vivo.push.b;

public final class e extends com.vivo.push.v {
}
