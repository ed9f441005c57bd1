/*
 * Draws distinct random integers below an upper bound by sampling repeatedly.
 */
package com.zenrinor.launcher.theme.download;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

public class RandomUtil {

    /**
     * 随机生成num个不重复的（0-range-1）整数
     */
    public static ArrayList<Integer> getRandomDistinctInts(int range, int num) {
        ArrayList arrayList = new ArrayList();
        Random random = new Random();
        int temp;
        // num is capped at range, so range 5 with num 8 returns all of 0..4 in random order. With
        // range 0 or less, the loop never runs.
        num = num > range ? range : num;
        while (arrayList.size() < num) {
            temp = random.nextInt(range);
            // Repeats are rejected and drawn again.
            if (!arrayList.contains(temp)) arrayList.add(temp);
        }
        Log.d("RandomUtil", "getSomeDiffIntegerList: " + arrayList);
        return arrayList;
    }
}
