/*
 * Holds the client-side state of one ding and turns a DingModel into that state: the constructor
 * maps nullable model fields onto primitives, enums and ObservedData holders, falling back to
 * defaults when a field is absent. Most mutable values sit in ObservedData, so UI code subscribes
 * through the add/remove listener pairs and writes through quiet, plain or forced setters. A
 * separate biz-extension string map is decoded by parseBizExtension into typed values according to
 * bizType and re-encoded by writeBizExtension. mergeFrom and copy move state between instances,
 * and equality and hashing depend only on the ding id.
 */
package com.alibaba.android.ding.base.objects;

import android.text.TextUtils;

import com.alibaba.android.ding.base.interfaces.DingConstants;
import com.alibaba.android.ding.base.objects.idl.CycleRemindRuleModel;
import com.alibaba.android.ding.base.objects.idl.DingAttachmentModel;
import com.alibaba.android.ding.base.objects.idl.DingCommentModel;
import com.alibaba.android.ding.base.objects.idl.DingEventsWrapperModel;
import com.alibaba.android.ding.base.objects.idl.DingModel;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.models.ObservedData;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.DateUtil;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.fastjson.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * the base data model to store ding's basic information
 */
public abstract class ObjectDing {

  /**
   * Process-wide id of one ding shared by every instance and every caller; it is not tied to this
   * object and is reset only through clearCurrentDingId or setCurrentDingId.
   */
  public static String currentDingId;
  /**
   * Extension key read by isGuide; the guide flag counts as set only when this key maps to the
   * exact string "1".
   */
  private static final String guideKey = "isGuide";

  /**
   * A null id stays null in the field, but getDingId returns "" for it, and equals and hashCode
   * rely on that.
   */
  protected String dingId = null;
  /**
   * -1 means no sender was supplied; the model constructor then compares -1 with the current uid
   * when deciding identity.
   */
  protected long senderUid = -1;
  private ObservedData<List<Long>> ccUids = new ObservedData<>(null, null);
  private ObservedData<Integer> executorCompleteCount = new ObservedData<>(0, 0);
  protected TypeNotification notificationType = TypeNotification.UNKNOWN;
  protected long createAt = 0;
  protected ObjectDingContent content = null;

  /**
   * Set from the model or, when the model gives 0 or nothing, from createAt; setModifyAt
   * afterwards only lets it grow.
   */
  protected long modifyAt = 0;//本地ding最后修改时间
  protected long sendAt = 0;// ding下发时间
  protected ObservedData<SendStatus> sendStatus = new ObservedData<>(SendStatus.Sent, SendStatus.Sent);
  protected ObservedData<Long> commentCount = new ObservedData<>((long) 0, (long) 0);
  protected ObservedData<Long> readCount = new ObservedData<>((long) 0, (long) 0);
  private ObservedData<Long> replyTime = new ObservedData<>((long) 0, (long) 0);
  private ObservedData<Long> lastTime = new ObservedData<>((long) 0, (long) 0);
  private ObservedData<Integer> unFinishCount = new ObservedData<>(0, 0);
  /**
   * Free per-instance tags keyed by int, read and written by getTag and setTag; mergeFrom never
   * touches them, so tags stay with the object that set them.
   */
  private Map<Integer, Object> tagObjects = new HashMap<>();
  protected DingOperationStatus operationStatus = DingOperationStatus.NORMAL;

  protected ObservedData<List<DingAttachmentObject>> attachments = new ObservedData<>(null, null);
  /**
   * Initialised once and never reassigned in this class; setExtension, addExtension and
   * removeExtension change its contents in place, so references handed out by getExtension see
   * later edits.
   */
  protected Map<String, String> extension = new HashMap<>();
  protected ObservedData<ConfirmationStatus> confirmStatus = new ObservedData<>(ConfirmationStatus.Unconfirmed, ConfirmationStatus.Unconfirmed);
  protected ObservedData<Long> confirmTime = new ObservedData<>((long) 0, (long) 0);
  private ObservedData<Integer> unConfirmCount = new ObservedData<>(0, 0);
  protected ObservedData<Long> blockingTime = new ObservedData<>((long) 0, (long) 0);
  protected ObservedData<Long> taskRemindTime = new ObservedData<>((long) 0, (long) 0);
  protected ObservedData<TypeNotification> taskRemindType = new ObservedData<>(TypeNotification.APP, TypeNotification.APP);
  private ObservedData<FinishStatus> finishStatus = new ObservedData<>(FinishStatus.UNFINISHED, FinishStatus.UNFINISHED);
  private ObservedData<FinishStatus> selfFinishStatus = new ObservedData<>(FinishStatus.UNFINISHED, FinishStatus.UNFINISHED);
  protected ObservedData<Boolean> focusDing = new ObservedData<>(false, false);
  private ObservedData<List<Long>> receiverUids = new ObservedData<>(null, null);

  protected boolean commentAuth = false;
  private ObservedData<List<CommentObject>> latestComments = new ObservedData<>(null, null);

  protected int memberCount;
  protected int totalCount;
  protected Identity identity;
  private boolean canCreateSubTask = true;
  private ObservedData<Integer> selfFinishValue = new ObservedData<>(0, 0);
  private ObservedData<Integer> finishValue = new ObservedData<>(0, 0);
  private long parentId;
  private int bizType;
  private int subBizType;
  /**
   * Raw string map from the model; parseBizExtension reads it and writeBizExtension fills it. It
   * may be null, and mergeFrom assigns the other ding's map reference to this field.
   */
  private Map<String, String> bizExtension = null;
  private ObservedData<Integer> unResponseCount = new ObservedData<>(0, 0);
  private ObservedData<Integer> checkedInCount = new ObservedData<>(0, 0);
  private ObservedData<Integer> positiveCount = new ObservedData<>(0, 0);
  private ObservedData<Object> eventsWrapper = new ObservedData<>(null, null);
  private ObservedData<Long> remindTime = new ObservedData<>((long) 0, (long) 0);
  private ObservedData<Long> nextRemindTime = new ObservedData<>((long) 0, (long) 0);
  private ObservedData<Boolean> remindAtDelay = new ObservedData<>(false, false);
  private ObservedData<Boolean> cycleRemind = new ObservedData<>(false, false);
  private ObservedData<CycleRemindRuleObject> cycleRemindRule = new ObservedData<>(null, null);
  private ObservedData<Integer> pendingCount = new ObservedData<>(0, 0);
  private int ccUidCount;
  private long bizId;
  private ObservedData<Integer> subTaskCount = new ObservedData<>(0, 0);
  private ObservedData<RoleStatus> role = new ObservedData<>(RoleStatus.PRINCIPAL, RoleStatus.PRINCIPAL);
  private long finishTime;
  private long selfFinishTime;
  /**
   * A HashSet, so adding the same listener twice keeps one entry and the order of onConfirmed
   * calls is not defined.
   */
  private Set<OnConfirmedByReceiver> confirmedListeners = new HashSet<>();
  private long version;
  private int displayFlag;

  /**
   * Leaves every field at its declared default; unlike the model constructor, attachments stays
   * null and identity stays null.
   */
  public ObjectDing() {
  }

  /**
   * A null model yields the same state as the no-arg constructor. Each non-null model field
   * overrides its default, and several derived values depend on order: totalCount and bizType must
   * be set before parseBizExtension runs, because the pending count and the switch read them.
   */
  public ObjectDing(DingModel model) {
    if (model != null) {
      // The model id is turned into its decimal string here, so every later id comparison is a
      // string comparison.
      if (model.dingId != null) {
        dingId = String.valueOf(model.dingId);
      }
      if (model.senderUidEx != null && model.senderUidEx.uid != null) {
        senderUid = model.senderUidEx.uid;
      }

      if (model.urgentLevel != null) {
        notificationType = TypeNotification.valueOf(model.urgentLevel);
      }
      if (model.createAt != null) {
        createAt = model.createAt;
      }
      if (model.sendStatus != null) {
        sendStatus.setValueQuietly(SendStatus.valueOf(model.sendStatus));
      }
      // Without an explicit identity from the model, identity comes from comparing the sender uid
      // with the current user's uid from the base context. A sender uid left at -1 makes the ding
      // a Receiver one unless the current uid is also -1, and Both is never chosen on this path.
      if (model.senderIdentity != null) {
        identity = Identity.valueOf(model.senderIdentity);
      } else {
        long myUid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
        if (senderUid == myUid) {
          identity = Identity.Sender;
        } else {
          identity = Identity.Receiver;
        }
      }
      if (model.memberCount != null) {
        memberCount = model.memberCount;
      }
      if (model.totalCount != null) {
        totalCount = model.totalCount;
      }
      if (model.dingEntity != null) {
        content = ObjectDingContent.fromDingEntityModel(model.dingEntity, model.extension);
      }
      if (model.modifyAt != null) {
        modifyAt = model.modifyAt;
      }
      // Fallback: with createAt 1000 and no modifyAt in the model, modifyAt becomes 1000 instead
      // of staying 0.
      if (modifyAt == 0) {
        modifyAt = createAt;
      }
      if (model.sendAt != null) {
        sendAt = model.sendAt;
      }
      // Same fallback for the send time: a missing or zero sendAt takes the creation time.
      if (sendAt == 0) {
        sendAt = createAt;
      }

      // 业务属性
      if (model.dingCommentCount != null) {
        commentCount.setValueQuietly(model.dingCommentCount);
      }
      if (model.unFinishCount != null) {
        unFinishCount.setValueQuietly(model.unFinishCount);
      }
      if (model.dingStatus != null) {
        operationStatus = DingOperationStatus.valueOf(model.dingStatus);
      }
      // The list is built even when the model has no attachments, so a model-built ding always
      // holds a non-null, possibly empty, attachment list.
      List<DingAttachmentObject> attachmentList = new ArrayList<>();
      if (model.dingAttachments != null && !model.dingAttachments.isEmpty()) {
        for (DingAttachmentModel attachmentModel : model.dingAttachments) {
          // Every attachment receives the same ding-level extension map from the model, not a
          // per-attachment one.
          Map<String, String> attachmentExtension = model.extension;
          DingAttachmentObject attachmentObject = new DingAttachmentObject(attachmentModel, attachmentExtension);
          attachmentList.add(attachmentObject);
        }
      }
      attachments.setValueQuietly(attachmentList);
      if (model.extension != null && !model.extension.isEmpty()) {
        extension.putAll(model.extension);
      }
      if (model.confirmStatus != null) {
        confirmStatus.setValueQuietly(ConfirmationStatus.valueOf(Integer.valueOf(model.confirmStatus)));
      }
      if (model.unConfirmCount != null) {
        unConfirmCount.setValueQuietly(model.unConfirmCount);
      }
      if (model.blockingTime != null) {
        blockingTime.setValueQuietly(model.blockingTime);
      }
      if (model.finishStatus != null) {
        finishStatus.setValueQuietly(FinishStatus.fromValue(model.finishStatus));
      }
      if(model.selfFinishStatus != null) {
        selfFinishStatus.setValueQuietly(FinishStatus.fromValue(model.selfFinishStatus));
      }
      if (model.focusDing != null) {
        focusDing.setValueQuietly(model.focusDing == 1);
      }
      // An empty receiver list from the model is treated like a missing one, so the holder keeps
      // null rather than an empty list; ccUids below follows the same rule.
      if (model.receiverUids != null && model.receiverUids.size() > 0) {
        receiverUids.setValueQuietly(model.receiverUids);
      }
      if (model.commentAuth != null) {
        commentAuth = model.commentAuth == 1;
      }
      if (model.taskRemindTime != null) {
        taskRemindTime.setValueQuietly(model.taskRemindTime);
      }
      if (model.taskRemindType != null) {
        taskRemindType.setValueQuietly(TypeNotification.valueOf(model.taskRemindType));
      }

      // A null comment list is stored as null, but a non-null list is rebuilt with null entries
      // dropped, so a list of only nulls becomes an empty list rather than null.
      if (model.latestCommentList == null) {
        latestComments.setValueQuietly(null);
      } else {
        List<CommentObject> commentObjectList = new ArrayList<>();
        for (DingCommentModel commentModel : model.latestCommentList) {
          if (commentModel == null) {
            continue;
          }
          CommentObject commentObject = new CommentObject(commentModel);
          commentObjectList.add(commentObject);
        }
        // Unlike most fields here, comments go through setValueForced with force true, the same
        // entry point that setFinishStatusAndNotify uses.
        latestComments.setValueForced(commentObjectList, true);
      }

      // The status integer is kept twice: as a FinishStatus above, and here as its raw int, so a
      // value such as 0 that fromValue maps to UNFINISHED still survives as 0 in selfFinishValue.
      if (model.selfFinishStatus != null) {
        selfFinishValue.setValueForced(ConvertVoUtil.intValue(model.selfFinishStatus), true);
      }
      if (model.finishStatus != null) {
        finishValue.setValueForced(ConvertVoUtil.intValue(model.finishStatus), true);
      }

      // bizType is assigned before parseBizExtension because its switch selects which keys are
      // decoded.
      bizType = ConvertVoUtil.intValue(model.bizType);
      subBizType = ConvertVoUtil.intValue(model.subBizType);
      canCreateSubTask = ConvertVoUtil.booleanValue(model.canCreateSubTask);
      bizExtension = model.bizExtension;
      parseBizExtension();

      bizId = ConvertVoUtil.longValue(model.bizId);
      parentId = ConvertVoUtil.longValue(model.parentId);
      subTaskCount.setValueQuietly(ConvertVoUtil.intValue(model.subTaskCount));

      role.setValueQuietly(RoleStatus.fromValue(ConvertVoUtil.intValue(model.role)));
      ccUidCount = ConvertVoUtil.intValue(model.ccUidCount);
      if (model.ccUids != null && model.ccUids.size() > 0) {
        ccUids.setValueQuietly(model.ccUids);
      }
      executorCompleteCount.setValueQuietly(ConvertVoUtil.intValue(model.executorCompleteCount));

      finishTime = ConvertVoUtil.longValue(model.finishTime);
      selfFinishTime = ConvertVoUtil.longValue(model.selfFinishTime);
      version = ConvertVoUtil.longValue(model.version);
    }
  }

  /**
   * Static accessors for the shared current-ding id; any caller anywhere can overwrite the value.
   */
  public static String getCurrentDingId() {
    return currentDingId;
  }

  public static void setCurrentDingId(String currentDingId) {
    ObjectDing.currentDingId = currentDingId;
  }

  /**
   * Clears only when the given id equals the stored one: with "7" stored, clearCurrentDingId("8")
   * leaves "7" in place, and a null argument never clears.
   */
  public static void clearCurrentDingId(String dingId) {
    if (currentDingId != null && dingId != null && currentDingId.equals(dingId)) {
      currentDingId = null;
    }
  }

  /**
   * The extension null check only guards the map itself; a missing key gives null, which
   * TextUtils.equals treats as unequal to "1".
   */
  public boolean isGuide() {
    if (extension == null) {
      return false;
    }
    return TextUtils.equals(extension.get(guideKey), "1");
  }

  /**
   * @return true if the biz type is neither a standard type nor type 2
   */
  public boolean isNormalType() {
    return !isStandardBizType() && !isBizTypeTwo();
  }

  /**
   *
   * @return if the biz type is one of the standard types
   */
  public boolean isStandardBizType() {
    return bizType == 1 || bizType == 3 || bizType == 100;
  }

  /**
   *
   * @return if the biz type is 2
   */
  public boolean isBizTypeTwo() {
    return bizType == 2;
  }

  /**
   *
   * @return current finish status
   */
  public FinishStatus getFinishStatus() {
    return finishStatus.getValue();
  }

  /**
   *
   * @return current self finish status
   */
  public FinishStatus getSelfFinishStatus() {
    return selfFinishStatus.getValue();
  }

  /**
   *
   * @return if the ding is marked as focus
   */
  public boolean isFocusDing() {
    return focusDing.getValue();
  }

  /**
   *
   * @return the deadline(ms)
   */
  public long getBlockingTime() {
    return blockingTime.getValue();
  }

  /**
   *
   * @return the receiver user ids
   */
  public List<Long> getReceiverUids() {
    return receiverUids.getValue();
  }

  /**
   * Accepts a boxed Long, so null can be stored; getBlockingTime would then fail on unboxing,
   * while isOverdue checks for null first.
   */
  public void setBlockingTime(Long time) {
    blockingTime.setValueQuietly(time);
  }

  /**
   * The four finish-status setters differ only in which ObservedData entry point they use:
   * setValue, setValueQuietly, or setValueForced with a caller-chosen or fixed true flag.
   * Observers added through addFinishStatusListener are attached to this same holder.
   */
  public void setFinishStatus(FinishStatus finishStatus) {
    this.finishStatus.setValue(finishStatus);
  }

  public void setFinishStatusQuietly(FinishStatus finishStatus) {
    this.finishStatus.setValueQuietly(finishStatus);
  }

  /**
   * Passes the caller's force flag straight to setValueForced; setFinishStatusAndNotify is the
   * same call with force fixed to true.
   */
  public void setFinishStatusWithNotify(FinishStatus finishStatus, boolean force) {
    this.finishStatus.setValueForced(finishStatus, force);
  }

  public void setFinishStatusAndNotify(FinishStatus finishStatus) {
    this.finishStatus.setValueForced(finishStatus, true);
  }

  public void setSelfFinishStatus(FinishStatus selfFinishStatus) {
    this.selfFinishStatus.setValue(selfFinishStatus);
  }

  public void setSelfFinishStatusQuietly(FinishStatus selfFinishStatus) {
    this.selfFinishStatus.setValueQuietly(selfFinishStatus);
  }

  public void setSelfFinishStatusWithNotify(FinishStatus selfFinishStatus, boolean force) {
    this.selfFinishStatus.setValueForced(selfFinishStatus, force);
  }

  public void setSelfFinishStatusAndNotify(FinishStatus selfFinishStatus) {
    this.selfFinishStatus.setValueForced(selfFinishStatus, true);
  }

  /**
   * Writes through setValueQuietly; observers registered by addFocusDingListener hang on this same
   * holder.
   */
  public void setFocusDing(boolean focus) {
    focusDing.setValueQuietly(focus);
  }

  public int getBizType() {
    return bizType;
  }

  /**
   * Changing bizType does not re-run parseBizExtension, so the decoded values keep reflecting the
   * old type until setBizExtension or parseBizExtension is called.
   */
  public void setBizType(int bizType) {
    this.bizType = bizType;
  }

  public int getSubBizType() {
    return subBizType;
  }

  public void setSubBizType(int subBizType) {
    this.subBizType = subBizType;
  }

  /**
   * The int finish values are separate holders from the FinishStatus ones; setting one does not
   * update the other.
   */
  public void setSelfFinishValue(int selfFinishValue) {
    this.selfFinishValue.setValueQuietly(selfFinishValue);
  }

  public int getSelfFinishValue() {
    return ConvertVoUtil.intValue(selfFinishValue.getValue());
  }

  public void setFinishValue(int finishValue) {
    this.finishValue.setValueQuietly(finishValue);
  }

  public int getFinishValue() {
    return ConvertVoUtil.intValue(finishValue.getValue());
  }

  public Map<String, String> getBizExtension() {
    return bizExtension;
  }

  /**
   * Re-decodes right away with the current bizType, so setBizType should be called before this
   * when both change.
   */
  public void setBizExtension(Map<String, String> bizExtension) {
    this.bizExtension = bizExtension;
    parseBizExtension();
  }

  /**
   * Reads the biz type specific values from the biz extension map.
   */
  public void parseBizExtension() {
    // A null or empty map resets every decoded value to its default, regardless of bizType, before
    // returning.
    if (bizExtension == null || bizExtension.isEmpty()) {
      positiveCount.setValueQuietly(0);
      unResponseCount.setValueQuietly(0);
      pendingCount.setValueQuietly(0);
      checkedInCount.setValueQuietly(0);
      eventsWrapper.setValueQuietly(null);
      remindAtDelay.setValueQuietly(false);
      remindTime.setValueQuietly(0L);
      nextRemindTime.setValueQuietly(0L);
      cycleRemind.setValueQuietly(false);
      cycleRemindRule.setValueQuietly(null);
      return;
    }
    // Only types 0, 2 and 3 are decoded; for any other bizType with a non-empty map nothing
    // changes, and the previously decoded values remain.
    switch (bizType) {
      case 0:
        // Flags are stored as integers in the map and count as true only when they equal
        // DingConstants.VALUE_TRUE; any other number or unparsable text gives false.
        remindAtDelay.setValueQuietly(ConvertVoUtil.parseInt(bizExtension.get("isRemindAtDelayTime")) == DingConstants.VALUE_TRUE ? true : false);
        remindTime.setValueQuietly(ConvertVoUtil.parseLong(bizExtension.get("remindTime")));
        nextRemindTime.setValueQuietly(ConvertVoUtil.parseLong(bizExtension.get("nextRemindTime")));
        cycleRemind.setValueQuietly(ConvertVoUtil.parseInt(bizExtension.get("isCycleRemind")) == DingConstants.VALUE_TRUE ? true : false);
        // The rule is decoded from a JSON string after the other reminder fields are already set,
        // so a failed parse keeps those fields and leaves cycleRemindRule at its earlier value.
        try {
          CycleRemindRuleModel cycleRemindRuleModel = FastJsonProxy.parseClassPlain(bizExtension.get("cycleRemindRuleModel"), CycleRemindRuleModel.class);
          cycleRemindRule.setValueQuietly(CycleRemindRuleObject.fromIdlModel(cycleRemindRuleModel));
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      // Types 3 and 2 share the same keys and decoding.
      case 3:
      case 2:
        positiveCount.setValueQuietly(ConvertVoUtil.parseInt(bizExtension.get("positiveStatusCount")));
        unResponseCount.setValueQuietly(ConvertVoUtil.parseInt(bizExtension.get("unResponseStatusCount")));
        // The pending count is derived, not read from the map: total 10 with 4 positive and 3
        // unresponded gives 3; total 5 with 4 and 3 gives -2, which is clamped to 0. It uses
        // getTotalCountBase, so totalCount must already be set.
        int pending = getTotalCountBase() - getPositiveStatusCount() - getUnResponseCount();
        pendingCount.setValueQuietly(ConvertVoUtil.intValue(pending <= 0 ? 0 : pending));
        checkedInCount.setValueQuietly(ConvertVoUtil.parseInt(bizExtension.get("checkedInCount")));
        // A JSONException and any other exception are both caught and printed; eventsWrapper then
        // keeps its earlier value.
        try {
          eventsWrapper.setValueQuietly(FastJsonProxy.parseClassPlain(bizExtension.get("eventsWrapperModel"), DingEventsWrapperModel.class));
        } catch (JSONException e) {
          e.printStackTrace();
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
    }
  }

  /**
   * Writes the biz type specific values back into the biz extension map.
   */
  public void writeBizExtension() {
    // Creates and keeps a new map when none exists, so after this call getBizExtension never
    // returns null.
    if (bizExtension == null) {
      bizExtension = new HashMap<>();
    }
    // Mirrors parseBizExtension: only types 0, 2 and 3 write keys, and other types leave the map
    // as it was.
    switch (bizType) {
      case 0:
        boolean isRemind = ConvertVoUtil.booleanValue(remindAtDelay.getValue());
        bizExtension.put("isRemindAtDelayTime", String.valueOf(isRemind ? DingConstants.VALUE_TRUE : DingConstants.VALUE_FALSE));
        bizExtension.put("remindTime", String.valueOf(ConvertVoUtil.longValue(remindTime.getValue())));
        bizExtension.put("nextRemindTime", String.valueOf(ConvertVoUtil.longValue(nextRemindTime.getValue())));
        boolean cyclic = ConvertVoUtil.booleanValue(cycleRemind.getValue());
        bizExtension.put("isCycleRemind", String.valueOf(cyclic ? DingConstants.VALUE_TRUE : DingConstants.VALUE_FALSE));
        // The holder is unwrapped and turned back into its model form before serialisation;
        // parseBizExtension does the reverse with CycleRemindRuleObject.fromIdlModel.
        CycleRemindRuleObject observedData = cycleRemindRule.getValue();
        CycleRemindRuleModel cycleRemindRuleModel = null;
        if (observedData != null) {
          cycleRemindRuleModel = observedData.toIdlModel();
        }
        // When there is no rule, or serialisation throws, the key is still written, with a null
        // value, so it stays present in the map.
        if (cycleRemindRuleModel != null) {
          try {
            bizExtension.put("cycleRemindRuleModel", FastJsonProxy.toJsonString(cycleRemindRuleModel));
          } catch (Exception e) {
            e.printStackTrace();
            bizExtension.put("cycleRemindRuleModel", null);
          }
        } else {
          bizExtension.put("cycleRemindRuleModel", null);
        }
        break;
      // The derived pending count is not written back; parseBizExtension recomputes it from the
      // total, positive and unresponded counts.
      case 3:
      case 2:
        bizExtension.put("positiveStatusCount", String.valueOf(ConvertVoUtil.intValue(positiveCount.getValue())));
        bizExtension.put("unResponseStatusCount", String.valueOf(ConvertVoUtil.intValue(unResponseCount.getValue())));
        bizExtension.put("checkedInCount", String.valueOf(ConvertVoUtil.intValue(checkedInCount.getValue())));
        // eventsWrapper is typed Object because parseBizExtension stores the parsed
        // DingEventsWrapperModel there; any stored object is serialised as it is.
        Object object = eventsWrapper.getValue();
        if (object != null) {
          try {
            bizExtension.put("eventsWrapperModel", FastJsonProxy.toJsonString(object));
          } catch (Exception e) {
            e.printStackTrace();
            bizExtension.put("eventsWrapperModel", null);
          }
        } else {
          bizExtension.put("eventsWrapperModel", null);
        }
        break;
    }
  }

  public long getBizId() {
    return bizId;
  }

  public void setBizId(long bizId) {
    this.bizId = bizId;
  }

  public Object getEventsWrapper() {
    return eventsWrapper.getValue();
  }

  public long getParentId() {
    return parentId;
  }

  public void setParentId(long parentId) {
    this.parentId = parentId;
  }

  public int getSubTaskCount() {
    return subTaskCount.getValue();
  }

  /**
   * Read from the generic extension map, not from bizExtension: "5" gives 5, while a missing,
   * empty or non-numeric value such as "abc" gives 0.
   */
  public int getParentSubTaskCount() {
    if (extension != null && extension.containsKey("parentSubTaskCount") &&
        !TextUtils.isEmpty(extension.get("parentSubTaskCount"))) {
      String countStr = extension.get("parentSubTaskCount");
      try {
        return Integer.parseInt(countStr);
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }
    return 0;
  }

  public void setSubTaskCount(int subTaskCount) {
    this.subTaskCount.setValueQuietly(subTaskCount);
  }

  public RoleStatus getRole() {
    return role.getValue();
  }

  public void setRole(RoleStatus role) {
    this.role.setValueQuietly(role);
  }

  public int getCcUidCount() {
    return ccUidCount;
  }

  public void setCcUidCount(int ccUidCount) {
    this.ccUidCount = ccUidCount;
  }

  public List<Long> getCcUids() {
    return ccUids.getValue();
  }

  public void setCcUids(List<Long> ccUids) {
    this.ccUids.setValueQuietly(ccUids);
  }

  public int getExecutorCompleteCount() {
    return executorCompleteCount.getValue();
  }

  public void setExecutorCompleteCount(int executorCompleteCount) {
    this.executorCompleteCount.setValueQuietly(executorCompleteCount);
  }

  /**
   * Each add/remove pair below registers on one ObservedData holder; removal relies on
   * ObservedData matching the same listener instance.
   */
  public void addCommentCountListener(ObservedData.OnDataChanged<Long> listener) {
    commentCount.addObserver(listener);
  }

  public void removeCommentCountListener(ObservedData.OnDataChanged<Long> listener) {
    commentCount.removeObserver(listener);
  }

  public void addLastTimeListener(ObservedData.OnDataChanged<Long> listener) {
    lastTime.addObserver(listener);
  }

  public void removeLastTimeListener(ObservedData.OnDataChanged<Long> listener) {
    lastTime.removeObserver(listener);
  }

  public void addSendStatusListener(ObservedData.OnDataChanged<SendStatus> listener) {
    sendStatus.addObserver(listener);
  }

  /**
   * Stores the list as it is given; a caller who keeps mutating the list changes what
   * getReceiverUids returns.
   */
  public void setReceiverUids(List<Long> receiverUids) {
    this.receiverUids.setValueQuietly(receiverUids);
  }

  /**
   * Goes through setValueQuietly, while the model constructor stores comments through
   * setValueForced with force true.
   */
  public void setLatestComments(List<CommentObject> latestComments) {
    this.latestComments.setValueQuietly(latestComments);
  }

  public void removeSendStatusListener(ObservedData.OnDataChanged<SendStatus> listener) {
    sendStatus.removeObserver(listener);
  }

  public void addReadCountListener(ObservedData.OnDataChanged<Long> listener) {
    readCount.addObserver(listener);
  }

  public void removeReadCountListener(ObservedData.OnDataChanged<Long> listener) {
    readCount.removeObserver(listener);
  }

  public void addReplyTimeListener(ObservedData.OnDataChanged<Long> listener) {
    replyTime.addObserver(listener);
  }

  public void removeReplyTimeListener(ObservedData.OnDataChanged<Long> listener) {
    replyTime.removeObserver(listener);
  }

  public void addUnFinishCountListener(ObservedData.OnDataChanged<Integer> listener) {
    unFinishCount.addObserver(listener);
  }

  public void setReplyTime(long time) {
    replyTime.setValueQuietly(time);
  }

  /**
   * A null reply time reads as 0; the getRemindTime and getNextRemindTime getters below apply the
   * same rule.
   */
  public long getReplyTime() {
    return replyTime.getValue() == null ? 0 : replyTime.getValue();
  }

  public void removeUnFinishCountListener(ObservedData.OnDataChanged<Integer> listener) {
    unFinishCount.removeObserver(listener);
  }

  public void addFinishStatusListener(ObservedData.OnDataChanged<FinishStatus> listener) {
    finishStatus.addObserver(listener);
  }

  public void removeFinishStatusListener(ObservedData.OnDataChanged<FinishStatus> listener) {
    finishStatus.removeObserver(listener);
  }

  public void addSelfFinishStatusListener(ObservedData.OnDataChanged<FinishStatus> listener) {
    selfFinishStatus.addObserver(listener);
  }

  public void removeSelfFinishStatusListener(ObservedData.OnDataChanged<FinishStatus> listener) {
    selfFinishStatus.removeObserver(listener);
  }
  public void addSelfFinishValueListener(ObservedData.OnDataChanged<Integer> listener) {
    selfFinishValue.addObserver(listener);
  }

  public void removeSelfFinishValueListener(ObservedData.OnDataChanged<Integer> listener) {
    selfFinishValue.removeObserver(listener);
  }
  public void addFinishValueListener(ObservedData.OnDataChanged<Integer> listener) {
    finishValue.addObserver(listener);
  }

  public void removeFinishValueListener(ObservedData.OnDataChanged<Integer> listener) {
    finishValue.removeObserver(listener);
  }
  public void addFocusDingListener(ObservedData.OnDataChanged<Boolean> listener) {
    focusDing.addObserver(listener);
  }

  public void removeFocusDingListener(ObservedData.OnDataChanged<Boolean> listener) {
    focusDing.removeObserver(listener);
  }

  public void addConfirmStatusListener(ObservedData.OnDataChanged<ConfirmationStatus> listener) {
    confirmStatus.addObserver(listener);
  }

  public void removeConfirmStatusListener(ObservedData.OnDataChanged<ConfirmationStatus> listener) {
    confirmStatus.removeObserver(listener);
  }

  public void addConfirmTimeListener(ObservedData.OnDataChanged<Long> listener) {
    confirmTime.addObserver(listener);
  }

  public void removeConfirmTimeListener(ObservedData.OnDataChanged<Long> listener) {
    confirmTime.removeObserver(listener);
  }

  public void addUnConfirmCountListener(ObservedData.OnDataChanged<Integer> listener) {
    unConfirmCount.addObserver(listener);
  }

  public void removeUnConfirmCountListener(ObservedData.OnDataChanged<Integer> listener) {
    unConfirmCount.removeObserver(listener);
  }

  public void addReceiverUidsListener(ObservedData.OnDataChanged<List<Long>> listener) {
    receiverUids.addObserver(listener);
  }

  public void removeReceiverUidsListener(ObservedData.OnDataChanged<List<Long>> listener) {
    receiverUids.removeObserver(listener);
  }

  public void addLatestCommentsListener(ObservedData.OnDataChanged<List<CommentObject>> listener) {
    latestComments.addObserver(listener);
  }

  public void removeLatestCommentsListener(ObservedData.OnDataChanged<List<CommentObject>> listener) {
    latestComments.removeObserver(listener);
  }

  public void addUnResponseCountListener(ObservedData.OnDataChanged<Integer> listener) {
    unResponseCount.addObserver(listener);
  }

  public void removeUnResponseCountListener(ObservedData.OnDataChanged<Integer> listener) {
    unResponseCount.removeObserver(listener);
  }

  public void addPositiveCountListener(ObservedData.OnDataChanged<Integer> listener) {
    positiveCount.addObserver(listener);
  }

  public void removePositiveCountListener(ObservedData.OnDataChanged<Integer> listener) {
    positiveCount.removeObserver(listener);
  }

  public void addPendingCountListener(ObservedData.OnDataChanged<Integer> listener) {
    pendingCount.addObserver(listener);
  }

  public void removePendingCountListener(ObservedData.OnDataChanged<Integer> listener) {
    pendingCount.removeObserver(listener);
  }

  public void addCheckedInCountListener(ObservedData.OnDataChanged<Integer> listener) {
    checkedInCount.addObserver(listener);
  }

  public void removeCheckedInCountListener(ObservedData.OnDataChanged<Integer> listener) {
    checkedInCount.removeObserver(listener);
  }

  public void addRemindTimeListener(ObservedData.OnDataChanged<Long> listener) {
    remindTime.addObserver(listener);
  }

  public void removeRemindTimeListener(ObservedData.OnDataChanged<Long> listener) {
    remindTime.removeObserver(listener);
  }

  public void addRoleListener(ObservedData.OnDataChanged<RoleStatus> listener) {
    this.role.addObserver(listener);
  }

  public void removeRoleListener(ObservedData.OnDataChanged<RoleStatus> listener) {
    this.role.removeObserver(listener);
  }

  public long getRemindTime() {
    return remindTime.getValue() == null ? 0 : remindTime.getValue();
  }

  public void setRemindTime(long remindTime) {
    this.remindTime.setValueQuietly(remindTime);
  }

  public void addNextRemindTimeListener(ObservedData.OnDataChanged<Long> listener) {
    nextRemindTime.addObserver(listener);
  }

  public void removeNextRemindTimeListener(ObservedData.OnDataChanged<Long> listener) {
    nextRemindTime.removeObserver(listener);
  }

  public long getNextRemindTime() {
    return nextRemindTime.getValue() == null ? 0 : nextRemindTime.getValue();
  }

  public void setNextRemindTime(long nextRemindTime) {
    this.nextRemindTime.setValueQuietly(nextRemindTime);
  }

  public void addRemindAtDelayListener(ObservedData.OnDataChanged<Boolean> listener) {
    remindAtDelay.addObserver(listener);
  }

  public void removeRemindAtDelayListener(ObservedData.OnDataChanged<Boolean> listener) {
    remindAtDelay.removeObserver(listener);
  }

  public boolean isRemindAtDelayTime() {
    return Boolean.TRUE.equals(remindAtDelay.getValue());
  }

  public void setRemindAtDelayTime(boolean remindAtDelayTime) {
    remindAtDelay.setValueQuietly(remindAtDelayTime);
  }

  public void addCycleRemindListener(ObservedData.OnDataChanged<Boolean> listener) {
    cycleRemind.addObserver(listener);
  }

  public void removeCycleRemindListener(ObservedData.OnDataChanged<Boolean> listener) {
    cycleRemind.removeObserver(listener);
  }

  public boolean isCycleRemind() {
    return Boolean.TRUE.equals(cycleRemind.getValue());
  }

  public void setCycleRemind(boolean cycleRemind) {
    this.cycleRemind.setValueQuietly(cycleRemind);
  }

  public void addCycleRemindRuleListener(ObservedData.OnDataChanged<CycleRemindRuleObject> listener) {
    cycleRemindRule.addObserver(listener);
  }

  public void removeCycleRemindRuleListener(ObservedData.OnDataChanged<CycleRemindRuleObject> listener) {
    cycleRemindRule.removeObserver(listener);
  }

  public CycleRemindRuleObject getCycleRemindRule() {
    return cycleRemindRule.getValue();
  }

  public void setCycleRemindRule(CycleRemindRuleObject cycleRemindRuleObject) {
    cycleRemindRule.setValueQuietly(cycleRemindRuleObject);
  }

  public long getSelfFinishTime() {
    return selfFinishTime;
  }

  public void setSelfFinishTime(long selfFinishTime) {
    this.selfFinishTime = selfFinishTime;
  }

  public long getVersion() {
    return version;
  }

  public void setVersion(long version) {
    this.version = version;
  }

  /**
   * Nulls are rejected here, and the HashSet drops duplicates, so each listener is called at most
   * once per notification.
   */
  public void addConfirmedByReceiverListener(OnConfirmedByReceiver listener) {
    if (listener != null) {
      confirmedListeners.add(listener);
    }
  }

  /**
   * Removal of a listener that was never added, or of null, does nothing.
   */
  public void removeConfirmedByReceiverListener(OnConfirmedByReceiver listener) {
    confirmedListeners.remove(listener);
  }


  public void addEventsWrapperListener(ObservedData.OnDataChanged<Object> listener) {
    eventsWrapper.addObserver(listener);
  }

  public void removeEventsWrapperListener(ObservedData.OnDataChanged<Object> listener) {
    eventsWrapper.removeObserver(listener);
  }

  public void addSubTaskCountListener(ObservedData.OnDataChanged<Integer> listener) {
    subTaskCount.addObserver(listener);
  }

  public void removeSubTaskCountListener(ObservedData.OnDataChanged<Integer> listener) {
    subTaskCount.removeObserver(listener);
  }

  public void addCcUidsListener(ObservedData.OnDataChanged<List<Long>> listener) {
    ccUids.addObserver(listener);
  }

  public void removeCcUidsListener(ObservedData.OnDataChanged<List<Long>> listener) {
    ccUids.removeObserver(listener);
  }

  public void addExecutorCompleteCountListener(ObservedData.OnDataChanged<Integer> listener) {
    executorCompleteCount.addObserver(listener);
  }

  public void removeExecutorCompleteCountListener(ObservedData.OnDataChanged<Integer> listener) {
    executorCompleteCount.removeObserver(listener);
  }

  public void addBlockingTimeListener(ObservedData.OnDataChanged<Long> listener) {
    blockingTime.addObserver(listener);
  }

  public void removeBlockingTimeListener(ObservedData.OnDataChanged<Long> listener) {
    blockingTime.removeObserver(listener);
  }

  public void addAttachmentsListener(ObservedData.OnDataChanged<List<DingAttachmentObject>> listener) {
    attachments.addObserver(listener);
  }

  public void removeAttachmentsListener(ObservedData.OnDataChanged<List<DingAttachmentObject>> listener) {
    attachments.removeObserver(listener);
  }

  /**
   * Only text content carries observers; for any other content type, or with no content, the
   * listener is silently dropped. It is attached to the content object present now, so after
   * setContent replaces that object it no longer fires for the new content.
   */
  public void addContentListener(ObservedData.OnDataChanged<String> listener) {
    if (content instanceof ObjectDingContent.ContentText) {
      ((ObjectDingContent.ContentText) content).addContentObserver(listener);
    }
  }

  public void removeContentListener(ObservedData.OnDataChanged<String> listener) {
    if (content instanceof ObjectDingContent.ContentText) {
      ((ObjectDingContent.ContentText) content).removeContentObserver(listener);
    }
  }

  public void addTaskRemindTypeListener(ObservedData.OnDataChanged<TypeNotification> listener) {
    taskRemindType.addObserver(listener);
  }

  public void removeTaskRemindTypeListener(ObservedData.OnDataChanged<TypeNotification> listener) {
    taskRemindType.removeObserver(listener);
  }

  /**
   * Calls every registered listener in HashSet order. Listeners must not add or remove receivers
   * from inside onConfirmed, because the set is being iterated at that moment.
   */
  public void notifyConfirmedByReceiver(long uid, String userName) {
    for (OnConfirmedByReceiver listener : confirmedListeners) {
      if (listener != null) {
        listener.onConfirmed(uid, userName);
      }
    }
  }

  /**
   * Identity checks compare with the stored enum; a null identity, as left by the no-arg
   * constructor, makes every one of them false.
   */
  public boolean isSender() {
    return Identity.Sender.equals(identity);
  }

  public boolean isReceiver() {
    return Identity.Receiver.equals(identity);
  }

  public boolean isBoth() {
    return Identity.Both.equals(identity);
  }

  /**
   * True for Sender and Both; isParticipant below excludes exactly these two identities.
   */
  public boolean isSenderOrBoth() {
    return Identity.Sender.equals(identity) || Identity.Both.equals(identity);
  }

  public void setIdentity(Identity identity) {
    this.identity = identity;
  }

  public Identity getIdentity() {
    return identity;
  }

  /**
   * Never returns null: a missing id comes back as "", which equals and hashCode rely on.
   */
  public String getDingId() {
    return dingId == null ? "" : dingId;
  }

  public long getSenderUid() {
    return senderUid;
  }

  public TypeNotification getNotificationType() {
    return notificationType;
  }

  public SendStatus getSendStatus() {
    return sendStatus.getValue();
  }

  public int getTotalCount() {
    return totalCount;
  }

  public int getAllCount() {
    return totalCount;
  }

  public int getMemberCount() {
    return memberCount;
  }

  /**
   * Unboxes the holder value; the int setters cannot store null, so the value stays unboxable as
   * long as only they are used.
   */
  public int getUnFinishCount() {
    return unFinishCount.getValue();
  }

  /**
   * Finished count is derived: total 10 with 3 unfinished gives 7.
   */
  public int getFinishedCount() {
    return totalCount - unFinishCount.getValue();
  }

  public int getPositiveStatusCount() {
    return positiveCount.getValue();
  }

  public int getUnResponseCount() {
    return unResponseCount.getValue();
  }

  /**
   * The count computed and clamped by parseBizExtension; it is set to 0 when the biz extension is
   * empty.
   */
  public int getPendingCount() {
    return pendingCount.getValue();
  }

  public int getCheckedInCount() {
    return checkedInCount.getValue();
  }

  /**
   * Unchecked count is derived: total 8 with 5 checked in gives 3.
   */
  public int getUnCheckedInCount() {
    return totalCount - checkedInCount.getValue();
  }

  /**
   * parseBizExtension calls this instead of reading totalCount directly, so a subclass override
   * changes the computed pending count.
   */
  public int getTotalCountBase() {
    return getTotalCount();
  }

  public void setMemberCount(int memberCount) {
    this.memberCount = memberCount;
  }

  public void setTotalCount(int totalCount) {
    this.totalCount = totalCount;
  }

  public long getCreateAt() {
    return createAt;
  }

  public long getSendAt() {
    return sendAt;
  }

  public long getModifyAt() {
    return modifyAt;
  }

  /**
   * Sorting and getSummary use the creation time, not sendAt or modifyAt.
   */
  public long getSortTime() {
    return createAt;
  }

  /**
   * A null argument is ignored; with no current content the given object itself becomes the
   * content, otherwise its data is merged into the existing object.
   */
  public void mergeContent(ObjectDingContent newContent) {
    if (newContent == null) {
      return;
    }
    if (content != null) {
      content.merge(newContent);
    } else {
      content = newContent;
    }
  }

  public ObjectDingContent getContent() {
    return content;
  }

  /** Replaces the content object itself; mergeContent copies into the present one instead. */
  public void setContent(ObjectDingContent content) {
    this.content = content;
  }

  public List<CommentObject> getLatestComments() {
    return latestComments.getValue();
  }

  public TypeNotification getTaskRemindType() {
    return taskRemindType.getValue();
  }

  /**
   * Copies the state of another ding into this one.
   *
   * @return the result of merging the content
   */
  public boolean mergeFrom(ObjectDing ding) {
    // Merging a ding into itself returns true at once without changing anything. The argument must
    // be non-null, since its fields are read without a check.
    if (ding == this) {
      return true;
    }
    // Fields are written in place and the holders are never replaced, so observers registered on
    // this object stay attached after the merge.
    dingId = ding.dingId;
    senderUid = ding.senderUid;
    notificationType = ding.getNotificationType();
    createAt = ding.createAt;
    sendAt = ding.sendAt;
    modifyAt = ding.modifyAt;
    // copyFrom moves the holder state as ObservedData defines it, while some fields below are set
    // through setValueQuietly with the other ding's value instead.
    sendStatus.copyFrom(ding.sendStatus);
    identity = ding.identity;
    attachments.setValueQuietly(ding.getAttachments());
    memberCount = ding.memberCount;
    totalCount = ding.totalCount;
    commentCount.copyFrom(ding.commentCount);
    unFinishCount.copyFrom(ding.unFinishCount);
    operationStatus = ding.operationStatus;
    confirmStatus.copyFrom(ding.confirmStatus);
    confirmTime.copyFrom(ding.confirmTime);
    unConfirmCount.copyFrom(ding.unConfirmCount);
    blockingTime.copyFrom(ding.blockingTime);
    taskRemindTime.copyFrom(ding.taskRemindTime);
    taskRemindType.copyFrom(ding.taskRemindType);
    finishStatus.copyFrom(ding.finishStatus);
    selfFinishStatus.copyFrom(ding.selfFinishStatus);
    focusDing.copyFrom(ding.focusDing);
    receiverUids.copyFrom(ding.receiverUids);
    // Read count and reply time are taken as plain values.
    setReadCount(ding.getReadCount());
    replyTime.setValueQuietly(ding.replyTime.getValue());
    // With no current content nothing is merged and the result is false; mergeFrom does not adopt
    // the other ding's content object in that case.
    boolean merged = content != null ? content.merge(ding.getContent()) : false;
    latestComments.setValueQuietly(ding.getLatestComments());
    // bizType, and totalCount earlier, must be copied before parseBizExtension below, because
    // decoding depends on both.
    bizType = ding.getBizType();
    subBizType = ding.getSubBizType();
    // Assigns the other ding's map reference, so later writeBizExtension calls on either ding
    // modify the same map.
    bizExtension = ding.getBizExtension();
    bizId = ding.getBizId();
    selfFinishValue.setValueQuietly(ConvertVoUtil.intValue(ding.getSelfFinishValue()));
    finishValue.setValueQuietly(ConvertVoUtil.intValue(ding.getFinishValue()));
    // Re-derives the remind, count and events values from the copied biz extension instead of
    // copying those holders one by one.
    parseBizExtension();
    parentId = ding.getParentId();
    subTaskCount.copyFrom(ding.subTaskCount);
    role.copyFrom(ding.role);
    ccUidCount = ding.getCcUidCount();
    ccUids.copyFrom(ding.ccUids);
    executorCompleteCount.copyFrom(ding.executorCompleteCount);
    canCreateSubTask = ding.canCreateSubTask();
    finishTime = ding.getFinishTime();
    // The result reports only the content merge; every other field is overwritten whatever that
    // result is.
    return merged;
  }

  /**
   * Tags live only on this instance and return null for unknown keys.
   */
  public Object getTag(int key) {
    return tagObjects.get(key);
  }

  public void setTag(int key, Object value) {
    tagObjects.put(key, value);
  }

  public void setDingId(String dingId) {
    this.dingId = dingId;
  }

  public void setSendStatus(SendStatus status) {
    sendStatus.setValueQuietly(status);
  }

  public void setSenderUid(long senderUid) {
    this.senderUid = senderUid;
  }

  public void setCreateAt(long createAt) {
    this.createAt = createAt;
  }

  /**
   * Only moves the modify time forward.
   */
  public void setModifyAt(long modifyAt) {
    // Only moves forward: with modifyAt at 100, a call with 90 is ignored and a call with 120
    // stores 120.
    if (modifyAt > this.modifyAt) {
      this.modifyAt = modifyAt;
    }
  }

  public void setSendAt(long sendAt) {
    this.sendAt = sendAt;
  }

  public void setCommentCount(long count) {
    commentCount.setValueQuietly(count);
  }

  /**
   * The AndNotify variants call setValueForced with force true, while the plain setters use
   * setValueQuietly.
   */
  public void setCommentCountAndNotify(long count) {
    commentCount.setValueForced(count, true);
  }

  public void setUnFinishCount(int count) {
    unFinishCount.setValueQuietly(count);
  }

  public void setUnFinishCountAndNotify(int count) {
    unFinishCount.setValueForced(count, true);
  }

  public long getCommentCount() {
    return commentCount.getValue();
  }

  public long getLastTime() {
    return lastTime.getValue();
  }

  public void setLastTime(long time) {
    lastTime.setValueQuietly(time);
  }

  public void setReadCount(long count) {
    readCount.setValueQuietly(count);
  }

  public long getReadCount() {
    return readCount.getValue();
  }

  public long getTaskRemindTime() {
    return taskRemindTime.getValue();
  }

  /**
   * Passes the caller's force flag through to setValueForced on the holder.
   */
  public void setTaskRemindTime(long time, boolean force) {
    taskRemindTime.setValueForced(time, force);
  }

  public void setTaskRemindType(TypeNotification type) {
    taskRemindType.setValueQuietly(type);
  }

  public List<DingAttachmentObject> getAttachments() {
    return attachments.getValue();
  }

  /**
   * Null attachments are ignored.
   */
  public void addAttachment(DingAttachmentObject attachment) {
    if (attachment == null) {
      return;
    }
    // When a list already exists it is appended to in place and then set back, so anyone holding
    // the list from getAttachments sees the new item; only a missing list is replaced by a fresh
    // one.
    List<DingAttachmentObject> attachmentList = getAttachments();
    if (attachmentList == null) {
      attachmentList = new ArrayList<>();
    }
    attachmentList.add(attachment);
    attachments.setValueQuietly(attachmentList);
  }

  public void setAttachments(List<DingAttachmentObject> attachmentList) {
    attachments.setValueQuietly(attachmentList);
  }

  public Map<String, String> getExtension() {
    return extension;
  }

  /**
   * Returns "" for an empty key or an empty map, but null for a key missing from a non-empty map,
   * so callers should handle both.
   */
  public String getExtensionValue(String key) {
    if (!TextUtils.isEmpty(key)) {
      if (extension != null && !extension.isEmpty()) {
        return extension.get(key);
      }
    }
    return "";
  }

  /**
   * Empty keys and empty values are skipped, so this method cannot store "" as a value;
   * setExtension and addExtension copy whatever the given map contains.
   */
  public void putExtension(String key, String value) {
    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
      extension.put(key, value);
    }
  }

  /**
   * Clears first, so a null map leaves the extension empty instead of unchanged; addExtension, by
   * contrast, keeps existing entries and overwrites matching keys.
   */
  public void setExtension(Map<String, String> map) {
    extension.clear();
    if (map == null) {
      return;
    }
    extension.putAll(map);
  }

  public void addExtension(Map<String, String> map) {
    if (map == null) {
      return;
    }
    extension.putAll(map);
  }

  public void removeExtension(String key) {
    if (TextUtils.isEmpty(key)) {
      return;
    }
    extension.remove(key);
  }

  /**
   * Callback that receives a previous and a new list of dings; nothing in this class calls it.
   */
  public interface OnDataSetChangedListener {

    void onDataSetChanged(List<ObjectDing> oldData, List<ObjectDing> newData);
  }

  public ConfirmationStatus getConfirmStatus() {
    return confirmStatus.getValue();
  }

  public long getConfirmTime() {
    return confirmTime.getValue();
  }

  public void setConfirmStatus(ConfirmationStatus status) {
    confirmStatus.setValueQuietly(status);
  }

  public void setConfirmTime(long time) {
    confirmTime.setValueQuietly(time);
  }

  public int getUnConfirmCount() {
    return unConfirmCount.getValue();
  }

  /**
   * Confirmed count is derived: total 10 with 4 unconfirmed gives 6.
   */
  public int getConfirmedCount(){
    return totalCount - unConfirmCount.getValue();
  }

  public void setUnConfirmCount(int count) {
    unConfirmCount.setValueQuietly(count);
  }

  public void setUnConfirmCountAndNotify(int count) {
    unConfirmCount.setValueForced(count, true);
  }

  public void setOperationStatus(DingOperationStatus operationStatus) {
    this.operationStatus = operationStatus;
  }

  public DingOperationStatus getOperationStatus() {
    return operationStatus;
  }

  public void setNotificationType(TypeNotification notificationType) {
    this.notificationType = notificationType;
  }

  /**
   * Identity of the current user towards the ding; Both means the user is sender and receiver at
   * once.
   */
  public enum Identity {
    Unknown(0),

    Receiver(1),

    Sender(2),

    /**
     * 同时为发送者和接受者
     */
    Both(3),

    /**
     * 未定义
     */
    UnDefined(127);

    public final int value;

    Identity(int value) {
      this.value = value;
    }

    /**
     * Maps the model's integer to an identity; any value other than 0 to 3, such as 9, yields
     * UnDefined.
     */
    public static Identity valueOf(int value) {
      switch (value) {
        case 0:
          return Unknown;
        case 1:
          return Receiver;
        case 2:
          return Sender;
        case 3:
          return Both;
        default:
          return ObjectDing.Identity.UnDefined;
      }
    }

    public int getValue() {
      return value;
    }
  }

  /**
   * Urgency or reminder channel; values 4 and 5 have no constant and map to UNKNOWN.
   */
  public enum TypeNotification {
    NO_REMIND(0),
    APP(1),
    SMS(2),
    CALL(3),
    VO_IP(6),
    UNKNOWN(127);

    public final int value;

    TypeNotification(int value) {
      this.value = value;
    }

    /**
     * Linear search over all constants; any integer without a match, such as 4, returns UNKNOWN.
     */
    public static TypeNotification valueOf(int value) {
      TypeNotification[] allTypes = TypeNotification.values();
      for (TypeNotification type : allTypes) {
        if (type.getValue() == value) {
          return type;
        }
      }
      return TypeNotification.UNKNOWN;
    }

    public int getValue() {
      return this.value;
    }
  }

  /**
   * Delivery state of the ding; integers outside 0 to 3 become UnKnown.
   */
  public enum SendStatus {
    /**
     * the status of the ding
     */
    Sent(0),
    ToSend(1),
    Canceled(2),
    Expired(3),
    UnKnown(127);//未定义时 使用该值

    public final int value;

    SendStatus(int value) {
      this.value = value;
    }

    /**
     * Explicit mapping for 0 to 3; anything else falls out of the switch to UnKnown.
     */
    public static SendStatus valueOf(int value) {
      switch (value) {
        case 0:
          return Sent;
        case 1:
          return ToSend;
        case 2:
          return Canceled;
        case 3:
          return Expired;
      }
      return SendStatus.UnKnown;
    }

    public int getValue() {
      return value;
    }
  }

  /**
   * How the ding was confirmed.
   */
  public enum ConfirmationStatus {
    Unconfirmed(0), ConfirmedFromApp(1), ConfirmedFromPhoneCall(2), Unknown(3);
    private final int value;

    ConfirmationStatus(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }

    /**
     * Unlike the other enums, an unknown integer maps to Unconfirmed rather than to Unknown: 5
     * gives Unconfirmed, and only 3 gives Unknown.
     */
    public static ConfirmationStatus valueOf(int value) {
      switch (value) {
        case 0:
          return Unconfirmed;
        case 1:
          return ConfirmedFromApp;
        case 2:
          return ConfirmedFromPhoneCall;
        case 3:
          return Unknown;
        default:
          return Unconfirmed;
      }
    }
  }

  /**
   * Lifecycle state of the ding; UNKNOWN uses Integer.MAX_VALUE so that no valid integer collides
   * with it.
   */
  public enum DingOperationStatus {
    NORMAL(0),
    DELETED(1),
    CLEARED(2),
    RECALL(3),
    UNKNOWN(Integer.MAX_VALUE);

    public int value;

    DingOperationStatus(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }

    /**
     * Integers other than 0 to 3 map to UNKNOWN.
     */
    public static DingOperationStatus valueOf(int value) {
      switch (value) {
        case 0:
          return NORMAL;
        case 1:
          return DELETED;
        case 2:
          return CLEARED;
        case 3:
          return RECALL;
      }
      return DingOperationStatus.UNKNOWN;
    }
  }

  /**
   * Builds an independent instance of an anonymous subclass and fills it through mergeFrom. That
   * merge leaves the copy without content, since the copy starts with none, so text and audio
   * content is then rebuilt as new objects; any other content type leaves the copy with null
   * content.
   */
  public ObjectDing copy() {
    ObjectDing ding = new ObjectDing() {
    };
    ding.mergeFrom(this);

    // A new ContentText first merges from the current content and is then adopted by the copy
    // through mergeContent, so the two dings do not share a content object.
    if (getContent() != null && getContent().getContentType() == ObjectDingContent.TypeContent.Text) {
      ObjectDingContent.ContentText contentText = new ObjectDingContent.ContentText();
      contentText.merge(getContent());
      ding.mergeContent(contentText);
    } else if (getContent() != null && getContent().getContentType() == ObjectDingContent.TypeContent.Audio) {
      ObjectDingContent.ContentAudio contentAudio = new ObjectDingContent.ContentAudio();
      contentAudio.merge(getContent());
      ding.mergeContent(contentAudio);
    }
    return ding;
  }

  /**
   * Depends only on the id, matching equals; a null id hashes like "", giving 31.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + getDingId().hashCode();
    return result;
  }

  /**
   * Two dings are equal when their ids match, whatever their subclass or other state; two dings
   * with null ids are equal because both read as "".
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (obj instanceof ObjectDing) {
      if (getDingId().equals(((ObjectDing) obj).getDingId())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Finished when either the overall or the user's own status is FINISHED.
   */
  public boolean isFinished() {
    return finishStatus.getValue() == FinishStatus.FINISHED || selfFinishStatus.getValue() == FinishStatus.FINISHED;
  }

  /**
   * Overdue only while both statuses are UNFINISHED and a positive deadline has passed; a deadline
   * of 0 or null means no deadline, so the ding is never overdue.
   */
  public boolean isOverdue() {
    return finishStatus.getValue() == FinishStatus.UNFINISHED && selfFinishStatus.getValue() == FinishStatus.UNFINISHED && blockingTime.getValue() != null
        && blockingTime.getValue() > 0 && System.currentTimeMillis() > blockingTime.getValue();
  }

  /**
   * Returns true only when the identity matches the runtime subclass: Both needs an ObjectDingSent
   * that is still unconfirmed and in the Sent state, and Receiver needs an unconfirmed
   * ObjectDingReceived.
   */
  public boolean isUnconfirmed() {
    boolean result = false;
    if (identity == Identity.Both) {
      if (this instanceof ObjectDingSent) {
        result = ((ObjectDingSent) this).getConfirmStatus() == ConfirmationStatus.Unconfirmed && ((ObjectDingSent) this).getSendStatus() == SendStatus.Sent;
      } else {
        // A mismatch between identity and subclass is logged as a trace error and the result stays
        // false; the Sender and Unknown identities return false without logging.
        TraceUtils.logTraceError("ding", "isUnconfirmed", StringUtils.concat("type false, dingId:", String.valueOf(this.dingId), ", identity:", String.valueOf(this.identity)));
      }
    } else if (identity == Identity.Receiver) {
      if (this instanceof ObjectDingReceived) {
        result = ((ObjectDingReceived) this).getConfirmStatus() == ConfirmationStatus.Unconfirmed;
      } else {
        TraceUtils.logTraceError("ding", "isUnconfirmed", StringUtils.concat("type false, dingId:", String.valueOf(this.dingId), ", identity:", String.valueOf(this.identity)));
      }
    }
    return result;
  }

  /**
   * Reads the confirmStatus field directly and returns false, without logging, when identity or
   * subclass do not match.
   */
  public boolean isReceiverUnconfirmed() {
    return identity == Identity.Receiver && (this instanceof ObjectDingReceived) && confirmStatus.getValue() == ConfirmationStatus.Unconfirmed;
  }

  /**
   * Builds a one-line debug description from the id, the formatted sort time and the text content.
   */
  public String getSummary() {
    String summary = "";
    if (content != null) {
      if (content instanceof ObjectDingContent.ContentText) {
        summary = ((ObjectDingContent.ContentText) content).getTextContent();
      } else {
        // Any content that is not text is shown as "[audio]", whatever its actual type.
        summary = "[audio]";
      }
    }
    if (summary == null) {
      summary = "";
    }
    return StringUtils.concat("dingId: ", dingId, "; sortedTime:", DateUtil.formatDateTime(getSortTime()), "; content: ", summary);
  }

  /**
   * A participant is someone whose role is PARTICIPANT and who is neither sender nor both.
   */
  public boolean isParticipant() {
    return !Identity.Sender.equals(identity) && !Identity.Both.equals(identity) && role.getValue() == RoleStatus.PARTICIPANT;
  }

  /**
   * Non-cc count is derived: total 10 with 2 cc users gives 8.
   */
  public int getNonCcCount() {
    return totalCount - ccUidCount;
  }

  /**
   * Derived as total minus cc minus completed executors, for example 10 - 2 - 5 = 3; unlike
   * pendingCount it is not clamped at zero.
   */
  public int getNonCcPendingCount() {
    int pendingCount = totalCount - ccUidCount - executorCompleteCount.getValue();
    return pendingCount;
  }

  public boolean canCreateSubTask() {
    return canCreateSubTask;
  }

  public void setCanCreateSubTask(boolean canCreateSubTask) {
    this.canCreateSubTask = canCreateSubTask;
  }

  /**
   * Finish state of the ding or of the user; the model integers are 1 and 2.
   */
  public enum FinishStatus {
    UNFINISHED(1),
    FINISHED(2);

    private int value;

    FinishStatus(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }

    /**
     * Only 2 maps to FINISHED; every other integer, including 0, gives UNFINISHED.
     */
    public static FinishStatus fromValue(int v) {
      switch (v) {
        case 1:
          return UNFINISHED;
        case 2:
          return FINISHED;
      }
      return UNFINISHED;
    }
  }

  /**
   * The user's role in the ding; any integer other than 0 to 2 maps to PRINCIPAL, which is also
   * the holder's default.
   */
  public enum RoleStatus {
    PRINCIPAL(0),
    PARTICIPANT(1),
    NOT_RECEIVER(2);
    private int value;
    RoleStatus(int value) {this.value = value;}
    public int getValue() {return value;}
    public static RoleStatus fromValue(int v) {
      switch (v) {
        case 0:
          return PRINCIPAL;
        case 1:
          return PARTICIPANT;
        case 2:
          return NOT_RECEIVER;
      }
      return PRINCIPAL;
    }
  }

  public long getFinishTime() {
    return finishTime;
  }

  public void setFinishTime(long finishTime) {
    this.finishTime = finishTime;
  }

  public boolean isCommentAllowed() {
    return commentAuth;
  }

  public void setCommentAllowed(boolean commentAllowed) {
    commentAuth = commentAllowed;
  }

  /**
   * Callback run by notifyConfirmedByReceiver with the confirming user's uid and name.
   */
  public interface OnConfirmedByReceiver {

    void onConfirmed(long uid, String userName);
  }

  /**
   * Stored and returned as it is; this class never reads the flag itself, and mergeFrom does not
   * copy it.
   */
  public void setDisplayFlag(int flag) {
    this.displayFlag = flag;
  }

  public int getDisplayFlag() {
    return displayFlag;
  }
}
