/*
 * Response wrapper whose data payload is a single User.
 */
package com.cydetia.gztvvideo.bean;

import com.cydetia.gztvvideo.model.video.ry.User;

public class UserBean extends BaseBean<User> {
}
