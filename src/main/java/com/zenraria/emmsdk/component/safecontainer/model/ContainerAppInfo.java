/*
 * Describes one app in a container, built from title, package, version and type, with title and
 * url changeable later. Instances sort by their order value through the raw Comparable, so sorting
 * a list of them orders it by ascending getOrder().
 */
package com.zenraria.emmsdk.component.safecontainer.model;

import android.graphics.drawable.Drawable;

public class ContainerAppInfo implements Comparable {

		private String title;
		private String pkgName;
		private String versionName;
		private int versionCode;
		private Drawable icon;
		private String url;
		private int jnPortNum;
		private String appType;
		private Integer order;

		public ContainerAppInfo(String title, String pkgName, String versionName, int versionCode, String appType) {
			super();
			this.title = title;
			this.pkgName = pkgName;
			this.versionName = versionName;
			this.versionCode = versionCode;
			this.appType = appType;
		}

		@Override
		public int compareTo(Object another) {
			// The raw Comparable lets any Object reach this cast, which throws ClassCastException
			// if the argument is not a ContainerAppInfo.
			ContainerAppInfo appInfo = (ContainerAppInfo) another;
			// Integer.compareTo gives the sign of this order minus the other. For example, 2
			// against 5 is negative, so the lower order sorts first. Both orders must be non-null,
			// since the constructor leaves order as null.
			return this.getOrder().compareTo(appInfo.getOrder());
		}

		public Integer getOrder() {
			return order;
		}

		public String getPkgName() {
			return pkgName;
		}

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}

		public int getVersionCode() {
			return versionCode;
		}

		public String getVersionName() {
			return versionName;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setUrl(String url) {
			this.url = url;
		}

	}
