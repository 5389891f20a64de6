/**
 * Stand-in for Matisse (not served): where photos taken from the picker go; the system picker
 * decides that itself.
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
