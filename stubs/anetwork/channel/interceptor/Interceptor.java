// Stand-in for the maker's anetwork Interceptor: sees and may change each request and its callback before it is sent; a and intercept are the same call
package anetwork.channel.interceptor;

import anet.channel.request.Request;

import java.util.concurrent.Future;

public interface Interceptor {

    /** The rest of the chain: a()/request() the request, b()/callback() the callback, a(..)/proceed(..) goes on. */
    interface Chain {
        Request a();

        Callback b();

        Future a(Request request, Callback callback);

        default Request request() {
            return a();
        }

        default Callback callback() {
            return b();
        }

        default Future proceed(Request request, Callback callback) {
            return a(request, callback);
        }
    }

    default Future a(Chain chain) {
        return intercept(chain);
    }

    default Future intercept(Chain chain) {
        return a(chain);
    }
}
