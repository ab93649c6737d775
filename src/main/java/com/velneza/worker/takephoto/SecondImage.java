package com.velneza.worker.takephoto;

/**
 * ErShouDelete 列表里的一张图片
 */
public class SecondImage {
}
