/*
 * Response wrapper whose data payload is a single Favorite.
 */
package com.cydetia.gztvvideo.bean;

import com.cydetia.gztvvideo.model.video.ry.Favorite;

public class FavoriteBean extends BaseBean<Favorite> {
}
