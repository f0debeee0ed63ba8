/*
 * Lets the user pick one of three levels for the burn-chat icon and previews the chosen level's
 * animated icon in a list header. The stored level is read and clamped first. Then the three icon
 * entries and the header are built before showLevel uses them, and the list rows come from the
 * same entries. Tapping a different row moves the check mark, saves the level, broadcasts an
 * update and swaps the header animation. That animation only runs while the window has focus.
 */
package com.alibaba.taurus.im.settings;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.UserSettingManager;

import java.util.ArrayList;
import java.util.List;

public class BurnChatIconSettingActivity extends BaseActionBarActivity {
    /**
     * One selectable level: its animation drawable, the header description and the row label.
     * Index 0, 1 and 2 of chatIcons stand for levels 1, 2 and 3.
     */
    static class ChatIconBean{
        public int iconRes;
        public String description;
        public String levelName;

        public ChatIconBean(int iconRes, String description, String levelName) {
            this.iconRes = iconRes;
            this.description = description;
            this.levelName = levelName;
        }
    }


    /**
     * 参数未保存前，只是在用此变量渲染页面
     * 真正保存后才会，将此变量保存到UserSetting里去
     */
    private int selectedLevel;

    /**
     * 表现当前的阅后即焚等级
     */
    private int currentLevel;

    private ListView listView;
    private View headerView;
    private ImageView headerImage;
    private TextView headerDesc;
    /**
     * Filled once by initIcons in level order. Both the adapter and showLevel index into it, so it
     * must hold its three entries before either is used.
     */
    private final List<ChatIconBean> chatIcons = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_burn_chat_icon_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.setting_burn_chat_level));
        // Order matters here. loadLevel sets currentLevel, and initIcons and initHeader create the
        // data and views that showLevel reads, so showLevel(currentLevel - 1) must come after all
        // three.
        loadLevel();
        initIcons();
        initHeader();
        showLevel(currentLevel - 1);
        listView = findViewById(R.id.list_burn_chat_icon);
        // The header takes list position 0, so the item rows sit at positions 1 to 3; this is why
        // the click listener treats a position as the level itself.
        listView.addHeaderView(headerView);
        listView.setAdapter(createAdapter());
        listView.setOnItemClickListener(createItemClickListener());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // playAnimation does nothing while the window lacks focus, so the drawable set during
        // onCreate is only started here once focus arrives. The cast expects the header image to
        // hold an AnimationDrawable, which showLevel sets.
        if (hasFocus) {
            if (!((AnimationDrawable)headerImage.getDrawable()).isRunning()) {
                ((AnimationDrawable)headerImage.getDrawable()).start();
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    private void initHeader() {
        headerView = LayoutInflater.from(this).inflate(R.layout.burn_chat_icon_setting_header, null);
        headerDesc = headerView.findViewById(R.id.tv_burn_setting_header_des);
        headerImage = headerView.findViewById(R.id.iv_burn_setting_header_img);
    }

    private void loadLevel() {
        // The level is stored as a string. A value outside 1 to 3 is replaced by 1 and written
        // back, so later reads get a valid level.
        currentLevel = Integer.parseInt(UserSettingManager.INSTANCE.getSecretChatIcon());
        if (currentLevel < 1 || currentLevel > 3) {
            currentLevel = 1;
            UserSettingManager.INSTANCE.setSecretChatIcon(currentLevel+"");
        }
        selectedLevel = currentLevel;
    }

    private void initIcons() {
        chatIcons.add(new ChatIconBean(R.drawable.burn_chat_icon_primary_anim, getResources().getString(R.string.burn_chat_icon_desc_primary), getResources().getString(R.string.burn_chat_icon_level_primary)));
        chatIcons.add(new ChatIconBean(R.drawable.burn_chat_icon_middle_anim, getResources().getString(R.string.burn_chat_icon_desc_middle), getResources().getString(R.string.burn_chat_icon_level_middle)));
        chatIcons.add(new ChatIconBean(R.drawable.burn_chat_icon_high_anim, getResources().getString(R.string.burn_chat_icon_desc_high), getResources().getString(R.string.burn_chat_icon_level_high)));
    }

    private void showLevel(int position) {
        // Callers pass the level minus one, so levels 1 to 3 map to positions 0 to 2; anything
        // above 2 is ignored.
        if (position <= 2) {
            ChatIconBean chatIcon = chatIcons.get(position);
            // The old animation is stopped before its drawable is replaced, and the new drawable
            // is then started. Both steps are skipped when the window has no focus.
            playAnimation(false);
            headerImage.clearAnimation();
            headerImage.setImageResource(chatIcon.iconRes);
            playAnimation(true);
            headerDesc.setText(chatIcon.description);
        }
    }

    private void playAnimation(boolean flag) {
        if (getWindow().getDecorView().hasFocus()) {
            AnimationDrawable animationDrawable = (AnimationDrawable) headerImage.getDrawable();
            if (animationDrawable != null) {
                if (flag) {
                    animationDrawable.start();
                } else {
                    animationDrawable.stop();
                }
            }
        }
    }

    private BaseAdapter createAdapter() {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                return chatIcons.size();
            }

            @Override
            public Object getItem(int position) {
                return chatIcons.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = LayoutInflater.from(BurnChatIconSettingActivity.this);
                // A recycled row is reused when one is given, so the check mark visibility is set
                // on every call rather than only after inflation.
                View item = convertView;
                if (item == null) {
                    item = inflater.inflate(R.layout.burn_chat_icon_setting_item, parent,false);
                }
                TextView textView = item.findViewById(R.id.icon_desc);
                textView.setText(chatIcons.get(position).levelName);
                View clickImg = item.findViewById(R.id.click_img);
                if (clickImg != null) {
                    // getView positions count only item rows, starting at 0, so position + 1 is
                    // the level. For example, the second row is level 2.
                    if (position+1 == selectedLevel) {
                        clickImg.setVisibility(View.VISIBLE);
                    } else {
                        clickImg.setVisibility(View.INVISIBLE);
                    }
                }
                return item;
            }
        };
    }

    private AdapterView.OnItemClickListener createItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header and is ignored. For item rows the position equals the
                // level, so tapping the third row gives level 3.
                if (position != 0) {
                    selectedLevel = position;
                    if (selectedLevel != currentLevel) {
                        // 如果这是相等的话，其实就不用往下做了
                        View previousItem = listView.getChildAt(currentLevel);
                        if (previousItem != null) {
                            View previousClickImg = previousItem.findViewById(R.id.click_img);
                            if (previousClickImg != null) {
                                previousClickImg.setVisibility(View.INVISIBLE);
                            }
                        }
                        View currentItem = listView.getChildAt(selectedLevel);
                        if (currentItem != null) {
                            View currentClickImg = currentItem.findViewById(R.id.click_img);
                            if (currentClickImg != null) {
                                currentClickImg.setVisibility(View.VISIBLE);
                            }
                        }
                        currentLevel = selectedLevel;

                        // The level is saved as a string and announced by a local broadcast
                        // carrying a force flag. BurnChatSettingActivity listens for this
                        // broadcast to refresh its level text.
                        UserSettingManager.INSTANCE.setSecretChatIcon(selectedLevel + "");
                        Intent intent = new Intent("action_burn_icon_update");
                        intent.putExtra("action_burn_icon_update_force", true);
                        LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(intent);

                        // 动画播放，最后调用
                        showLevel(selectedLevel - 1);
                    }
                }
            }
        };
    }
}
