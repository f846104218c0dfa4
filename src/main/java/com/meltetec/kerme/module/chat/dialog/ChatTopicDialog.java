/*
 * Lets the user pick a chat topic from a three-level list loaded from the server, or type free
 * text, and passes the chosen text to the host. The constructor builds the dialog, wires three
 * RecyclerViews, then requests the topic list for mJokerId. The response fills the top level, and
 * each level's current selection flows into the next through refreshSecondTopicView and
 * refreshThirdTopicView. A synthetic top-level entry with id "0" switches the view from the lists
 * to a free-text field. Confirming reads whichever input is visible, and any dismissal cancels the
 * pending request and hides the keyboard.
 */
package com.meltetec.kerme.module.chat.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.cameralibrary.util.LogUtil;
import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.JsonUtils;
import com.meltetec.kerme.common.util.PixelUtil;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.analytics.AnalyticHelper;
import com.meltetec.kerme.module.analytics.KermeAnalyticCountEvent;
import com.meltetec.kerme.module.chat.adapter.ChatTopicMainAdapter;
import com.meltetec.kerme.module.chat.adapter.ChatTopicSecondAdapter;
import com.meltetec.kerme.module.chat.adapter.ChatTopicThirdAdapter;
import com.meltetec.kerme.module.common.dialog.DialogHostProvider;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.TopicApi;
import com.meltetec.kerme.request.bean.ResultTopicList;
import com.meltetec.kerme.request.bean.SubTopicBean;
import com.meltetec.kerme.request.bean.TopicBean;
import com.meltetec.kerme.uitemplate.itemdecoration.HorizontalItemDecoration;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.LinkedList;
import java.util.List;

public class ChatTopicDialog {

    private Activity mContext;
    private CustemAppDialog mCustemAppDialog;
    private ChatTopicDialogProvider mDialogHostProvider;
    private String mJokerId;
    private LifecycleProvider mLifecycleProvider;
    private RecyclerView mMainRcyView;
    private ChatTopicMainAdapter mMainAdapter;
    private RecyclerView mSecondRcyView;
    private ChatTopicSecondAdapter mSecondAdapter;
    private EditText mCasualEdit;
    private View mCommonTopicLayout;
    private RecyclerView mThirdRcyView;
    private ChatTopicThirdAdapter mThirdAdapter;
    private ImageView mLeftHintMoreView;
    private ImageView mRightHintMoreView;
    private View mPositiveBtn;
    private TopicApi mTopicApi;
    /**
     * Holds the in-flight topic-list callback so a new request or a dismissal can cancel it. It is
     * set to null after being cancelled on dismiss.
     */
    private AbstractHttpRxCallback mTopicInfoRequest;

    /**
     * Loading display comes from DialogHostProvider, and onTopicSelect receives the final
     * non-empty topic text.
     */
    public interface ChatTopicDialogProvider extends DialogHostProvider {

        void onTopicSelect(String topicName);
    }

    public ChatTopicDialog(Activity context, LifecycleProvider lifecycleProvider, ChatTopicDialogProvider hostProvider,
        String jokerId) {
        mContext = context;
        mLifecycleProvider = lifecycleProvider;
        mDialogHostProvider = hostProvider;
        mJokerId = jokerId;
        mTopicApi = new TopicApi();
        // initDialog must run first, because the request's success handler writes into the
        // adapters and views it creates.
        initDialog();
        requestTopicInfo();
    }

    private View findViewById(int viewId) {
        return mCustemAppDialog.findViewById(viewId);
    }

    /**
     * Does nothing when no host was given.
     */
    private void showLoading(boolean isShow) {
        if (mDialogHostProvider != null) {
            mDialogHostProvider.hostShowLoading(isShow);
        }
    }

    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_chat_topic);
        // Every dismissal, by confirm or otherwise, goes through releaseDialog.
        mCustemAppDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                releaseDialog();
            }
        });

        mMainRcyView = (RecyclerView) findViewById(R.id.main_topic_rcy);
        mSecondRcyView = (RecyclerView) findViewById(R.id.second_topic_rcy);
        mLeftHintMoreView = (ImageView) findViewById(R.id.topic_more_hint_left);
        mRightHintMoreView = (ImageView) findViewById(R.id.topic_more_hint_right);
        mThirdRcyView = (RecyclerView) findViewById(R.id.third_topic_rcy);
        mCasualEdit = (EditText) findViewById(R.id.topic_casual_et);
        mCommonTopicLayout = findViewById(R.id.common_topic_layout);
        mPositiveBtn = findViewById(R.id.dialog_positive_btn);

        mPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The event is logged before validation, so a click rejected for empty text is
                // still counted.
                AnalyticHelper.onEvent(new KermeAnalyticCountEvent("room_change_topic_confirm"));

                String topicTxt = "";
                // The visible panel decides the source. In list mode it is the selected
                // third-level item; otherwise it is the raw typed text. That text is not trimmed,
                // so whitespace-only input passes the empty check.
                if(mCommonTopicLayout.getVisibility() == View.VISIBLE) {
                    SubTopicBean topicBean = mThirdAdapter.getSelectSubTopicBean();
                    if(topicBean != null) {
                        topicTxt = topicBean.getName();
                    }
                } else {
                    topicTxt = mCasualEdit.getText().toString();
                }

                // Empty text, for instance when no third-level item is selected, keeps the dialog
                // open with a toast.
                if(TextUtils.isEmpty(topicTxt)) {
                    ToastUtil.show("未设置任何话题内容");
                    return;
                }

                // Focus and keyboard are dropped before dismissing, and the host is told only
                // after the dialog is gone.
                mCasualEdit.clearFocus();
                QMUIKeyboardHelper.hideKeyboard(mCasualEdit);
                mCustemAppDialog.dismiss();
                if(mDialogHostProvider != null) {
                    mDialogHostProvider.onTopicSelect(topicTxt);
                }
            }
        });

        // The adapters start with no data; the response and the click handlers fill them later.
        mMainAdapter = new ChatTopicMainAdapter(mContext, null);
        mSecondAdapter = new ChatTopicSecondAdapter(mContext, null);
        mThirdAdapter = new ChatTopicThirdAdapter(mContext, null);

        mMainRcyView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Spacing between items is 5dp on the top row and 19.5dp on the second row, converted to
        // pixels.
        mMainRcyView.addItemDecoration(new HorizontalItemDecoration(PixelUtil.dp2px(5)));
        mMainRcyView.setAdapter(mMainAdapter);

        mSecondRcyView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mSecondRcyView.addItemDecoration(new HorizontalItemDecoration(PixelUtil.dp2px(19.5f)));
        mSecondRcyView.setAdapter(mSecondAdapter);

        mThirdRcyView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mThirdRcyView.setAdapter(mThirdAdapter);

        // Selecting a top-level topic rebuilds the second and third levels and switches between
        // list mode and free-text mode.
        mMainAdapter.setOnItemClickListener(new ChatTopicMainAdapter.OnItemSelectedistener() {
            @Override public void onItemSelected(TopicBean item) {
                refreshSecondTopicView(item);
            }
        });

        mSecondAdapter.setOnItemClickListener(new ChatTopicSecondAdapter.OnItemClickListener() {
            @Override public void onItemClick(SubTopicBean item) {
                // The third level always follows the clicked second-level item; with a null item
                // the third adapter receives null.
                List<SubTopicBean> thirdList = null;
                if(item != null) {
                    thirdList = item.getSubTopic();
                }
                refreshThirdTopicView(thirdList);
            }
        });

        mThirdAdapter.setOnItemClickListener(new ChatTopicThirdAdapter.OnItemClickListener() {
            @Override public void onItemClick(SubTopicBean item) {

            }
        });
    }

    /**
     * Cancels the pending request so its handler no longer updates the closed dialog, then hides
     * the keyboard, but only if it is showing.
     */
    private void releaseDialog() {
        if(mTopicInfoRequest != null) {
            mTopicInfoRequest.cancel();
            mTopicInfoRequest = null;
        }

        if(QMUIKeyboardHelper.isKeyboardVisible(mContext)) {
            HideSoftKeyBoardDialog(mContext);
        }
    }

    /**
     * Asks the input method manager to hide the soft keyboard for the activity. Any exception is
     * only logged.
     */
    public static void HideSoftKeyBoardDialog(Activity activity) {
        try {
            InputMethodManager manager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);//隐藏软键盘
        } catch (Exception ex) {
            LogUtil.e("HideSoftKeyBoard() ex:" + ex);
        }
    }

    /**
     * Fills the top level with the server topics plus a synthetic casual entry with id "0", which
     * is always appended last. It then continues down from the main adapter's current selection. A
     * null list becomes an empty LinkedList, so the casual entry is shown alone. For example, two
     * server topics give three items, the third being the casual one.
     */
    private void refreshTopicView(ResultTopicList topicRlt) {
        String casualName = "随便";
        String casualId = "0";

        List<TopicBean> topicList = topicRlt.getTopicList();
        if(topicList == null) {
            topicList = new LinkedList<>();
        }

        TopicBean casualTopic = new TopicBean();
        casualTopic.setId(casualId);
        casualTopic.setName(casualName);

        // The list from the response is added to in place rather than copied.
        topicList.add(casualTopic);
        mMainAdapter.setDatas(topicList);

        // The adapter decides which item counts as selected after setDatas, and the levels below
        // are built from that item.
        TopicBean bean = mMainAdapter.getSelectTopicBean();
        refreshSecondTopicView(bean);
    }

    /**
     * Loads the sub-topics of topicBean into the second row, then loads the third list from
     * whatever the second adapter reports as selected, and finally picks the input mode.
     */
    private void refreshSecondTopicView(TopicBean topicBean) {
        List<SubTopicBean> subTopicList = null;
        if(topicBean != null) {
            subTopicList = topicBean.getSubTopic();
        }
        mSecondAdapter.setDatas(subTopicList);

        SubTopicBean subTopic = mSecondAdapter.getSelectTopicBean();

        List<SubTopicBean> thirdList = null;
        if(subTopic != null) {
            thirdList = subTopic.getSubTopic();
        }
        refreshThirdTopicView(thirdList);

        // No top-level selection falls back to list mode. Id "0", the casual entry, shows the
        // free-text field, and any other id shows the lists.
        if(topicBean == null) {
            mCasualEdit.setVisibility(View.GONE);
            mCommonTopicLayout.setVisibility(View.VISIBLE);
        } else {
            if(TextUtils.equals(topicBean.getId(), "0")) {
                mCasualEdit.setVisibility(View.VISIBLE);
                mCommonTopicLayout.setVisibility(View.GONE);
            } else {
                // Leaving free-text mode clears the typed text and hides the keyboard, so
                // returning to the casual entry starts empty.
                mCasualEdit.getText().clear();
                mCasualEdit.clearFocus();
                QMUIKeyboardHelper.hideKeyboard(mCasualEdit);
                mCasualEdit.setVisibility(View.GONE);
                mCommonTopicLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshThirdTopicView(List<SubTopicBean> subTopicList) {
        mThirdAdapter.setDatas(subTopicList);
    }

    //====================================[网络请求相关]====================================
    private void requestTopicInfo() {
        // Loading is shown here and hidden in both onSuccess and onError, so every completed
        // request turns it off.
        showLoading(true);
        // A previous callback that is still pending is cancelled, so only the newest response
        // updates the lists.
        if(mTopicInfoRequest != null) {
            mTopicInfoRequest.cancel();
        }

        mTopicInfoRequest = new AbstractHttpRxCallback() {
            @Override public void onSuccess(String rlt) {
                showLoading(false);
                ResultTopicList data = JsonUtils.jsonToBean(rlt, ResultTopicList.class);
                // A parse failure, or a response without a topic list, shows a toast and leaves
                // the lists unchanged.
                if(data != null && data.getTopicList() != null) {
                    refreshTopicView(data);
                } else {
                    ToastUtil.show("未获取到话题列表数据");
                }
            }

            @Override public void onError(String code, String errorMsg) {
                showLoading(false);
                // The server's error message is shown as-is.
                ToastUtil.show(errorMsg);
            }
        };

        // The request is tied to mLifecycleProvider and reports back through mTopicInfoRequest.
        mTopicApi.getTopicList(mLifecycleProvider, mTopicInfoRequest, mJokerId, null);
    }
}
