package com.zalrevio.data.remote.model;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * The answer to a submitted weather photo: whether it earned a reward and the reward's image.
 */
public class DTOAiPhotoFeedbackResult extends DTOBaseModel {
    private boolean hasReward;
    private String rewardImage;

    public boolean isHasReward() {
        return hasReward;
    }

    public String getRewardImage() {
        return rewardImage;
    }
}
