package com.zhihu.matisse.engine;

/** Stand-in for Matisse's image engine interface (see com.zhihu.matisse.Matisse). */
public interface ImageEngine {
}
