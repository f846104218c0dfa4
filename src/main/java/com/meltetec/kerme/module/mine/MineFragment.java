/*
 * Fragment that picks a child fragment from the signed-in account: JokerMineFragment for a joker
 * account, UserMineFragment otherwise, placed in the mine_frame_fragment container. If there is no
 * account info, it shows a toast and adds no child.
 */
package com.meltetec.kerme.module.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.account.AccountInfo;
import com.meltetec.kerme.module.account.AccountManager;
import com.meltetec.kerme.module.base.BaseFragment;
import com.meltetec.kerme.module.base.MVPBaseFragment;
import com.meltetec.kerme.module.mine.joker.fragment.JokerMineFragment;
import com.meltetec.kerme.module.mine.user.fragment.UserMineFragment;

public class MineFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_mine, container, false);
        initView();
        return contentView;
    }

    /**
     * 初始化布局
     */
    private void initView(){
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        // With no account the method returns here and the container stays empty; the toast asks
        // the user to log in before entering.
        if(accountInfo==null){
            ToastUtil.show("请登录后进入");
            return;
        }
        // The choice comes from isJoker() and is made again on every onCreateView.
        MVPBaseFragment fragment = accountInfo.isJoker() ? new JokerMineFragment() : new UserMineFragment();
        // Uses replace, so a child restored with the view (e.g. after rotation) gives way to this one.
        getChildFragmentManager().beginTransaction().replace(R.id.mine_frame_fragment,fragment).commit();
    }
}
