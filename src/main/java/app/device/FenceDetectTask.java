/*
 * Runnable that checks the stored fence policies each time it runs. When any fence policy exists,
 * each mixed fence whose rule has no nested geoFence is passed to FenceManager2 by its flow
 * number, and then time fences are checked through FenceChecker. With no policy it only logs. Each
 * run reads its state fresh from FenceDataReader, so the task keeps only the context between runs.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.fence.FenceModel;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.List;

/**
 * 围栏检测
 */
public class FenceDetectTask implements Runnable {
    private static final String TAG = FenceDetectTask.class.getSimpleName();

    private Context context;
    public FenceDetectTask(Context context){
        this.context = context;
    }
    @Override
    public void run() {
        NsLog.i("TaskFenceDetect", "围栏检测");
        FenceDataReader dataReader = new FenceDataReader();
        boolean hasLocalMixFence = dataReader.hasFencePolicy(context);
        // hasFencePolicy gates all the checks. The mixed and time checks are independent of each
        // other, so a device with only time fences skips the mix loop and still reaches
        // checkTimeFence.
        if(hasLocalMixFence){
            boolean hasMixFence = dataReader.hasMixFence(context);
            NsLog.d(TAG, "has mix fence?" + hasMixFence);
            if(hasMixFence){
                List<FenceModel> mixFencePolicy = dataReader.getMixFencePolicies(context);
                if(mixFencePolicy != null && mixFencePolicy.size() > 0){
                    for (FenceModel fenceModel : mixFencePolicy) {
                        String mixRule = fenceModel.mixRule;
                        NsLog.d(TAG, "hasMixFencePolicy mixRule = " + mixRule);
                        String geoFence = PushJsonUtil.getStringByTag(mixRule, "geoFence");
                        // Only mix rules with no nested geoFence value are handled on this pass.
                        // Rules that contain one are left untouched.
                        if(TextUtils.isEmpty(geoFence)){
                            //geoFence为叶子节点
                            FenceManager2.handleGeoAndMixPolicy(context, fenceModel.flowNum);
                        }
                    }
                }
            }

            boolean hasTimeFence = dataReader.hasTimeFence(context);
            NsLog.d(TAG, "has time fence?" + hasTimeFence);
            if(hasTimeFence){
                new FenceChecker(context).checkTimeFence();
            }

            boolean hasGeoFence = dataReader.hasGeoFence(context);
            NsLog.d(TAG, "has geo fence?" + hasGeoFence);
        }else{
            NsLog.d(TAG, "no fence policy,exist fence check");
        }
    }
}
