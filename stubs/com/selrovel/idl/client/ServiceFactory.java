// Stand-in for the maker's IDL ServiceFactory: proxies a service interface; each call is packed and sent over the project's LWP link, and the reply is unpacked into the handler's type
package com.selrovel.idl.client;

import com.selrovel.idl.service.ResultError;
import com.selrovel.pack.common.Cast;
import com.selrovel.pack.common.CastFactory;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ServiceFactory {
    private static final ConcurrentMap<Class<?>, Object> proxyCache = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> service) {
        Object proxy = proxyCache.get(service);
        if (proxy == null) {
            proxy = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service}, new Invoker(service));
            Object old = proxyCache.putIfAbsent(service, proxy);
            if (old != null) {
                proxy = old;
            }
        }
        return (T) proxy;
    }

    /** The request path of a call: "/r/" + the interface name without its "Service" suffix + "/" + the method. */
    static String url(Class<?> service, Method method) {
        String name = service.getSimpleName();
        if (name.endsWith("Service") && name.length() > "Service".length()) {
            name = name.substring(0, name.length() - "Service".length());
        }
        return "/r/" + name + "/" + method.getName();
    }

    private static final class Invoker implements InvocationHandler {
        private final Class<?> service;

        Invoker(Class<?> service) {
            this.service = service;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "equals":
                        return proxy == args[0];
                    default:
                        return service.getName() + "$Proxy";
                }
            }
            Object[] callArgs = args == null ? new Object[0] : args;
            RequestHandler<Object> handler = null;
            Type resultType = Object.class;
            List<Object> params = new ArrayList<>();
            Type[] types = method.getGenericParameterTypes();
            for (int i = 0; i < callArgs.length; i++) {
                if (callArgs[i] instanceof RequestHandler) {
                    @SuppressWarnings("unchecked")
                    RequestHandler<Object> h = (RequestHandler<Object>) callArgs[i];
                    handler = h;
                    if (types[i] instanceof ParameterizedType) {
                        resultType = ((ParameterizedType) types[i]).getActualTypeArguments()[0];
                    }
                } else if (!RequestHandler.class.isAssignableFrom(method.getParameterTypes()[i])) {
                    params.add(callArgs[i]);
                }
            }
            send(proxy, method, callArgs, params, handler, resultType);
            return null;
        }

        private void send(Object proxy, Method method, Object[] callArgs, List<Object> params,
                final RequestHandler<Object> handler, final Type resultType) {
            String url = url(service, method);
            Request.Builder builder = Request.request(url);
            builder.header("dt", "p");
            BaseRequestHandler<Object> base = handler instanceof BaseRequestHandler ? (BaseRequestHandler<Object>) handler : null;
            if (base != null) {
                base.setRequestBuilder(builder);
                for (Map.Entry<String, String> e : base.getHeaders().entrySet()) {
                    builder.header(e.getKey(), e.getValue());
                }
                RequestContext context = new RequestContext(builder, handler);
                for (RequestFilter filter : base.getBeforeFilters()) {
                    filter.filter(context);
                }
                base.onCallStart(proxy, method, callArgs, url);
                if (!base.handleRequest(url)) {
                    return;
                }
            }
            List<String> dt = builder.headers("dt");
            final String dataType = dt == null || dt.isEmpty() ? "p" : dt.get(dt.size() - 1);
            builder.payload(CastFactory.getCast(dataType).serialize(params, false));
            LWP.ask(builder.build(), new Reply() {
                @Override
                public void on(Object o) {
                    if (handler != null) {
                        deliver((Response) o, dataType, handler, resultType);
                    }
                }
            });
        }
    }

    static void deliver(Response response, String requestType, RequestHandler<Object> handler, Type resultType) {
        String responseType = response.header("dt");
        Cast cast = CastFactory.getCast(responseType != null ? responseType : requestType);
        Constants.Status status = response.status();
        byte[] payload = response.payload();
        try {
            if (status == Constants.Status.OK || status == Constants.Status.PARTIAL) {
                Object result = resultType == Void.class || payload == null ? null : cast.deserialize(payload, resultType);
                if (status == Constants.Status.PARTIAL && handler instanceof BaseStreamRequestHandler) {
                    ((BaseStreamRequestHandler<Object>) handler).a(result);
                } else {
                    handler.onSuccess(result);
                }
                return;
            }
            ResultError error = null;
            if (payload != null && payload.length > 0) {
                try {
                    error = (ResultError) cast.deserialize(payload, ResultError.class);
                } catch (RuntimeException e) {
                    error = null;
                }
            }
            if (error == null || error.code == null) {
                error = new ResultError(String.valueOf(status.code), String.valueOf(status));
            }
            handler.caught(error, null);
        } catch (RuntimeException e) {
            handler.caught(null, e);
        }
    }
}
