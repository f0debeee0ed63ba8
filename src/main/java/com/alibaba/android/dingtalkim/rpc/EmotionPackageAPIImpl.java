/*
 * Fetches emotion package data through EmotionPackageService and converts each IDL reply into the
 * app's object models before it reaches the listener. Every method first builds an
 * RPCRequsetHandlerExt or RPCRequestHandler around the caller's listener, then looks up the
 * service. If the lookup fails, or for detail and purchase the id is negative, that handler
 * reports an err_parameter error and no request is sent. Each converting handler delegates
 * convertDo to a protected helper inside itself. A single lazily created instance serves all
 * callers.
 */
package com.alibaba.android.dingtalkim.rpc;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequestHandler;
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt;
import com.alibaba.android.dingtalkim.models.EmotionPackageBannerObject;
import com.alibaba.android.dingtalkim.models.EmotionPackageDetailObject;
import com.alibaba.android.dingtalkim.models.EmotionPackageListObject;
import com.alibaba.android.dingtalkim.models.EmotionPackageObject;
import com.alibaba.android.dingtalkim.models.GetOrgEmotionPackageReqModel;
import com.alibaba.android.dingtalkim.models.OrgEmotionPackageObject;
import com.alibaba.android.dingtalkim.models.idl.EmotionPackageBannerModel;
import com.alibaba.android.dingtalkim.models.idl.EmotionPackageDetailModel;
import com.alibaba.android.dingtalkim.models.idl.EmotionPackageList;
import com.alibaba.android.dingtalkim.models.idl.EmotionPackageModel;
import com.alibaba.android.dingtalkim.models.idl.OrgEmotionPackageModel;
import com.alibaba.android.dingtalkim.models.idl.service.EmotionPackageService;
import com.alibaba.wukong.im.utils.ListUtils;
import com.selrovel.idl.client.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

public class EmotionPackageAPIImpl implements EmotionPackageAPI {

    /**
     * Set on the first getInstance call and read only while holding that method's lock.
     */
    private static EmotionPackageAPIImpl instance;
    /**
     * Synchronized so that concurrent first calls create one instance; every call takes the lock.
     */
    public static synchronized EmotionPackageAPI getInstance() {
        if (instance == null) {
            instance = new EmotionPackageAPIImpl();
        }
        return instance;
    }

    @Override
    public void getEmotionPackageList(long emotionPackageId, ApiEventListener<EmotionPackageListObject> listener) {
        // The handler is built before the service lookup, so the same object can report the
        // missing-service error.
        RPCRequsetHandlerExt<EmotionPackageList, EmotionPackageListObject> handler = new RPCRequsetHandlerExt<EmotionPackageList, EmotionPackageListObject>(listener) {
            @Override
            public EmotionPackageListObject convertDo(EmotionPackageList emotionPackageList) {
                return toListObject(emotionPackageList);
            }

            protected EmotionPackageListObject toListObject(EmotionPackageList pkgList) {
                // The whole EmotionPackageList goes to EmotionPackageListObject.fromIdl; this
                // method makes no null check.
                return EmotionPackageListObject.fromIdl(pkgList);
            }
        };

        EmotionPackageService packageService = ServiceFactory.get(EmotionPackageService.class);
        if (packageService == null) {
            // The error goes through the handler's postException, not directly to the listener,
            // with the fixed code err_parameter.
            handler.postException("err_parameter", "service is null");
            return;
        }
        // emotionPackageId is not range-checked in this method, unlike in the detail and purchase
        // calls.
        packageService.getEmotionPackageList(emotionPackageId, handler);
    }

    @Override
    public void getEmotionPackageDetail(long emotionPackageId, ApiEventListener<EmotionPackageDetailObject> listener) {
        RPCRequsetHandlerExt<EmotionPackageDetailModel, EmotionPackageDetailObject> detailHandler
                = new RPCRequsetHandlerExt<EmotionPackageDetailModel, EmotionPackageDetailObject>(listener) {

            @Override
            public EmotionPackageDetailObject convertDo(EmotionPackageDetailModel emotionPackageDetailModel) {
                return toDetailObject(emotionPackageDetailModel);
            }

            protected EmotionPackageDetailObject toDetailObject(EmotionPackageDetailModel detailModel) {
                return EmotionPackageDetailObject.fromIdl(detailModel);
            }
        };

        EmotionPackageService emotionPackageService = ServiceFactory.get(EmotionPackageService.class);
        // Negative ids and a missing service share one error: id -1 is rejected with "packageId is
        // invalid", while id 0 is sent to the service.
        if (emotionPackageId < 0 || emotionPackageService == null) {
            detailHandler.postException("err_parameter", "packageId is invalid");
        } else {
            emotionPackageService.getEmotionPackageDetail(emotionPackageId, detailHandler);
        }
    }

    @Override
    public void purchaseEmotionPackage(long packageId, ApiEventListener<Void> listener) {
        // A Void reply needs no conversion, so a plain RPCRequestHandler is used; its error path
        // is dispatchException rather than postException.
        RPCRequestHandler<Void> purchaseHandler = new RPCRequestHandler<Void>(listener) {
        };

        EmotionPackageService packageService = ServiceFactory.get(EmotionPackageService.class);
        // The rule is the same as in the detail call: any negative packageId, or a missing
        // service, ends in err_parameter without a request.
        if (packageId < 0 || packageService == null) {
            purchaseHandler.dispatchException("err_parameter", "packageId is invalid");
        } else {
            packageService.purchaseEmotionPackage(packageId, purchaseHandler);
        }

    }

    @Override
    public void getEmotionPackagePurchaseHistory(ApiEventListener<List<EmotionPackageObject>> listener) {
        // The history reply is a list of EmotionPackageModel, which is converted item by item
        // below.
        RPCRequsetHandlerExt<List<EmotionPackageModel>, List<EmotionPackageObject>> historyHandler = new RPCRequsetHandlerExt<List<EmotionPackageModel>, List<EmotionPackageObject>>(listener) {
            @Override
            public List<EmotionPackageObject> convertDo(List<EmotionPackageModel> emotionPackageModels) {
                return convertList(emotionPackageModels);
            }

            // Always returns a list: null or empty input gives an empty list, and models whose
            // fromIdl result is null are skipped, so three models with one unconvertible give two
            // objects.
            protected List<EmotionPackageObject> convertList(List<EmotionPackageModel> modelList) {
                List<EmotionPackageObject> tempList = new ArrayList<>();
                if (modelList != null && modelList.size() > 0) {

                    for (EmotionPackageModel model : modelList) {
                        EmotionPackageObject emotionPackageObject = EmotionPackageObject.fromIdl(model);
                        if (emotionPackageObject != null) {
                            tempList.add(emotionPackageObject);
                        }
                    }
                }
                return tempList;
            }
        };

        EmotionPackageService packageService = ServiceFactory.get(EmotionPackageService.class);
        if (packageService == null) {
            historyHandler.postException("err_parameter", "service is null");
        } else {
            packageService.getEmotionPackagePurchaseHistory(historyHandler);
        }
    }

    @Override
    public void getEmotionPackageBanners(ApiEventListener<List<EmotionPackageBannerObject>> listener) {
        RPCRequsetHandlerExt<List<EmotionPackageBannerModel>, List<EmotionPackageBannerObject>> bannerHandler
                = new RPCRequsetHandlerExt<List<EmotionPackageBannerModel>, List<EmotionPackageBannerObject>>(listener) {
            @Override
            public List<EmotionPackageBannerObject> convertDo(List<EmotionPackageBannerModel> emotionPackageBannerModels) {
                return convertList(emotionPackageBannerModels);
            }

            // Unlike the purchase history conversion, empty input yields null here, not an empty
            // list.
            protected List<EmotionPackageBannerObject> convertList(List<EmotionPackageBannerModel> pkgModelList) {
                List<EmotionPackageBannerObject> objectList = null;
                if (!ListUtils.isEmpty(pkgModelList)) {
                    // The capacity matches the input size, even though entries that fromIdl turns
                    // into null are left out.
                    objectList = new ArrayList<>(pkgModelList.size());
                    EmotionPackageBannerObject object;
                    for (EmotionPackageBannerModel model : pkgModelList) {
                        object = EmotionPackageBannerObject.fromIdl(model);
                        if (object != null) {
                            objectList.add(object);
                        }
                    }
                }

                return objectList;
            }
        };

        EmotionPackageService packageService = ServiceFactory.get(EmotionPackageService.class);

        if (packageService == null) {
            bannerHandler.postException("err_parameter", "getEmotionPackageBanner service is null");
        } else {
            // The service method is named getEmotionPackageBanner, in the singular, and receives
            // only the handler.
            packageService.getEmotionPackageBanner(bannerHandler);
        }
    }

    @Override
    public void getOrgEmotionPackages(GetOrgEmotionPackageReqModel reqModel, ApiEventListener<List<OrgEmotionPackageObject>> listener) {
        RPCRequsetHandlerExt<List<OrgEmotionPackageModel>, List<OrgEmotionPackageObject>> getOrgEmotionPkgHandler =
                new RPCRequsetHandlerExt<List<OrgEmotionPackageModel>, List<OrgEmotionPackageObject>>(listener) {

                    @Override
                    public List<OrgEmotionPackageObject> convertDo(List<OrgEmotionPackageModel> orgEmotionPackageModelList) {
                        return convertList(orgEmotionPackageModelList);
                    }

                    protected List<OrgEmotionPackageObject> convertList(List<OrgEmotionPackageModel> modelList){
                        // The whole list is converted in one call to
                        // OrgEmotionPackageObject.fromIdl, with no per-item filtering in this
                        // method.
                        return OrgEmotionPackageObject.fromIdl(modelList);
                    }
                };

        EmotionPackageService packageService = ServiceFactory.get(EmotionPackageService.class);

        if (packageService == null) {
            getOrgEmotionPkgHandler.postException("err_parameter", "service is null");
        } else {
            // reqModel is passed through as given; this method does not check it.
            packageService.getOrgEmotionPackages(reqModel, getOrgEmotionPkgHandler);
        }
    }


}
