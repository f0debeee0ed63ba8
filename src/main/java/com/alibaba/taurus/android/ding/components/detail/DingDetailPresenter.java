/*
 * Loads one ding by id through DingInnerService, turns the returned model into a list item with
 * the list presenter's builder, shows it in the view and dispatches a "DING_DETAIL_LOAD" event
 * carrying that item. onStart must run first, because it creates the list presenter that both the
 * load path and jumpToDetail use to build items. Recall and delete look up the inner service, show
 * loading, and on success toast, hide loading and ask the view to refresh. Mark-read goes through
 * DingService and on success only broadcasts a read-status message. Load errors and a missing
 * service end in hideLoadingView, which posts view changes to the main handler.
 */
package com.alibaba.taurus.android.ding.components.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.android.ding.components.dinglist.DingListComponentPresenter;
import com.alibaba.taurus.android.ding.kit.R;
import com.alibaba.taurus.ding.utils.DingUtils;
import com.alibaba.taurus.ding.inter.DingInnerService;
import com.alibaba.taurus.ding.model.dinglist.DingListItemVO;
import com.alibaba.taurus.ding.readinfo.DingMsgReadStatusChangedMessage;
import com.alibaba.taurus.ding.utils.DingLogger;
import com.alibaba.taurus.im.DingService;
import com.alibaba.taurus.im.base.model.ding.DingModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class DingDetailPresenter extends BaseComponentPresenter<DingDetailComponentView> {
	public static final String TAG = DingDetailPresenter.class.getName();
	private String dingId;
	/**
	 * Created only in onStart when the bundle is non-null, and used to build DingListItemVO from
	 * DingModel in getDingDetail and jumpToDetail; until then it is null.
	 */
	DingListComponentPresenter presenter;

	@Override
	public void onStart(Bundle bundle) {
		// With a null bundle nothing is loaded and the list presenter is never created.
		if (bundle != null) {
			presenter = new DingListComponentPresenter();
			dingId = bundle.getString("im_ding_dingid");
			// A non-empty "im_ding_dingid" string takes priority; the serialized "im_ding_data"
			// item is read for its dingId only when that string is empty or absent, and with
			// neither present no load starts.
			if (!TextUtils.isEmpty(dingId)) {
				getDingDetail(dingId);
			}else if (bundle.getSerializable("im_ding_data") != null) {
				getDingDetail(((DingListItemVO)bundle.getSerializable("im_ding_data")).dingId);
			}
		}
	}

	private void getDingDetail(String dingId) {
		if (getView() != null) {
			getView().showLoading();
		}
		// When no DingInnerService is registered, the else branch hides loading, shows the error
		// state and toasts the service-unavailable text.
		DingInnerService dingDetailService = BundlePlatform.getService(DingInnerService.class);
		if (dingDetailService != null) {
			if (getView() != null) {
				getView().showLoading();
			}
			DingLogger.logError(TAG, "getDingDetail:" + dingId);
			dingDetailService.queryDing(dingId, new BaseServiceCallBack<DingModel>() {
				@Override
				public void onError(BaseErrorMessage baseErrorMessage) {
					handleError(baseErrorMessage);
				}

				@Override
				public void onSuccess(final DingModel dingModel) {
					handleDingModel(dingModel);
				}

				public void handleError(BaseErrorMessage baseErrorMessage) {
					DingLogger.logError(TAG, "getDingDetail:" + baseErrorMessage.errorCode + "#" + baseErrorMessage.errorMsg);
					hideLoadingView(baseErrorMessage.getErrorMsg(), true);
				}

				public void handleDingModel(final DingModel dingModel) {
					if (dingModel != null) {
						// A withdrawn ding gets its own tip toast, then the error state; the empty
						// message passed to hideLoadingView keeps a second toast from appearing.
						if ("withdrawn".equals(dingModel.dingStatus)) {
							Context context = DinggovAppContext.getApplication();
							ToastUtil.show(context, 0, context.getString(R.string.ding_attachent_withdrawn_tip));
							hideLoadingView("", true);
						} else {
							// The item is built inside Observable.create, so any exception thrown
							// by buildDingItem reaches handleLoadFailure instead of the caller.
							// Without subscribeOn the build runs on the callback's thread, and
							// observeOn moves the result and the error onto the main thread.
							Observable<DingListItemVO> observable = Observable.create(emitter -> emitDingItem(dingModel, emitter));
							observable.observeOn(AndroidSchedulers.mainThread())
									.subscribe((DingListItemVO dingListItemVO) -> showDingItem(dingListItemVO), e -> handleLoadFailure(e));
						}
					} else {
						// A null model is treated like an unavailable service: error state plus
						// toast.
						hideLoadingView(DinggovAppContext.getApplication().getString(R.string.contact_service_not_avaliable), true);
					}
				}

				private void emitDingItem(DingModel dingModel,ObservableEmitter emitter) throws Exception {
					emitter.onNext(presenter.buildDingItem(dingModel));
					emitter.onComplete();
				}

				private void showDingItem(DingListItemVO dingListItemVO){
					if (getView() != null) {
						getView().showDing(dingListItemVO);
						// Passing false only hides the loading indicator, so a successful load
						// shows no error state and no toast.
						hideLoadingView("", false);
					}
					// The load event is dispatched even when the view is already gone.
					postValue(dingListItemVO);
				}

				private void handleLoadFailure(Throwable e){
					DingLogger.logInfoWithThrowable(TAG, "getDingDetail:", e);
					hideLoadingView(DinggovAppContext.getApplication().getString(R.string.contact_service_not_avaliable), true);
				}
			});
		} else {
			hideLoadingView(DinggovAppContext.getApplication().getString(R.string.contact_service_not_avaliable), true);
		}

	}

	/**
	 * Service callbacks may arrive on any thread, so the work is posted to the main handler, and
	 * the view is checked again when it runs because it may have detached by then. isError adds
	 * the error state, and a non-empty errorMsg adds an error toast (type 2). For example, ("",
	 * false) only hides loading.
	 */
	private void hideLoadingView(final String errorMsg, final boolean isError) {
		ThreadPool.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (getView() != null) {
					getView().hideLoading();
					if (isError) {
						getView().showError();
					}
					if (!TextUtils.isEmpty(errorMsg)) {
						ToastUtil.show(DinggovAppContext.getApplication(), 2, errorMsg);
					}
				}
			}
		});
	}

	private void postValue(DingListItemVO dingListItemVO) {
		// The event carries the loaded item in data.
		Event event = new Event("DING_DETAIL_LOAD");
		event.data = dingListItemVO;
		dispatchEvent(event);
	}

	/**
	 * On success this toasts the recall tip, hides loading and refreshes the view. On error it
	 * hides loading and toasts the service's message. If the service is missing, nothing happens
	 * at all.
	 */
	public void recallDing(String bizDingId) {//撤回
		DingInnerService ddingService = BundlePlatform.getService(DingInnerService.class);
		if (ddingService != null) {
			if (getView() != null) {
				getView().showLoading();
			}
			DingLogger.logError(TAG, "recallDing:" + bizDingId);
			ddingService.markDingRead(bizDingId, new BaseServiceCallBack<Boolean>() {
				@Override
				public void onError(BaseErrorMessage baseErrorMessage) {
					handleError(baseErrorMessage);
				}

				@Override
				public void onSuccess(Boolean aBoolean) {
					handleRecallSuccess(aBoolean);
				}

				public void handleError(BaseErrorMessage baseErrorMessage) {
					DingLogger.logError(TAG, "recallDing:" + baseErrorMessage.errorCode + "#" + baseErrorMessage.errorMsg);
					if (getView() != null) {
						getView().hideLoading();
						// The toast uses the view's context here, not the application context used
						// by hideLoadingView.
						ToastUtil.show(getView().getRootView().getContext(), 2, baseErrorMessage.getErrorMsg());
					}

				}

				public void handleRecallSuccess(Boolean aBoolean) {
					if (getView() != null) {
						Context context = getView().getRootView().getContext();
						ToastUtil.show(context, 1, context.getString(R.string.ding_oper_recall_succ_tip));
						getView().hideLoading();
						getView().refreshData();
					}
				}
			});
		}

	}

	/**
	 * Finishes the ding through DingService with the source "list"; errors are only logged.
	 */
	public void markRead(String bizDingId) {//已读
		DingService dingService = BundlePlatform.getService(DingService.class);
		if (dingService != null) {
			if (getView() != null) {
				getView().showLoading();
			}
			dingService.finishDing(bizDingId, "list", new BaseServiceCallBack<Boolean>() {
				@Override
				public void onError(BaseErrorMessage baseErrorMessage) {
					handleError(baseErrorMessage);
				}

				@Override
				public void onSuccess(Boolean aBoolean) {
					handleMarkReadSuccess(aBoolean);
				}

				public void handleError(BaseErrorMessage baseErrorMessage) {
					DingLogger.logError(TAG, "markRead:" + baseErrorMessage.errorCode + "#" + baseErrorMessage.errorMsg);
				}

				public void handleMarkReadSuccess(Boolean aBoolean) {
					// Broadcast over BundlePlatform so other components can update their read
					// state for this id.
					BundlePlatform.sendMessage(new DingMsgReadStatusChangedMessage(bizDingId));
				}
			});
		}
	}

	/**
	 * Same flow as recallDing, but it calls closeDing and shows the delete tip; loading is hidden
	 * before the success toast.
	 */
	public void deleteDing(String bizDingId) {//删除
		DingInnerService ddingService = BundlePlatform.getService(DingInnerService.class);
		if (ddingService != null) {
			if (getView() != null) {
				getView().showLoading();
			}
			DingLogger.logError(TAG, "deleteDing:" + bizDingId);
			ddingService.closeDing(bizDingId, new BaseServiceCallBack<Boolean>() {
				@Override
				public void onError(BaseErrorMessage baseErrorMessage) {
					handleError(baseErrorMessage);
				}

				@Override
				public void onSuccess(Boolean aBoolean) {
					handleDeleteSuccess(aBoolean);
				}

				public void handleError(BaseErrorMessage baseErrorMessage) {
					DingLogger.logError(TAG, "deleteDing:" + baseErrorMessage.errorCode + "#" + baseErrorMessage.errorMsg);
					if (getView() != null) {
						getView().hideLoading();
						ToastUtil.show(getView().getRootView().getContext(), 2, baseErrorMessage.getErrorMsg());
					}

				}

				public void handleDeleteSuccess(Boolean aBoolean) {
					if (getView() != null) {
						Context context = getView().getRootView().getContext();
						getView().hideLoading();
						ToastUtil.show(context, 1, context.getString(R.string.ding_oper_delete_succ_tip));
						getView().refreshData();
					}
				}
			});
		}
	}

	/**
	 * Re-queries the ding before opening its detail page. On error the page still opens with the
	 * original dingId; on success it opens with the id of the item rebuilt by the list presenter;
	 * a null model opens nothing.
	 */
	public void jumpToDetail(DingListItemVO dingListItemVO) {
		getView().showLoading();
		DingInnerService dingDetailService = BundlePlatform.getService(DingInnerService.class);
		if (dingDetailService != null) {
			if (getView() != null) {
				getView().showLoading();
			}
			dingDetailService.queryDing(dingListItemVO.dingId, new BaseServiceCallBack<DingModel>() {
				@Override
				public void onError(BaseErrorMessage baseErrorMessage) {
					handleError(baseErrorMessage);
				}

				@Override
				public void onSuccess(DingModel dingModel) {
					handleDetail(dingModel);
				}

				public void handleError(BaseErrorMessage baseErrorMessage) {
					DingLogger.logError(TAG, "getDingDetail:" + baseErrorMessage.errorCode + "#" + baseErrorMessage.errorMsg);
					if (getView() != null) {
						getView().hideLoading();
					}
					DingUtils.openDingDetail(dingListItemVO.dingId);
				}

				public void handleDetail(DingModel dingModel) {
					if (getView() != null) {
						getView().hideLoading();
					}
					if (dingModel != null) {
						// This relies on presenter having been created by onStart.
						DingListItemVO dingItem = presenter.buildDingItem(dingModel);
						DingUtils.openDingDetail(dingItem.dingId);
					}
				}
			});
		} else {
			getView().hideLoading();
		}
	}

}
