/*
 * Callback interface with two no-argument methods, for accepting or rejecting a call.
 */
package com.selretor.FreeVideoGroupCall.model.listener;

public interface OnCallDialogListener {
	public void onAcceptCallClick();
	public void onRejectCallClick();
}
