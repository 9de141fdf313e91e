/*
 * Response wrapper whose data is a PageList; ContentFragment reads its getList.
 */
package com.cydetia.gztvvideo.bean;

import com.cydetia.gztvvideo.model.video.ry.PageList;

public class PageListBean extends BaseBean<PageList> {
}
