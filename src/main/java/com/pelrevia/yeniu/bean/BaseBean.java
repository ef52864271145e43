package com.pelrevia.yeniu.bean;

/**
 * 服务器应答的外层 {code, msg, data}
 * data 不论是对象还是数组都以 JSON 文本交给 parseData.
 */
public class BaseBean {

	private String code;// 状态码
	private String interfaceName;// 接口名
	private String msg;// 提示信息
	private String data;// 业务数据(JSON 文本)

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
