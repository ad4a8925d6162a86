/*
 * Base for SDK dialogs. The constructor calls initview and then initEvent, so a subclass must
 * create ThisDialog in initview; the subclass's own field initializers have not run yet when these
 * two are called. Layouts are looked up by name at run time through getResId, which returns 0 when
 * nothing matches.
 */
package com.jalralio.sdk.common;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;

public abstract class Play800UIBase extends Play800Context {
	protected Dialog ThisDialog;

	public Play800UIBase() {
		initview();
		initEvent();
	}

	protected abstract void initview();

	protected abstract void initEvent();

	public void show() {
		ThisDialog.show();
	}

	public void dismiss() {
		ThisDialog.dismiss();
	}

	protected Dialog getDialog(Context ctx, String layoutName) {
		Dialog dialog = new Dialog(ctx);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(getResId(ctx, "layout", layoutName));
		return dialog;
	}

	/** 按屏幕宽高的比例设置对话框大小 */
	protected Dialog getCustomSizeDialog(Context ctx, String layoutName,
			double widthShare, double heightShare) {
		Dialog dialog = getDialog(ctx, layoutName);
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		// Sizes are truncated shares of the screen; for example, on a 1080x1920 screen with shares
		// 0.8 and 0.5 the window becomes 864x960 pixels.
		dialog.getWindow().setLayout((int) (dm.widthPixels * widthShare),
				(int) (dm.heightPixels * heightShare));
		return dialog;
	}

	public static int getResId(Context ctx, String type, String name) {
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}
}
