/*
 * Lets the user pick files and delivers their Uris by local broadcast, either through the system
 * document picker or through two in-app pages in a ViewPager: an apps filter page and a file
 * browser page. On the in-app path, storage permissions must be granted before setupPager attaches
 * the adapter. Both page fragments share one FilePickerHolder for the selection and one observer
 * that refreshes the send button and the total-size label. Sending broadcasts the selected Uris
 * under "choose_files_uris", while back, home or a cancelled pick broadcasts a cancel action
 * instead.
 */
package com.alibaba.dingtalk.fileselector;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.dingtalk.fileselector.R;
import com.alibaba.android.dingtalk.permission.annotation.PermissionRequest;
import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.android.dingtalk.permission.compat.reason.DefaultReasonCallabck;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.android.dingtalkbase.utils.RimetLog;
import com.alibaba.android.dingtalkbase.utils.UriUtil;
import com.alibaba.dingtalk.fileselector.fragment.AppsFileFilterFragment;
import com.alibaba.dingtalk.fileselector.fragment.FilePickerBaseFragment;
import com.alibaba.dingtalk.fileselector.fragment.FilePickerFragment;
import com.alibaba.dingtalk.fileselector.utils.FileFilterManager;
import com.alibaba.dingtalk.fileselector.utils.FileUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonFilePickerActivity extends DingtalkBaseActivity {

    private static final String TAG = "CommonFilePickerActivity";
    private FilePickerFragmentPager pagerAdapter;
    private ViewPager viewPager;
    /**
     * Number of pages the pager shows: 2 when external storage is mounted, otherwise 1. onCreate
     * sets it before the adapter reads it through getCount.
     */
    private int pageCount = 2;
    /**
     * Single key of the file browser page's root map; it stays null unless storage is mounted.
     */
    private String rootPath = null;
    /**
     * Broadcast action for the result when the caller supplies one; a null or empty value falls
     * back to the default picker action in sendResult.
     */
    private String completedBackAction = null;
    /**
     * Selection limit taken from the intent and capped at 50; -1, or any value up to 0, means no
     * limit, and then the send button shows no counter.
     */
    private int maxSize = -1;
    /**
     * Set only when maxSize is positive; passed to both fragments and shown as a toast when the
     * document picker returns too many files.
     */
    private String maxReachedMessage = null;
    private TextView totalSizeView;
    private ImageView backView;
    private Button okButton;
    private TextView filterView;
    private String sendText;
    /**
     * Guards the send button against a second tap; it is never cleared because sending always ends
     * in finish().
     */
    private boolean sending = false;
    private FilePickerObserver observer;
    private FilePickerHolder pickerHolder;
    private AppsFileFilterFragment appsFragment;
    private FilePickerFragment filesFragment;
    private String[] filterNames;
    private boolean pendingPermissionCheck;
    /**
     * Page indices; they also index filterNames, so the filter menu entry at position i shows page
     * i.
     */
    private static final int PAGE_APPS = 0;
    private static final int PAGE_FILES = 1;
    private static final int REQUEST_PERMISSIONS = 3;
    /**
     * Request code matched in onActivityResult for the document picker launched in onCreate.
     */
    private static final int REQUEST_CHOOSE_DOCUMENT = 1;
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Stores the fragment references so onCreate can fetch the same instances back. Each put has
     * its own try block, so a failure for one fragment still lets the other be saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            if (appsFragment != null) {
                getSupportFragmentManager().putFragment(outState, "AppsFileFilterFragment", appsFragment);
            }
        } catch (Exception e) {
            RimetLog.logException(TAG, e);
        }
        try {
            if (filesFragment != null) {
                getSupportFragmentManager().putFragment(outState, "FilePickerFragment", filesFragment);
            }
        } catch (Exception e) {
            RimetLog.logException(TAG, e);
        }
    }

    /**
     * Calls each existing fragment's teardown hook after the activity itself is destroyed; either
     * field may be null if its page was never built.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appsFragment != null) {
            appsFragment.onHostDestroy();
        }
        if (filesFragment != null) {
            filesFragment.releaseResources();
        }
    }

    /**
     * Reads the limit and the result action first because both paths use them. It then either
     * hands off to the system picker and returns, or builds the in-app UI and starts the
     * permission check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_filepicker);
        Intent intent = getIntent();
        completedBackAction = intent.getStringExtra("completed_back_to_target_action");
        maxSize = intent.getIntExtra("choose_files_maxsize", -1);
        // Example: an extra of 80 becomes 50 and the message is formatted with 50; 0 or a missing
        // extra leaves -1 and no message.
        if (maxSize > 0) {
            if (maxSize > 50) {
                maxSize = 50;
            }
            maxReachedMessage = getString(R.string.choose_file_reach_max, maxSize);
        }
        if (AndTools.useDocumentPicker()) {
            // Let the system document picker choose the files instead of the in-app pages
            Intent chooser = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            chooser.addCategory(Intent.CATEGORY_OPENABLE);
            chooser.setType("*/*");
            // Multiple selection lets the result come back as ClipData, which onActivityResult
            // handles alongside a single data Uri.
            chooser.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
            try {
                startActivityForResult(Intent.createChooser(chooser, ""), REQUEST_CHOOSE_DOCUMENT);
            } catch (Exception e) {
                RimetLog.d("nav to choose document error: %s", e.getMessage());
            }
            // Nothing below runs on this path: no observer, views or fragments are set up, and
            // onActivityResult finishes the activity.
            return;
        }
        // Resets the shared manager before initObserver creates the holder, which takes its
        // selection map from that manager.
        FileFilterManager.getInstance().reset();
        filterNames = getResources().getStringArray(R.array.common_filepicker_filters);
        // Must run before the restore below, which hands pickerHolder and observer to the restored
        // fragments.
        initObserver();
        // After recreation the fragment manager returns the saved fragments, but they get their
        // holder, observer and limit only through setters, so these are wired again here.
        if (savedInstanceState != null) {
            appsFragment = (AppsFileFilterFragment) getSupportFragmentManager().getFragment(savedInstanceState, "AppsFileFilterFragment");
            filesFragment = (FilePickerFragment) getSupportFragmentManager().getFragment(savedInstanceState, "FilePickerFragment");
            if (appsFragment != null) {
                appsFragment.setPickerHolder(pickerHolder);
                appsFragment.setObserver(observer);
                if (maxSize > 0) {
                    appsFragment.setMaxCount(maxSize, maxReachedMessage);
                }
            }
            if (filesFragment != null) {
                filesFragment.setPickerHolder(pickerHolder);
                filesFragment.setObserver(observer);
                if (maxSize > 0) {
                    filesFragment.setMaxCount(maxSize, maxReachedMessage);
                }
            }
        }
        filterView = (TextView) findViewById(R.id.menu_file_filter);
        filterView.setOnClickListener(filterClickListener);
        filterView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.home_drop_box_arrow_down, 0);
        // Looked up before initOkButton, which writes the initial zero total into this view.
        totalSizeView = (TextView) findViewById(R.id.filepicker_total_size);
        backView = (ImageView) findViewById(R.id.menu_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCancelBroadcast();
                finish();
            }
        });
        sendText = getString(R.string.send);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        String storageState = FileUtils.getStorageState();
        // Starts disabled with a count of 0; the observer enables it once a file is checked.
        initOkButton().setEnabled(false);
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            pageCount = 2;
            // Passed as the file browser's root key when getItem builds that page lazily.
            rootPath = "//ALLSDCARD//";
        } else {
            pageCount = 1;
        }
        setTitle(filterView.getText().toString());
        // The pager is attached only once permissions are granted: here, in
        // onRequestPermissionsResult, or on a later onResume.
        checkPermissions();
    }

    /**
     * After a "never ask again" denial, the permissions may have been granted outside the app.
     * They are re-checked on each return, and the flag is cleared once they are granted.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pendingPermissionCheck) {
            if (PermissionCompat.hasSelfPermissions(this, PERMISSIONS)) {
                setupPager();
                pendingPermissionCheck = false;
            }
        }
    }

    /**
     * Attaches the pager at once when both storage permissions are held. Otherwise it either shows
     * the rationale, with a callback that requests the permissions on proceed, or requests them
     * directly; the answer arrives in onRequestPermissionsResult with REQUEST_PERMISSIONS.
     */
    private void checkPermissions() {
        if (PermissionCompat.hasSelfPermissions(this, PERMISSIONS)) {
            setupPager();
        } else {
            if (PermissionCompat.shouldShowRationale(this, PERMISSIONS)) {
                PermissionCompat.showRationale(this, PERMISSIONS, new CommonFilePickerActivity.FilePickPermissionRequest(this));
            } else {
                new DefaultReasonCallabck().onBeforeRequest(this, PERMISSIONS);
                ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_PERMISSIONS);
            }
        }
    }

    /**
     * Can run more than once (from checkPermissions, onResume and the permission result), so the
     * adapter is created once and reused. The page listener keeps the filter label in step with
     * swipes.
     */
    private void setupPager() {
        if (pagerAdapter == null) {
            pagerAdapter = new FilePickerFragmentPager(getSupportFragmentManager());
        }
        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position indexes filterNames, so the string array needs an entry for each
                // page.
                filterView.setText(CommonFilePickerActivity.this.filterNames[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // With both pages the apps page opens first; with one page the file page is requested.
        if (pageCount == 2) {
            this.viewPager.setCurrentItem(PAGE_APPS);
        } else {
            this.viewPager.setCurrentItem(PAGE_FILES);
        }
    }

    /**
     * Used by the filter menu; it sets the label itself as well, so the label is right even if the
     * pager reports no page change.
     */
    private void showPage(int pagePosition) {
        filterView.setText(this.filterNames[pagePosition]);
        this.viewPager.setCurrentItem(pagePosition);
    }

    /**
     * Builds a modal popup listing the same filter strings as filterNames, tagging each item with
     * its index. A click passes that index to the listener and dismisses the popup.
     */
    private void showFilterDropMenu(View anchorView, final OnChooseFilterListener chooseListener) {
        String[] filters = this.getResources().getStringArray(R.array.common_filepicker_filters);
        final List<FileFilterDropMenuAdapter.Item> items = new ArrayList<>();
        for (int i = 0; i < filters.length; i++) {
            items.add(new FileFilterDropMenuAdapter.Item(i, filters[i]));
        }
        final ListPopupWindow popup = new ListPopupWindow(this);
        popup.setAdapter(new FileFilterDropMenuAdapter(this, items));
        // Example: a window 1080 px wide gives a popup 810 px wide.
        popup.setWidth(getWindow().getDecorView().getWidth() * 3 / 4);
        popup.setHeight(ListPopupWindow.WRAP_CONTENT);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the position only when it falls inside the item list.
                if (position >= 0 && position < items.size()) {
                    FileFilterDropMenuAdapter.Item item = items.get(position);
                    if (chooseListener != null) {
                        chooseListener.onFilterChosen(position);
                    }
                }
                if (popup != null) {
                    popup.dismiss();
                }
            }
        });
        popup.setAnchorView(anchorView);
        popup.show();
    }
    /**
     * Each tap opens a new popup, and the chosen position switches the pager to that page.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showFilterDropMenu(v, new OnChooseFilterListener() {
                @Override
                public void onFilterChosen(int which) {
                    showPage(which);
                }
            });
        }
    };

    /**
     * The button is enabled only with a positive count. With a limit the label gets a counter:
     * count 3 and maxSize 9 give sendText followed by "(3/9)", and count 0 gives "(0/9)". Without
     * a limit the label is just sendText.
     */
    private void updateSendButton(int count) {
        StringBuffer buffer = new StringBuffer(sendText);
        if (count <= 0) {
            okButton.setEnabled(false);
            if (maxSize > 0) {
                buffer.append("(0/").append(maxSize).append(")");
            }
        } else {
            okButton.setEnabled(true);
            if (maxSize > 0) {
                buffer.append("(").append(count).append("/").append(maxSize).append(")");
            }
        }
        okButton.setText(buffer.toString());
    }

    /**
     * Creates the holder and the observer once; every fragment shares both, so one selection spans
     * both pages.
     */
    private void initObserver() {
        if (pickerHolder == null) {
            pickerHolder = new FilePickerHolder();
        }
        if (observer == null) {
            observer = new FilePickerObserver() {
                @Override
                public void onFileChecked(FilePickerFragment fragment, boolean isOriginFile, String url, Uri contentUri) {
                    // Lets the fragment update its own check state first, then reads the holder's
                    // count and size totals for the button and the total label.
                    fragment.updateChecked(isOriginFile, url, contentUri);
                    int count = pickerHolder.getCount();
                    updateSendButton(count);
                    long size = pickerHolder.getTotalSize();
                    totalSizeView.setText(CommonFilePickerActivity.this.getString(R.string.filepicker_total_size, FileUtils.formatFileSize(size)));
                }

                @Override
                public void onFolderChanged(FilePickerFragment fragment, String url, String folderName) {
                }
            };
        }
    }

    /**
     * Requires sendText and totalSizeView to be set first, because it draws the zero state
     * immediately. It returns the button so the caller can chain setEnabled.
     */
    private View initOkButton() {
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sending) {
                    return;
                }
                sending = true;
                sendSelected();
            }
        });
        updateSendButton(0);
        totalSizeView.setText(getString(R.string.filepicker_total_size, FileUtils.formatFileSize(0L)));
        return okButton;
    }

    /**
     * With no selected Uri, no result broadcast is sent, yet the activity still finishes; no
     * cancel broadcast is sent either.
     */
    private void sendSelected() {
        if (pickerHolder == null) {
            finish();
            return;
        }
        ((Statistics) Doraemon.getArtifact("STATISTICS")).ctrlClicked("chat_sendfile_button_send_click");
        ArrayList<Uri> imageUris = pickerHolder.getSelectedUris();
        if (imageUris != null && imageUris.size() > 0) {
            sendResult(imageUris);
        }
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        boolean isConsumed = false;
        if (viewPager == null) {
            isConsumed = false;
        } else {
            int position = viewPager.getCurrentItem();
            if (position == PAGE_APPS) {
                if (appsFragment != null) {
                    isConsumed = appsFragment.handleBackPressed();
                }
            } else if (position == PAGE_FILES) {
                if (filesFragment != null) {
                    isConsumed = filesFragment.handleBackPressed();
                }
            }
        }
        if (isConsumed) {
            return;
        }
        sendCancelBroadcast();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up button also counts as a cancel before the default handling runs.
        if (id == android.R.id.home) {
            sendCancelBroadcast();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!AndTools.useDocumentPicker()) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CHOOSE_DOCUMENT: {
                if (resultCode == Activity.RESULT_CANCELED) {
                    sendCancelBroadcast();
                    finish();
                } else if (resultCode == Activity.RESULT_OK) {
                    showLoadingDialog();
                    AndTools.obtainThread(TAG).start(new Runnable() {
                        @Override
                        public void run() {
                            final ArrayList<Uri> tempList = new ArrayList<Uri>();
                            // A single pick arrives through getData and multiple picks through
                            // ClipData; ClipData items without a Uri are skipped.
                            if (data.getData() != null) {
                                tempList.add(data.getData());
                            } else if (data.getClipData() != null) {
                                ClipData clipDatas = data.getClipData();
                                for (int i = 0; i < clipDatas.getItemCount(); ++i) {
                                    ClipData.Item item = clipDatas.getItemAt(i);
                                    if (item != null && item.getUri() != null) {
                                        tempList.add(item.getUri());
                                    }
                                }
                            } else {
                                RimetLog.d(TAG, "[CommonFilePicker]choose result none");
                            }
                            // Example: with maxSize 5, picking 7 files shows the limit toast,
                            // broadcasts cancel and closes without a result; picking 5 or fewer
                            // goes on.
                            if (!TextUtils.isEmpty(maxReachedMessage) && maxSize > 0) {
                                final int size = tempList.size();
                                if (size > maxSize) {
                                    if (AndTools.isActivityAlive(CommonFilePickerActivity.this)) {
                                        MainLooperHandler.getInstance().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissLoadingDialog();
                                                AndTools.showToast(maxReachedMessage);
                                                sendCancelBroadcast();
                                                finish();
                                            }
                                        });
                                    }
                                    // Returns even when the activity is gone, so no file is
                                    // converted.
                                    return;
                                }
                            }
                            final ArrayList<Uri> effectiveList = new ArrayList<Uri>();
                            for (Uri uri : tempList) {
                                // Each Uri is turned into a local file path, and Uris with an
                                // empty path are dropped. The list sent can therefore be shorter
                                // than the pick, or even empty.
                                String filePath = UriUtil.copyUriToFile(uri);
                                if (TextUtils.isEmpty(filePath)) {
                                    RimetLog.d(TAG, "[CommonFilePicker]getCopyPathFromUri result null");
                                    continue;
                                }
                                effectiveList.add(Uri.fromFile(new File(filePath)));
                            }
                            // If the activity died in the meantime, nothing is delivered and no
                            // broadcast is sent.
                            if (AndTools.isActivityAlive(CommonFilePickerActivity.this)) {
                                MainLooperHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoadingDialog();
                                        sendResult(effectiveList);
                                        finish();
                                    }
                                });
                            }
                        }
                    });
                }
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                if (PermissionCompat.verifyPermissions(this, PERMISSIONS, grantResults)) {
                    setupPager();
                } else {
                    if (!PermissionCompat.shouldShowRationale(this, PERMISSIONS)) {
                        PermissionCompat.handleNeverAsk(this, PERMISSIONS);
                        pendingPermissionCheck = true;
                    } else {
                        PermissionCompat.handleDenied(this, PERMISSIONS);
                    }
                }
                break;
        }
    }

    /**
     * Local broadcast telling listeners that the pick ended without a result.
     */
    private void sendCancelBroadcast() {
        Intent intent = new Intent("com.workapp.choose.file.from.picker.cancel");
        LocalBroadcastManager.getInstance(CommonFilePickerActivity.this).sendBroadcast(intent);
    }

    /**
     * The result goes out as a local broadcast, not through setResult; receivers read the list
     * from "choose_files_uris" under completedBackAction or the default action.
     */
    private void sendResult(ArrayList<Uri> uris) {
        Intent intent = new Intent();
        if (TextUtils.isEmpty(completedBackAction)) {
            intent.setAction("com.workapp.choose.file.from.picker");
        } else {
            intent.setAction(completedBackAction);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("choose_files_uris", uris);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(CommonFilePickerActivity.this).sendBroadcast(intent);
    }

    /**
     * Builds each page lazily and stores it in the activity's fields, so fragments restored in
     * onCreate are reused instead of being created again.
     */
    class FilePickerFragmentPager extends FragmentPagerAdapter {

        public FilePickerFragmentPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            FilePickerBaseFragment fragment = null;
            if (position == PAGE_APPS) {
                if (appsFragment == null) {
                    appsFragment = new AppsFileFilterFragment();
                    appsFragment.setPickerHolder(pickerHolder);
                    appsFragment.setObserver(observer);
                    if (maxSize > 0) {
                        appsFragment.setMaxCount(maxSize, maxReachedMessage);
                    }
                }
                fragment = appsFragment;
            } else if (position == PAGE_FILES) {
                if (filesFragment == null) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    // The file page gets a one-entry root map keyed by rootPath and is titled with
                    // the second filter name.
                    map.put(rootPath, "");
                    filesFragment = new FilePickerFragment();
                    filesFragment.setRootPaths(map, filterNames[1]);
                    filesFragment.setPickerHolder(pickerHolder);
                    filesFragment.setObserver(observer);
                    if (maxSize > 0) {
                        filesFragment.setMaxCount(maxSize, maxReachedMessage);
                    }
                }
                fragment = filesFragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Read from pageCount, which onCreate sets before setupPager attaches this adapter.
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            return title;
        }

    }

    /**
     * Callback for the permission rationale. It holds the activity weakly, so a pending rationale
     * does not keep a destroyed activity alive, and it does nothing once the activity is gone.
     */
    static final class FilePickPermissionRequest implements PermissionRequest {
        private final WeakReference<CommonFilePickerActivity> activityRef;

        private FilePickPermissionRequest(CommonFilePickerActivity activity) {
            this.activityRef = new WeakReference<CommonFilePickerActivity>(activity);
        }

        @Override
        public void proceed() {
            CommonFilePickerActivity activity = this.activityRef.get();
            if (activity != null) {
                new DefaultReasonCallabck().onBeforeRequest(activity, PERMISSIONS);
                ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_PERMISSIONS);
            }
        }

        @Override
        public void cancel() {
            CommonFilePickerActivity activity = this.activityRef.get();
            if (activity != null) {
                PermissionCompat.handleDenied(activity, PERMISSIONS);
            }
        }
    }

    /**
     * Receives the chosen filter position, which is also the page index.
     */
    public interface OnChooseFilterListener {
        public void onFilterChosen(int which);
    }
}
