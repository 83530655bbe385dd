/*
 * Callback that receives a message: who sent it, a tag, and any payload values.
 */
package com.gardavik.app.yinjian.msg;

public interface MsgListener {
	public void onMsg(Object who, String what, Object... msg);
}
