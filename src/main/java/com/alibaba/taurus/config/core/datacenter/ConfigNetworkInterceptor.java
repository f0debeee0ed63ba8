/*
 * Tags configuration-service requests with the client's cached app and tenant index ids, then
 * reads the index headers the server sends back and triggers a refetch when the server's index is
 * newer. Two request pipelines are handled: the anet Interceptor path through a(Chain) and the
 * NetworkInterceptor path through intercept. Both use isConfigRequest to pick which requests to
 * tag and read the local index from ConfigCacheManager's "indexId" entries. Both hand the response
 * headers to an IO-executor task that ends in refreshAppIndex and refreshTenantIndex. Requests
 * that are not config requests pass through unchanged.
 */
package com.alibaba.taurus.config.core.datacenter;

import android.text.TextUtils;

import anet.channel.bytes.ByteArray;
import anet.channel.request.Request;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.taurus.network.request.AecpGatewayRequest;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.core.ConfigLogger;
import com.alibaba.taurus.config.core.db.ConfigEntity;
import com.alibaba.taurus.network.IRequest;
import com.alibaba.taurus.network.IResult;
import com.alibaba.taurus.network.NetworkInterceptor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public class ConfigNetworkInterceptor implements Interceptor, NetworkInterceptor {

	private final static String TAG = "ConfigNetworkInterceptor";

	/**
	 * Works on a rebuilt copy of the chain's request. Non-config requests continue with
	 * NonCallback, which only forwards events. Config requests get the five cc- headers and a
	 * callback that also inspects the response headers.
	 */
	@Override
	public Future a(final Interceptor.Chain chain) {
		Request originalRequest = chain.a().newBuilder().build();
		String url = originalRequest.getUrlString();
		if (!isConfigRequest(url)) {
			return chain.a(originalRequest, new NonCallback(chain));
		}

		Request.Builder builder = originalRequest.newBuilder();

		ConfigEntity appIndexConfig = ConfigCacheManager.getInstance().findConfig("app", "indexId");
		// A missing or empty cached index is sent as 0, so with no "app"/"indexId" entry the
		// request carries cc-idx-app: 0.
		long appIndex = appIndexConfig == null || TextUtils.isEmpty(appIndexConfig.getValue()) ? 0 : StringUtil.parseLong(appIndexConfig.getValue());
		ConfigEntity tenantIndexConfig = ConfigCacheManager.getInstance().findConfig("tenant", "indexId");
		long tenantIndex = tenantIndexConfig == null || TextUtils.isEmpty(tenantIndexConfig.getValue()) ? 0 : StringUtil.parseLong(tenantIndexConfig.getValue());

		Callback callback = new Callback() {
			@Override
			public void a(int statusCode, Map<String, List<String>> rspHeaderMap) {
				scheduleHeaderUpdate(rspHeaderMap);
				// The index check is queued on the IO executor before the headers are forwarded,
				// so the comparison and any refetch never hold up the response callback. It runs
				// on every header callback, whatever the status code.
				chain.b().a(statusCode, rspHeaderMap);
			}

			@Override
			public void a(int offset, int dataSize, ByteArray byteArray) {
				chain.b().a(offset, dataSize, byteArray);
			}

			@Override
			public void a(DefaultFinishEvent defaultFinishEvent) {
				chain.b().a(defaultFinishEvent);
			}
		};

		builder.addHeader("cc-req", "1")
				.addHeader("cc-code", String.valueOf(1001))
				.addHeader("cc-tid", LoginManager.getInstance().getRefreshToken())
				.addHeader("cc-idx-app", String.valueOf(appIndex))
				.addHeader("cc-idx-tenant", String.valueOf(tenantIndex));
		originalRequest = builder.build();
		return chain.a(originalRequest, callback);
	}

	private void scheduleHeaderUpdate(final Map<String, List<String>> rspHeaderMap) {
		ThreadPool.getInstance().getIoExecutor().execute(new Runnable() {
			@Override
			public void run() {
				updateIndexFromHeaders(rspHeaderMap);
			}
		});
	}

	/**
	 * Only the first value of each index header is read, and a missing or empty header skips that
	 * namespace. A value that fails to parse is logged and compared as 0, which triggers no fetch
	 * unless the local index is negative.
	 */
	private void updateIndexFromHeaders(final Map rspHeaderMap) {
		//1.update app
		List cc = (List) rspHeaderMap.get("cc-idx-app");
		if (cc != null) {
			if (cc.size() > 0) {

				int index = 0;
				try {
					index = Integer.parseInt((String) cc.get(0));
				} catch (Exception e) {
					ConfigLogger.logException(TAG, "error cc-idx-app:", e);
				}
				refreshAppIndex(index);
			}
		}

		//2.update tenant
		cc = (List) rspHeaderMap.get("cc-idx-tenant");
		if (cc != null) {
			if (cc.size() > 0) {
				int index = 0;
				try {
					index = Integer.parseInt((String) cc.get(0));
				} catch (Exception e) {
					ConfigLogger.logException(TAG, "error cc-idx-tenant:", e);
				}
				refreshTenantIndex(index);
			}
		}
	}

	/**
	 * A config request is any URL starting with the environment's type-2 base URL, except URLs
	 * containing "/one-configuration", which are left untagged.
	 */
	private boolean isConfigRequest(String url) {
		return url.startsWith(BundlePlatform.getService(ConfigService.class).getEnvConfig().getUrlByType(2)) && !url.contains("/one-configuration");
	}

	@Override
	public IResult intercept(NetworkInterceptor.Chain chain) {
		IRequest originalIRequest = chain.request();
		String url = originalIRequest.getUrl();
		if (!isConfigRequest(url)) {
			return chain.proceed(chain.request());
		}

		ConfigEntity appIndexConfig = ConfigCacheManager.getInstance().findConfig("app", "indexId");
		long appIndex = appIndexConfig == null || TextUtils.isEmpty(appIndexConfig.getValue()) ? 0 : StringUtil.parseLong(appIndexConfig.getValue());
		ConfigEntity tenantIndexConfig = ConfigCacheManager.getInstance().findConfig("tenant", "indexId");
		long tenantIndex = tenantIndexConfig == null || TextUtils.isEmpty(tenantIndexConfig.getValue()) ? 0 : StringUtil.parseLong(tenantIndexConfig.getValue());

		IRequest requestOldWay = originalIRequest;
		if (requestOldWay instanceof AecpGatewayRequest) {
			((AecpGatewayRequest) requestOldWay).addHeader("cc-req", "1")
					.addHeader("cc-code", String.valueOf(1001))
					.addHeader("cc-tid", LoginManager.getInstance().getRefreshToken())
					.addHeader("cc-idx-app", String.valueOf(appIndex))
					.addHeader("cc-idx-tenant", String.valueOf(tenantIndex));
		}

		IResult iResult = chain.proceed(requestOldWay.copy());
		// Unlike the anet path, the index check here runs only for successful results.
		if (iResult.isSuccess()) {
			scheduleFetchUpdate(iResult.getHeaders());
		}

		return iResult;
	}

	private void scheduleFetchUpdate(final Map<String, String> rspHeadersMap) {
		ThreadPool.getInstance().getIoExecutor().execute(new Runnable() {
			@Override
			public void run() {
				fetchIndexFromHeaders(rspHeadersMap);
			}
		});
	}

	/**
	 * Here each header is a single string, converted with 0 as the default. Both namespaces are
	 * always checked, even when a header is absent.
	 */
	private void fetchIndexFromHeaders(final Map map) {
		//1.update app
		String cc = (String) map.get("cc-idx-app");
		int serverAppIndex = ConvertVoUtil.toInt(cc, 0);
		ConfigLogger.logInfo(TAG, "fetchConfig cc-idx-app:" + serverAppIndex);
		refreshAppIndex(serverAppIndex);

		cc = (String) map.get("cc-idx-tenant");
		int serverTenantIndex = ConvertVoUtil.toInt(cc, 0);
		ConfigLogger.logInfo(TAG, "fetchConfig cc-idx-tenant:" + serverTenantIndex);
		refreshTenantIndex(serverTenantIndex);
	}


	/**
	 * A tenant fetch is requested only when the server index is strictly greater than the cached
	 * one. For example, server 8 against local 7 fetches, while 7 against 7 does not. A missing or
	 * empty local index counts as 0.
	 */
	private void refreshTenantIndex(int serverTenantIndex) {
		ConfigEntity localTenantIndexConfig = ConfigCacheManager.getInstance().findConfig("tenant", "indexId");
		long localIndex = localTenantIndexConfig != null && !TextUtils.isEmpty(localTenantIndexConfig.getValue()) ? StringUtil.parseLong(localTenantIndexConfig.getValue()) : 0L;
		if (serverTenantIndex > localIndex) {
			ConfigFetcher.getInstance().fetchTenant(1);
		}
	}

	/**
	 * Mirrors refreshTenantIndex for the app namespace and calls fetchApp when the server index
	 * exceeds the cached one.
	 */
	private void refreshAppIndex(int serverAppIndex) {
		ConfigEntity localAppIndexConfig = ConfigCacheManager.getInstance().findConfig("app", "indexId");
		long localIndex = localAppIndexConfig != null && !TextUtils.isEmpty(localAppIndexConfig.getValue()) ? StringUtil.parseLong(localAppIndexConfig.getValue()) : 0L;
		if (serverAppIndex > localIndex) {
			ConfigFetcher.getInstance().fetchApp(1);
		}
	}

	/**
	 * Pass-through callback for untagged anet requests: every event goes straight to the chain's
	 * callback with no header inspection.
	 */
	static class NonCallback implements Callback {
		private Interceptor.Chain chain;

		public NonCallback(Interceptor.Chain chain) {
			this.chain = chain;
		}

		@Override
		public void a(int index, Map<String, List<String>> map) {
			chain.b().a(index, map);
		}

		@Override
		public void a(int index, int index2, ByteArray buffer) {
			chain.b().a(index, index2, buffer);
		}

		@Override
		public void a(DefaultFinishEvent event) {
			chain.b().a(event);
		}
	}
}
