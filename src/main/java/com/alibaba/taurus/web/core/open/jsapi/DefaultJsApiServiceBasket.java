/*
 * Builds the default set of JS API service objects handed out through JsApiServiceBasket. Its one
 * method allocates a new ArrayList on each call and appends 51 entries, so the returned order
 * matches the order of the add statements. Every entry but one is a fresh object created by its
 * constructor during the call; ApiAuthServiceImpl comes from its getInstance method instead.
 * Several classes are added more than once, which gives 47 distinct classes across the 51 entries.
 * No state is kept between calls.
 */
package com.alibaba.taurus.web.core.open.jsapi;

import com.alibaba.taurus.web.core.exclusive.ExternalJsApiService;
import com.alibaba.taurus.web.core.internal.jsapi.PageLifecycleServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.app.GetUserAgentServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.audio.AudioJsApiServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.auth.ApiAuthServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.auth.AuthServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.config.ConfigServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.data.DataServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.datepicker.DatePickerServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.device.AppIsInstallImpl;
import com.alibaba.taurus.web.core.open.jsapi.device.ContainerServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.device.DeviceServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.device.PhoneServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.device.ScreenServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.device.VibrateServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.device.WorkbenchContextImpl;
import com.alibaba.taurus.web.core.open.jsapi.doc.DocServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.facedetect.FaceDetectServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.image.ImageServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.language.QueryLanguageServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.media.FileChooseServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.media.FileCompressServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.media.ImageChooseServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.media.LocalFileServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.media.MediaServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.media.UploadFileToRemoteServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.media.WifiPrintImpl;
import com.alibaba.taurus.web.core.open.jsapi.monitor.MonitorImpl;
import com.alibaba.taurus.web.core.open.jsapi.nativelog.NativeLogServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.navigator.NavigatorServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.network.NetworkServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.program.OpenProgramServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.scan.ScanServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.security.SecurityServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.share.TaurusShareServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.temporary.UploadServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.tianzhou.TianZhouServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.trace.UtDataServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.ui.ClipboardDataServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.ui.DialogServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.ui.InputServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.ui.PickerServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.ui.ScreenJsApiServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.ui.SelectServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.ui.ToastServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.ui.WorkTitleBarServiceImp;
import com.alibaba.taurus.web.core.open.jsapi.user.UserServiceImpl;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.jsapi.JsApiServiceBasket;

import java.util.ArrayList;
import java.util.List;

/**
 * 概述: 默认的jsapi 集合
 *
 */
public class DefaultJsApiServiceBasket implements JsApiServiceBasket {

	@Override
	public List<JsApiService> getJsApiServices() {
		// A fresh list is built on each call, so a caller that adds, removes or reorders entries
		// changes only its own copy. The next call rebuilds all 51 entries and their objects
		// again.
		List<JsApiService> jsApiServiceList = new ArrayList<JsApiService>();
		jsApiServiceList.add(new AuthServiceImpl());
		jsApiServiceList.add(new ScreenServiceImpl());
		jsApiServiceList.add(new SecurityServiceImpl());
		jsApiServiceList.add(new DocServiceImpl());
		jsApiServiceList.add(new ConfigServiceImpl());
		jsApiServiceList.add(new NetworkServiceImpl());
		jsApiServiceList.add(new NavigatorServiceImpl());
		jsApiServiceList.add(new UtDataServiceImpl());
		jsApiServiceList.add(new ContainerServiceImpl());
		jsApiServiceList.add(new ImageServiceImpl());
		jsApiServiceList.add(new InputServiceImpl());
		jsApiServiceList.add(new ScanServiceImpl());
		// The only entry not built with new here; it comes from getInstance. Whether calls share
		// one object therefore depends on that method rather than on this list.
		jsApiServiceList.add(ApiAuthServiceImpl.getInstance());
		jsApiServiceList.add(new UploadServiceImpl());
		jsApiServiceList.add(new FileChooseServiceImpl());
		jsApiServiceList.add(new ImageChooseServiceImpl());
		jsApiServiceList.add(new PickerServiceImpl());
		// Answers the onPageLoaded action: it replies true, then posts a page-load message when
		// the page has a URL or app id.
		jsApiServiceList.add(new PageLifecycleServiceImpl());
		jsApiServiceList.add(new AudioJsApiServiceImpl());
		jsApiServiceList.add(new ScreenJsApiServiceImpl());
		jsApiServiceList.add(new OpenProgramServiceImpl());
		jsApiServiceList.add(new ClipboardDataServiceImpl());
		jsApiServiceList.add(new DataServiceImpl());
		jsApiServiceList.add(new WorkTitleBarServiceImp());
		jsApiServiceList.add(new VibrateServiceImpl());
		jsApiServiceList.add(new ToastServiceImpl());
		jsApiServiceList.add(new DialogServiceImpl());
		jsApiServiceList.add(new MediaServiceImpl());
		jsApiServiceList.add(new QueryLanguageServiceImpl());
		// First of three TaurusShareServiceImpl entries, here and twice further down. Each add
		// builds its own object, so the list holds three separate instances of this class.
		jsApiServiceList.add(new TaurusShareServiceImpl());
		// SelectServiceImpl and DatePickerServiceImpl on this line and the next are added again a
		// few lines below, each time as a new object, so both classes appear twice.
		jsApiServiceList.add(new SelectServiceImpl());
		jsApiServiceList.add(new DatePickerServiceImpl());
		// Second TaurusShareServiceImpl instance, independent of the one two lines above.
		jsApiServiceList.add(new TaurusShareServiceImpl());
		jsApiServiceList.add(new FaceDetectServiceImpl());
		jsApiServiceList.add(new GetUserAgentServiceImpl());
		// Second SelectServiceImpl instance, independent of the earlier one. The list keeps both
		// at their own positions.
		jsApiServiceList.add(new SelectServiceImpl());
		// Second DatePickerServiceImpl instance, likewise kept alongside the first.
		jsApiServiceList.add(new DatePickerServiceImpl());
		// Third TaurusShareServiceImpl instance, at index 37 of the 51 entries.
		jsApiServiceList.add(new TaurusShareServiceImpl());
		jsApiServiceList.add(new NativeLogServiceImpl());
		// Taken from the exclusive package. Besides PageLifecycleServiceImpl from internal.jsapi,
		// it is the only entry whose class lies outside open.jsapi.
		jsApiServiceList.add(new ExternalJsApiService());
		jsApiServiceList.add(new UserServiceImpl());
		jsApiServiceList.add(new LocalFileServiceImpl());
		jsApiServiceList.add(new FileCompressServiceImpl());
		jsApiServiceList.add(new UploadFileToRemoteServiceImpl());
		jsApiServiceList.add(new AppIsInstallImpl());
		jsApiServiceList.add(new WorkbenchContextImpl());
		jsApiServiceList.add(new WifiPrintImpl());
		jsApiServiceList.add(new DeviceServiceImpl());
		jsApiServiceList.add(new MonitorImpl());
		jsApiServiceList.add(new PhoneServiceImpl());
		jsApiServiceList.add(new TianZhouServiceImpl());
		// Returns a modifiable ArrayList of 51 entries, with AuthServiceImpl at index 0 and
		// TianZhouServiceImpl at index 50.
		return jsApiServiceList;
	}
}
