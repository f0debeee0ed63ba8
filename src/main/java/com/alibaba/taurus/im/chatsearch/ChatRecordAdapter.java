/*
 * Shows chat-search hits in a RecyclerView, one row per ChatRecordModel, with avatar, name,
 * message text and date. Callers add rows with appendRecords or empty the list with clearRecords,
 * and both redraw the whole list. RecyclerView builds rows through onCreateViewHolder and fills
 * them through onBindViewHolder. Binding rebuilds the shown text from the search result's message
 * according to its content type, then colours the matched ranges. Tapping a row hands that row's
 * AIMSearchChatResult to the listener set with setOnItemClickListener.
 */
package com.alibaba.taurus.im.chatsearch;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.ark.AIMMsgStructElement;
import com.alibaba.android.ark.AIMMsgStructElementType;
import com.alibaba.android.ark.AIMSearchChatResult;
import com.alibaba.android.ark.AIMSearchHighlightRange;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.at.AtRoleTextUtils;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.adapter.MessageDelegate;
import com.alibaba.wukong.im.adapter.message.util.AtAdapterUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ChatRecordAdapter extends RecyclerView.Adapter {
    /**
     * Created once and never replaced; only appendRecords and clearRecords change it, and row
     * positions index straight into it.
     */
    private final List<ChatRecordModel> records;
    private OnItemClickListener onItemClickListener;
    private final String logTag = "ChatRecordAdapter";
    private final Context context;
    /**
     * Shared by all rows; it turns a message's creation time into a year/month/day string in the
     * default locale.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    /**
     * Built once from the app context, not the adapter's context; binding reads only its colour.
     */
    private final ForegroundColorSpan highlightSpan =
            new ForegroundColorSpan(DinggovAppContext.getApplication().getResources().getColor(R.color.taurus_text_color_blue));

    public interface OnItemClickListener {
        void onItemClick(AIMSearchChatResult result);
    }

    public ChatRecordAdapter(Context context) {
        this.context = context;
        this.records = new ArrayList<>();
    }

    /**
     * A null list adds nothing but still triggers a full redraw.
     */
    public void appendRecords(List<ChatRecordModel> records) {
        if (records != null) {
            this.records.addAll(records);
        }
        notifyDataSetChanged();
    }

    public void clearRecords() {
        records.clear();
        notifyDataSetChanged();
    }

    public ChatRecordItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ChatRecordItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_record, parent, false));
    }

    /**
     * Fills one row from records[position]. With a null result or message, the row's views keep
     * whatever the recycled holder last showed, but the click handler is still reset.
     */
    public void bindItemViewHolder(ChatRecordItemViewHolder holder, int position) {
        ChatRecordModel model = records.get(position);
        final AIMSearchChatResult result = model.searchResult;
        if (result != null) {
            if (result.message != null) {

                // The media id is passed on only when MediaIdUtils.isMediaId accepts it; otherwise null
                // takes its place.
                if (MediaIdUtils.isMediaId(model.avatarMediaId)) {
                    holder.avatarView.setAvatar(model.avatarUrl, model.avatarMediaId);
                } else {
                    holder.avatarView.setAvatar(model.avatarUrl, null);
                }
                holder.nameView.setText(model.name);
                if (result.message.content != null) {
                    String contentString = "";
                    // With non-empty bizText, the text is rebuilt from the content type (text,
                    // struct or custom). Otherwise the plain text content is used. Any other type
                    // leaves the text empty.
                    if(result.message.bizInfo != null && !TextUtils.isEmpty(result.message.bizInfo.bizText)) {
                        if(result.message.content.contentType == AIMMsgContentType.CONTENT_TYPE_TEXT) {
                            contentString = result.message.content.textContent.text;
                        }
                        else if(result.message.content.contentType == AIMMsgContentType.CONTENT_TYPE_STRUCT) {
                            ArrayList<AIMMsgStructElement> elements =  result.message.content.getStructContent().elements;
                            if(elements != null) {
                                StringBuilder builder = new StringBuilder();
                                // UID elements add their prefix followed by defaultNick, and text
                                // elements add their text. Every other element type adds nothing.
                                for (AIMMsgStructElement ele : elements) {
                                    if(ele.elementType ==  AIMMsgStructElementType.ELEMENT_TYPE_UID) {
                                        builder.append(ele.uidElement.prefix);
                                        builder.append(ele.uidElement.defaultNick);
                                    }
                                    else if(ele.elementType == AIMMsgStructElementType.ELEMENT_TYPE_TEXT) {
                                        builder.append(ele.textContent.text);
                                    }
                                }
                                // An empty join leaves contentString as "", and the Message
                                // conversion is skipped.
                                if(!TextUtils.isEmpty(builder.toString())) {
                                    String content = builder.toString();
                                    // The AIM message is converted to a wukong Message only so its
                                    // messageContent can be handed to AtAdapterUtils.getAtOpenIdNicks.
                                    Message message = MessageDelegate.Companion.fromAIMMessage(result.message);
                                    contentString = StringUtils.replaceAtOpenIds(content, AtAdapterUtils.INSTANCE.getAtOpenIdNicks(message.messageContent()));
                                }
                            }
                        }
                        else if(result.message.content.contentType == AIMMsgContentType.CONTENT_TYPE_CUSTOM) {
                            // The custom payload is JSON; everything shown comes from the
                            // extension object of the first attachment.
                            JSONObject content = (JSONObject) JSON.parse(result.message.content.customContent.binaryData);
                            if(content != null) {
                                JSONArray attachments = content.getJSONArray("attachments");
                                if(attachments != null && attachments.size()> 0 && ((JSONObject) attachments.get(0)).getJSONObject("extension") != null) {
                                    JSONObject atJson =  ((JSONObject) attachments.get(0)).getJSONObject("extension").getJSONObject("atListJson");
                                    JSONObject atNewJSON =  ((JSONObject) attachments.get(0)).getJSONObject("extension").getJSONObject("atRoleListJson");
                                    // replyContentNew is preferred; replyContent is used when it
                                    // is missing or empty.
                                    contentString = ((JSONObject) attachments.get(0)).getJSONObject("extension").getString("replyContentNew");
                                    if (TextUtils.isEmpty(contentString)) {
                                        contentString = ((JSONObject) attachments.get(0)).getJSONObject("extension").getString("replyContent");
                                    }
                                    // The role map is applied before the open-id map, so the
                                    // second step works on the result of the first.
                                    if (atNewJSON != null) {
                                        Set<String> keySet = atNewJSON.keySet();
                                        Map<Long, String> role = new HashMap<>();
                                        // Keys must parse as long. For example, keys "12" and "x"
                                        // give a map holding only 12; the bad key is logged and
                                        // the loop goes on.
                                        for (String key : keySet) {
                                            try {
                                                role.put(Long.parseLong(key), atNewJSON.getString(key));
                                            } catch (Exception e) {
                                                IMLogger.logError(logTag, "long parse error:" + key);
                                            }
                                        }
                                        contentString = AtRoleTextUtils.convertRoleIdTokensToNames(contentString, role);
                                    }
                                    if (atJson != null) {
                                        Set<String> keySet = atJson.keySet();
                                        Map<Long, String> openIds = new HashMap<>();
                                        for (String key : keySet) {
                                            try {
                                                openIds.put(Long.parseLong(key), atJson.getString(key));
                                            } catch (Exception e) {
                                                IMLogger.logError(logTag, "long parse error:" + key);
                                            }
                                        }
                                        contentString = StringUtils.replaceAtOpenIds(contentString, openIds);
                                    }
                                }
                            }
                        }
                    }
                    else {
                        // With no bizText, the shown text is the plain text content, or stays ""
                        // when there is none.
                        if(result.message.content.textContent != null) {
                            contentString = result.message.content.textContent.text;
                        }
                    }
                    if (result.ranges != null && result.ranges.size() > 0) {
                        SpannableString message = new SpannableString(contentString);
                        for (AIMSearchHighlightRange range : result.ranges) {
                            // A range is applied only if its end fits in the text. For text of
                            // length 10, start 8 and length 3 end at 11, so that range is logged
                            // and skipped while the other ranges are still applied.
                            if (contentString.length() >= (int) (range.start + range.length)) {
                                // a span object can mark only one range, so each range gets its own copy
                                message.setSpan(new ForegroundColorSpan(highlightSpan.getForegroundColor()), (int) range.start, (int) (range.start + range.length), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            } else {
                                IMLogger.logError(logTag, "setSpan error:content:"+contentString+";"+ JSON.toJSONString(result));
                            }
                        }
                        holder.contentView.setText(message);
                    } else {
                        holder.contentView.setText(contentString);
                    }
                }
                // createdAt is read as milliseconds since the epoch by Date, then shown as
                // yyyy/MM/dd.
                holder.dateView.setText(dateFormat.format(new Date(result.message.createdAt)));
            }
        }
        // The listener field is read at click time, so a listener set after binding still applies.
        // A null result is passed on as null.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(result);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return records != null ? records.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same default view type, so createItemViewHolder ignores viewType.
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // Stable ids are not provided; the default id is used.
        return super.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ChatRecordItemViewHolder.
        bindItemViewHolder((ChatRecordItemViewHolder) holder, position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Looks up the row's child views once when the row is created, so binding does not search the
     * view tree each time.
     */
    static class ChatRecordItemViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView contentView;
        private TextView dateView;
        private AvatarImageView avatarView;
        private View rootView;

        ChatRecordItemViewHolder(View root) {
            super(root);
            this.rootView = root;
            contentView = (TextView) root.findViewById(R.id.content);
            nameView = (TextView) root.findViewById(R.id.name);
            dateView = (TextView) root.findViewById(R.id.date);
            avatarView = (AvatarImageView) rootView.findViewById(R.id.avatar);
        }
    }
}
