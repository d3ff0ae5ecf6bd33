/*
 * Shows a message box with a single button whose null listener just closes it.
 */
package org.sysadex.manfun.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 只有一个按钮的提示框
 */
public class ConfirmAlertDialog {

	public static void showDialog(Context context, String message, String buttonText) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(buttonText, null).show();
	}
}
