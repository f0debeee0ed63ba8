/*
 * Manages virtual backgrounds for the local camera preview on the Agora engine exposed by
 * SwRtcEngie. Background files are cached in a "VirtualBg" folder under the app's files directory,
 * named by the last URL path segment. startVirtualBgPreview binds a TextureView to SwRtcEngie's
 * shared video canvas and starts preview, and setVirtualBg applies blur, image or video
 * backgrounds through the same engine. stopVirtualBgPreview releases SwRtcEngie and destroys the
 * engine, so start must run again before further use. removeOldVirtualBg prunes the cache folder
 * on a background thread.
 */
package com.example.sw_sdk.ui.utils;

import android.app.Application;
import android.content.Context;
import android.view.TextureView;

import com.example.sw_sdk.init.SwRtcEngie;

import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.SegmentationProperty;
import io.agora.rtc2.video.VirtualBackgroundSource;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

public class VirtualBgUtil {
	public enum BgType {
		NONE(),
		VIRTUAL(),
		COLOR(),
		IMAGE(),
		VIDEO()
		;
	}

	/**
	 * Keeps the text after the last '/': "a/b/bg.png" gives "bg.png", a string with no '/' is
	 * returned whole, and a trailing '/' gives "".
	 */
	public static String url2FileName(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		return fileName;
	}

	/**
	 * 获得指定url在本地的缓存地址
	 */
	public static String getVirtualBgPathByUrl(Context context, String url) {
		if (context == null || TextUtils.isEmpty(url)) {
			return null;
		}
		return getVirtualBgPath(context, url2FileName(url));
	}

	/**
	 * 获得指定文件名在本地的缓存地址
	 */
	public static String getVirtualBgPath(Context context, String fileName) {
		// Builds a path only and does not check that the file exists, e.g.
		// <filesDir>/VirtualBg/bg.png.
		return getVirtualBgDir(context) + File.separator + fileName;
	}

	public static String getVirtualBgDir(Context context) {
		return context.getFilesDir() + File.separator + "VirtualBg";
	}

	/**
	 * 开启虚拟背景预览
	 */
	public static void startVirtualBgPreview(Application application,TextureView surface_v, boolean mirror) {
		// getInstance runs before any getRtcEngine or getVideoCanvas call; its return value is not
		// used.
		SwRtcEngie.getInstance(application);
		SwRtcEngie.getRtcEngine().enableVideo();
		SwRtcEngie.getRtcEngine().enableLocalVideo(true);
		SwRtcEngie.getVideoCanvas().view = surface_v;
		SwRtcEngie.getVideoCanvas().setupMode = 1;
		SwRtcEngie.getVideoCanvas().renderMode = 1;
		// 1：开启镜像，2：关闭镜像
		if (mirror)
			SwRtcEngie.getVideoCanvas().mirrorMode = 1;
		else
			SwRtcEngie.getVideoCanvas().mirrorMode = 2;
		SwRtcEngie.getVideoCanvas().uid = 0;
		SwRtcEngie.getRtcEngine().setupLocalVideo(SwRtcEngie.getVideoCanvas());
		SwRtcEngie.getRtcEngine().startPreview();
	}

	/**
	 * 关闭虚拟背景预览
	 */
	public static void stopVirtualBgPreview(TextureView surface_v, boolean closeVideo) {
		// The canvas is reconfigured and passed to setupLocalVideo again before preview stops, and
		// enableLocalVideo(false) runs only when closeVideo is set.
		SwRtcEngie.getVideoCanvas().view = surface_v;
		SwRtcEngie.getVideoCanvas().setupMode = 2;
		SwRtcEngie.getVideoCanvas().uid = 0;
		SwRtcEngie.getRtcEngine().setupLocalVideo(SwRtcEngie.getVideoCanvas());
		if (closeVideo) {
			SwRtcEngie.getRtcEngine().enableLocalVideo(false);
		}
		SwRtcEngie.getRtcEngine().stopPreview();
		// After this release and destroy, later engine calls in this class need
		// startVirtualBgPreview to run first.
		SwRtcEngie.release();
		RtcEngine.destroy();
	}

	/**
	 * 使用声网SDK设置视频背景，具体参考声网SDK文档
	 *
	 * @param source 背景源
	 */
	public static void setVirtualBg(BgType bgType, String source) {
		// A fresh source is built for each call. VIRTUAL ignores source and uses high blur, while
		// IMAGE and VIDEO pass source through. COLOR and NONE leave enable false, so the call
		// below turns the virtual background off.
		VirtualBackgroundSource mVirtualBgSource = new VirtualBackgroundSource();
		boolean enable = false;
		switch (bgType) {
			case VIRTUAL:
				//虚拟
				enable = true;
				mVirtualBgSource.backgroundSourceType = VirtualBackgroundSource.BACKGROUND_BLUR;
				mVirtualBgSource.blurDegree = VirtualBackgroundSource.BLUR_DEGREE_HIGH;
				break;
			case VIDEO:
				//视频
				enable = true;
				mVirtualBgSource.backgroundSourceType = VirtualBackgroundSource.BACKGROUND_VIDEO;
				mVirtualBgSource.source = source;
				break;
			case IMAGE:
				enable = true;
				mVirtualBgSource.backgroundSourceType = VirtualBackgroundSource.BACKGROUND_IMG;
				mVirtualBgSource.source = source;
				break;
			case COLOR:
				break;
			case NONE:
			default:
				break;
		}
		SwRtcEngie.getRtcEngine().enableVirtualBackground(enable, mVirtualBgSource, new SegmentationProperty());
	}

	/**
	 * 异步删除旧的背景资源文件
	 *
	 * @param fileNames 需要保留的文件名称
	 */
	public static void removeOldVirtualBg(final Context context, final List<String> fileNames) {
		if (context == null || fileNames == null) {
			return;
		}
		// File work runs on the io scheduler and emits the elapsed milliseconds to an observer on
		// the main thread. That observer ignores every callback.
		Observable.create(new ObservableOnSubscribe<Long>() {
			@Override
			public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
				long cost = System.currentTimeMillis();
				File virtualBgDir = new File(getVirtualBgDir(context));
				if (virtualBgDir.exists() && virtualBgDir.isDirectory()) {
					// The filter keeps only names found in fileNames. An empty list marks every
					// entry in the folder for deletion.
					File[] files = virtualBgDir.listFiles(new FilenameFilter() {
						@Override
						public boolean accept(File dir, String name) {
							if (fileNames.isEmpty()) {
								return true;
							}
							for (String fileName : fileNames) {
								if (name.equals(fileName)) {
									return false;
								}
							}
							return true;
						}
					});
					// Only plain files are deleted; subfolders are left alone, and delete failures
					// are ignored.
					for (File file : files) {
						if (file.exists() && file.isFile()) {
							file.delete();
						}
					}
					emitter.onNext(System.currentTimeMillis() - cost);
					emitter.onComplete();
					return;
				}
				emitter.onNext(System.currentTimeMillis() - cost);
				emitter.onComplete();
			}
		})
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Long>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(Long aLong) {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onComplete() {

					}
				});


	}
}
