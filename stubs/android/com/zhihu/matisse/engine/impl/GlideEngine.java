package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * Stand-in for Matisse's Glide engine (see com.zhihu.matisse.Matisse); the system's picker draws
 * its own thumbnails.
 */
public class GlideEngine implements ImageEngine {
}
