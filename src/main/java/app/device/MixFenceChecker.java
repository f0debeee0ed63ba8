package app.device;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.fence.FenceInfoModel;
import com.zenraria.emmsdk.base.model.fence.FenceModel;
import com.zenraria.emmsdk.base.util.GsonUtil;
import com.zenraria.emmsdk.base.util.ToastUtil;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.List;

public class MixFenceChecker extends AbstractFenceService {
	private static final String LOG_TAG = "d2";
	private static boolean firstRun = true;
	
	public MixFenceChecker(Context context) {
		super(context);
		mamEnabled = true;
	}

	@Override
	public FenceInfoModel buildFenceInfo(FenceModel fenceInfo) {
		try {
			String mixFence = PushJsonUtil.parseMessage(fenceInfo.fenceInfo).getMixFence();
			FenceInfoModel fenceInfoModel =  GsonUtil.jsonToBean(mixFence, FenceInfoModel.class);
			return fenceInfoModel;
		} catch (Exception e) {
			NsLog.d(LOG_TAG, "checkFence exception,flowNum:" + "" + ",exception info:" + e);
		}
		return null;
	}

	/**
	 * 检查围栏计划列表
	 */
	@Override
	public void checkAllFences() {
		try {
			/* 首次加载进来更改状态为false */
			FenceDataReader fenceDataReader = new FenceDataReader();
			if (firstRun) {
				List<FenceModel> fences = fenceDataReader.getFenceList(context);
				if(fences != null){
					for (FenceModel  fenceModel: fences) {
						persistFenceState(fenceModel.flowNum, false);
					}
				}
			}
			List<FenceModel> fences = fenceDataReader.getFenceList(context);
			if(fences != null){
				for (FenceModel fenceModel : fences) {
					processFenceConfig(fenceModel, firstRun);
				}
			}
			firstRun = false;
		} catch (Exception e) {
			NsLog.d(LOG_TAG, "checkFence exception," + e);
		}
	}

	@Override
	public void onEnterFence() {
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				ToastUtil.showMixFenceIn(context);
				Looper.loop();
			}
		}.start();
	}

	@Override
	public boolean isFenceActive(FenceModel fenceModel) {
		if (fenceModel == null) {
			return false;
		}

		String mixRule = fenceModel.mixRule;
		String timeFence = PushJsonUtil.getStringByTag(mixRule, "timeFence");
		String geoFence = PushJsonUtil.getStringByTag(mixRule, "geoFence");
		if (TextUtils.isEmpty(geoFence) && TextUtils.isEmpty(timeFence)) {
			return false;
		}

		/*
		 * 先计算时间是否在合法区域内,再计算位置围栏
		 */
		boolean isTimeFence = FenceManager2.isInTimeFence(context, timeFence);

		/* 得到经纬度数据 */
		double[] lastLocation = FenceManager2.getLastLocation(context);
		double longtitude = lastLocation[0];
		double latitude = lastLocation[1];
		if (latitude == 0 || longtitude == 0) {
			NsLog.d(LOG_TAG, "当前经纬度数据不正确，忽略");
		}

		boolean isGeoFence = FenceManager2.isInAnyGeoFence(geoFence, latitude, longtitude);
		isGeoFence = (TextUtils.isEmpty(geoFence) ? true : isGeoFence);
		boolean isXiaoshiFence = (TextUtils.isEmpty(timeFence) ? true : isTimeFence);
		return isXiaoshiFence && isGeoFence;
	}

	@Override
	public void onExitFence() {
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				ToastUtil.showMixFenceOut(context);
				Looper.loop();
			}
		}.start();
	}
}
