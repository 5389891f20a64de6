/**
 * Stand-in for the PC ad SDK (not served): the ad slot asked for, not needed to answer "no ad".
 */
package com.android.adsdk.admin;

import java.util.List;

public class PCAdSlotBean {

    public PCAdSlotBean(String appId, String slotId, List<Integer> types, int count, int a, int b,
                        int width, int height, int c) {
    }
}
