/*
 * Two callbacks: updateData takes an interface name, and parseData also receives a code, message
 * and data.
 */
package com.pelrevia.yeniu.activity;

/** HTTP通信解析数据接口,连接服务器接口 **/
public interface Updateable {

	public void updateData(String interfaceName);

	public void parseData(String code, String interfaceName, String msg,
			String data);
}
