/*
 * Wraps a list of GrowLevelBean entries, which is null rather than empty until set.
 */
package com.meltetec.kerme.request.bean;

import java.util.List;

//成长值说明页面
public class ResultGrowLevelList {
    private List<GrowLevelBean> levelList;

    public List<GrowLevelBean> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<GrowLevelBean> levelList) {
        this.levelList = levelList;
    }
}
