/*
 * Response wrapper whose data is a list of VideoChapter items.
 */
package com.cydetia.gztvvideo.bean;

import com.cydetia.gztvvideo.model.video.ry.VideoChapter;

import java.util.List;

public class ChapterListBean extends BaseBean<List<VideoChapter>> {
}
