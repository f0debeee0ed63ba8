package com.alibaba.android.dingtalkim.activities.msgunread;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Message;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

/**
 * The bottom sheet of a sent message's receivers, in two tabs: who has not read it and who has.
 * Arguments: "message" (the message) and optionally "unread_list_page" (the UnreadPage to open
 * on). A click on a receiver opens the receiver's profile.
 */
public class MsgUnreadBottomFragmentV3 extends BottomSheetDialogFragment
        implements MsgUnreadContract.View, ListItemHolderHost {
    private static final String TAG = "MsgUnreadBottomFragment";

    private MsgUnreadContract.Presenter presenter;
    private Message message;
    private UnreadPage page = UnreadPage.UNREAD;
    private MyListAdapter unreadAdapter;
    private MyListAdapter readAdapter;
    private ListView listView;
    private TextView unreadTab;
    private TextView readTab;
    private View emptyView;

    /** Shows the sheet for message; extra arguments in args are kept. */
    public static void show(Activity activity, Message message, Bundle args) {
        if (!(activity instanceof FragmentActivity) || message == null) {
            return;
        }
        show((FragmentActivity) activity, new MsgUnreadBottomFragmentV3(), message, args);
    }

    static void show(FragmentActivity activity, MsgUnreadBottomFragmentV3 fragment, Message message, Bundle args) {
        Bundle bundle = args == null ? new Bundle() : new Bundle(args);
        bundle.putSerializable("message", message);
        fragment.setArguments(bundle);
        fragment.show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            Object msg = args.getSerializable("message");
            message = msg instanceof Message ? (Message) msg : null;
            Object tab = args.getSerializable("unread_list_page");
            if (tab instanceof UnreadPage) {
                page = (UnreadPage) tab;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_msg_unread_sheet, container, false);
        listView = (ListView) root.findViewById(R.id.lv_unread_members);
        unreadTab = (TextView) root.findViewById(R.id.tv_unread_tab);
        readTab = (TextView) root.findViewById(R.id.tv_read_tab);
        emptyView = root.findViewById(R.id.tv_unread_empty);
        unreadAdapter = new MyListAdapter(getActivity(), message, this);
        readAdapter = new MyListAdapter(getActivity(), message, this);
        unreadTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPage(UnreadPage.UNREAD);
            }
        });
        readTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPage(UnreadPage.READ);
            }
        });
        selectPage(page);
        showCheckedCount(0, 0);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new MsgUnreadPresenter(this);
        if (message != null) {
            presenter.onMessageSelected(message, message.messageId());
        } else {
            showEmptyView();
        }
    }

    void selectPage(UnreadPage newPage) {
        page = newPage;
        unreadTab.setSelected(page == UnreadPage.UNREAD);
        readTab.setSelected(page == UnreadPage.READ);
        listView.setAdapter(page == UnreadPage.UNREAD ? unreadAdapter : readAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void setPresenter(MsgUnreadContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Activity getActivity2() {
        return getActivity();
    }

    @Override
    public void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCheckedCount(int unreadCount, int readCount) {
        if (unreadTab == null) {
            return;
        }
        unreadTab.setText(getString(R.string.msg_unread_tab_unread, unreadCount));
        readTab.setText(getString(R.string.msg_unread_tab_read, readCount));
    }

    @Override
    public void showItems(List<ItemData> items) {
        unreadAdapter.setItems(items);
    }

    @Override
    public void showOtherItems(List<ItemData> items) {
        readAdapter.setItems(items);
    }

    @Override
    public void onItemClicked(ItemData item) {
        Activity activity = getActivity();
        if (activity != null) {
            ContactInterface.getInterfaceImpl().navToUserProfile(activity, item.userId);
        }
    }
}
