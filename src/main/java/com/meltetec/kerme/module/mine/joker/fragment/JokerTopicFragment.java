/*
 * Shows a topic hierarchy in two lists and lets the user add, edit and delete topic categories and
 * topic contents through dialogs. requestTopic fetches the list through the presenter for the
 * signed-in user, parses the JSON into mResultTopicList, and refreshAllTopicView fills the first
 * list and feeds the second list with the sub topics of the first list's selected topic. A click
 * on an item in either list makes exactly one of three operation bars visible and rebinds that
 * bar's buttons to the clicked topics. Each dialog reports completion through onDialogUpdate,
 * which fetches the whole list again and rebuilds both lists.
 */
package com.meltetec.kerme.module.mine.joker.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.JsonUtils;
import com.meltetec.kerme.common.util.LogUtils;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.account.AccountInfo;
import com.meltetec.kerme.module.account.AccountManager;
import com.meltetec.kerme.module.base.MVPBaseFragment;
import com.meltetec.kerme.module.common.dialog.DialogHostProvider;
import com.meltetec.kerme.module.mine.joker.adapter.JokeSecondTopicAdapter;
import com.meltetec.kerme.module.mine.joker.adapter.JokerMainTopicAdapter;
import com.meltetec.kerme.module.mine.joker.dialog.IDialogUpdateFinish;
import com.meltetec.kerme.module.mine.joker.dialog.TopicCategoryDeleteDialog;
import com.meltetec.kerme.module.mine.joker.dialog.TopicCategoryUpSertDialog;
import com.meltetec.kerme.module.mine.joker.dialog.TopicContentDeleteDialog;
import com.meltetec.kerme.module.mine.joker.dialog.TopicContentUpSertDialog;
import com.meltetec.kerme.module.mine.joker.presenter.JokerTopicPresenter;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.bean.ResultTopicList;
import com.meltetec.kerme.request.bean.SubTopicBean;
import com.meltetec.kerme.request.bean.TopicBean;

import java.util.List;

public class JokerTopicFragment extends MVPBaseFragment<JokerTopicFragment, JokerTopicPresenter>
    implements JokerMainTopicAdapter.OnTopicItemClickListener, JokeSecondTopicAdapter.OnTopicItemClickListener,
    View.OnClickListener, DialogHostProvider, IDialogUpdateFinish {
    private static final String TAG = "JokerTopicFragment";
    @BindView(R.id.main_topic_rcy) RecyclerView mainTopicRcyView;
    @BindView(R.id.second_topic_rcy) RecyclerView secondTopicRcyView;

    @BindView(R.id.main_topic_opt_layout) View mMainTopicOptLayout;
    @BindView(R.id.main_topic_add_tv) TextView mMainTopicAddTv;

    @BindView(R.id.second_topic_opt_layout) View mSecondTopicOptLayout;
    @BindView(R.id.second_topic_add_tv) TextView mSecondTopicAddTv;
    @BindView(R.id.second_topic_update_tv) TextView mSecondTopicUpdateTv;
    @BindView(R.id.second_topic_delete_tv) TextView mSecondTopicDeleteTv;

    @BindView(R.id.third_topic_opt_layout) View mThirdTopicOptLayout;
    @BindView(R.id.third_topic_add_tv) TextView mThirdTopicAddTv;
    @BindView(R.id.third_topic_update_tv) TextView mThirdTopicUpdateTv;
    @BindView(R.id.third_topic_delete_tv) TextView mThirdTopicDeleteTv;

    /**
     * Released in onDestroyView; it belongs to the current view only and is replaced each time
     * onCreateView binds a new view.
     */
    private Unbinder mUnbinder;
    /**
     * Read once in onCreate; requestTopic dereferences it for the user id, so it must be set
     * before the first request in onActivityCreated.
     */
    private AccountInfo mAccountInfo;
    /**
     * The three TYPE values select which operation bar showTopicOptLayout makes visible: 0 the
     * main bar, 1 the second-level bar, 2 the third-level bar.
     */
    private static final int TYPE_MAIN = 0;
    private static final int TYPE_SECOND = 1;
    private static final int TYPE_THIRD = 2;

    private JokerMainTopicAdapter mMainTopicAdapter;
    private JokeSecondTopicAdapter mSecondTopicAdapter;
    /**
     * Last successfully parsed response; refreshAllTopicView does nothing while it is null, and a
     * failed or empty response leaves the previous value in place.
     */
    private ResultTopicList mResultTopicList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAccountInfo = AccountManager.getInstance().getAccountInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_joker_topic, container, false);
        // Binding must come before initView, which configures the bound RecyclerViews.
        mUnbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first fetch starts here, after onCreateView has built both adapters that the success
        // callback fills.
        requestTopic();
    }

    /**
     * Both adapters start with no data, and this fragment is the click listener for both: the main
     * adapter reports TopicBean clicks, while the second adapter reports clicks on its second- and
     * third-level items and on its add entry.
     */
    private void initView() {
        mMainTopicAdapter = new JokerMainTopicAdapter(getContext(),null);
        mMainTopicAdapter.setOnTopicItemClickListener(this);
        mainTopicRcyView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false));
        mainTopicRcyView.setAdapter(mMainTopicAdapter);

        mSecondTopicAdapter = new JokeSecondTopicAdapter(getContext(),null,null);
        mSecondTopicAdapter.setOnTopicItemClickListener(this);
        secondTopicRcyView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false));
        secondTopicRcyView.setAdapter(mSecondTopicAdapter);
    }


    /**
     * A null topic leaves the current bar unchanged. Otherwise the main bar is shown and its add
     * button gets a new listener on every call, so it always captures the most recently selected
     * topic.
     */
    private void setSelectMainTopicView(TopicBean topicBean) {

        if (topicBean == null) return;
        showTopicOptLayout(TYPE_MAIN);

        mMainTopicAddTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upsertTopicCategory(topicBean,null);
            }
        });
    }

    /**
     * The callers pass null as subTopicBean from the add buttons and the selected sub topic from
     * the update button. topicBean must be non-null because its id is read here.
     */
    private void upsertTopicCategory(TopicBean topicBean,SubTopicBean subTopicBean) {
        new TopicCategoryUpSertDialog(getContext(), this,this,topicBean.getId(),subTopicBean)
                .setIDialogUpdateFinish(this);
    }

    /**
     * A null or empty id shows a toast and opens no dialog.
     */
    private void deleteSecondTopicCategory(String categoryId) {
        if (TextUtils.isEmpty(categoryId)) {
            ToastUtil.show("未获取话题内容");
            return;
        }
        new TopicCategoryDeleteDialog(getContext(),this,this,categoryId)
                .setIDialogUpdateFinish(this);
    }

    private void upsertThirdTopicContent(String categoryId,SubTopicBean subTopicBean) {
        // The check rejects the call only when both the category id and the sub topic are missing.
        // For example, onTopicAddClick passes an id with null, and the third-level update passes
        // the parent id with the clicked sub topic; either one alone passes the check.
        if (TextUtils.isEmpty(categoryId) && subTopicBean == null) {
            ToastUtil.show("错误的话题内容");
            return;
        }
        new TopicContentUpSertDialog(getContext(), this,this,categoryId,subTopicBean)
                .setIDialogUpdateFinish(this);
    }

    private void deleteThirdTopicContent(String contentId) {
        if (TextUtils.isEmpty(contentId)) {
            ToastUtil.show("未获取话题内容");
            return;
        }
        new TopicContentDeleteDialog(getContext(),this,this,contentId)
                .setIDialogUpdateFinish(this);
    }

    /**
     * At most one bar is visible after this call; a type other than 0, 1 or 2 hides all three.
     */
    private void showTopicOptLayout(int type) {
        mMainTopicOptLayout.setVisibility(type == TYPE_MAIN ? View.VISIBLE : View.GONE);
        mSecondTopicOptLayout.setVisibility(type == TYPE_SECOND ? View.VISIBLE : View.GONE);
        mThirdTopicOptLayout.setVisibility(type == TYPE_THIRD ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The main adapter receives the list first, and the selection is then read back from that
     * adapter. The second list therefore follows whatever topic the adapter considers selected
     * after setData, and it is cleared when there is none.
     */
    private void refreshAllTopicView () {
        if (mResultTopicList == null) return;
        List<TopicBean> topicList = mResultTopicList.getTopicList();
        mMainTopicAdapter.setData(topicList);

        TopicBean topicBean = mMainTopicAdapter.getSelectTopicBean();
        mSecondTopicAdapter.setParentTopic(topicBean);
        mSecondTopicAdapter.setData(topicBean != null ? topicBean.getSubTopic() : null);

        setSelectMainTopicView(topicBean);
    }

    /**
     * The loading indicator is switched off in both callbacks. On success it is turned off before
     * parsing, so a parse failure still clears it.
     */
    private void requestTopic() {
        showLoading(true);
        mPresenter.getTopicList(new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String entity) {
                showLoading(false);
                ResultTopicList resultTopicList = JsonUtils.jsonToBean(entity,ResultTopicList.class);
                // Both checks ensure that refreshAllTopicView never receives a null topic list. A
                // response without a list only shows a toast and keeps the current data on screen.
                if (resultTopicList != null && resultTopicList.getTopicList() != null) {
                    mResultTopicList = resultTopicList;
                    refreshAllTopicView();
                } else {
                    ToastUtil.show("未获取到话题列表数据");
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                showLoading(false);
                ToastUtil.show(message);
            }
        },mAccountInfo.getUserId(),null);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("dev_life", "JokerTopicFragment onResume ");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d("dev_life", TAG + " onHiddenChanged " + hidden);
    }

    @Override
    protected JokerTopicPresenter createPresenter() {
        return new JokerTopicPresenter();
    }

    /**
     * After unbinding, every bound view field is null until onCreateView binds a new view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    /**
     * Updates only the second list and the main bar from the clicked topic, without fetching
     * again. A null topic empties the second list and leaves the bar as it was.
     */
    @Override
    public void onTopicItemClick(TopicBean topicBean) {
        LogUtils.d(TAG,"onTopicItemClick bean:" + topicBean);
        mSecondTopicAdapter.setParentTopic(topicBean);
        mSecondTopicAdapter.setData(topicBean != null ? topicBean.getSubTopic() : null);

        setSelectMainTopicView(topicBean);
    }

    /**
     * The sub topic is marked selected through the adapter's first selection slot, the
     * second-level bar is shown, and its three buttons are rebound to capture this parentTopic and
     * subTopic. Each button switches back to the main bar before opening its dialog. Add and
     * update both open the category dialog, with null and with subTopic respectively; delete
     * passes subTopic's id.
     */
    @Override
    public void onTopicItemClick(final TopicBean parentTopic, final SubTopicBean subTopic) {
        LogUtils.d(TAG,"onTopicItemClick parentTopic:" + parentTopic + ",subTopic:" + subTopic);
        showTopicOptLayout(TYPE_SECOND);
        mSecondTopicAdapter.setSelectTopic(subTopic,null);

        mSecondTopicAddTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopicOptLayout(TYPE_MAIN);
                upsertTopicCategory(parentTopic,null);
            }
        });

        mSecondTopicUpdateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopicOptLayout(TYPE_MAIN);
                upsertTopicCategory(parentTopic,subTopic);
            }
        });

        mSecondTopicDeleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopicOptLayout(TYPE_MAIN);
                deleteSecondTopicCategory(subTopic.getId());
            }
        });
    }

    /**
     * The selection uses the adapter's second slot, so a third-level item is highlighted instead
     * of a second-level one. The add button ignores the captured topics and opens a new-category
     * dialog for the first list's current selection, doing nothing if there is none. Update and
     * delete work on topic content, and null topics lead to the toasts in the helper methods.
     */
    @Override
    public void onTopicItemClick(final SubTopicBean parentTopic, final SubTopicBean subTopic) {
        LogUtils.d(TAG,"onTopicItemClick parentTopic:" + parentTopic + ",subTopic:" + subTopic);
        mSecondTopicAdapter.setSelectTopic(null,subTopic);
        showTopicOptLayout(TYPE_THIRD);

        mThirdTopicAddTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopicOptLayout(TYPE_MAIN);
                TopicBean selectTopicBean = mMainTopicAdapter.getSelectTopicBean();
                if (selectTopicBean != null) {
                    upsertTopicCategory(selectTopicBean,null);
                }
            }
        });

        mThirdTopicUpdateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopicOptLayout(TYPE_MAIN);
                upsertThirdTopicContent(parentTopic != null ? parentTopic.getId() : null,subTopic);
            }
        });

        mThirdTopicDeleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopicOptLayout(TYPE_MAIN);
                deleteThirdTopicContent(subTopic != null ? subTopic.getId() : null);
            }
        });
    }

    /**
     * Opens the content dialog with the category id and no existing content. A null bean yields a
     * null id, which upsertThirdTopicContent rejects with a toast.
     */
    @Override
    public void onTopicAddClick(SubTopicBean subTopicBean) {
        LogUtils.d(TAG,"onTopicAddClick subTopic:" + subTopicBean);
        upsertThirdTopicContent(subTopicBean != null ? subTopicBean.getId() : null,null);
    }

    /********************    DialogHostProvider    ********************/
    @Override
    public void hostShowLoading(boolean isLoading) {
        // Lets the dialogs drive this fragment's loading indicator.
        showLoading(isLoading);
    }


    /********************   IDialogUpdateFinish   ********************/
    @Override
    public void onDialogUpdate() {
        // Any completed dialog causes a full refetch, so both lists and the visible bar are
        // rebuilt from fresh data through refreshAllTopicView.
        requestTopic();
    }

}
