/*
 * Response wrapper whose data is a list of VideoChannel items.
 */
package com.cydetia.gztvvideo.bean;

import com.cydetia.gztvvideo.model.video.ry.VideoChannel;

import java.util.List;

public class VideoChannelBean extends BaseBean<List<VideoChannel>> {
}
