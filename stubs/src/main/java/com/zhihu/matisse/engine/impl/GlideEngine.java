/**
 * Stand-in for Matisse (not served): the thumbnail loader setting; the system picker shows its
 * own thumbnails.
 */
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
