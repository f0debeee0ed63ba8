/*
 * Flattens a mixed search result list into one RecyclerView feed in a fixed section order: staff,
 * group, organization, chat record, then app. Each section holds up to PREVIEW_LIMIT items, and an
 * empty model is inserted before each non-empty section other than staff to act as a separator.
 * refreshData counts every match per kind into the count fields while it rebuilds dataList.
 * onBindViewHolder compares those counts with PREVIEW_LIMIT to decide whether a section's more row
 * may show, and reads totalSize for the number printed on that row. View types 1 to 4 reuse the
 * view holders of the single-kind adapters and type 6 uses the nested app holder; item taps go to
 * the inherited handleItemClick, and more taps send a section code to the
 * OnMoreContactClickListener.
 */
package com.alibaba.taurus.components.complexsearch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.model.AppSearchModel;
import com.alibaba.taurus.models.SearchComplexModel;
import com.alibaba.taurus.models.SearchComplexSearchVO;
import com.alibaba.taurus.search.kit.R;
import com.alibaba.taurus.widget.highlight.PatternUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 复合搜索-全部 适配器
 */
public class SearchComplexSearchAllResultAdapter extends SearchComplexSearchResultBaseAdapter<RecyclerView.ViewHolder> {

    /**
     * Most items of one kind that refreshData copies into dataList. A section's more row can only
     * appear when the full count for that kind is larger than this.
     */
    private static final int PREVIEW_LIMIT = 3;

    /**
     * Receives the section code of a tapped more row: 0 organization, 1 staff, 2 chat, 3 group, 4
     * app. These codes differ from the view types of the same kinds; for example, organization is
     * view type 3 but more code 0. No call is made while this is null.
     */
    private OnMoreContactClickListener moreContactClickListener;

    /**
     * Full number of models of each kind seen by the last refreshData, not capped at
     * PREVIEW_LIMIT. Each is reset to zero only when refreshData gets a non-null list, and
     * onBindViewHolder compares it with PREVIEW_LIMIT to decide on the more row.
     */
    private int staffCount;
    private int groupCount;
    private int chatCount;
    private int orgCount;
    private int appCount;

    /**
     * 分组条数信息
     */
    private SearchComplexSearchVO.TotalSize totalSize;

    public SearchComplexSearchAllResultAdapter(List<SearchComplexModel> dataList) {
        super(dataList);
    }


    /**
     * Group totals used only for the numbers on the more rows; the local counts still decide
     * visibility. Setting this only assigns the field, so rows already bound keep their text until
     * they are bound again.
     */
    public void setTotalSize(SearchComplexSearchVO.TotalSize totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    protected void refreshData(List<SearchComplexModel> models) {

        // A null list returns at once, leaving dataList and all five counts from the previous
        // refresh untouched; a non-null list rebuilds dataList from empty.
        if (models != null) {
            if (dataList == null) {
                dataList = new ArrayList<>(models.size());
            } else {
                dataList.clear();
            }

        } else {
            return;
        }

        // One buffer reused for each section in turn; it is cleared before every later pass, so
        // each section starts empty.
        List<SearchComplexModel> itemList = new ArrayList<>();

        /**
         * 联系人 max 3
         */
        staffCount = 0;
        groupCount = 0;
        orgCount = 0;
        chatCount = 0;
        appCount = 0;
        // Staff pass: typePosition is the 1-based rank among staff matches only. With five staff
        // models, the first three get 1, 2 and 3 and are listed, while the last two are only
        // counted, so staffCount ends at 5. No separator goes before this section, so it is first
        // whenever it has items.
        for (SearchComplexModel itemModel : models) {
            if (itemModel.getStaff() != null) {
                staffCount++;
                if (itemList.size() < PREVIEW_LIMIT) {
                    itemModel.setTypePosition(staffCount);
                    itemList.add(itemModel);
                }
            }
        }
        if (itemList.size() > 0) {
            dataList.addAll(itemList);
        }

        /**
         *  group item
         */

        itemList.clear();
        for (SearchComplexModel itemModel : models) {
            if (itemModel.getGroupList() != null) {
                groupCount++;
                if (itemList.size() < PREVIEW_LIMIT) {
                    itemModel.setTypePosition(groupCount);
                    itemList.add(itemModel);
                }

            }
        }
        if (itemList.size() > 0) {
            // The blank model is the separator row before the group section. It is added only when
            // the section has items, so an empty section leaves no stray separator. If there is no
            // staff, the list starts with this separator.
            dataList.add(new SearchComplexModel());
            dataList.addAll(itemList);
        }

        /**
         * org item
         */
        itemList.clear();
        // Organization pass, same rule as groups: typePosition is numbered across organization
        // matches alone, so the first organization gets 1 whatever its place in the input.
        for (SearchComplexModel itemModel : models) {
            if (itemModel.getOrganization() != null) {
                orgCount++;
                if (itemList.size() < PREVIEW_LIMIT) {
                    itemModel.setTypePosition(orgCount);
                    itemList.add(itemModel);
                }

            }
        }


        if (itemList.size() > 0) {
            dataList.add(new SearchComplexModel());
            dataList.addAll(itemList);
        }

        /**
         * chat item
         */
        itemList.clear();

        // The chat and app passes only count and collect. They never call setTypePosition, so
        // those models keep whatever value they already carried.
        for (SearchComplexModel itemModel : models) {
            if (itemModel.getChatRecordModel() != null) {
                chatCount++;
                if (itemList.size() < PREVIEW_LIMIT) {
                    itemList.add(itemModel);
                }

            }
        }

        if (itemList.size() > 0) {
            dataList.add(new SearchComplexModel());
            dataList.addAll(itemList);
        }



        /**
         * app item
         */
        itemList.clear();

        for (SearchComplexModel itemModel : models) {
            if (itemModel.getAppSearchModel() != null) {
                appCount++;
                if (itemList.size() < PREVIEW_LIMIT) {
                    itemList.add(itemModel);
                }

            }
        }

        if (itemList.size() > 0) {
            dataList.add(new SearchComplexModel());
            dataList.addAll(itemList);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The view type is read from the model itself, so separator models and result models are
        // told apart only by what getSearchTeamType reports for them.
        return dataList.get(position).getSearchTeamType();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup,
                                                      int i) {
        // View types: 3 organization, 1 staff, 4 chat, 2 group and 6 app, each built with the
        // holder of the matching single-kind adapter or the nested app holder. Any other value
        // falls through to a bare View filled with the background colour, used as the divider
        // between sections.
        if (i == 3) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_complex_search_org_item, null);
            return new SearchComplexSearchOrgResultAdapter.ComplexSearchOrgViewHolder(itemView);
        } else if (i == 1) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_complex_search_staff_item, viewGroup, false);
            return new SearchComplexSearchStaffResultAdapter.ComplexSearchStaffViewHolder(itemView);
        } else if (i == 4) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_complex_search_chat_item, viewGroup, false);
            return new SearchComplexSearchChatResultAdapter.ComplexSearchChatViewHolder(itemView);
        } else if (i == 2) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_complex_search_group_item, null);
            return new SearchComplexSearchGroupResultAdapter.ComplexSearchGroupViewHolder(itemView);
        } else if (i == 6) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_complex_search_app_item, null);
            return new ComplexSearchAppViewHolder(itemView);
        }
        // 分组之间的分隔
        View view = new View(viewGroup.getContext());
        view.setBackgroundColor(viewGroup.getContext().getResources().getColor(R.color.taurusColorBackground));

        return new ComplexSearchDividerViewHolder(view);
    }


    /**
     * Holder for app rows. Unlike the other kinds, its label, more and moreInfo views are looked
     * up directly in the layout instead of coming from ViewStubs, so binding never has to inflate
     * anything for it.
     */
    public static class ComplexSearchAppViewHolder extends RecyclerView.ViewHolder {

        AvatarImageView avatarView;
        TextView nameView;
        TextView descView;
        View labelView;
        View moreView;
        TextView moreInfoView;


        public ComplexSearchAppViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar_app);
            nameView = itemView.findViewById(R.id.tv_app_name);
            descView = itemView.findViewById(R.id.tv_app_desc);

            labelView = itemView.findViewById(R.id.view_label_app);
            moreView = itemView.findViewById(R.id.view_more_app);
            moreInfoView = itemView.findViewById(R.id.moreInfo);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 final int position) {


        // Type and model are both taken from dataList at this position, so each branch casts the
        // holder that onCreateViewHolder built for the same type.
        final int type = getItemViewType(position);
        final SearchComplexModel model = dataList.get(position);


        if (type == 3) {
            SearchComplexSearchOrgResultAdapter.ComplexSearchOrgViewHolder itemHolder = (SearchComplexSearchOrgResultAdapter.ComplexSearchOrgViewHolder) holder;
            // A ViewStub can be inflated only once, so the inflated label and more views are
            // stored on the holder and reused when it is recycled. moreInfoView is found inside
            // the freshly inflated more view.
            if (itemHolder.labelView == null) {
                itemHolder.labelView = itemHolder.labelViewStub.inflate();
            }

            if (itemHolder.moreView == null) {
                itemHolder.moreView = itemHolder.moreViewStub.inflate();
                itemHolder.moreInfoView = itemHolder.moreView.findViewById(R.id.moreInfo);

            }

            // The count text is written only when totalSize exists and has a positive organization
            // count; otherwise a recycled holder keeps its earlier text. formatMoreLabel caps the
            // shown number at 20+.
            if (totalSize != null && totalSize.organizationCount > 0) {
                String more = DinggovAppContext.getApplication().getString(R.string.contact_complex_search_more_org);
                itemHolder.moreInfoView.setText(formatMoreLabel(more, totalSize.organizationCount));
            }

            itemHolder.labelView.setVisibility(isItemVisible(position) ? View.VISIBLE : View.GONE);
            // The more row needs two things: more local organization matches than PREVIEW_LIMIT,
            // and isMoreSlot accepting this position. With orgCount 2 it never shows, whatever
            // totalSize reports.
            itemHolder.moreView.setVisibility(orgCount > PREVIEW_LIMIT && isMoreSlot(position) ? View.VISIBLE : View.GONE);

            itemHolder.orgItemView.setData(model.getOrganization());
            // The adapter position, not a type, is passed as the handler's first argument.
            itemHolder.orgItemView.setOnClickListener(v -> onOrgItemClicked(position, model, v));
            itemHolder.moreView.setOnClickListener(this::onOrgMoreClicked);
        } else if (type == 1) {
            //联系人, max 3
            SearchComplexSearchStaffResultAdapter.ComplexSearchStaffViewHolder itemHolder =
                    (SearchComplexSearchStaffResultAdapter.ComplexSearchStaffViewHolder) holder;
            // Staff rows follow the same stub and more-row rules as organizations, using
            // staffCount and the staff total.
            if (itemHolder.labelView == null) {
                itemHolder.labelView = itemHolder.labelViewStub.inflate();
            }

            if (itemHolder.moreView == null) {
                itemHolder.moreView = itemHolder.moreViewStub.inflate();
                itemHolder.moreInfoView = itemHolder.moreView.findViewById(R.id.moreInfo);
            }

            if (totalSize != null && totalSize.staffCount > 0) {
                String more = DinggovAppContext.getApplication().getString(R.string.contact_complex_search_more_staff);
                itemHolder.moreInfoView.setText(formatMoreLabel(more, totalSize.staffCount));
            }

            itemHolder.labelView.setVisibility(isItemVisible(position) ? View.VISIBLE : View.GONE);
            itemHolder.moreView.setVisibility(staffCount > PREVIEW_LIMIT && isMoreSlot(position) ? View.VISIBLE : View.GONE);
            // Row content comes from the inherited bindStaffItem. Action taps inside the row go to
            // onStaffAction, while a tap on the row itself goes to the item handler.
            bindStaffItem(itemHolder.staffItemView, model);
            itemHolder.staffItemView.setOnItemClickListener((view, action) -> onStaffAction(model, view, action));
            itemHolder.staffItemView.setOnClickListener(v -> onStaffItemClicked(position, model, v));
            itemHolder.moreView.setOnClickListener(this::onStaffMoreClicked);

        } else if (type == 4) {
            SearchComplexSearchChatResultAdapter.ComplexSearchChatViewHolder itemHolder = (SearchComplexSearchChatResultAdapter.ComplexSearchChatViewHolder) holder;
            if (itemHolder.labelView == null) {
                itemHolder.labelView = itemHolder.labelViewStub.inflate();
            }
            // Chat rows inflate the more stub but never look up moreInfoView or set count text, so
            // the more row shows only what its layout already contains.
            if (itemHolder.moreView == null) {
                itemHolder.moreView = itemHolder.moreViewStub.inflate();
            }
            itemHolder.labelView.setVisibility(isItemVisible(position) ? View.VISIBLE : View.GONE);
            itemHolder.moreView.setVisibility(chatCount > PREVIEW_LIMIT && isMoreSlot(position) ? View.VISIBLE : View.GONE);

            itemHolder.chatItemView.setData(model.getChatRecordModel());
            itemHolder.chatItemView.setOnClickListener(v -> onChatItemClicked(position, model, v));
            itemHolder.moreView.setOnClickListener(this::onChatMoreClicked);
        } else if (type == 2) {
            // Group rows follow the same stub and more-row rules, using groupCount and the group
            // total.
            SearchComplexSearchGroupResultAdapter.ComplexSearchGroupViewHolder itemHolder = (SearchComplexSearchGroupResultAdapter.ComplexSearchGroupViewHolder) holder;
            if (itemHolder.labelView == null) {
                itemHolder.labelView = itemHolder.labelViewStub.inflate();
            }
            if (itemHolder.moreView == null) {
                itemHolder.moreView = itemHolder.moreViewStub.inflate();
                itemHolder.moreInfoView = itemHolder.moreView.findViewById(R.id.moreInfo);

            }

            if (totalSize != null && totalSize.groupCount > 0) {
                String more = DinggovAppContext.getApplication().getString(R.string.contact_complex_search_more_group);
                itemHolder.moreInfoView.setText(formatMoreLabel(more, totalSize.groupCount));
            }

            itemHolder.labelView.setVisibility(isItemVisible(position) ? View.VISIBLE : View.GONE);
            itemHolder.moreView.setVisibility(groupCount > PREVIEW_LIMIT && isMoreSlot(position) ? View.VISIBLE : View.GONE);

            itemHolder.groupItemView.setData(model.getGroupList());
            itemHolder.groupItemView.setOnClickListener(v -> onGroupItemClicked(position, model, v));
            itemHolder.moreView.setOnClickListener(this::onGroupMoreClicked);
        } else if (type == 6) {
            AppSearchModel appSearchModel = model.getAppSearchModel();
            ComplexSearchAppViewHolder itemHolder = (ComplexSearchAppViewHolder) holder;

            // The app holder's views come from findViewById, so no stub step is needed before
            // their visibility is set.
            itemHolder.labelView.setVisibility(isItemVisible(position) ? View.VISIBLE : View.GONE);
            itemHolder.moreView.setVisibility(appCount > PREVIEW_LIMIT && isMoreSlot(position) ? View.VISIBLE : View.GONE);

            if (totalSize != null && totalSize.appCount > 0) {
                String more = DinggovAppContext.getApplication().getString(R.string.contact_complex_search_more_app);
                itemHolder.moreInfoView.setText(formatMoreLabel(more, totalSize.appCount));
            }

            itemHolder.avatarView.setAvatar(PatternUtil.getRealTitle(appSearchModel.showName), appSearchModel.logoMediaId);
            itemHolder.nameView.setText(PatternUtil.toSpannable(appSearchModel.showName));
            itemHolder.descView.setText(appSearchModel.description);

            itemHolder.moreView.setOnClickListener(this::onAppMoreClicked);
            itemHolder.itemView.setOnClickListener(v -> onAppItemClicked(position, model, v));

        }
    }


    /**
     * Every item handler in this adapter forwards to the four-argument handleItemClick with true
     * and the row position. The chat, group and organization adapters call a three-argument form
     * instead.
     */
    private void onOrgItemClicked(int type, SearchComplexModel model, View view) {
        handleItemClick(view, true, type, model);
    }

    private void onOrgMoreClicked(View view) {
        if (moreContactClickListener != null) {
            moreContactClickListener.onMoreContactClickListener(0);
        }
    }


    /**
     * Maps the staff row's action string to the operation code passed to onStaffOperate: phoneCall
     * 0, sendMsg 1, profile 2. Any other string, or a null actionListener, does nothing.
     */
    private void onStaffAction(SearchComplexModel model, View view, String action) {
        // 回调至外部
        if (actionListener != null) {
            switch (action) {
                case "phoneCall":
                    actionListener.onStaffOperate(view, model.getStaff(), 0);
                    break;
                case "sendMsg":
                    actionListener.onStaffOperate(view, model.getStaff(), 1);
                    break;
                case "profile":
                    actionListener.onStaffOperate(view, model.getStaff(), 2);
                    break;
            }
        }
    }

    private void onStaffItemClicked(int type, SearchComplexModel model, View view) {
        handleItemClick(view, true, type, model);
    }

    private void onStaffMoreClicked(View view) {
        if (moreContactClickListener != null) {
            moreContactClickListener.onMoreContactClickListener(1);
        }
    }


    private void onChatItemClicked(int type, SearchComplexModel model, View view) {
        handleItemClick(view, true, type, model);
    }

    private void onChatMoreClicked(View view) {
        if (moreContactClickListener != null) {
            moreContactClickListener.onMoreContactClickListener(2);
        }
    }


    private void onGroupItemClicked(int type, SearchComplexModel model, View view) {
        handleItemClick(view, true, type, model);
    }

    private void onGroupMoreClicked(View view) {
        if (moreContactClickListener != null) {
            moreContactClickListener.onMoreContactClickListener(3);
        }
    }

    private void onAppMoreClicked(View view) {
        if (moreContactClickListener != null) {
            moreContactClickListener.onMoreContactClickListener(4);
        }
    }

    private void onAppItemClicked(int position, SearchComplexModel model, View view) {
        handleItemClick(view, true, position, model);
    }


    /**
     * Builds a more-row caption from a count. Counts above 20 become label(20+), so 35 gives (20+)
     * while 20 gives (20). Counts from 1 to 20 are shown as they are, and zero or a negative count
     * returns the bare label.
     */
    String formatMoreLabel(String label, int count) {
        if (count > 20) {          // show 20+ when the count is more than 20
            return label + "(20+)";
        }
        return count > 0 ? label + "(" + count + ")" : label;
    }

    public void setOnMoreContactClickListener(OnMoreContactClickListener listener) {
        moreContactClickListener = listener;
    }

    /**
     * Callback for taps on the more rows; its argument is one of the section codes described at
     * the listener field.
     */
    public interface OnMoreContactClickListener {
        void onMoreContactClickListener(int type);
    }
}
