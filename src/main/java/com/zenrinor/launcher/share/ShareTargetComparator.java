/*
 * Orders share targets by where their activity name sits in ShareTargetManager's priority list, so
 * listed activities come first in list order and the rest follow. Only the sign of each result
 * matters; its size varies with the index.
 */
package com.zenrinor.launcher.share;

import java.util.Comparator;

final class ShareTargetComparator implements Comparator<ShareItem> {
    /**
     * Example: target1 at index 2 and target2 at index 0 returns 3, so target2 goes first. Two
     * unlisted targets compare equal, and because Collections.sort is stable they keep their query
     * order.
     */
    public int compareTargets(ShareItem target1, ShareItem target2){
        if(ShareTargetManager.getFacebookPriorityPackages().contains(target1.getActivityName()) && ShareTargetManager.getFacebookPriorityPackages().contains(target2.getActivityName())){
            if(ShareTargetManager.getFacebookPriorityPackages().indexOf(target1.getActivityName())<ShareTargetManager.getFacebookPriorityPackages().indexOf(target2.getActivityName())){
                return -ShareTargetManager.getFacebookPriorityPackages().indexOf(target1.getActivityName())-1;
            } else if(ShareTargetManager.getFacebookPriorityPackages().indexOf(target1.getActivityName())==ShareTargetManager.getFacebookPriorityPackages().indexOf(target2.getActivityName())){
                return 0;
            } else {
                return ShareTargetManager.getFacebookPriorityPackages().indexOf(target1.getActivityName())+1;
            }
        } else if(ShareTargetManager.getFacebookPriorityPackages().contains(target1.getActivityName())){

            return -ShareTargetManager.getFacebookPriorityPackages().indexOf(target1.getActivityName())-1;
        } else if(ShareTargetManager.getFacebookPriorityPackages().contains(target2.getActivityName())){
            return ShareTargetManager.getFacebookPriorityPackages().indexOf(target2.getActivityName())+1;
        }else {
            return 0;
        }
    }

    @Override
    public int compare(ShareItem target1, ShareItem target2) {
        return compareTargets(target1, target2);
    }
}
