/*
 * Provides a SmartRefreshLayout load-more footer that only displays an inflated circle layout. It
 * moves with the content and ignores the drag, release and state callbacks. Setup turns off
 * loading more while the content does not fill the layout.
 */
package com.cydetia.gztvvideo.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.cydetia.gztvvideo.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class LoadingRefreshFooter extends LinearLayout implements RefreshFooter {
	public LoadingRefreshFooter(Context context) {
		super(context);
		// Inflates refresh_footer_circle into this LinearLayout itself, which is why getView can
		// return this.
		View.inflate(context, R.layout.refresh_footer_circle, this);
	}
	@NonNull
	@Override
	public SpinnerStyle getSpinnerStyle() {
		// Translate style moves the footer together with the content as it is pulled.
		return SpinnerStyle.Translate;
	}
	@Override    //刚初始化完成后调用
	public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
		// Runs once when the footer is attached; a list too short to fill the view then cannot
		// trigger load-more.
		kernel.getRefreshLayout().setEnableLoadMoreWhenContentNotFull(false);
	}
	@Override
	public boolean isSupportHorizontalDrag() {return false;}
	@Override
	public boolean setNoMoreData(boolean noMoreData) {return false;}
	@NonNull
	@Override
	public View getView() { return this; }//真实的视图就是自己，不能返回null
	@Override
	public void setPrimaryColors(@ColorInt int... colors) {//颜色改变事件
	}
	@Override
	public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) { }
	@Override
	public void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight) { }
	@Override
	public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {//释放时开始
	}
	@Override
	public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

	}
	@Override
	public int onFinish(@NonNull RefreshLayout refreshLayout, boolean isSuccess) { return 0; }//结束时，一般配合了 RefreshState的改变而改变
	@Override
	public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

	}
}
