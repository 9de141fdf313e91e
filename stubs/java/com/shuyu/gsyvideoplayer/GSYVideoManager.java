// Stand-in for GSYVideoPlayer's GSYVideoManager: keeps the ijk option list, which the system player ignores.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import java.util.List;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private List<VideoOptionModel> optionModelList;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList;
    }

    public List<VideoOptionModel> getOptionModelList() {
        return optionModelList;
    }
}
