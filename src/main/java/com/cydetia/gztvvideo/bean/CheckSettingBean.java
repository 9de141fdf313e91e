/*
 * Response wrapper whose data payload is a single AppUpdate.
 */
package com.cydetia.gztvvideo.bean;

import com.cydetia.gztvvideo.model.video.ry.AppUpdate;

public class CheckSettingBean extends BaseBean<AppUpdate> {
}
