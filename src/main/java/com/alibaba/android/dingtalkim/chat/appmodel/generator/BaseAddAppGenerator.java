/*
 * Builds the entries of a chat's plus menu. A subclass supplies raw ChatAddAppModel entries
 * through buildModels, and collectAddAppModels sorts them and hands every filter the current
 * conversation. It then keeps only entries that have an appModel, report themselves available and
 * are accepted by every filter. The filter list is fixed during construction: PlusConfigFilter
 * first, then the subclass defaults. Sorting uses an optional order map from the subclass, keyed
 * by micro app id, custom action or entry type.
 */
package com.alibaba.android.dingtalkim.chat.appmodel.generator;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.models.AddAppModel;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.chat.appmodel.filter.AddAppModelFilter;
import com.alibaba.android.dingtalkim.chat.appmodel.filter.PlusConfigFilter;
import com.alibaba.android.dingtalkim.chat.appmodel.models.CustomActionApp;
import com.alibaba.android.dingtalkim.chat.appmodel.models.MicroAddApp;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 生成+按钮菜单，绑定Model和Plugin
 */
public abstract class BaseAddAppGenerator {

  /**
   * Order given to a model whose keys are all missing from the sort map. In the ascending sort
   * such entries land after every mapped entry whose order is below 1000.
   */
  private static final int DEFAULT_SORT_ORDER = 1000;
  protected final Activity activity;
  protected final IChatMsgView view;
  
  private List<AddAppModelFilter> filters;

  // TODO: 这里sort时需要全部加载出来才能sort，存在性能隐患
  private final Comparator<ChatAddAppModel> sortComparator
      = new Comparator<ChatAddAppModel>() {
    @Override
    public int compare(ChatAddAppModel o1, ChatAddAppModel o2) {
      return compareSortOrder(o1, o2);
    }

    // Ascending by getSortOrder. For example, orders 10 and 1000 give -990, so the first model is
    // placed ahead.
    public int compareSortOrder(ChatAddAppModel o1, ChatAddAppModel o2) {
      return getSortOrder(o1) - getSortOrder(o2);
    }
  };

  /**
   * Get the map of sort order.
   * The object key is a MicroAPPObject appId, a CustomActionApp action or a EntryType.
   * The integer is an order.
   */
  protected Map<Object, Integer> getSortOrderMap() {
    // With null, getSortOrder returns 0 for every model, and the stable Collections.sort then
    // keeps the built order unchanged.
    return null;
  }

  public BaseAddAppGenerator(Activity activity, IChatMsgView view) {
    this.activity = activity;
    this.view = view;
    // init runs inside this constructor, so a subclass's addDefaultFilters executes before that
    // subclass's own field initializers and constructor body. It can rely only on activity and
    // view, which are assigned just above.
    init();
  }

  private void init() {
    this.filters = new ArrayList<AddAppModelFilter>();

    // Added before the subclass filters, so it is checked first; passesFilters stops at the first
    // rejection.
    addFilter(new PlusConfigFilter());
    addDefaultFilters();
  }

  /**
   * Adds the default filters of the subclass
   */
  protected abstract void addDefaultFilters();

  protected void addFilter(AddAppModelFilter filter) {
    // Null filters are dropped, so nothing added through this method is null.
    if (filter == null) {
      return;
    }
    filters.add(filter);
  }

  public final List<AddAppModel> collectAddAppModels() {
    // Sorting happens before filtering, so every built model is ordered, including ones later
    // rejected.
    List<ChatAddAppModel> list = buildModels();
    sortModels(list);
    List<AddAppModel> result = new ArrayList<AddAppModel>();
    // Each filter is prepared once per collection with the conversation, before any accept call in
    // the same run.
    for (AddAppModelFilter filter : filters) {
      if (filter != null) {
        filter.prepare(view.getConversation());
      }
    }
    for (ChatAddAppModel chatAddAppModel : list) {
      // Entries without an appModel have nothing to show and are skipped before availability or
      // filters are checked.
      if (chatAddAppModel == null || chatAddAppModel.appModel == null) {
        continue;
      }
      if (!passesFilters(chatAddAppModel)) {
        continue;
      }
      result.add(chatAddAppModel.appModel);
    }
    return result;
  }

  protected abstract List<ChatAddAppModel> buildModels();

  /**
   * Appends the chat plugin's models in the order the plugin returns them. It adds nothing when
   * there is no plugin or the plugin returns null.
   */
  protected void addPluginModels(List<ChatAddAppModel> list) {
    if (view.getChatPlugin() != null) {
      List<ChatAddAppModel> plugins = view.getChatPlugin().getAddAppModels(activity);
      if (plugins != null) {
        list.addAll(plugins);
      }
    }
  }

  /**
   * Each non-null micro app is wrapped through createMicroAppModel, which subclasses may override
   * to supply a different model type.
   */
  protected void addMicroAppModels(List<ChatAddAppModel> list) {
    Conversation conv = view.getConversation();
    List<MicroAPPObject> apps = IMInterface.getInterfaceImpl().getMicroAppList(conv);
    if (apps != null) {
      for (MicroAPPObject app : apps) {
        if (app == null) {
          continue;
        }
        list.add(createMicroAppModel(app));
      }
    }
  }

  public ChatAddAppModel createMicroAppModel(MicroAPPObject app) {
    return new MicroAddApp(activity, view, app);
  }

  private boolean passesFilters(ChatAddAppModel model) {
    // Availability is checked before any filter, so an unavailable model never reaches accept.
    if (!model.isAvailable()) {
      return false;
    }
    for (AddAppModelFilter filter : filters) {
      if (filter == null) {
        continue;
      }
      if (!filter.accept(view.getConversation(), model)) {
        return false;
      }
    }
    return true;
  }

  protected void sortModels(List<ChatAddAppModel> list) {
    Collections.sort(list, sortComparator);
  }

  protected int getSortOrder(ChatAddAppModel model) {
    // Lookup order is micro app id, then custom action, then entry type, and the first mapped
    // value wins. For example, a MicroAddApp whose appId is unmapped but whose entryType maps to 5
    // gets 5.
    Map<Object, Integer> map = getSortOrderMap();
    if (map == null) {
      return 0;
    }

    // A null model gets the default order only when a map exists; with no map it already returned
    // 0 above.
    if (model == null) {
      return DEFAULT_SORT_ORDER;
    }

    Integer result = null;

    if (model instanceof MicroAddApp) {
      MicroAddApp app = (MicroAddApp) model;
      result = map.get(app.getMicroAppObject().appId);
    }

    if (result == null) {
      if (model instanceof CustomActionApp) {
        CustomActionApp action = (CustomActionApp) model;
        result = map.get(action.getAction());
      }
    }

    if (result == null && model.entryType != null) {
      result = map.get(model.entryType);
    }

    return result != null ? result : DEFAULT_SORT_ORDER;
  }
}
