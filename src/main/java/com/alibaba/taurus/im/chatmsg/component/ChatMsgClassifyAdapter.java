/*
 * Backs a sticky-header grid or list of classified chat messages, drawing every row in one of
 * three layouts fixed by the constructor's viewType: 1 for file, 2 for link, anything else for
 * picture. updateModels appends or replaces the models, rebuilds the inherited headerCounts map
 * and notifies the view. Rows are grouped by month: getHeaderId maps each item's message id, read
 * as epoch milliseconds, to the start of its month. Every click on a row, picture or play icon
 * reaches the single AdapterView.OnItemClickListener with a null parent, the row view, the
 * position taken from a view tag or captured at bind time, and id 0.
 */
package com.alibaba.taurus.im.chatmsg.component;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.selrovel.photokit.browser.BasePictureListAdapter;
import com.alibaba.taurus.im.chatmsg.component.model.BaseChatMsgClassifyListModel;
import com.alibaba.taurus.im.chatmsg.component.model.FileChatMsgClassifyListModel;
import com.alibaba.taurus.im.chatmsg.component.model.LinkChatMsgClassifyListModel;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.wukong.im.adapter.MessageDelegate;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class ChatMsgClassifyAdapter extends BasePictureListAdapter implements StickyGridHeadersSimpleAdapter {

    private Context context;
    /**
     * Owned list that updateModels appends to; getModels returns this same list, not a copy.
     */
    private List<BaseChatMsgClassifyListModel> models;
    /**
     * Chosen once, so an adapter never mixes layouts; the models must be of the matching subclass,
     * since the file and link binders cast them.
     */
    private int viewType;
    private LayoutInflater inflater;
    private AdapterView.OnItemClickListener itemClickListener;
    private ClipboardManager clipboardManager;

    public ChatMsgClassifyAdapter(Context context, int viewType) {
        super(context);
        this.viewType = viewType;
        this.context = context;
        models = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * With clear false the new models are appended after the existing ones, as for paging; with
     * clear true they replace them. A fresh map is needed because computeHeaderCounts only
     * increments, and reusing the old map would count earlier items again. A null list makes
     * addAll throw a NullPointerException.
     */
    public void updateModels(List<BaseChatMsgClassifyListModel> models, boolean clear) {
        if (clear) {
            this.models.clear();
        }
        this.models.addAll(models);
        headerCounts = new LinkedHashMap<>();
        computeHeaderCounts();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<BaseChatMsgClassifyListModel> getModels() {
        return models;
    }

    /**
     * Makes one pass over the models in list order, adding one to the count for each key from
     * getHeaderKey. Because the map is a LinkedHashMap, keys stay in the order they first appear:
     * items whose keys come out as A, A, B give A mapped to 2, then B to 1. An empty list leaves
     * the map empty.
     */
    @Override
    public void computeHeaderCounts() {
        if (models != null && models.size() > 0) {

            for (BaseChatMsgClassifyListModel model : models) {
                String key = getHeaderKey(model.getMessageId());
                if (headerCounts.containsKey(key)) {
                    headerCounts.put(key, headerCounts.get(key) + 1);
                } else {
                    headerCounts.put(key, 1);
                }
            }

        }
    }

    @Override
    public long getHeaderId(int position) {
        // The start of the item's month: items of one month share it, and the header still shows that month.
        Calendar month = Calendar.getInstance();
        // The message id is read as epoch milliseconds in the device's default time zone, which
        // decides where month boundaries fall.
        month.setTimeInMillis(models.get(position).getMessageId());
        month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1, 0, 0, 0);
        // set(year, month, day, hour, minute, second) leaves the milliseconds untouched, so they
        // are cleared here; otherwise two items of one month would get different ids. An item at
        // 10:30:15.250 on the 15th yields the 1st at 00:00:00.000.
        month.set(Calendar.MILLISECOND, 0);
        return month.getTimeInMillis();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // view types: 1 = file, 2 = link, anything else = picture
        if (viewType == 1) {
            return getFileView(position, convertView);
        } else if (viewType == 2) {
            return getLinkView(position, convertView);
        } else {
            return getPictureView(position, convertView);
        }
    }

    private View getPictureView(int position, View convertView) {
        PictureViewHolder pictureHolder = null;
        View pictureView = convertView;
        // A new row builds its holder and stores it under tag_first; a recycled row reads it back,
        // which assumes the convert view came from this same picture layout.
        if (pictureView == null) {
            pictureHolder = new PictureViewHolder();
            pictureView = inflater.inflate(R.layout.item_chatmsg_classify_picture, null);
            pictureHolder.imageView = (TUrlImageView) pictureView.findViewById(R.id.iv_picture);
            pictureHolder.playIcon = (ImageView) pictureView.findViewById(R.id.img_play);
            pictureView.setTag(R.id.tag_first, pictureHolder);
        } else {
            pictureHolder = (PictureViewHolder) pictureView.getTag(R.id.tag_first);
        }
        pictureHolder.imageView.setPlaceHoldImageResId(R.drawable.album_default);
        BaseChatMsgClassifyListModel model = models.get(position);
        // The image URL comes from IMUtils.encryptMessageContent applied to the media id and to
        // the message wrapped by MessageDelegate.
        pictureHolder.imageView.setImageUrl(IMUtils.encryptMessageContent(model.getMediaId(), MessageDelegate.Companion.fromAIMMessage(model.getMessage())));
        pictureHolder.imageView.setTag(R.id.tag_second, position);
        // The row was inflated without a parent, so the image height is set explicitly to 92 dp on
        // every bind.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndTools.dp2px(context, 92.0F));
        pictureHolder.imageView.setLayoutParams(lp);
        pictureHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Both branches set the visibility so that a recycled row does not keep the play icon of
        // an earlier video.
        if (model.getMessage().getContent().getContentType() == AIMMsgContentType.CONTENT_TYPE_VIDEO) {
            pictureHolder.playIcon.setVisibility(View.VISIBLE);
        } else {
            pictureHolder.playIcon.setVisibility(View.GONE);
        }
        View finalPictureView = pictureView;
        // The play icon reports the position captured at bind time, while the image reads the
        // position from its tag_second tag at click time.
        pictureHolder.playIcon.setOnClickListener(v -> onPlayClick(finalPictureView, position, v));
        pictureHolder.imageView.setOnClickListener(v -> onPictureClick(finalPictureView, v));
        return pictureView;
    }

    private void onPlayClick(View view, int position, View v) {
        if (itemClickListener == null) return;
        itemClickListener.onItemClick(null, view, position, 0);
    }

    private void onPictureClick(View view, View v) {
        if (itemClickListener == null) return;
        itemClickListener.onItemClick(null, view, (int) v.getTag(R.id.tag_second), 0);
    }

    private View getFileView(int position, View convertView) {
        FileViewHolder fileHolder = null;
        View fileView = convertView;
        if (fileView == null) {
            fileHolder = new FileViewHolder();
            fileView = inflater.inflate(R.layout.item_chatmsg_classify_file, null);
            fileHolder.itemLayout = (ConstraintLayout) fileView.findViewById(R.id.item_layout);
            fileHolder.titleView = (TextView) fileView.findViewById(R.id.tv_title);
            fileHolder.infoView = (TextView) fileView.findViewById(R.id.tv_info);
            fileHolder.fileImageView = (TUrlImageView) fileView.findViewById(R.id.iv_file_image);
            fileView.setTag(R.id.tag_first, fileHolder);
        } else {
            fileHolder = (FileViewHolder) fileView.getTag(R.id.tag_first);
        }
        // The cast throws a ClassCastException if this adapter holds a non-file model.
        FileChatMsgClassifyListModel model = (FileChatMsgClassifyListModel) models.get(position);

        if (model.isDownloaded()) {
            fileHolder.titleView.setText(model.getFileName());
            fileHolder.infoView.setText(context.getString(R.string.im_is_deleted));
            fileHolder.fileImageView.setImageResource(SchemeInfo.c(model.getLocalPath()).k);
        } else {
            fileHolder.titleView.setText(model.getFileName());
            // The classify_info format takes the file key, the file URL and the formatted message
            // time in that order, so it needs three placeholders.
            String info = String.format(context.getResources().getString(R.string.classify_info), model.getFileKey(), model.getFileUrl(), IMUtils.formatChatTime(model.getMessageId()));
            fileHolder.infoView.setText(info);
            fileHolder.fileImageView.setImageResource(SchemeInfo.c(model.getLocalPath()).k);
        }
        bindItemClick(position, fileHolder, fileView);
        return fileView;
    }

    private View getLinkView(int position, View convertView) {
        LinkViewHolder linkHolder = null;
        View linkView = convertView;
        if (linkView == null) {
            linkHolder = new LinkViewHolder();
            linkView = inflater.inflate(R.layout.item_chatmsg_classify_link, null);
            linkHolder.itemLayout = (ConstraintLayout) linkView.findViewById(R.id.item_layout);
            linkHolder.titleView = (TextView) linkView.findViewById(R.id.tv_title);
            linkHolder.descView = (TextView) linkView.findViewById(R.id.tv_des);
            linkHolder.senderNameView = (TextView) linkView.findViewById(R.id.tv_name);
            linkHolder.dateView = (TextView) linkView.findViewById(R.id.tv_date);
            linkHolder.copyButton = (ImageView) linkView.findViewById(R.id.iv_copy);
            linkHolder.divider = linkView.findViewById(R.id.line);
            linkHolder.iconView = (TUrlImageView) linkView.findViewById(R.id.tv_icon);
            linkHolder.platformIconView = (TUrlImageView) linkView.findViewById(R.id.tv_platform_icon);
            linkHolder.platformNameView = (TextView) linkView.findViewById(R.id.tv_platform_name);
            linkView.setTag(R.id.tag_first, linkHolder);
        } else {
            linkHolder = (LinkViewHolder) linkView.getTag(R.id.tag_first);
        }

        LinkChatMsgClassifyListModel model = (LinkChatMsgClassifyListModel) models.get(position);
        String title = model.getTitle();
        // Empty titles and titles equal to the dt_im_start_recognise_link string fall back to the
        // media id.
        if (TextUtils.isEmpty(title) || TextUtils.equals(title, ContextUtils.getString(R.string.dt_im_start_recognise_link))) {
            title = model.getMediaId();
        }
        linkHolder.senderNameView.setText(model.getSenderName());
        linkHolder.titleView.setText(title);
        linkHolder.descView.setText(model.getText());
        linkHolder.dateView.setText(IMUtils.formatChatTime(model.getMessageId()));

        // The position is stored on the copy button so its handler finds the model at click time.
        linkHolder.copyButton.setTag(position);
        linkHolder.copyButton.setOnClickListener(v -> {
            onCopyLinkClick(v);
        });
        if (TextUtils.isEmpty(model.getImageUrl())) {
            linkHolder.iconView.setImageResource(R.drawable.ic_chatmsg_classify_default_link);
        } else {
            linkHolder.iconView.setImageUrl(model.getImageUrl());
        }
        linkHolder.platformNameView.setText(model.getSourceFrom());

        bindItemClick(position, linkHolder, linkView);
        // Runs after the common binding because it overrides the title colour and the visibility
        // of the copy button, description and icon.
        updateLinkState(linkHolder, model);
        return linkView;
    }

    /**
     * Copies the model's title as plain text labelled copy_link, then confirms with a toast.
     */
    private void onCopyLinkClick(View v) {
        int position = (int) v.getTag();
        LinkChatMsgClassifyListModel model = (LinkChatMsgClassifyListModel) models.get(position);
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("copy_link", model.getTitle());
        clipboardManager.setPrimaryClip(clip);
        ToastUtil.show(context, context.getString(R.string.copy_to_clipboard_success));
    }

    private void updateLinkState(LinkViewHolder holder, LinkChatMsgClassifyListModel model) {
        // Pure links show the title in the accent colour with a copy button and no description or
        // icon; other links show the reverse. Both branches set every one of these views, so
        // recycled rows carry no earlier state.
        if (model.isPureLink()) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.colorAccent));
            holder.copyButton.setVisibility(View.VISIBLE);
            holder.descView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.taurusColorDark));
            holder.copyButton.setVisibility(View.GONE);
            holder.descView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the position on the row layout and reports the whole row view, not the tapped layout,
     * to the listener.
     */
    private void bindItemClick(int position, BaseHolder viewHolder, View convertView) {
        viewHolder.itemLayout.setTag(R.id.tag_second, position);
        viewHolder.itemLayout.setOnClickListener(v -> onItemClick(convertView, v));
    }

    private void onItemClick(View convertView, View v) {
        if (itemClickListener == null) return;
        itemClickListener.onItemClick(null, convertView, (int) v.getTag(R.id.tag_second), 0);
    }

    /**
     * Holds the row layout that bindItemClick needs; file and link holders extend it, while
     * picture rows use their own click path.
     */
    class BaseHolder {
        ConstraintLayout itemLayout;
    }

    class PictureViewHolder {
        TUrlImageView imageView;
        ImageView playIcon;
    }

    class FileViewHolder extends BaseHolder {
        TextView titleView;
        TextView infoView;
        TUrlImageView fileImageView;
    }

    class LinkViewHolder extends BaseHolder {
        TextView titleView;
        TextView descView;
        TUrlImageView platformIconView;
        TextView platformNameView;
        TextView senderNameView;
        TextView dateView;
        TUrlImageView iconView;
        ImageView copyButton;
        View divider;
    }

    public interface OnItemClickListener {
        void onItemSelected(int position);
    }
}
